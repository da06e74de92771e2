/*
 * Sets a TextView's hint color from an integer the getter supplies, passing it unchanged as a
 * packed ARGB color.
 */
package com.syvotro.android.theme_center.view_attr_setter.text_view.hint_text_color;

import android.content.Context;
import android.widget.TextView;

import com.syvotro.android.theme_center.view_attr_setter.AttrValueGetter;
import com.syvotro.android.theme_center.view_attr_setter.AttrValueSetter;

public class HintTextColor_Int_Int_Setter extends AttrValueSetter<TextView, Integer, Integer> {
    public HintTextColor_Int_Int_Setter(Context context, AttrValueGetter<Integer> getter, TextView view, String valueId) {
        super(context, getter, view, valueId);
    }

    @Override
    public void set(TextView view, Integer value) {
        // The value is a color, not a resource id; for example 0xFF00FF00 gives an opaque green
        // hint.
        view.setHintTextColor(value);
    }

    @Override
    public Integer convert(Integer value) {
        return value;
    }
}
