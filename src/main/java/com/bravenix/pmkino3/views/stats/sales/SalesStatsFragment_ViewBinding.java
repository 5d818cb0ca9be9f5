/*
 * Connects the sales statistics fragment to its layout. The constructor looks up each required
 * view in source and assigns it to the matching fragment field. It also puts debouncing listeners
 * on the two date buttons, which call onFromDateClicked and onToDateClicked. The button views are
 * also kept here so unbind can detach their listeners. unbind clears the target, nulls every bound
 * field, removes both listeners and then calls the parent's unbind; a second call throws.
 */
package com.bravenix.pmkino3.views.stats.sales;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravenix.pmkino3.views.stats.StatisticsFragment_ViewBinding;

import de.filmpalastsalzwedel.android.R;

public class SalesStatsFragment_ViewBinding extends StatisticsFragment_ViewBinding {
  private SalesStatsFragment target;

  private View buttonFromView;

  private View buttonToView;

  public SalesStatsFragment_ViewBinding(final SalesStatsFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.tvDivider = Utils.findRequiredViewAsType(source, R.id.tv_divider, "field 'tvDivider'", TextView.class);
    // One lookup serves both the buttonFrom field and the click listener.
    view = Utils.findRequiredView(source, R.id.button_stats_from, "field 'buttonFrom' and method 'onFromDateClicked'");
    // castView throws if the view is not a Button, naming the field in the message.
    target.buttonFrom = Utils.castView(view, R.id.button_stats_from, "field 'buttonFrom'", Button.class);
    buttonFromView = view;
    // Drops clicks that arrive before the previous click has finished being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFromDateClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_stats_to, "field 'buttonTo' and method 'onToDateClicked'");
    target.buttonTo = Utils.castView(view, R.id.button_stats_to, "field 'buttonTo'", Button.class);
    buttonToView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToDateClicked();
      }
    });
    // Each lookup also checks the view type; a missing id or wrong type throws at bind time.
    target.tvCountsTickets = Utils.findRequiredViewAsType(source, R.id.tv_stats_counts_tickets, "field 'tvCountsTickets'", TextView.class);
    target.tvCountsTicketsDetailed = Utils.findRequiredViewAsType(source, R.id.tv_stats_counts_tickets_detailed, "field 'tvCountsTicketsDetailed'", TextView.class);
    target.tvAmountsConcession = Utils.findRequiredViewAsType(source, R.id.tv_stats_amounts_concession, "field 'tvAmountsConcession'", TextView.class);
    target.tvAmountsTickets = Utils.findRequiredViewAsType(source, R.id.tv_stats_amounts_tickets, "field 'tvAmountsTickets'", TextView.class);
    target.tvAmountsOldBookings = Utils.findRequiredViewAsType(source, R.id.tv_stats_amounts_oldbookings, "field 'tvAmountsOldBookings'", TextView.class);
    target.tvAmountsNewBookings = Utils.findRequiredViewAsType(source, R.id.tv_stats_amounts_newbookings, "field 'tvAmountsNewBookings'", TextView.class);
    target.tvCountsNewBookings = Utils.findRequiredViewAsType(source, R.id.tv_stats_counts_newbookings, "field 'tvCountsNewBookings'", TextView.class);
    target.tvPerCapita = Utils.findRequiredViewAsType(source, R.id.tv_stats_consumption_per_user, "field 'tvPerCapita'", TextView.class);
  }

  @Override
  public void unbind() {
    // Kept in a local so the fields can still be nulled after this.target is cleared to mark the
    // binding as spent.
    SalesStatsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment holds no references into the old view tree, and any later use of
    // these fields, such as in onSalesObtained, would throw NullPointerException.
    target.progressBar = null;
    target.tvDivider = null;
    target.buttonFrom = null;
    target.buttonTo = null;
    target.tvCountsTickets = null;
    target.tvCountsTicketsDetailed = null;
    target.tvAmountsConcession = null;
    target.tvAmountsTickets = null;
    target.tvAmountsOldBookings = null;
    target.tvAmountsNewBookings = null;
    target.tvCountsNewBookings = null;
    target.tvPerCapita = null;

    // The stored views are used because the fragment's button fields are already null.
    buttonFromView.setOnClickListener(null);
    buttonFromView = null;
    buttonToView.setOnClickListener(null);
    buttonToView = null;

    super.unbind();
  }
}
