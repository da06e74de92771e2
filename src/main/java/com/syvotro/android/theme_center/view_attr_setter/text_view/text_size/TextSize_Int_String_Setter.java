/*
 * Sets a TextView's text size from an integer the getter supplies, applied unchanged as a size in
 * density-independent pixels.
 */
package com.syvotro.android.theme_center.view_attr_setter.text_view.text_size;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.syvotro.android.theme_center.view_attr_setter.AttrValueGetter;
import com.syvotro.android.theme_center.view_attr_setter.AttrValueSetter;

public class TextSize_Int_String_Setter extends AttrValueSetter<TextView, Integer, Integer> {
    public TextSize_Int_String_Setter(Context context, AttrValueGetter<Integer> getter, TextView view, String valueId) {
        super(context, getter, view, valueId);
    }

    @Override
    public void set(TextView view, Integer value) {
        // The dp unit scales by screen density, so a value of 16 becomes 32 pixels on a display
        // with density 2.0.
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, value);
    }

    @Override
    public Integer convert(Integer value) {
        return value;
    }
}
