// Stand-in for MPAndroidChart 3.0.x (not served): the data sets of a bar chart.
package com.github.mikephil.charting.data;

public class BarData extends ChartData<BarDataSet> {

    /** Width of a bar in x units. */
    public static final float BAR_WIDTH = 0.85f;

    public BarData(BarDataSet... dataSets) {
        super(dataSets);
    }
}
