/*
 * Receives the new Theme when it is notified of a theme change.
 */
package com.syvotro.android.theme_center;

public interface ThemeChangeObserver {

    void themeChanged(Theme theme);
}
