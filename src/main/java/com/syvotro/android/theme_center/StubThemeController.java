/*
 * Implements the theme controller interface with no effect: every setter and observer method does
 * nothing. getCurrentTheme and removeTheme return null, getFontLevel returns an empty string and
 * getFontLevels an empty list. Code given this controller gets no styling, and callers of the two
 * theme getters must handle null.
 */
package com.syvotro.android.theme_center;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class StubThemeController implements ThemeController {

    @Override
    public void setTextColor(TextView textView, String colorId) {

    }

    @Override
    public void setTextColorResource(TextView textView, String colorId) {

    }

    @Override
    public void setTextColorStateList(TextView textView, String colorId) {

    }

    @Override
    public void setHintTextColor(TextView textView, String colorId) {

    }

    @Override
    public void setHintTextColorResource(TextView textView, String colorId) {

    }

    @Override
    public void setBackgroundColor(View view, String colorId) {

    }

    @Override
    public void setBackgroundColorResource(View view, String colorId) {

    }

    @Override
    public void setBackgroundDrawable(View view, String drawableId) {

    }

    @Override
    public void setImageResource(ImageView imageView, String resourceId) {

    }

    @Override
    public void changeTheme(String themeId) {

    }

    @Override
    public Theme getCurrentTheme() {
        // Null, as if no theme had ever been added.
        return null;
    }

    @Override
    public void addThemeObserver(ThemeChangeObserver observer) {

    }

    @Override
    public void removeThemeObserver(ThemeChangeObserver observer) {

    }

    @Override
    public void addTheme(Theme theme) {

    }

    @Override
    public Theme removeTheme(String themeId) {
        return null;
    }

    @Override
    public void addFontSize(String fontSize, String fontLevel, int sizeInDp) {

    }

    @Override
    public void setFontSize(TextView view, String fontSize) {

    }

    @Override
    public String getFontLevel() {
        // Empty string, the same value FontSizeRepository returns when no level has been stored.
        return "";
    }

    @Override
    public List<String> getFontLevels() {
        // A new list on each call, so a caller that changes it affects nothing else.
        return new ArrayList<>();
    }

    @Override
    public void setFontLevel(String fontLevel) {

    }
}
