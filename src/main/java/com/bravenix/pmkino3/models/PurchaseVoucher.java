package com.bravenix.pmkino3.models;

import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.workday.postman.Postman;

/**
 * A voucher bought in the cinema's voucher shop; it expires once nothing is left on it.
 */
@JsonObject
public class PurchaseVoucher extends Purchase {

  public static final Parcelable.Creator<PurchaseVoucher> CREATOR = Postman.getCreator(PurchaseVoucher.class);

  @JsonField
  Voucher voucher;

  public Voucher getVoucher() {
    return voucher;
  }

  @Override
  public boolean isExpired() {
    // No voucher, or an amount of zero or less, counts as expired, so the purchase is hidden
    // unless keepAfterExpiration is set.
    return voucher == null || voucher.getAmount() <= 0;
  }
}
