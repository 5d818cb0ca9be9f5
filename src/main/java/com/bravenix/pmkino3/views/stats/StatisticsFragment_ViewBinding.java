package com.bravenix.pmkino3.views.stats;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

/**
 * Base binding of the statistics screens; the subclasses' bindings bind their own views and
 * release this one last.
 */
public class StatisticsFragment_ViewBinding implements Unbinder {
  private StatisticsFragment target;

  @UiThread
  public StatisticsFragment_ViewBinding(StatisticsFragment target, View source) {
    this.target = target;
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws; subclass bindings must call super.unbind().
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
