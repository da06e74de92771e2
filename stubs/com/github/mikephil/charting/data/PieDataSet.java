/*
 * Stand-in for MPAndroidChart 3.0.x (library not served): the slices of a pie.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {

    public enum ValuePosition {
        INSIDE_SLICE, OUTSIDE_SLICE
    }

    private float mValueLinePart1Length;
    private float mValueLinePart2Length;
    private float mValueLinePart1OffsetPercentage;
    private int mValueLineColor;
    private ValuePosition mYValuePosition = ValuePosition.INSIDE_SLICE;
    private float mSliceSpace;
    private float mSelectionShift;

    public PieDataSet(List<PieEntry> entries, String label) {
        super(entries, label);
    }

    public void setValueLinePart1Length(float length) {
        mValueLinePart1Length = length;
    }

    public void setValueLinePart2Length(float length) {
        mValueLinePart2Length = length;
    }

    public void setValueLinePart1OffsetPercentage(float percentage) {
        mValueLinePart1OffsetPercentage = percentage;
    }

    public void setValueLineColor(int color) {
        mValueLineColor = color;
    }

    public void setYValuePosition(ValuePosition position) {
        mYValuePosition = position;
    }

    public ValuePosition getYValuePosition() {
        return mYValuePosition;
    }

    /**
     * Kept as given here; the library clamps it to 0–20 dp and then converts it to pixels.
     */
    public void setSliceSpace(float space) {
        mSliceSpace = space;
    }

    /**
     * Kept as given here; the library converts it from dp to pixels.
     */
    public void setSelectionShift(float shift) {
        mSelectionShift = shift;
    }
}
