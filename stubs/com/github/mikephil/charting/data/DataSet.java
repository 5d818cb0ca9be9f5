// Stand-in for MPAndroidChart 3.0.x (not served): entries drawn together, with their colours and value text style.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class DataSet<E extends Entry> {

    private static final IValueFormatter DEFAULT_FORMATTER =
            (value, entry, dataSetIndex, viewPortHandler) -> String.format(Locale.getDefault(), "%.1f", value);

    private final List<E> entries;
    private final String label;
    private int[] colors = {0xFF8CEAFF};
    private int valueTextColor = Color.BLACK;
    private float valueTextSizeDp = 12f;
    private IValueFormatter valueFormatter;

    protected DataSet(List<E> entries, String label) {
        this.entries = entries != null ? entries : new ArrayList<>();
        this.label = label;
    }

    public List<E> getEntries() {
        return entries;
    }

    public int getEntryCount() {
        return entries.size();
    }

    public E getEntryForIndex(int index) {
        return entries.get(index);
    }

    public String getLabel() {
        return label;
    }

    /** The colours used in turn for the entries. */
    public void setColors(int... colors) {
        // Null or empty input is ignored here and the old colours stay. The library builds its
        // colour list straight from the array, so null fails there and an empty array leaves no
        // colours.
        if (colors != null && colors.length > 0) this.colors = colors.clone();
    }

    public int getColor(int index) {
        return colors[index % colors.length];
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    /** In dp. */
    public void setValueTextSize(float sizeDp) {
        valueTextSizeDp = sizeDp;
    }

    public float getValueTextSize() {
        return valueTextSizeDp;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public IValueFormatter getValueFormatter() {
        return valueFormatter != null ? valueFormatter : DEFAULT_FORMATTER;
    }

    public float getYValueSum() {
        float sum = 0;
        for (E entry : entries) sum += Math.abs(entry.getY());
        return sum;
    }
}
