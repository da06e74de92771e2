/*
 * Applies theme colors, drawables, images and font sizes to views, and reapplies them when the
 * theme or font level changes. Each set call builds an attribute setter that reads values through
 * valueGetter, resourceGetter or the font size repository, applies it once and records it in the
 * view repository. changeTheme and setFontLevel then have the repository update every recorded
 * setter, and changeTheme also notifies observers. Themes are kept by id.
 */
package com.syvotro.android.theme_center;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvotro.android.theme_center.view_attr_setter.AttrValueGetter;
import com.syvotro.android.theme_center.view_attr_setter.image_view.image_resource.ImageResource_Int_Int_Setter;
import com.syvotro.android.theme_center.view_attr_setter.text_view.hint_text_color.HintTextColor_Int_Int_Setter;
import com.syvotro.android.theme_center.view_attr_setter.text_view.hint_text_color.HintTextColor_Int_String_Setter;
import com.syvotro.android.theme_center.view_attr_setter.text_view.text_color.TextColor_ColorStateList_Int_Setter;
import com.syvotro.android.theme_center.view_attr_setter.text_view.text_color.TextColor_Int_Int_Setter;
import com.syvotro.android.theme_center.view_attr_setter.text_view.text_color.TextColor_Int_String_Setter;
import com.syvotro.android.theme_center.view_attr_setter.text_view.text_size.TextSize_Int_String_Setter;
import com.syvotro.android.theme_center.view_attr_setter.view.background_color.BackgroundColor_Int_Int_Setter;
import com.syvotro.android.theme_center.view_attr_setter.view.background_color.BackgroundColor_Int_String_Setter;
import com.syvotro.android.theme_center.view_attr_setter.view.background_drawable.BackgroundDrawable_Drawable_Int_Setter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThemeCenter implements ThemeController {

    private ViewRepository views;

    /**
     * Reads from whichever theme is current at the time of the call, so setters created earlier
     * pick up a later theme after changeTheme.
     */
    private AttrValueGetter<String> valueGetter;
    /**
     * Same as valueGetter but for integer resources, which come back as 0 for an id the theme
     * lacks.
     */
    private AttrValueGetter<Integer> resourceGetter;

    private FontSizeRepository fontSizeRepository;
    
    /**
     * Held weakly; once the context is collected, getContext returns null and new setters receive
     * null.
     */
    private WeakReference<Context> contextReference;
    
    private List<ThemeChangeObserver> themeObservers;

    private Map<String, Theme> themes;

    private String currentThemeId;

    public ThemeCenter(Context context) {
        contextReference = new WeakReference<>(context);
        views = new ViewRepository();

        valueGetter = new AttrValueGetter<String>() {
            @Override
            public String getValue(String themeValueId) {
                // Throws NullPointerException when no theme is current, as before the first
                // addTheme or after the current theme is removed.
                return getCurrentTheme().getValue(themeValueId);
            }
        };

        resourceGetter = new AttrValueGetter<Integer>() {
            @Override
            public Integer getValue(String themeValueId) {
                return getCurrentTheme().getResource(themeValueId);
            }
        };

        fontSizeRepository = new FontSizeRepository(context);

        themeObservers = new ArrayList<>();
        themes = new HashMap<>();
    }

    @Override
    public void setTextColor(TextView textView, String colorId) {
        // Every view setter method here follows the same steps: build the setter, apply it now
        // with update, then register it so later changes reapply it.
        TextColor_Int_String_Setter textColorSetter = new TextColor_Int_String_Setter(getContext(), valueGetter, textView, colorId);
        textColorSetter.update();
        // The repository keeps one setter per view for each setter class. A second setTextColor on
        // this view replaces this setter, but setTextColorResource uses a different setter class,
        // so both stay registered and both run on update.
        views.put(textView, textColorSetter);
    }

    @Override
    public void setTextColorResource(TextView textView, String colorId) {
        TextColor_Int_Int_Setter textColorSetter = new TextColor_Int_Int_Setter(getContext(), resourceGetter, textView, colorId);
        textColorSetter.update();
        views.put(textView, textColorSetter);
    }

    @Override
    public void setTextColorStateList(TextView textView, String colorId) {
        TextColor_ColorStateList_Int_Setter textColorSetter = new TextColor_ColorStateList_Int_Setter(getContext(), resourceGetter, textView, colorId);
        textColorSetter.update();
        views.put(textView, textColorSetter);
    }

    @Override
    public void setHintTextColor(TextView textView, String colorId) {
        HintTextColor_Int_String_Setter hintTextColorSetter = new HintTextColor_Int_String_Setter(getContext(), valueGetter, textView, colorId);
        hintTextColorSetter.update();
        views.put(textView, hintTextColorSetter);
    }

    @Override
    public void setHintTextColorResource(TextView textView, String colorId) {
        HintTextColor_Int_Int_Setter hintTextColorSetter = new HintTextColor_Int_Int_Setter(getContext(), resourceGetter, textView, colorId);
        hintTextColorSetter.update();
        views.put(textView, hintTextColorSetter);
    }

    @Override
    public void setBackgroundColor(View view, String colorId) {
        BackgroundColor_Int_String_Setter backgroundColorSetter = new BackgroundColor_Int_String_Setter(getContext(), valueGetter, view, colorId);
        backgroundColorSetter.update();
        views.put(view, backgroundColorSetter);
    }

    @Override
    public void setBackgroundColorResource(View view, String colorId) {
        BackgroundColor_Int_Int_Setter backgroundColorSetter = new BackgroundColor_Int_Int_Setter(getContext(), resourceGetter, view, colorId);
        backgroundColorSetter.update();
        views.put(view, backgroundColorSetter);
    }

    @Override
    public void setBackgroundDrawable(View view, String drawableId) {
        BackgroundDrawable_Drawable_Int_Setter backgroundDrawableSetter = new BackgroundDrawable_Drawable_Int_Setter(getContext(), resourceGetter, view, drawableId);
        backgroundDrawableSetter.update();
        views.put(view, backgroundDrawableSetter);
    }

    @Override
    public void setImageResource(ImageView imageView, String resourceId) {
        ImageResource_Int_Int_Setter imageResourceSetter = new ImageResource_Int_Int_Setter(getContext(), resourceGetter, imageView, resourceId);
        imageResourceSetter.update();
        views.put(imageView, imageResourceSetter);
    }

    private Context getContext() {
        return contextReference.get();
    }

    @Override
    public void changeTheme(String themeId) {
        if (themeId == null) {
            return;
        }

        // Asking for the current id again returns early, so views are not updated and observers
        // are not notified.
        if (currentThemeId != null && themeId.contentEquals(currentThemeId)) {
            return;
        }

        // The id is not checked against the added themes; with an unknown id, getCurrentTheme
        // returns null during the view update and to the observers.
        this.currentThemeId = themeId;
        // Views are updated before observers run, so observers see views already showing the new
        // theme.
        views.update();
        notifyThemeObservers();
    }

    private void notifyThemeObservers() {
        for (ThemeChangeObserver observer : themeObservers) {
            observer.themeChanged(getCurrentTheme());
        }
    }

    @Override
    public Theme getCurrentTheme() {
        return themes.get(currentThemeId);
    }

    @Override
    public void addThemeObserver(ThemeChangeObserver observer) {
        themeObservers.add(observer);
    }

    @Override
    public void removeThemeObserver(ThemeChangeObserver observer) {
        themeObservers.remove(observer);
    }

    @Override
    public void addTheme(Theme theme) {
        // A null theme or a theme without an id is ignored silently, while a duplicate id throws.
        if (theme == null || theme.getId() == null) {
            return;
        }

        if (themes.containsKey(theme.getId())) {
            throw new IllegalArgumentException("Theme With ID \"" + theme.getId() + "\" Already Exist!");
        }

        themes.put(theme.getId(), theme);

        // The first theme added becomes the current one
        if (themes.size() == 1) {
            // Size is also 1 when a theme is added after every other one was removed, so that
            // theme becomes current too; otherwise currentThemeId is left unchanged.
            currentThemeId = theme.getId();
        }
    }

    @Override
    public Theme removeTheme(String themeId) {
        // Removing the current theme leaves currentThemeId pointing at it, so getCurrentTheme
        // returns null until changeTheme picks another id; views are not updated.
        return themes.remove(themeId);
    }

    @Override
    public void addFontSize(String fontSize, String fontLevel, int sizeInDp) {
        fontSizeRepository.addFontSize(fontSize, fontLevel, sizeInDp);
    }

    @Override
    public void setFontSize(TextView view, String fontSize) {
        // The size comes from the font size repository, by size name under the stored font level,
        // not from the theme.
        TextSize_Int_String_Setter setter = new TextSize_Int_String_Setter(getContext(), fontSizeRepository, view, fontSize);
        setter.update();
        views.put(view, setter);
    }

    @Override
    public String getFontLevel() {
        return fontSizeRepository.getFontLevel();
    }

    @Override
    public List<String> getFontLevels() {
        return fontSizeRepository.getFontLevels();
    }

    @Override
    public void setFontLevel(String fontLevel) {
        fontSizeRepository.setFontLevel(fontLevel);
        // Reapplies every recorded setter, not only font sizes, and observers are not notified.
        views.update();
    }

    public List<Theme> getThemes() {
        // A copy in hash order, so changing it leaves the registered themes untouched.
        return new ArrayList<>(themes.values());
    }

    public Theme getTheme(String themeId) {
        return themes.get(themeId);
    }
}
