/*
 * Runs one payment. On first creation it asks PaymentPresenter to check out the cart from the
 * intent extras. When the checkout answers with a payment page, it shows WebViewPaymentFragment
 * with the page address and cart id, and that fragment's result becomes this activity's result and
 * ends it. While the activity is resumed, a timer built from the optional payment deadline closes
 * the screen with a toast once the reservation runs out; errors also close it.
 */
package com.bravenix.pmkino3.views.payment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bravenix.PMBaseFragment;
import com.bravenix.pmkino3.models.Cart;
import com.bravenix.pmkino3.models.CartType;
import com.bravenix.pmkino3.models.Voucher;
import com.bravenix.pmkino3.models.api.CheckoutCart;
import com.bravenix.pmkino3.utils.LibraryUtil;
import com.bravenix.pmkino3.views.base.MvpActivity;
import com.bravenix.pmkino3.views.payment.webview.WebViewPaymentFragment;

import de.filmpalastsalzwedel.android.R;

/**
 * Pays a cart on the payment page. Extras: "payment_cart" (Cart), and for tickets also
 * "payment_deadline" (PaymentDeadline), "reservation_method" (CartType), "contact_info" and
 * "voucher_id" (Voucher). Finishes with RESULT_OK and "payment_token", "payment_request_id" (the
 * cart id) and "payment_redirecturl" once the page reports success.
 */
public class PaymentActivity extends MvpActivity<PaymentPresenter.View, PaymentPresenter> implements PaymentPresenter.View {

  /**
   * The handler posts on the main looper, so the expiry toast and finish run on the UI thread.
   */
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final Runnable expire = () -> {
    LibraryUtil.longToast(this, R.string.toast_payment_expired);
    finish();
  };

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_payment;
  }

  @Override
  public PaymentPresenter createPresenter() {
    return new PaymentPresenter();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    findViewById(R.id.button_header_menu).setOnClickListener(v -> finish());
    // The checkout only runs on first creation, so a recreated activity does not check out the
    // cart again.
    if (savedInstanceState == null) {
      final Cart cart = (Cart) getIntent().getSerializableExtra("payment_cart");
      final CartType method = (CartType) getIntent().getSerializableExtra("reservation_method");
      final Voucher voucher = (Voucher) getIntent().getSerializableExtra("voucher_id");
      // An explicit reservation method wins over the cart's own type.
      getPresenter().requestCheckout(cart, method != null ? method : cart.getType(),
          voucher != null ? voucher.getVoucherId() : null);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    final PaymentDeadline deadline = (PaymentDeadline) getIntent().getSerializableExtra("payment_deadline");
    // The delay is recomputed from the clock on every resume; a deadline that has passed gives 0,
    // so the screen closes right away.
    if (deadline != null) handler.postDelayed(expire, deadline.millisLeft());
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Stops the timer while paused; onResume schedules it afresh.
    handler.removeCallbacks(expire);
  }

  @Override
  public void onPaymentPageReady(CheckoutCart.Response checkout) {
    final Bundle args = new Bundle();
    args.putString("payment_url", checkout.getPaymentUrl());
    args.putString("payment_request_id", checkout.getCartId());
    showFragment(WebViewPaymentFragment.class).withArguments(args).execute();
  }

  @Override
  public void onFragmentResult(Class<? extends PMBaseFragment> fragmentClass, int requestCode, int resultCode, Bundle result) {
    super.onFragmentResult(fragmentClass, requestCode, resultCode, result);
    // Any result other than RESULT_OK shows the failure toast, but the result code and extras are
    // still passed on.
    if (resultCode != RESULT_OK) LibraryUtil.longToast(this, R.string.toast_payment_failed);
    setResult(resultCode, result != null ? new Intent().putExtras(result) : null);
    finish();
  }

  @Override
  public void showLoading() {
    findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
  }

  @Override
  public void hideLoading() {
    findViewById(R.id.progress_bar).setVisibility(View.GONE);
  }

  @Override
  public void onError(Throwable error) {
    super.onError(error);
    finish();
  }
}
