/*
 * Stand-in for MPAndroidChart 3.0.x (library not served): the base of the charts: the data it is given, its description, legend and marker, and the legend drawn as coloured squares with their labels. No animation engine: animate only redraws.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T extends ChartData<?>> extends View {

    protected T mData;
    /**
     * This stub never draws the description; the library draws its text at the chart's lower
     * right.
     */
    protected Description mDescription = new Description();
    protected final Legend mLegend = new Legend();
    /**
     * Only stored; nothing here highlights a value or calls the marker.
     */
    protected IMarker mMarker;
    /**
     * Only the right offset is read, and only by PieChart; the library pads every side of the
     * chart by these amounts.
     */
    protected final float[] mExtraOffsets = new float[4];
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mDragDecelerationFrictionCoef = 0.9f;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setDescription(Description description) {
        mDescription = description;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    public IMarker getMarker() {
        return mMarker;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraOffsets[0] = left;
        mExtraOffsets[1] = top;
        mExtraOffsets[2] = right;
        mExtraOffsets[3] = bottom;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        mDragDecelerationFrictionCoef = coef;
    }

    /**
     * Both animate methods redraw at once and ignore the duration and easing; the library animates
     * the values in over the given time.
     */
    public void animateX(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    /**
     * Colour and label of each legend entry: a data set's first colour and label, or for a pie
     * each slice's.
     */
    protected List<Object[]> legendEntries() {
        List<Object[]> entries = new ArrayList<>();
        if (mData != null) {
            for (Object set : mData.getDataSets()) {
                DataSet<?> dataSet = (DataSet<?>) set;
                entries.add(new Object[]{dataSet.getColor(0), dataSet.getLabel()});
            }
        }
        return entries;
    }

    protected void drawLegend(Canvas canvas) {
        if (!mLegend.isEnabled()) {
            return;
        }
        float size = mLegend.getTextSize() * getResources().getDisplayMetrics().density;
        boolean vertical = mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        boolean right = mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT;
        float x = right ? getWidth() * 0.62f : getPaddingLeft();
        float y = vertical ? size : getHeight() - size / 2;
        mPaint.setTextSize(size);
        for (Object[] entry : legendEntries()) {
            mPaint.setColor((Integer) entry[0]);
            canvas.drawRect(x, y - size * 0.8f, x + size * 0.8f, y, mPaint);
            mPaint.setColor(mLegend.getTextColor());
            String label = entry[1] == null ? "" : (String) entry[1];
            canvas.drawText(label, x + size, y, mPaint);
            if (vertical) {
                y += size * 1.4f + mLegend.getYEntrySpace();
            } else {
                x += size * 2 + mPaint.measureText(label);
            }
        }
    }
}
