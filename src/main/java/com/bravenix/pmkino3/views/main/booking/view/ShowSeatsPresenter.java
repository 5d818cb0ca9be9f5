/*
 * Backs BookingActivity when it was started with a purchase. requestSetup fetches the purchase's
 * seats from the server off the main thread, with the loading indicator shown, and passes them to
 * onShowSeats or the error to onError. The single composite is disposed in onDestroy.
 */
package com.bravenix.pmkino3.views.main.booking.view;

import com.bravenix.pmkino3.AppComponent;
import com.bravenix.pmkino3.controllers.network.api.ApiManager;
import com.bravenix.pmkino3.models.Purchase;
import com.bravenix.pmkino3.models.mvp.AppPresenter;
import com.bravenix.pmkino3.views.main.booking.BookingMvp;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;

/**
 * Shows the seats of a purchase as the server has them.
 */
public class ShowSeatsPresenter extends AppPresenter<BookingMvp.View> implements BookingMvp.Presenter {

  @Inject ApiManager apiManager;

  private final Purchase purchase;
  private final CompositeDisposable subscriptions = new CompositeDisposable();

  public ShowSeatsPresenter(Purchase purchase) {
    this.purchase = purchase;
  }

  @Override
  public void onCreateComponent(AppComponent component) {
    super.onCreateComponent(component);
    component.inject(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    subscriptions.dispose();
  }

  @Override
  public void requestSetup() {
    subscriptions.add(apiManager.getPurchaseSeats(purchase)
        .compose(asyncSingle())
        .compose(handleLoadingSingle())
        .subscribe(seats -> {
          // Both outcomes are dropped if the view is gone when the answer arrives.
          if (getView() != null) getView().onShowSeats(seats);
        }, error -> {
          if (getView() != null) getView().onError(error);
        }));
  }
}
