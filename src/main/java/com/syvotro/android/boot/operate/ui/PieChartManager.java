/*
 * Wraps an MPAndroidChart PieChart. The constructor applies a shared look once: a center hole, a
 * translucent circle, no rotation, percent values, hidden slice labels and a vertical legend at
 * the top right. Afterwards, showSolidPieChart or showRingPieChart builds a PieDataSet from the
 * caller's entries and colors, paired by index, and sets it as the chart data, replacing any
 * earlier data.
 */
package com.syvotro.android.boot.operate.ui;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.List;

public class PieChartManager {

    /**
     * Holds the chart passed to the constructor; every method below styles or fills this same
     * instance.
     */
    public PieChart pieChart;

    public PieChartManager(PieChart pieChart) {
        this.pieChart = pieChart;
        initPieChart();
    }

    private void initPieChart(){

        //中间空洞
        pieChart.setDrawHoleEnabled(true);
        // Both this radius and the translucent circle radius are percentages of the chart radius.
        pieChart.setHoleRadius(70);

        //半透明圈
        pieChart.setTransparentCircleRadius(70);
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(125);

        pieChart.setRotationAngle(0); // 初始旋转角度
        pieChart.setRotationEnabled(false); // 禁止手动旋转
        // Slices are shown as percentages of the total, so the entry values need not add up to
        // 100.
        pieChart.setUsePercentValues(true);  //显示为百分比
        // 设置描述
        pieChart.getDescription().setEnabled(false);

        // Slice labels are off, so the label color, size and typeface set below only take effect
        // if labels are turned back on.
        pieChart.setDrawEntryLabels(false); //不显示 图饼的 文字

        pieChart.setEntryLabelColor(Color.RED);
        pieChart.setEntryLabelTextSize(14f);
        pieChart.setEntryLabelTypeface(Typeface.DEFAULT);

        // The 40 extra units on the right leave room for the legend, which is aligned to the right
        // edge.
        pieChart.setExtraOffsets(0f, 0, 40f, 0f); //饼图相对布局的 位置边距

        pieChart.setBackgroundColor(Color.TRANSPARENT);

        //设置滑动速率
        pieChart.setDragDecelerationFrictionCoef(0.75f);

        Legend legend = pieChart.getLegend();
        //垂直显示
        legend.setOrientation(Legend.LegendOrientation.VERTICAL);
        //标示显示在 图表中心的顶部
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        //标示显示在图表中心的 水平的  右边
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        //设置 圆形的 形式
        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setXEntrySpace(0f);
        legend.setYEntrySpace(10f);
        legend.setYOffset(0f);
        legend.setXOffset(0f);
        legend.setTextColor(Color.parseColor("#4C547B"));
        legend.setTextSize(14f);
    }

    /**
     * Draws values outside each slice with leader lines, and formats them with a PercentFormatter
     * to match setUsePercentValues.
     */
    public void showSolidPieChart(List<PieEntry> yvals, List<Integer> colors){
        PieDataSet dataSet = new PieDataSet(yvals,"");
        dataSet.setColors(colors);
        dataSet.setDrawValues(true);
        dataSet.setValueTextSize(14);
        dataSet.setValueTextColor(Color.RED);
        dataSet.setValueTypeface(Typeface.DEFAULT_BOLD);
        dataSet.setValueLinePart1Length(0.4f);  // 第一条线的长度
        dataSet.setValueLinePart2Length(0.4f);  // 第二条线的长度
        dataSet.setValueLinePart1OffsetPercentage(80.f);  // 第一条线的偏移百分比
        dataSet.setValueLineColor(Color.parseColor("#a1a1a1")); //引导线的颜色
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);  //引导线显示的位置
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(5f); //选中态多出的长度

        PieData pieData = new PieData(dataSet);
        pieData.setValueFormatter(new PercentFormatter());  //设置成百分比显示
        pieChart.setData(pieData);
    }

    /**
     * Shows a ring with the caller's text in the center and the slice values hidden. The data-set
     * label is empty, so the legend lists only the entry labels. The center text size is set in
     * raw pixels, not scaled units.
     */
    public void showRingPieChart(List<PieEntry> yvals, List<Integer> colors, String centerStr){
        //圆环
        pieChart.setDrawCenterText(true);
        pieChart.setCenterText(centerStr);
        pieChart.setCenterTextColor(Color.parseColor("#4C547B"));
        pieChart.setCenterTextSizePixels(30.0f);
        pieChart.setCenterTextTypeface(Typeface.DEFAULT);
        pieChart.setCenterTextOffset(0, 0);

        PieDataSet dataSet = new PieDataSet(yvals,"");
        dataSet.setColors(colors);
        // With values hidden, the value text and leader-line settings below have no visible
        // effect.
        dataSet.setDrawValues(false);
        dataSet.setValueTextSize(14);
        dataSet.setValueTextColor(Color.RED);
        dataSet.setValueTypeface(Typeface.DEFAULT);
        dataSet.setValueLinePart1Length(0.3f);  // 第一条线的长度
        dataSet.setValueLinePart2Length(0.4f);  // 第二条线的长度
        dataSet.setValueLineColor(Color.parseColor("#a1a1a1")); //引导线的颜色
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);  //引导线显示的位置
        dataSet.setSliceSpace(0f);

        PieData pieData = new PieData(dataSet);
        pieChart.setData(pieData);
    }
}
