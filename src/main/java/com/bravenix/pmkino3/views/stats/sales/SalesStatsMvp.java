/*
 * Contract for the sales statistics screen: the presenter fetches sums for a date range, and the
 * view gets the range, a clear signal, then either the figures or the error.
 */
package com.bravenix.pmkino3.views.stats.sales;

import com.bravenix.pmkino3.models.mvp.MvpView;

import org.threeten.bp.LocalDate;

public interface SalesStatsMvp {
  interface View extends MvpView {
    void onClearSales();

    void onRangeUpdated(LocalDate from, LocalDate to);

    void onSalesError(Throwable e);

    void onSalesObtained(StatisticsModel model);
  }

  interface Presenter extends com.bravenix.pmkino3.models.mvp.Presenter<View> {
    void getStatisticsInRange(LocalDate from, LocalDate to);

    void updateFromDateInRange(LocalDate from);

    void updateToDateInRange(LocalDate to);
  }
}
