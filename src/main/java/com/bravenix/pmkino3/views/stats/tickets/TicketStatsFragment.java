/*
 * Shows attendance statistics for one day as a pie or bar chart above a list of performances, with
 * buttons for date and sort order. The presenter is asked for data on resume and whenever a date
 * or sort order is picked, and it calls back with the date, sort method and ticket items. Each
 * update colors the items, builds both charts from the items that sold tickets and resets the list
 * selection. Tapping a row highlights its pie slice and shows its share in the pie center; tapping
 * the chart swaps pie and bar with an animation.
 */
package com.bravenix.pmkino3.views.stats.tickets;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.annimon.stream.Collectors;
import com.annimon.stream.IntStream;
import com.annimon.stream.Stream;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.bravenix.pmkino3.models.AttendanceStats;
import com.bravenix.pmkino3.ui.dialog.Dialogs;
import com.bravenix.pmkino3.utils.KinoUtil;
import com.bravenix.pmkino3.utils.LibraryUtil;
import com.bravenix.pmkino3.utils.RxUtils;
import com.bravenix.pmkino3.utils.Time;
import com.bravenix.pmkino3.utils.Views;
import com.bravenix.pmkino3.utils.bundler.LocalDateBundler;
import com.bravenix.pmkino3.views.stats.StatisticsFragment;
import com.bravenix.ui.Rv;
import com.bravenix.ui.model.RvBaseHolder;

import de.filmpalastsalzwedel.android.R;

import icepick.State;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

import timber.log.Timber;

