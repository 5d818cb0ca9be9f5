/*
 * Parcels a PurchaseVoucher through one Bundle. writeToParcel stores the fields inherited from
 * Purchase plus the voucher under their field names. readFromParcel builds an empty
 * PurchaseVoucher and fills the same fields from the same keys. The date-time values and the
 * voucher go in as Serializable, and the strings and booleans go in directly.
 */
package com.bravenix.pmkino3.models;

import android.os.Bundle;
import android.os.Parcel;

import com.workday.postman.parceler.Parceler;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZonedDateTime;

public final class PurchaseVoucher$$Parceler implements Parceler<PurchaseVoucher> {

  public void writeToParcel(final PurchaseVoucher data, final Parcel parcel) {
    final Bundle bundle = new Bundle();
    bundle.putString("id", data.id);
    // LocalDateTime and ZonedDateTime are stored with putSerializable, so they round-trip through
    // Java serialization, and a null time comes back as null.
    bundle.putSerializable("orderTime", data.orderTime);
    bundle.putBoolean("bought", data.bought);
    bundle.putString("reservationName", data.reservationName);
    bundle.putString("cancelUrl", data.cancelUrl);
    bundle.putSerializable("cancelEnd", data.cancelEnd);
    bundle.putBoolean("keepAfterExpiration", data.keepAfterExpiration);
    bundle.putSerializable("voucher", data.voucher);
    parcel.writeBundle(bundle);
  }

  public PurchaseVoucher readFromParcel(final Parcel parcel) {
    final PurchaseVoucher data = new PurchaseVoucher();
    final Bundle bundle = parcel.readBundle();
    // The class loader has to be set before the getSerializable calls, so that the Bundle can
    // resolve app classes such as Voucher when its contents are unpacked.
    bundle.setClassLoader(PurchaseVoucher.class.getClassLoader());
    data.id = bundle.getString("id");
    data.orderTime = (LocalDateTime) bundle.getSerializable("orderTime");
    data.bought = bundle.getBoolean("bought");
    data.reservationName = bundle.getString("reservationName");
    data.cancelUrl = bundle.getString("cancelUrl");
    data.cancelEnd = (ZonedDateTime) bundle.getSerializable("cancelEnd");
    data.keepAfterExpiration = bundle.getBoolean("keepAfterExpiration");
    // A missing or null voucher reads back as null, which PurchaseVoucher.isExpired treats as
    // expired.
    data.voucher = (Voucher) bundle.getSerializable("voucher");
    return data;
  }

  public PurchaseVoucher[] newArray(final int length) {
    return new PurchaseVoucher[length];
  }
}
