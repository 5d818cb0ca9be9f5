package com.bravenix.pmkino3.views.stats;

import android.app.DatePickerDialog;

import com.bravenix.pmkino3.functions.Action1;
import com.bravenix.pmkino3.models.mvp.MvpView;
import com.bravenix.pmkino3.models.mvp.Presenter;
import com.bravenix.pmkino3.views.base.MvpFragment;

import org.threeten.bp.LocalDate;

/**
 * Base of the statistics screens: a presenter-backed fragment that picks dates.
 */
public abstract class StatisticsFragment<V extends MvpView, P extends Presenter<V>> extends MvpFragment<V, P> {

  /**
   * Opens a date picker on the given date; the picked date is handed on, a cancel hands on nothing.
   */
  protected void showDateDialog(LocalDate date, Action1<LocalDate> onDatePicked) {
    // The platform picker counts months from 0, LocalDate from 1.
    new DatePickerDialog(getContext(),
        (picker, year, month, day) -> onDatePicked.call(LocalDate.of(year, month + 1, day)),
        date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth())
        .show();
  }
}
