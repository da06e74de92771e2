/*
 * Sets a TextView's hint color from a color resource id. The id is resolved against the setter's
 * context into a ColorStateList, so the hint can change color with view state.
 */
package com.syvotro.android.theme_center.view_attr_setter.text_view.hint_text_color;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.syvotro.android.theme_center.view_attr_setter.AttrValueGetter;
import com.syvotro.android.theme_center.view_attr_setter.AttrValueSetter;

public class HintTextColor_ColorStateList_Int_Setter extends AttrValueSetter<TextView, ColorStateList, Integer> {
    public HintTextColor_ColorStateList_Int_Setter(Context context, AttrValueGetter<Integer> getter, TextView view, String valueId) {
        super(context, getter, view, valueId);
    }

    @Override
    public void set(TextView view, ColorStateList value) {
        view.setHintTextColor(value);
    }

    @Override
    public ColorStateList convert(Integer value) {
        // The resource is resolved again on every update, so a color that differs by configuration
        // is read afresh each time.
        return ContextCompat.getColorStateList(getContext(), value);
    }
}
