/*
 * Binds the extensive statistics fragment's from-date and to-date buttons to click handlers, on
 * top of the bindings the parent class makes. The constructor looks up both buttons in the source
 * view, keeps them, and attaches debouncing listeners that call
 * onFromDateClicked$app_filmpalastsawRelease and onToDateClicked$app_filmpalastsawRelease on the
 * target. unbind must then run exactly once: it detaches both listeners before handing over to the
 * parent's unbind.
 */
package com.bravenix.pmkino3.views.stats.extensive;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravenix.pmkino3.views.stats.StatisticsFragment_ViewBinding;

import de.filmpalastsalzwedel.android.R;

public final class ExtensiveStatsFragment_ViewBinding extends StatisticsFragment_ViewBinding {
  private ExtensiveStatsFragment target;

  private View buttonFromView;

  private View buttonToView;

  public ExtensiveStatsFragment_ViewBinding(final ExtensiveStatsFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, using the quoted text in its error message.
    view = Utils.findRequiredView(source, R.id.button_stats_from, "method 'onFromDateClicked$app_filmpalastsawRelease'");
    buttonFromView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFromDateClicked$app_filmpalastsawRelease();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_stats_to, "method 'onToDateClicked$app_filmpalastsawRelease'");
    buttonToView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToDateClicked$app_filmpalastsawRelease();
      }
    });
  }

  @Override
  public void unbind() {
    // A cleared target marks the binding as spent, so a second call fails here instead of reaching
    // null button views.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    buttonFromView.setOnClickListener(null);
    buttonFromView = null;
    buttonToView.setOnClickListener(null);
    buttonToView = null;

    super.unbind();
  }
}
