/*
 * Requests a checkout of the cart from ApiManager and, on success, hands the response with the
 * payment page to the view; failures go to the view's onError. Each request is kept in one
 * CompositeDisposable that onDestroy disposes.
 */
package com.bravenix.pmkino3.views.payment;

import com.bravenix.pmkino3.AppComponent;
import com.bravenix.pmkino3.controllers.network.api.ApiManager;
import com.bravenix.pmkino3.models.Cart;
import com.bravenix.pmkino3.models.CartType;
import com.bravenix.pmkino3.models.api.CheckoutCart;
import com.bravenix.pmkino3.models.mvp.AppPresenter;
import com.bravenix.pmkino3.models.mvp.MvpView;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;

/**
 * Checks out the cart to be paid on the payment page and hands the page to the view.
 */
public class PaymentPresenter extends AppPresenter<PaymentPresenter.View> {

  public interface View extends MvpView {
    void onPaymentPageReady(CheckoutCart.Response checkout);
  }

  @Inject ApiManager apiManager;

  private final CompositeDisposable subscriptions = new CompositeDisposable();

  @Override
  public void onCreateComponent(AppComponent component) {
    super.onCreateComponent(component);
    component.inject(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Disposing cancels pending checkouts, and the composite disposes any request added afterwards
    // at once.
    subscriptions.dispose();
  }

  public void requestCheckout(Cart cart, CartType type, String voucherId) {
    subscriptions.add(apiManager.checkoutCart(type, cart, voucherId)
        .compose(asyncSingle())
        .compose(handleLoadingSingle())
        .subscribe(checkout -> {
          // Results that arrive while no view is attached are dropped.
          if (getView() != null) getView().onPaymentPageReady(checkout);
        }, error -> {
          if (getView() != null) getView().onError(error);
        }));
  }
}
