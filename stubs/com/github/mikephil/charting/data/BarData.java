/*
 * Stand-in for MPAndroidChart 3.0.x (library not served): bars, one or more data sets; groupBars places each group's bars side by side.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData extends ChartData<IBarDataSet> {

    private float mBarWidth = 0.85f;

    public BarData(List<IBarDataSet> dataSets) {
        super(dataSets);
    }

    public void setBarWidth(float width) {
        mBarWidth = width;
    }

    public float getBarWidth() {
        return mBarWidth;
    }

    /**
     * Group i starts at fromX + i (group width 1): its bars follow one another, each barWidth
     * wide with barSpace between, and groupSpace is left over; each bar's x becomes its centre.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        for (int set = 0; set < mDataSets.size(); set++) {
            IBarDataSet dataSet = mDataSets.get(set);
            for (int i = 0; i < dataSet.getEntryCount(); i++) {
                float start = fromX + i + groupSpace / 2f + set * (mBarWidth + barSpace);
                dataSet.getEntryForIndex(i).setX(start + mBarWidth / 2f);
            }
        }
    }
}
