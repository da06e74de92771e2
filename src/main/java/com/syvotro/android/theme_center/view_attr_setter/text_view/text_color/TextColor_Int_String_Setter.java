/*
 * Sets a TextView's text color from a color string, parsed by Color.parseColor into a packed ARGB
 * integer.
 */
package com.syvotro.android.theme_center.view_attr_setter.text_view.text_color;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.syvotro.android.theme_center.view_attr_setter.AttrValueGetter;
import com.syvotro.android.theme_center.view_attr_setter.AttrValueSetter;

public class TextColor_Int_String_Setter extends AttrValueSetter<TextView, Integer, String> {
    public TextColor_Int_String_Setter(Context context, AttrValueGetter<String> getter, TextView view, String valueId) {
        super(context, getter, view, valueId);
    }

    @Override
    public void set(TextView view, Integer value) {
        view.setTextColor(value);
    }

    @Override
    public Integer convert(String value) {
        // "#80FFFFFF" keeps its given alpha and yields 0x80FFFFFF, while a six-digit form such as
        // "#000000" yields opaque 0xFF000000. Unparseable strings throw IllegalArgumentException.
        return Color.parseColor(value);
    }
}
