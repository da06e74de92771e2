/*
 * Acts as one process-wide entry point for theming by forwarding every ThemeController call to a
 * delegate it holds. The delegate starts as a StubThemeController and is replaced by a ThemeCenter
 * built from a Context when init is called, so callers should run init before relying on theme,
 * font or observer behavior. No method adds logic of its own. Results, such as the Theme from
 * getCurrentTheme or removeTheme, come straight from whichever delegate is current at the time of
 * the call.
 */
package com.syvotro.android.theme_center.singleton;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvotro.android.theme_center.StubThemeController;
import com.syvotro.android.theme_center.Theme;
import com.syvotro.android.theme_center.ThemeCenter;
import com.syvotro.android.theme_center.ThemeChangeObserver;
import com.syvotro.android.theme_center.ThemeController;

import java.util.List;

public class Themes implements ThemeController {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no locking
     * to build the instance.
     */
    private static final Themes ourInstance = new Themes();

    public static Themes getInstance() {
        return ourInstance;
    }

    /**
     * Receives every forwarded call; the stub default means calls made before init reach a
     * controller rather than a null reference.
     */
    private ThemeController themeController = new StubThemeController();

    /**
     * Private so the only instance is the one held in ourInstance.
     */
    private Themes() {
    }

    /**
     * Each call builds a new ThemeCenter and replaces the current delegate without copying
     * anything across. Observers, themes and font sizes added before this call stay with the
     * replaced controller and are not seen afterwards.
     */
    public void init(Context context) {
        themeController = new ThemeCenter(context);
    }

    @Override
    public void setTextColor(TextView textView, String colorId) {
        themeController.setTextColor(textView, colorId);
    }

    @Override
    public void setTextColorResource(TextView textView, String colorId) {
        themeController.setTextColorResource(textView, colorId);
    }

    @Override
    public void setTextColorStateList(TextView textView, String colorId) {
        themeController.setTextColorStateList(textView, colorId);
    }

    @Override
    public void setHintTextColor(TextView textView, String colorId) {
        themeController.setHintTextColor(textView, colorId);
    }

    @Override
    public void setHintTextColorResource(TextView textView, String colorId) {
        themeController.setHintTextColorResource(textView, colorId);
    }

    @Override
    public void setBackgroundColor(View view, String colorId) {
        themeController.setBackgroundColor(view, colorId);
    }

    @Override
    public void setBackgroundColorResource(View view, String colorId) {
        themeController.setBackgroundColorResource(view, colorId);
    }

    @Override
    public void setBackgroundDrawable(View view, String drawableId) {
        themeController.setBackgroundDrawable(view, drawableId);
    }

    @Override
    public void setImageResource(ImageView imageView, String resourceId) {
        themeController.setImageResource(imageView, resourceId);
    }

    @Override
    public void changeTheme(String themeId) {
        themeController.changeTheme(themeId);
    }

    @Override
    public Theme getCurrentTheme() {
        return themeController.getCurrentTheme();
    }

    @Override
    public void addThemeObserver(ThemeChangeObserver observer) {
        themeController.addThemeObserver(observer);
    }

    @Override
    public void removeThemeObserver(ThemeChangeObserver observer) {
        themeController.removeThemeObserver(observer);
    }

    @Override
    public void addTheme(Theme theme) {
        themeController.addTheme(theme);
    }

    @Override
    public Theme removeTheme(String id) {
        return themeController.removeTheme(id);
    }

    @Override
    public void addFontSize(String fontSize, String fontLevel, int sizeInDp) {
        themeController.addFontSize(fontSize, fontLevel, sizeInDp);
    }

    @Override
    public void setFontSize(TextView textView, String fontSize) {
        themeController.setFontSize(textView, fontSize);
    }

    @Override
    public String getFontLevel() {
        return themeController.getFontLevel();
    }

    @Override
    public List<String> getFontLevels() {
        return themeController.getFontLevels();
    }

    @Override
    public void setFontLevel(String fontLevel) {
        themeController.setFontLevel(fontLevel);
    }
}
