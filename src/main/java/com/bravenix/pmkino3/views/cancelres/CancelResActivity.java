/*
 * Starts the cancel call as soon as the component is created, with the purchase from the
 * "purchase" extra, and finishes in both outcomes. On success it sets result 200 with the same
 * purchase under "tickets"; on failure it shows a long toast and sets no result. onDestroyed
 * disposes the subscription, so a late response does not reach a destroyed screen.
 */
package com.bravenix.pmkino3.views.cancelres;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.bravenix.pmkino3.AppComponent;
import com.bravenix.pmkino3.controllers.rx.RxSchedulers;
import com.bravenix.pmkino3.models.Purchase;
import com.bravenix.pmkino3.utils.LibraryUtil;
import com.bravenix.pmkino3.views.base.BaseActivity;

import de.filmpalastsalzwedel.android.R;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Cancels a purchase on the server through its cancel url. Finishes with result 200 and the
 * cancelled purchase as "tickets", or without a result when the server refused.
 */
public class CancelResActivity extends BaseActivity {

  public static final int RESULT_CANCELLED_ON_SERVER = 200;

  private final CompositeDisposable subscriptions = new CompositeDisposable();

  public static Intent newIntent(Context context, Purchase purchase) {
    // The cast picks the Parcelable overload of putExtra; it throws at runtime if Purchase does
    // not implement Parcelable.
    return new Intent(context, CancelResActivity.class).putExtra("purchase", (Parcelable) purchase);
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_cancel_res;
  }

  @Override
  protected void onCreateComponent(AppComponent component) {
    super.onCreateComponent(component);
    final Purchase purchase = getIntent().getParcelableExtra("purchase");
    subscriptions.add(component.apiManager().cancelPurchase(purchase)
        .compose(new RxSchedulers().applySingle())
        .subscribe(cancelled -> {
          // Returns the purchase that was passed in, not the value the call emits.
          setResult(RESULT_CANCELLED_ON_SERVER, new Intent().putExtra("tickets", (Parcelable) purchase));
          finish();
        }, error -> {
          LibraryUtil.longToast(this, R.string.toast_cancelres_failed);
          finish();
        }));
  }

  @Override
  protected void onDestroyed() {
    super.onDestroyed();
    subscriptions.dispose();
  }
}
