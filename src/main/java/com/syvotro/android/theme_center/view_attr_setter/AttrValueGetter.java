/*
 * Looks up a value of type T in the current theme by its id.
 */
package com.syvotro.android.theme_center.view_attr_setter;

/**
 * 从当前主题取值
 */
public interface AttrValueGetter<T> {

    T getValue(String themeValueId);
}
