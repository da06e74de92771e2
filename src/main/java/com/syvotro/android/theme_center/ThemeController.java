/*
 * Contract for applying themed values to views through string ids. Text, hint and background
 * colors, drawables, images and font sizes are looked up by id rather than by resource. Themes are
 * added, removed and switched by id, and observers subscribe to theme changes. Font sizes are
 * registered in dp for a size name under a font level.
 */
package com.syvotro.android.theme_center;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * 按主题设置视图的颜色、背景、图片和字号；换主题或字号级别时重新设置已登记的视图
 */
public interface ThemeController {

    void setTextColor(TextView textView, String colorId);

    void setTextColorResource(TextView textView, String colorId);

    void setTextColorStateList(TextView textView, String colorId);

    void setHintTextColor(TextView textView, String colorId);

    void setHintTextColorResource(TextView textView, String colorId);

    void setBackgroundColor(View view, String colorId);

    void setBackgroundColorResource(View view, String colorId);

    void setBackgroundDrawable(View view, String drawableId);

    void setImageResource(ImageView imageView, String resourceId);

    void changeTheme(String themeId);

    Theme getCurrentTheme();

    void addThemeObserver(ThemeChangeObserver observer);

    void removeThemeObserver(ThemeChangeObserver observer);

    void addTheme(Theme theme);

    /**
     * Returns the Theme that was removed under themeId.
     */
    Theme removeTheme(String themeId);

    /**
     * Registers sizeInDp for the pair of fontSize and fontLevel.
     */
    void addFontSize(String fontSize, String fontLevel, int sizeInDp);

    void setFontSize(TextView view, String fontSize);

    String getFontLevel();

    List<String> getFontLevels();

    void setFontLevel(String fontLevel);
}
