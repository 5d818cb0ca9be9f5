/*
 * Binds the ticket statistics fragment's widgets by resource id and attaches click handlers to
 * them. For each view, the constructor looks it up in the source view, casts it to the expected
 * type and stores it on the fragment. The date button, the sort button and both charts also get a
 * click listener that calls back into the fragment. The constructor also resolves two text colors
 * once from the source view's context. unbind() reverses this: it clears the fragment's fields and
 * the stored views' listeners, then hands over to the superclass binding.
 */
package com.bravenix.pmkino3.views.stats.tickets;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.bravenix.pmkino3.views.stats.StatisticsFragment_ViewBinding;
import com.bravenix.ui.Rv;

import de.filmpalastsalzwedel.android.R;

public class TicketStatsFragment_ViewBinding extends StatisticsFragment_ViewBinding {
    /**
     * Cleared in unbind() and used as the marker for whether bindings are still active, so a
     * second unbind() can be detected.
     */
    private TicketStatsFragment target;
    
    /**
     * The clickable views are kept here only so unbind() can remove the listeners it set on them.
     */
    private View view7f0a00d8;
    
    private View view7f0a00da;
    
    private View view7f0a00e7;
    
    private View view7f0a00e6;
    
    public TicketStatsFragment_ViewBinding(final TicketStatsFragment target, View source) {
        super(target, source);
        
        this.target = target;
        
        View view;
        // findRequiredView throws if the id is absent from the layout, and the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.button_stats_date, "field 'buttonDate' and method 'onDateClicked'");
        target.buttonDate = Utils.castView(view, R.id.button_stats_date, "field 'buttonDate'", Button.class);
        view7f0a00d8 = view;
        // ButterKnife's debouncing listener drops repeated clicks that arrive in quick succession,
        // so onDateClicked does not run twice for one double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onDateClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_stats_sort, "field 'buttonSort' and method 'onSortClicked'");
        target.buttonSort = Utils.castView(view, R.id.button_stats_sort, "field 'buttonSort'", Button.class);
        view7f0a00da = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onSortClicked();
            }
        });
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.rvStats = Utils.findRequiredViewAsType(source, R.id.rv_stats, "field 'rvStats'", Rv.class);
        // Both charts route to the same onChartsClicked and pass the clicked view, which is how
        // the fragment can tell the pie chart from the bar chart.
        view = Utils.findRequiredView(source, R.id.chart_stats, "field 'pieChart' and method 'onChartsClicked'");
        target.pieChart = Utils.castView(view, R.id.chart_stats, "field 'pieChart'", PieChart.class);
        view7f0a00e7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onChartsClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.chart_movies, "field 'barChart' and method 'onChartsClicked'");
        target.barChart = Utils.castView(view, R.id.chart_movies, "field 'barChart'", BarChart.class);
        view7f0a00e6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onChartsClicked(clicked);
            }
        });
        
        // The colors are read once at bind time from the source view's context, so later theme
        // changes do not update these two fields.
        Context context = source.getContext();
        target.barChartValueTextColor = ContextCompat.getColor(context, R.color.text);
        target.pieChartValueTextColor = ContextCompat.getColor(context, R.color.white);
    }
    
    @Override
    public void unbind() {
        TicketStatsFragment target = this.target;
        // Calling unbind() twice fails here, because the first call has already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        target.buttonDate = null;
        target.buttonSort = null;
        target.progressBar = null;
        target.rvStats = null;
        target.pieChart = null;
        target.barChart = null;
        
        // The anonymous listeners capture the fragment, so detaching them stops the views from
        // keeping the fragment reachable after unbind.
        view7f0a00d8.setOnClickListener(null);
        view7f0a00d8 = null;
        view7f0a00da.setOnClickListener(null);
        view7f0a00da = null;
        view7f0a00e7.setOnClickListener(null);
        view7f0a00e7 = null;
        view7f0a00e6.setOnClickListener(null);
        view7f0a00e6 = null;
        
        // The superclass unbinds last, after this class has cleared its own fields and listeners.
        super.unbind();
    }
}