public class TicketStatsFragment extends StatisticsFragment<TicketStatsMvp.View, TicketStatsMvp.Presenter>
	implements TicketStatsMvp.View {
	
	@BindColor(R.color.white) int pieChartValueTextColor;
	@BindColor(R.color.text) int barChartValueTextColor;
	
	float chartValueTextSizeDp;
	float chartHighlightShiftDp;
	
	@BindView(R.id.button_stats_sort) Button buttonSort;
	@BindView(R.id.button_stats_date) Button buttonDate;
	@BindView(R.id.chart_stats) PieChart pieChart;
	@BindView(R.id.chart_movies) BarChart barChart;
	@BindView(R.id.rv_stats) Rv rvStats;
	@BindView(R.id.progress_bar) ProgressBar progressBar;
	
	TicketStatsAdapter rvAdapter;
	Chart currentChart;
	/**
	 * Set while a chart switch animates and cleared when it completes; taps on the charts are
	 * ignored meanwhile.
	 */
	boolean chartAnimationRunning = false;
	
	/**
	 * These three fields are saved with the fragment state, so the day, the visible chart and the
	 * sort order survive recreation.
	 */
	@State(LocalDateBundler.class) LocalDate date = Time.localDateNow();
	@State @IdRes int currentChartId = R.id.chart_stats;
	@State int sortMethod = 0;
	
	private Disposable chartAnimOperation = Disposables.empty();
	private DateTimeFormatter dateFormatter;
	
	/**
	 * Labels show whole numbers and hide zeros, e.g. 12.0 shows as 12 and 0 shows nothing.
	 */
	private final IValueFormatter chartValueFormatter = (value, entry, dataSetIndex, handler) ->
		(value > 0 ? String.valueOf((int) value) : "");
	
	
	@Override public TicketStatsMvp.Presenter createPresenter() {
		return new TicketStatsPresenter();
	}
	
	@Override public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Resources res = getResources();
		dateFormatter = DateTimeFormatter.ofPattern(res.getString(R.string.global_format_date_named_month));
		chartValueTextSizeDp = KinoUtil.getDimensionDp(res, R.dimen.textsize_medium);
		chartHighlightShiftDp = KinoUtil.getDimensionDp(res, R.dimen.chart_highlight_shift);
		
		// onDateUpdated formats with dateFormatter, so it has to run after the formatter is
		// created above.
		onDateUpdated(date);
		ChartHelper.initPieChart(pieChart, pieChartValueTextColor);
		ChartHelper.initBarChart(barChart, barChartValueTextColor);
		
		// The chart id restored from state decides which chart is visible; the other one is gone.
		currentChart = view.findViewById(currentChartId);
		Timber.w("onViewCreated(): current chart: %s", currentChart);
		Views.setVisibleOrGoneIf(pieChart, pieChart == currentChart);
		Views.setVisibleOrGoneIf(barChart, barChart == currentChart);
		
		rvStats.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
		rvAdapter = new TicketStatsAdapter(DateTimeFormatter.ofPattern(res.getString(R.string.global_format_time_only)));
		rvStats.setAdapter(rvAdapter);
		rvAdapter.setOnItemClickListener(this::onListItemClicked);
	}
	
	@Override public void onResume() {
		super.onResume();
		// Statistics are requested again on every resume with the current day and sort method.
		getPresenter().getStatistics(date, sortMethod);
	}
	
	@Override public void onDestroy() {
		super.onDestroy();
		// A switch animation runs on while the screen is stopped, since only its completion resets
		// chartAnimationRunning; it is stopped with the fragment.
		chartAnimOperation.dispose();
	}
	
	@Override protected int getFragmentLayoutId() {
		return R.layout.fragment_stats_tickets;
	}
	
	void onListItemClicked(RvBaseHolder<AdapterItem> holder, AdapterItem item) {
		// The selection is read before setSelectedItem changes it, because the highlight toggle
		// depends on the previous state.
		AdapterItem selectedItem = rvAdapter.getSelectedItem();
		if(item.data.totalCount() > 0) {
			// A data set index of -1, which clears the highlight, is passed when the tapped row is
			// already selected, so the pie highlight toggles along with the list selection.
			int dataSetIndex = selectedItem == null || selectedItem.index != item.index ? 0 : -1;
			// The pie leaves out rows with no tickets, so only rows with tickets count for the slice.
			int slice = (int) IntStream.range(0, item.index).filter(i -> rvAdapter.getItemAt(i).data.totalCount() > 0).count();
			pieChart.highlightValue(slice, dataSetIndex, true);
		} else {
			// Rows without tickets have no slice, so any highlight is cleared instead.
			pieChart.highlightValue(null);
		}
		rvAdapter.setSelectedItem(item);
		// Runs after the selection changes, so the center shows the newly selected share or the
		// total.
		updatePieCenterText();
	}
	
	@OnClick(R.id.button_stats_sort) void onSortClicked() {
		// The picked method goes only to the presenter; sortMethod changes when the presenter
		// calls onSortMethodUpdated.
		Dialogs.statisticsSortMethods(getContext(), sortMethod, which -> getPresenter().getStatistics(date, which)).show();
	}
	
	@OnClick(R.id.button_stats_date) void onDateClicked() {
		showDateDialog(date, date -> getPresenter().getStatistics(date, sortMethod));
	}
	
	@OnClick({R.id.chart_stats, R.id.chart_movies}) void onChartsClicked(View view) {
		if(chartAnimationRunning) return;
		Chart newChart = null;
		switch(view.getId()) {
			// Tapping the visible chart shows the other one: the pie switches to the bar chart and
			// back.
			case R.id.chart_stats: newChart = barChart; break;
			case R.id.chart_movies: newChart = pieChart; break;
		}
		if(newChart != null) {
			currentChart = newChart;
			// The id is kept so the same chart is shown again after recreation.
			currentChartId = newChart.getId();
			chartAnimationRunning = true;
			// The tapped chart collapses first, then the new one expands; only completion clears
			// the flag.
			chartAnimOperation = GraphAnimations.collapseView(view).andThen(GraphAnimations.expandView(newChart))
				.subscribe(() -> chartAnimationRunning = false, RxUtils.doNothing());
		}
	}
	
	@Override public void showLoading() {
		progressBar.setVisibility(View.VISIBLE);
	}
	
	@Override public void hideLoading() {
		progressBar.setVisibility(View.GONE);
	}
	
	@Override public void onDateUpdated(LocalDate date) {
		this.date = date;
		buttonDate.setText(dateFormatter.format(date));
	}
	
	@Override public void onSortMethodUpdated(int method) {
		sortMethod = method;
		String val;
		
		// Methods 0 to 3 map to popularity, time, alphabetical and theatre labels; any other value
		// shows a dash.
		switch(method) {
			case 2:
				val = getString(R.string.button_sort_stats_alphabetically);
				break;
			case 0:
				val = getString(R.string.button_sort_stats_popularity);
				break;
			case 1:
				val = getString(R.string.button_sort_stats_time);
				break;
			case 3:
				val = getString(R.string.button_sort_stats_theatre);
				break;
			default:
				val = "-";
		}
		
		buttonSort.setText(val);
	}
	
	@Override public void onTicketsUpdated(List<AttendanceStats.Item> tickets) {
		List<AdapterItem> items = new ArrayList<>(tickets.size());
		// Hues start at a random point and step by the golden ratio modulo 1, which keeps
		// neighbouring items apart: a start of 0.1 gives 0.718 and then 0.336, about 258 and 121
		// degrees.
		float hue = (float) Math.random();
		final float saturation = 0.55f, brightness = 0.8f;
		float[] hsv = new float[]{0, saturation, brightness};
		for(int i = 0; i < tickets.size(); i++) {
			final double golden_ratio = 0.618033988749895;
			hue = (float) (hue + golden_ratio) % 1.0f;
			hsv[0] = hue * 360;
			int color = Color.HSVToColor(hsv);
			AttendanceStats.Item data = tickets.get(i);
			items.add(new AdapterItem(i, data, color));
		}
		// The total is read from the pie data, so it is taken after updatePieChartData; with no
		// items both charts are cleared and rows show no share.
		if(!items.isEmpty()) {
			updatePieChartData(items);
			updateBarChartData(items);
			rvAdapter.setTotal(getPieChartValueSum());
		} else {
			pieChart.clear();
			barChart.clear();
			rvAdapter.setTotal(0);
		}
		// Selection and highlight are reset before the new items are set, since the old index no
		// longer matches the new list.
		rvAdapter.setSelectedItem(null);
		pieChart.highlightValue(null, false);
		
		rvAdapter.setItems(items);
		updatePieCenterText();
		currentChart.animateXY(300, 500, Easing.EasingOption.EaseOutSine, Easing.EasingOption.EaseOutSine);
	}
	
	@Override public void onTicketsError(Throwable e) {
		LibraryUtil.shortToast(this, e.getMessage());
	}
	
	void updatePieChartData(List<AdapterItem> items) {
		// Items with zero tickets are left out, and each entry keeps its AdapterItem, so slice
		// colors follow the list rows in entry order.
		List<PieEntry> entries = Stream.of(items)
			.filter(item -> item.data.totalCount() > 0)
			.map(item -> new PieEntry(item.data.totalCount(), "", item))
			.collect(Collectors.toList());
		
		PieDataSet dataSet = new PieDataSet(entries, "");
		dataSet.setSelectionShift(chartHighlightShiftDp);
		dataSet.setValueTextColor(barChartValueTextColor);
		dataSet.setValueFormatter(chartValueFormatter);
		dataSet.setValueTextSize(chartValueTextSizeDp);
		int[] colors = Stream.of(entries).mapToInt(entry -> ((AdapterItem) entry.getData()).color).toArray();
		dataSet.setColors(colors);
		
		pieChart.setData(new PieData(dataSet));
	}
	
	void updateBarChartData(List<AdapterItem> items) {
		List<BarEntry> entries = Stream.of(items)
			.filter(item -> item.data.totalCount() > 0)
			.map(item -> new BarEntry(item.data.getMovieIndex(), item.data.totalCount(), item))
			.collect(Collectors.toList());
		// Entries are grouped by movie index and every entry in a group gets the group's position
		// as x, so performances of one movie share one x slot: movie indexes 7, 7 and 12 give two
		// x positions, 0 and 1.
		Stream.of(entries)
			.groupBy(entry -> ((AdapterItem) entry.getData()).data.getMovieIndex())
			.forEachIndexed((int index, Map.Entry<Integer, List<BarEntry>> entry) -> {
				for(BarEntry item : entry.getValue()) {
					item.setX(index);
				}
			});
		
		BarDataSet dataSet = new BarDataSet(entries, "");
		dataSet.setValueTextColor(barChartValueTextColor);
		dataSet.setValueFormatter(chartValueFormatter);
		dataSet.setValueTextSize(chartValueTextSizeDp);
		int[] colors = Stream.of(entries).mapToInt(entry -> ((AdapterItem) entry.getData()).color).toArray();
		dataSet.setColors(colors);
		
		barChart.setData(new BarData(dataSet));
	}
	
	void updatePieCenterText() {
		// With tickets, the center shows the selected row's share, e.g. 40 of 160 gives 25, or
		// else the total as a whole number; with no tickets it shows no text.
		final float sum = getPieChartValueSum();
		AdapterItem selected = rvAdapter.getSelectedItem();
		String centerText = sum > 0
			? selected != null
			? getString(R.string.global_format_percentage, selected.data.totalCount() * 100.0f / sum)
			: String.valueOf((int) sum)
			: null;
		pieChart.setCenterText(centerText);
	}
	
	private float getPieChartValueSum() {
		PieData chartData = pieChart.getData();
		// A pie without data counts as a sum of 0.
		return chartData != null ? chartData.getYValueSum() : 0;
	}
	
}
