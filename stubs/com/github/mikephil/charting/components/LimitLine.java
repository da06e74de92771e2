/*
 * Stand-in for MPAndroidChart 3.0.x (library not served): a line at a value of an axis.
 */
package com.github.mikephil.charting.components;

public class LimitLine extends ComponentBase {

    private final float mLimit;

    public LimitLine(float limit) {
        mLimit = limit;
    }

    public float getLimit() {
        return mLimit;
    }
}
