package com.bravenix.pmkino3.views.stats.tickets;

import androidx.annotation.ColorInt;

import com.bravenix.pmkino3.models.AttendanceStats;

/**
 * One list row: its position in the full list, its data and the colour it has in the charts.
 */
public class AdapterItem {
	final int index;
	final AttendanceStats.Item data;
	@ColorInt final int color;
	
	AdapterItem(int index, AttendanceStats.Item data, @ColorInt int color) {
		this.index = index;
		this.data = data;
		this.color = color;
	}
}
