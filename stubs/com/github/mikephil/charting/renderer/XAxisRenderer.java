/*
 * Stand-in for MPAndroidChart 3.0.x (library not served): draws the labels of the horizontal axis.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class XAxisRenderer {

    protected final ViewPortHandler mViewPortHandler;
    protected final XAxis mXAxis;
    protected final Transformer mTrans;
    protected final Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        mViewPortHandler = viewPortHandler;
        mXAxis = xAxis;
        mTrans = trans;
        mAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * One label under each whole x from the axis minimum up to its maximum (centred between two
     * when the axis centres its labels), as the axis' formatter gives it.
     */
    public void renderAxisLabels(Canvas c, float minX, float maxX) {
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
        mAxisLabelPaint.setColor(mXAxis.getTextColor());
        float offset = mXAxis.isCenterAxisLabelsEnabled() ? 0.5f : 0f;
        float y = mViewPortHandler.getContentRect().bottom + mXAxis.getTextSize() * 1.5f;
        MPPointF anchor = new MPPointF(0.5f, 0f);
        for (float x = (float) Math.ceil(minX); x + offset <= maxX; x++) {
            drawLabel(c, mXAxis.getValueFormatter().getFormattedValue(x, mXAxis), mTrans.pixelX(x + offset), y, anchor, 0f);
        }
    }

    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
        c.drawText(formattedLabel, x, y, mAxisLabelPaint);
    }
}
