/*
 * Looks up the fee text view and the amount edit text in the inflated deposit view and stores them
 * in the target, failing if either is missing or of the wrong type.
 */
package com.bravenix.pmkino3.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravenix.pmkino3.ui.KinoEditText;
import com.bravenix.ui.PMTextView;

import de.filmpalastsalzwedel.android.R;

public final class CustomerCardDeposit_ViewBinding implements Unbinder {
  private CustomerCardDeposit target;

  public CustomerCardDeposit_ViewBinding(CustomerCardDeposit target, View source) {
    this.target = target;

    target.tv = Utils.findRequiredViewAsType(source, R.id.tv_customer_card_deposit, "field 'tv'", PMTextView.class);
    target.et = Utils.findRequiredViewAsType(source, R.id.et_customer_card_deposit, "field 'et'", KinoEditText.class);
  }

  @Override
  public void unbind() {
    CustomerCardDeposit target = this.target;
    // Unbinding works once: the target reference is cleared first, so a second call throws instead
    // of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv = null;
    target.et = null;
  }
}
