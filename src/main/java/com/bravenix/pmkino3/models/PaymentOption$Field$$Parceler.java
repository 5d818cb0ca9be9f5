/*
 * Postman parceler for PaymentOption.Field. It packs id, name and type, all strings, into one
 * Bundle that forms the parcel content. It reads them back under the same keys into a fresh Field.
 */
package com.bravenix.pmkino3.models;

import android.os.Bundle;
import android.os.Parcel;

import com.workday.postman.parceler.Parceler;

public final class PaymentOption$Field$$Parceler implements Parceler<PaymentOption.Field> {

  public void writeToParcel(final PaymentOption.Field data, final Parcel parcel) {
    final Bundle bundle = new Bundle();
    bundle.putString("id", data.id);
    bundle.putString("name", data.name);
    bundle.putString("type", data.type);
    parcel.writeBundle(bundle);
  }

  public PaymentOption.Field readFromParcel(final Parcel parcel) {
    final PaymentOption.Field data = new PaymentOption.Field();
    // No class loader needs to be set, because the bundle holds only strings.
    final Bundle bundle = parcel.readBundle();
    data.id = bundle.getString("id");
    data.name = bundle.getString("name");
    data.type = bundle.getString("type");
    return data;
  }

  public PaymentOption.Field[] newArray(final int length) {
    return new PaymentOption.Field[length];
  }
}
