/*
 * Chart marker that shows the highlighted entry's x label and y value, using the axis formatter
 * passed at construction; it sets the TextView text before the base class lays the marker out.
 */
package com.syvotro.android.boot.widget;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.syvotro.android.boot.R;

/**
 * 选中的值：x轴标签和数值
 */
public class BarChartMarkerView extends MarkerView {
    private final IAxisValueFormatter xAxisValueFormatter;
    private final TextView content;

    public BarChartMarkerView(Context context, IAxisValueFormatter xAxisValueFormatter) {
        super(context, R.layout.chart_marker_view);
        this.xAxisValueFormatter = xAxisValueFormatter;
        content = findViewById(R.id.tv_chart_marker_content);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The formatter gets a null axis, so a formatter that reads its axis argument would fail
        // here.
        content.setText(xAxisValueFormatter.getFormattedValue(e.getX(), null) + "：" + e.getY());
        super.refreshContent(e, highlight);
    }
}
