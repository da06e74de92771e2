/*
 * Applies an integer from the getter to an ImageView as a drawable resource id, and convert passes
 * it through unchanged.
 */
package com.syvotro.android.theme_center.view_attr_setter.image_view.image_resource;

import android.content.Context;
import android.widget.ImageView;

import com.syvotro.android.theme_center.view_attr_setter.AttrValueGetter;
import com.syvotro.android.theme_center.view_attr_setter.AttrValueSetter;

public class ImageResource_Int_Int_Setter extends AttrValueSetter<ImageView, Integer, Integer> {
    public ImageResource_Int_Int_Setter(Context context, AttrValueGetter<Integer> getter, ImageView view, String valueId) {
        super(context, getter, view, valueId);
    }

    @Override
    public void set(ImageView view, Integer value) {
        // The value is used as a resource id, so the getter for this id must return resource ids,
        // not color values.
        view.setImageResource(value);
    }

    @Override
    public Integer convert(Integer value) {
        return value;
    }
}
