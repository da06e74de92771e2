/*
 * Stand-in for MPAndroidChart 3.0.x (library not served): a point, here the anchor of an axis label.
 */
package com.github.mikephil.charting.utils;

public class MPPointF {

    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
