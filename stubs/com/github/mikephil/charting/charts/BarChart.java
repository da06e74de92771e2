/*
 * Stand-in for MPAndroidChart 3.0.x (library not served): bars drawn as solid rectangles from zero to their value.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends BarLineChartBase<BarData> {

    /**
     * Both flags are only stored, and this stub draws no bar shadow and no highlight; the library
     * draws grey shadows behind bars and highlights a tapped bar.
     */
    private boolean mDrawBarShadow;
    private boolean mHighlightFullBarEnabled;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
        mHighlightFullBarEnabled = enabled;
    }

    @Override
    protected float[] range() {
        float[] range = {Float.MAX_VALUE, -Float.MAX_VALUE, 0, 0};
        for (IBarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry entry = set.getEntryForIndex(i);
                // X always widens by half a bar width each side, which the library does only after
                // setFitBars(true); y never drops below zero, so negative bars reach outside the
                // range.
                range[0] = Math.min(range[0], entry.getX() - mData.getBarWidth() / 2);
                range[1] = Math.max(range[1], entry.getX() + mData.getBarWidth() / 2);
                range[3] = Math.max(range[3], entry.getY());
            }
        }
        if (mXAxis.getAxisMinimum() != null) {
            range[0] = mXAxis.getAxisMinimum();
        }
        if (mXAxis.getAxisMaximum() != null) {
            range[1] = mXAxis.getAxisMaximum();
        }
        return range;
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (IBarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry entry = set.getEntryForIndex(i);
                mPaint.setColor(set.getColor(i));
                canvas.drawRect(mTransformer.pixelX(entry.getX() - mData.getBarWidth() / 2), mTransformer.pixelY(entry.getY()),
                        mTransformer.pixelX(entry.getX() + mData.getBarWidth() / 2), mTransformer.pixelY(0), mPaint);
            }
        }
    }
}
