// Stand-in for MPAndroidChart 3.0.x (not served): the slices of a pie chart.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {

    /**
     * The default here is 12 dp. The library's PieDataSet defaults to 18 dp.
     */
    private float selectionShiftDp = 12f;

    public PieDataSet(List<PieEntry> entries, String label) {
        super(entries, label);
    }

    /** How far a highlighted slice moves out of the pie, in dp. */
    public void setSelectionShift(float shiftDp) {
        selectionShiftDp = shiftDp;
    }

    public float getSelectionShift() {
        return selectionShiftDp;
    }
}
