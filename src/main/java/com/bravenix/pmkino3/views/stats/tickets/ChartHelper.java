/*
 * Applies a shared look to the ticket statistics charts: a pie with a black center hole and large
 * center text, and a bar chart with no axes, grid, borders or scaling. Both setup methods first
 * run the common step, which hides the legend, blanks the description label and sets the text and
 * color shown while a chart has no data. The settings go onto chart views supplied by the caller;
 * their data is set elsewhere.
 */
package com.bravenix.pmkino3.views.stats.tickets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

import androidx.annotation.ColorInt;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.bravenix.pmkino3.utils.KinoUtil;
import com.bravenix.util.PMUtil;

import de.filmpalastsalzwedel.android.R;

final class ChartHelper {
	
	static void initPieChart(PieChart pieChart, @ColorInt int textColor) {
		Resources res = pieChart.getContext().getResources();
		initChart(pieChart);
		pieChart.setDrawHoleEnabled(true);
		// getFraction with base 100 turns a percent resource into the 0 to 100 scale the pie
		// radius takes, e.g. a value of 55% gives 55.
		pieChart.setHoleRadius(res.getFraction(R.fraction.stats_chart_style_hole_radius_percent, 100, 1));
		pieChart.setTransparentCircleRadius(res.getFraction(R.fraction.stats_chart_style_transp_radius_percent, 100, 1));
		pieChart.setDrawSlicesUnderHole(true);
		pieChart.setHoleColor(Color.BLACK);
		pieChart.setDrawCenterText(true);
		pieChart.setCenterTextColor(textColor);
		pieChart.setCenterTextSize(KinoUtil.getDimensionDp(res, R.dimen.textsize_big));
		// Slice labels, rotation and touch handling are switched off, so highlights on the pie
		// come only from code.
		pieChart.setDrawEntryLabels(false);
		pieChart.setRotationEnabled(false);
		pieChart.setTouchEnabled(false);
	}
	
	@SuppressWarnings("WeakerAccess")
	static void initBarChart(BarChart barChart, @ColorInt int textColor) {
		Resources res = barChart.getContext().getResources();
		initChart(barChart);
		barChart.getXAxis().setEnabled(false);
		barChart.getXAxis().setTextColor(textColor);
		barChart.getAxisLeft().setEnabled(false);
		barChart.getAxisRight().setEnabled(false);
		barChart.setDrawGridBackground(false);
		barChart.setDrawValueAboveBar(true);
		barChart.setDrawBarShadow(false);
		barChart.setDrawBorders(false);
		barChart.setScaleEnabled(false);
		
		// Highlighting by tap or drag is off as well, so gestures never highlight a bar.
		barChart.setHighlightFullBarEnabled(false);
		barChart.setHighlightPerTapEnabled(false);
		barChart.setHighlightPerDragEnabled(false);
		barChart.setFitBars(false);
	}
	
	private static void initChart(Chart chart) {
		Context context = chart.getContext();
		Resources res = context.getResources();
		chart.getLegend().setEnabled(false);
		chart.setNoDataText(res.getString(R.string.tv_statistics_empty_chart));
		
		chart.setNoDataTextColor(PMUtil.support23getColor(context, R.color.primary));
		Description desc = new Description();
		// An empty description text keeps the chart from drawing a description label.
		desc.setText("");
		chart.setDescription(desc);
	}
	
}
