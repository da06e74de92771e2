/*
 * Fills any View's background with a solid color given as a string, parsed into a packed ARGB
 * integer before it is set.
 */
package com.syvotro.android.theme_center.view_attr_setter.view.background_color;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.syvotro.android.theme_center.view_attr_setter.AttrValueGetter;
import com.syvotro.android.theme_center.view_attr_setter.AttrValueSetter;

public class BackgroundColor_Int_String_Setter extends AttrValueSetter<View, Integer, String> {
    public BackgroundColor_Int_String_Setter(Context context, AttrValueGetter<String> getter, View view, String valueId) {
        super(context, getter, view, valueId);
    }

    @Override
    public void set(View view, Integer value) {
        view.setBackgroundColor(value);
    }

    @Override
    public Integer convert(String value) {
        // For example "#336699" parses to opaque 0xFF336699, and a string parseColor does not
        // recognize throws IllegalArgumentException.
        return Color.parseColor(value);
    }
}
