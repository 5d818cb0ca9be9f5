/*
 * Shows one row per ticket statistics item and keeps a single selected row plus the ticket total
 * used for each row's share. The fragment sets the total, the items and the selection; each holder
 * reads selectedIndex and total from the adapter when it binds, so every change to either is
 * followed by a notify call that rebinds rows. A row shows its color bar, movie and theatre names,
 * purchased and reserved counts with an optional percentage, and a line joining week, time and a
 * 3D marker.
 */
package com.bravenix.pmkino3.views.stats.tickets;

import static androidx.recyclerview.widget.RecyclerView.NO_POSITION;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;

import com.annimon.stream.Collectors;
import com.annimon.stream.OptionalInt;
import com.annimon.stream.Stream;
import com.bravenix.pmkino3.utils.KinoUtil;
import com.bravenix.ui.model.RvBaseAdapter;
import com.bravenix.ui.model.RvBaseHolder;

import de.filmpalastsalzwedel.android.R;

import org.threeten.bp.format.DateTimeFormatter;

public class TicketStatsAdapter extends RvBaseAdapter<AdapterItem> {
	
	/**
	 * Formats each performance's time in the info line; the fragment passes a time-only pattern.
	 */
	final DateTimeFormatter timeFormatter;
	
	/**
	 * Holds the selected item's index field, which getItemAt then uses as a list position, so each
	 * item's index has to equal its position.
	 */
	int selectedIndex = NO_POSITION;
	
	float total;
	
	public TicketStatsAdapter(DateTimeFormatter formatter) {
		this.timeFormatter = formatter;
	}
	
	@Override
	protected RvBaseHolder<AdapterItem> createViewHolder(LayoutInflater inflater, ViewGroup parent,
															int viewType) {
		return new Holder(inflater, parent);
	}
	
	public void setSelectedItem(AdapterItem selectedItem) {
		// Choosing the row that is already selected clears the selection: with selectedIndex 2,
		// selecting the item with index 2 yields NO_POSITION.
		int newIndex = (selectedItem != null ? selectedItem.index : NO_POSITION);
		if(selectedIndex == newIndex) newIndex = NO_POSITION;
		int oldIndex = selectedIndex;
		selectedIndex = newIndex;
		// Both the old and the new row are rebound so their indicator widths change.
		notifyItemChanged(oldIndex);
		notifyItemChanged(newIndex);
	}
	
	public AdapterItem getSelectedItem() {
		return (selectedIndex != NO_POSITION ? getItemAt(selectedIndex) : null);
	}
	
	
	@SuppressWarnings({"WeakerAccess", "unused"})
	final class Holder extends RvBaseHolder<AdapterItem> {
		
		@BindDimen(R.dimen.stats_list_indicator_base_width) int baseWidth;
		@BindDrawable(R.drawable.ic_3d) Drawable is3dIcon;
		@BindString(R.string.tv_statistics_tickets_info_separator) String infoSeparator;
		@BindView(R.id.view_color_indicator) View colorIndicator;
		@BindView(R.id.tv_movie_name) TextView tvMovieName;
		@BindView(R.id.tv_performance_info) TextView tvPerformanceInfo;
		@BindView(R.id.tv_theatre_name) TextView tvTheatreName;
		@BindView(R.id.tv_stats_counts) TextView tvCounts;
		
		protected Holder(LayoutInflater inflater, ViewGroup parent) {
			super(inflater, parent, R.layout.list_ticket_stats_item);
			// add some space to separator
			infoSeparator = " " + infoSeparator + " ";
		}
		
		@Override protected void onBindItem(AdapterItem item) {
			colorIndicator.setBackgroundColor(item.color);
			tvMovieName.setText(item.data.getMovieName());
			tvTheatreName.setText(item.data.getTheatreName());
			String counts = getResources()
				.getString(R.string.tv_statistics_tickets_counts,
					KinoUtil.toNumberString(item.data.purchasedCount()), KinoUtil.toNumberString(item.data.reservedCount()));
			// The share is taken from all tickets of the row: 30 tickets against a total of 120
			// give 25.
			if(total > 0) counts += infoSeparator + getResources().getString(R.string.global_format_percentage, item.data.totalCount() * 100.0f / total);
			tvCounts.setText(counts);
			formatPerformanceInfo(item);
			// The selected row's color bar is three times the base width, e.g. 12 pixels for a
			// base of 4.
			int indicatorWidth = item.index == selectedIndex ? 3 * baseWidth : baseWidth;
			colorIndicator.getLayoutParams().width = indicatorWidth;
		}
		
		private void formatPerformanceInfo(AdapterItem item) {
			Resources res = getResources();
			String week = null,
				time = timeFormatter.format(item.data.getTime()),
				is3d = null;
			OptionalInt weekAtTheatre = item.data.weekAtTheatre();
			if(weekAtTheatre.isPresent()) {
				week = res.getString(R.string.tv_statistics_tickets_info_week, weekAtTheatre.getAsInt());
			}
			if(item.data.is3dPerformance()) {
				// An empty string keeps the 3D part in the join, so a separator is placed before
				// the icon drawn at the end of the line.
				is3d = "";
			}
			Drawable drawable = is3d != null ? is3dIcon : null;
			tvPerformanceInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
			// Absent parts are dropped, so without a week and without 3D the line is just the time
			// with no separator.
			String info = Stream.of(week, time, is3d).filter(val -> val != null).collect(Collectors.joining(infoSeparator));
			tvPerformanceInfo.setText(info);
		}
	}
	
	/**
	 * Rows show their share of this total next to their counts; 0 shows no share.
	 */
	public void setTotal(float chartValueSum) {
		total = chartValueSum;
		// Every row is rebound because each row's percentage depends on the total.
		notifyDataSetChanged();
	}
}
