/*
 * Sets a TextView's hint color from a color string the getter supplies, parsed into a packed ARGB
 * integer before it is applied.
 */
package com.syvotro.android.theme_center.view_attr_setter.text_view.hint_text_color;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.syvotro.android.theme_center.view_attr_setter.AttrValueGetter;
import com.syvotro.android.theme_center.view_attr_setter.AttrValueSetter;

public class HintTextColor_Int_String_Setter extends AttrValueSetter<TextView, Integer, String> {
    public HintTextColor_Int_String_Setter(Context context, AttrValueGetter<String> getter, TextView view, String valueId) {
        super(context, getter, view, valueId);
    }

    @Override
    public void set(TextView view, Integer value) {
        view.setHintTextColor(value);
    }

    @Override
    public Integer convert(String value) {
        // Color.parseColor turns "#FF0000" into 0xFFFF0000, filling in an opaque alpha, and throws
        // IllegalArgumentException on a string it cannot parse.
        return Color.parseColor(value);
    }
}
