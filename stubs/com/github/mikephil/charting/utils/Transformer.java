/*
 * Stand-in for MPAndroidChart 3.0.x (library not served): maps x and y values into the chart's content area.
 */
package com.github.mikephil.charting.utils;

public class Transformer {

    private final ViewPortHandler mViewPortHandler;
    private float mMinX;
    private float mMaxX = 1f;
    private float mMinY;
    private float mMaxY = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    public void prepareMatrix(float minX, float maxX, float minY, float maxY) {
        mMinX = minX;
        // A zero range is widened to one unit here, while the library scales such an axis to zero.
        mMaxX = maxX == minX ? minX + 1 : maxX;
        mMinY = minY;
        mMaxY = maxY == minY ? minY + 1 : maxY;
    }

    public float pixelX(float x) {
        android.graphics.RectF rect = mViewPortHandler.getContentRect();
        return rect.left + (x - mMinX) / (mMaxX - mMinX) * rect.width();
    }

    public float pixelY(float y) {
        android.graphics.RectF rect = mViewPortHandler.getContentRect();
        return rect.bottom - (y - mMinY) / (mMaxY - mMinY) * rect.height();
    }
}
