/*
 * Finds the title, info and state text views in a purchase row and stores them in the holder's
 * fields; unbind clears them again. The constructor throws if any of the ids is missing or is not
 * a TextView.
 */
package com.bravenix.pmkino3.views.main.purchase.list;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.filmpalastsalzwedel.android.R;

/**
 * Fills the purchase row's views from the item layout.
 */
public final class RvPurchaseAdapter$Holder_ViewBinding implements Unbinder {
  private RvPurchaseAdapter.Holder target;

  @UiThread
  public RvPurchaseAdapter$Holder_ViewBinding(RvPurchaseAdapter.Holder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_purchase_title, "field 'tvTitle'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_purchase_info, "field 'tvInfo'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_purchase_state, "field 'tvState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RvPurchaseAdapter.Holder target = this.target;
    // unbind may run only once; a second call finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its reference to the holder before clearing the holder's fields.
    this.target = null;

    target.tvTitle = null;
    target.tvInfo = null;
    target.tvState = null;
  }
}
