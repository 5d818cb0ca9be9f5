package com.bravenix.pmkino3.views.stats.sales;

import com.bravenix.pmkino3.AppComponent;
import com.bravenix.pmkino3.controllers.network.api.ApiManager;
import com.bravenix.pmkino3.models.mvp.AppPresenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import org.threeten.bp.LocalDate;

public class SalesStatsPresenter extends AppPresenter<SalesStatsMvp.View> implements SalesStatsMvp.Presenter {
  ApiManager api;

  /**
   * Null until getStatisticsInRange runs. The update methods compare against them, so that call
   * must come first.
   */
  private LocalDate from;
  private LocalDate to;

  private Disposable subscription = Disposables.empty();

  @Override
  public void onCreateComponent(AppComponent appComponent) {
    super.onCreateComponent(appComponent);
    appComponent.inject(this);
  }

  /**
   * The view asks again when it resumes, so a request still running is dropped.
   */
  @Override
  public void onDetached() {
    super.onDetached();
    subscription.dispose();
  }

  @Override
  public void getStatisticsInRange(LocalDate from, LocalDate to) {
    this.from = from;
    this.to = to;
    getView().onRangeUpdated(from, to);
    // The old figures are cleared before the request, so the new range is never shown with numbers
    // from the previous one.
    getView().onClearSales();

    // The earlier request is dropped first, so a slower answer for an old range cannot overwrite
    // the new one.
    subscription.dispose();
    subscription = api.getSalesStatistics(from, to)
        .compose(asyncSingle())
        .compose(handleLoadingSingle())
        .subscribe(
            model -> getView().onSalesObtained(model),
            e -> getView().onSalesError(e));
  }

  /**
   * A from date after the current to date moves the to date along, so the range never inverts.
   */
  @Override
  public void updateFromDateInRange(LocalDate from) {
    // With to on the 5th, a from of the 8th gives the 8th to the 8th. A from of the 3rd keeps the
    // 5th.
    getStatisticsInRange(from, from.isAfter(to) ? from : to);
  }

  @Override
  public void updateToDateInRange(LocalDate to) {
    getStatisticsInRange(to.isBefore(from) ? to : from, to);
  }
}
