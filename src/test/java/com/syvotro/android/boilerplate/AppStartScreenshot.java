package com.syvotro.android.boilerplate;

import org.robolectric.annotation.GraphicsMode;

/**
 * AppStart with native graphics, so the screen can be drawn to a PNG. The native graphics runtime
 * has no Linux Arm build; the start script runs this one only on x86_64.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartScreenshot extends AppStart {

    @Override
    protected boolean screenshot() {
        return true;
    }
}
