/*
 * Configures a LineChart without description, legend or right axis and with the x axis at the
 * bottom. showLineChart plots one series at integer x positions, and setXAxisData maps those
 * positions to text labels. setMarkerView copies whatever x formatter the axis has at call time,
 * so it must follow setXAxisData for the marker to show the same labels.
 */
package com.syvotro.android.boot.operate.ui;

import android.content.Context;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.syvotro.android.boot.widget.BarChartMarkerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 折线图：一条线，x轴为日期
 */
public class LineChartManager {
    private LineChart lineChart;
    private XAxis xAxis;

    public LineChartManager(LineChart lineChart) {
        this.lineChart = lineChart;
        lineChart.getDescription().setEnabled(false);
        lineChart.getLegend().setEnabled(false);
        lineChart.getAxisRight().setEnabled(false);
        xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Granularity 1 keeps axis steps whole, so labels fall on integer x values that match list
        // indices.
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(false);
    }

    /**
     * 第i个值画在x = i处
     */
    public void showLineChart(List<Float> values, String label, int color) {
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < values.size(); i++) {
            entries.add(new Entry(i, values.get(i)));
        }
        LineDataSet dataSet = new LineDataSet(entries, label);
        dataSet.setColor(color);
        dataSet.setLineWidth(2f);
        dataSet.setDrawValues(false);
        // Replaces any earlier data but does not redraw; the invalidate in setXAxisData or
        // setMarkerView shows it.
        lineChart.setData(new LineData(dataSet));
    }

    /**
     * x = i 处的标签为 labels[i]
     */
    public void setXAxisData(List<String> labels, int count) {
        xAxis.setLabelCount(count, false);
        xAxis.setValueFormatter((value, axis) -> {
            // The cast truncates, so x 2.0 maps to labels[2], and an index outside the list gives
            // an empty label.
            int index = (int) value;
            return index >= 0 && index < labels.size() ? labels.get(index) : "";
        });
        lineChart.invalidate();
    }

    public void setMarkerView(Context context) {
        BarChartMarkerView markerView = new BarChartMarkerView(context, xAxis.getValueFormatter());
        markerView.setChartView(lineChart);
        lineChart.setMarker(markerView);
        lineChart.invalidate();
    }
}
