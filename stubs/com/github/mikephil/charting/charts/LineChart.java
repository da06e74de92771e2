/*
 * Stand-in for MPAndroidChart 3.0.x (library not served): each data set drawn as a line through its values.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float[] range() {
        float[] range = {Float.MAX_VALUE, -Float.MAX_VALUE, 0, 0};
        for (LineDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry entry = set.getEntryForIndex(i);
                range[0] = Math.min(range[0], entry.getX());
                range[1] = Math.max(range[1], entry.getX());
                range[3] = Math.max(range[3], entry.getY());
            }
        }
        return range;
    }

    @Override
    protected void drawData(Canvas canvas) {
        // Draws only straight segments between points, with no circles at the points and no value
        // text, both of which the library draws by default.
        mPaint.setStyle(Paint.Style.STROKE);
        for (LineDataSet set : mData.getDataSets()) {
            mPaint.setColor(set.getColor(0));
            mPaint.setStrokeWidth(set.getLineWidth() * getResources().getDisplayMetrics().density);
            for (int i = 1; i < set.getEntryCount(); i++) {
                Entry from = set.getEntryForIndex(i - 1);
                Entry to = set.getEntryForIndex(i);
                canvas.drawLine(mTransformer.pixelX(from.getX()), mTransformer.pixelY(from.getY()),
                        mTransformer.pixelX(to.getX()), mTransformer.pixelY(to.getY()), mPaint);
            }
        }
        mPaint.setStyle(Paint.Style.FILL);
    }
}
