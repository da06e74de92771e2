/*
 * Sets up an MPAndroidChart bar chart once, at construction, as a white chart with no touch
 * interaction, description, legend, right axis or x grid lines, and then fills it with grouped
 * bars. showBarChart turns each named value list into one coloured data set, fits every group into
 * a one-unit x slot and installs the axis label formatters. setMarkerView reuses the x-axis
 * formatter, so it belongs after showBarChart.
 */
package com.syvotro.android.boot.operate.ui;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.ColorRes;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.syvotro.android.boot.widget.BarChartMarkerView;
import com.syvotro.android.boot.widget.CustomXAxisRenderer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BarChartManager {
    private BarChart barChart;
    private XAxis xAxis;
    private YAxis leftAxis;
    private YAxis rightAxis;
    private Legend legend;
    private LimitLine limitLine;

    public BarChartManager(BarChart mBarChart) {
        this.barChart = mBarChart;
        initBarChart();
    }

    private void initBarChart() {
        barChart.setBackgroundColor(Color.WHITE);
        //是否绘制网格背景
        barChart.setDrawGridBackground(false);
        barChart.setDrawBarShadow(false);
        barChart.setHighlightFullBarEnabled(false);
        //触控设置
        barChart.setDragEnabled(false);
        barChart.setDoubleTapToZoomEnabled(false);
        barChart.setScaleEnabled(false);
        //是否可以缩放，设置到true时x和y轴会同时缩放
        barChart.setPinchZoom(false);
        //设置是否显示边界
        barChart.setDrawBorders(false);

        barChart.animateY(1000, Easing.EasingOption.Linear);
        barChart.animateX(1000, Easing.EasingOption.Linear);
        Description description = new Description();
        description.setEnabled(false);
        barChart.setDescription(description);

        //X轴设定
        xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // A granularity of 1 keeps x labels at whole steps, one per group, even when the axis
        // range is small.
        xAxis.setGranularity(1f);

        //Y轴设定
        leftAxis = barChart.getAxisLeft();
        rightAxis = barChart.getAxisRight();
        rightAxis.setEnabled(false);

        //是否绘制坐标轴线
        xAxis.setDrawAxisLine(false);
        leftAxis.setDrawAxisLine(false);
        rightAxis.setDrawAxisLine(false);

        //不绘制网格线
        xAxis.setDrawGridLines(false);

        CustomXAxisRenderer customXAxisRenderer = new CustomXAxisRenderer(barChart.getViewPortHandler(),
                barChart.getXAxis(), barChart.getTransformer(YAxis.AxisDependency.LEFT));
        barChart.setXAxisRenderer(customXAxisRenderer);

        //为X轴标签预留底部空间
        barChart.setExtraBottomOffset(xAxis.getTextSize() * 2);

        //图例设置
        legend = barChart.getLegend();
        //设置图例的形状
        legend.setForm(Legend.LegendForm.LINE);
        //设置图例文字的大小
        legend.setTextSize(11f);
        //显示位置
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        //图例是否显示在柱状图内部
        legend.setDrawInside(false);
        // The legend is styled but then disabled, so the data set names passed to showBarChart are
        // not shown as a legend.
        legend.setEnabled(false);
    }

    private void initBarDataSet(BarDataSet barDataSet, int color) {
        barDataSet.setColor(color);
        barDataSet.setFormLineWidth(1f);
        barDataSet.setFormSize(15.f);
        barDataSet.setDrawValues(false);
    }

    public void setMarkerView(Context context) {
        // The formatter is read at call time, and showBarChart installs a new one, so calling this
        // first gives the marker the axis's earlier formatter rather than the xValues labels.
        BarChartMarkerView mv = new BarChartMarkerView(context, xAxis.getValueFormatter());
        mv.setChartView(barChart);
        barChart.setMarker(mv);
        barChart.invalidate();
    }

    /**
     * Series follow the map's insertion order and the n-th series takes the n-th colour, so colors
     * needs at least as many entries as dataLists; each value list is placed along x from index 0.
     */
    public void showBarChart(List<String> xValues, LinkedHashMap<String, List<Float>> dataLists,
                             @ColorRes List<Integer> colors) {
        List<IBarDataSet> dataSets = new ArrayList<>();
        int currentPosition = 0;
        for (Map.Entry<String, List<Float>> entry : dataLists.entrySet()) {
            String name = entry.getKey();
            List<Float> yValueList = entry.getValue();
            List<BarEntry> entries = new ArrayList<>();
            for (int i = 0; i < yValueList.size(); i++) {
                entries.add(new BarEntry(i, yValueList.get(i)));
            }
            BarDataSet barDataSet = new BarDataSet(entries, name);
            initBarDataSet(barDataSet, colors.get(currentPosition));
            dataSets.add(barDataSet);
            currentPosition++;
        }
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Truncates the axis value and wraps it with modulo, so 3.7 with three labels maps
                // to index 0; xValues must not be empty, or the modulo divides by zero.
                return xValues.get((int) Math.abs(value) % xValues.size());
            }
        });
        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Truncates toward zero, so 12.7 is labelled "12".
                return (int) value + "";
            }
        });

        BarData data = new BarData(dataSets);
        //柱宽
        int barAmount = dataLists.size(); // 一组中有多少个柱图
        float groupSpace = 0.40f; // x轴中每组的间距
        float barSpace = 0f; // 一组内柱图之间的间距
        // This width keeps each group exactly one x unit wide: with two series it is (1 - 0.4) / 2
        // = 0.3, and 2 × (0.3 + 0) + 0.4 = 1.0.
        float barWidth = (1f - groupSpace) / barAmount; // 每个柱子的宽度

        data.setBarWidth(barWidth);
        // Grouping starts at x = 0, so group i spans [i, i+1), which the axis minimum of 0 and
        // maximum of xValues.size() below depend on.
        data.groupBars(0f, groupSpace, barSpace);
        // (起始点、柱形图组间距、柱形图之间间距)

        //起始坐标点为0，没有这行则柱子是从居中开始
        xAxis.setAxisMinimum(0);
        //让X轴完全展现数据, 这行代码与预留空间同时使用，Min保持不变，Max随着数据的增加而变化
        xAxis.setAxisMaximum(xValues.size());
        //设置刻度是否居中，当有预留空间的时候需要居中
        xAxis.setCenterAxisLabels(true);

        barChart.setData(data);
    }
}
