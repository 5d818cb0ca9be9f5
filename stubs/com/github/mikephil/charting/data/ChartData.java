// Stand-in for MPAndroidChart 3.0.x (not served): the data sets a chart shows.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ChartData<D extends DataSet<? extends Entry>> {

    private final List<D> dataSets;

    @SafeVarargs
    protected ChartData(D... dataSets) {
        this.dataSets = new ArrayList<>(Arrays.asList(dataSets));
    }

    public List<D> getDataSets() {
        return dataSets;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public int getEntryCount() {
        int count = 0;
        for (D set : dataSets) count += set.getEntryCount();
        return count;
    }

    /** The sum of all values (as absolute numbers). */
    public float getYValueSum() {
        float sum = 0;
        for (D set : dataSets) sum += set.getYValueSum();
        return sum;
    }
}
