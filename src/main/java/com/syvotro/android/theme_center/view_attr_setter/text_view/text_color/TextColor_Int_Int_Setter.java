/*
 * Sets a TextView's text color from an integer the getter supplies, used directly as a packed ARGB
 * color.
 */
package com.syvotro.android.theme_center.view_attr_setter.text_view.text_color;

import android.content.Context;
import android.widget.TextView;

import com.syvotro.android.theme_center.view_attr_setter.AttrValueGetter;
import com.syvotro.android.theme_center.view_attr_setter.AttrValueSetter;

public class TextColor_Int_Int_Setter extends AttrValueSetter<TextView, Integer, Integer> {
    public TextColor_Int_Int_Setter(Context context, AttrValueGetter<Integer> getter, TextView view, String valueId) {
        super(context, getter, view, valueId);
    }

    @Override
    public void set(TextView view, Integer value) {
        // The getter must return the color itself; for example 0x80000000 gives half-transparent
        // black.
        view.setTextColor(value);
    }

    @Override
    public Integer convert(Integer value) {
        return value;
    }
}
