/*
 * Connects a TicketStatsAdapter.Holder to its row layout. The constructor looks up each required
 * view by id in the inflated source view and stores it in the holder's field, then loads the
 * indicator base width, the 3D icon and the separator string from resources. unbind clears the
 * view fields and can succeed only once per binding.
 */
package com.bravenix.pmkino3.views.stats.tickets;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.filmpalastsalzwedel.android.R;

public final class TicketStatsAdapter$Holder_ViewBinding implements Unbinder {
	private TicketStatsAdapter.Holder target;
	
	@UiThread
	public TicketStatsAdapter$Holder_ViewBinding(TicketStatsAdapter.Holder target, View source) {
		this.target = target;
		
		// findRequiredView throws an exception naming the field when the layout lacks the id, so a
		// row layout missing one of these views fails here at binding time.
		target.colorIndicator = Utils.findRequiredView(source, R.id.view_color_indicator, "field 'colorIndicator'");
		target.tvMovieName = Utils.findRequiredViewAsType(source, R.id.tv_movie_name, "field 'tvMovieName'", TextView.class);
		target.tvPerformanceInfo = Utils.findRequiredViewAsType(source, R.id.tv_performance_info, "field 'tvPerformanceInfo'", TextView.class);
		target.tvTheatreName = Utils.findRequiredViewAsType(source, R.id.tv_theatre_name, "field 'tvTheatreName'", TextView.class);
		target.tvCounts = Utils.findRequiredViewAsType(source, R.id.tv_stats_counts, "field 'tvCounts'", TextView.class);
		
		Context context = source.getContext();
		Resources res = context.getResources();
		target.baseWidth = res.getDimensionPixelSize(R.dimen.stats_list_indicator_base_width);
		target.is3dIcon = ContextCompat.getDrawable(context, R.drawable.ic_3d);
		target.infoSeparator = res.getString(R.string.tv_statistics_tickets_info_separator);
	}
	
	@Override
	@CallSuper
	public void unbind() {
		TicketStatsAdapter.Holder target = this.target;
		// A second call throws, because the first one already cleared the target.
		if(target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		
		// Only the view fields are cleared; the resource values stay on the holder.
		target.colorIndicator = null;
		target.tvMovieName = null;
		target.tvPerformanceInfo = null;
		target.tvTheatreName = null;
		target.tvCounts = null;
	}
}
