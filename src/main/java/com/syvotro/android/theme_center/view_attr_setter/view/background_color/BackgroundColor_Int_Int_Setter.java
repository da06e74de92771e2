/*
 * Fills any View's background with a solid color, taken from the getter as a packed ARGB integer
 * and left unchanged by convert.
 */
package com.syvotro.android.theme_center.view_attr_setter.view.background_color;

import android.content.Context;
import android.view.View;

import com.syvotro.android.theme_center.view_attr_setter.AttrValueGetter;
import com.syvotro.android.theme_center.view_attr_setter.AttrValueSetter;

public class BackgroundColor_Int_Int_Setter extends AttrValueSetter<View, Integer, Integer> {
    public BackgroundColor_Int_Int_Setter(Context context, AttrValueGetter<Integer> getter, View view, String valueId) {
        super(context, getter, view, valueId);
    }

    @Override
    public void set(View view, Integer value) {
        // setBackgroundColor replaces a non-color background drawable set earlier with a plain
        // color.
        view.setBackgroundColor(value);
    }

    @Override
    public Integer convert(Integer value) {
        return value;
    }
}
