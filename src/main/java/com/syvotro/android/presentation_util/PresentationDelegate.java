/*
 * Factory that builds the Presentation to show on a given display.
 */
package com.syvotro.android.presentation_util;

import android.app.Presentation;
import android.view.Display;

public interface PresentationDelegate {

    Presentation createPresentation(Display display);
}
