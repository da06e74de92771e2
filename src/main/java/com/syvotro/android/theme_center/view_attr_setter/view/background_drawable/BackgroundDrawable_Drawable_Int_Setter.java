/*
 * Sets a view's background from an integer attribute value. convert treats the integer as a
 * drawable resource id and loads it through ContextCompat with the setter's context, and set
 * installs the resulting Drawable as the view's background.
 */
package com.syvotro.android.theme_center.view_attr_setter.view.background_drawable;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.syvotro.android.theme_center.view_attr_setter.AttrValueGetter;
import com.syvotro.android.theme_center.view_attr_setter.AttrValueSetter;

public class BackgroundDrawable_Drawable_Int_Setter extends AttrValueSetter<View, Drawable, Integer> {
    public BackgroundDrawable_Drawable_Int_Setter(Context context, AttrValueGetter<Integer> attrValueGetter, View view, String valueId) {
        super(context, attrValueGetter, view, valueId);
    }

    @Override
    public void set(View dst, Drawable attrValue) {
        dst.setBackgroundDrawable(attrValue);
    }

    @Override
    public Drawable convert(Integer srcAttrValue) {
        return ContextCompat.getDrawable(getContext(), srcAttrValue);
    }
}
