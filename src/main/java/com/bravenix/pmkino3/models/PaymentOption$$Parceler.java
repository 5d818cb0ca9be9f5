/*
 * Writes a PaymentOption's id, name, icon URL and field list into a Bundle inside a Parcel, and
 * rebuilds the object from it using the same keys.
 */
package com.bravenix.pmkino3.models;

import android.os.Bundle;
import android.os.Parcel;

import com.workday.postman.parceler.CollectionBundler;
import com.workday.postman.parceler.Parceler;

import java.util.ArrayList;

public final class PaymentOption$$Parceler implements Parceler<PaymentOption> {

  public void writeToParcel(final PaymentOption data, final Parcel parcel) {
    final Bundle bundle = new Bundle();
    bundle.putString("id", data.id);
    bundle.putString("name", data.name);
    bundle.putString("iconUrl", data.iconUrl);
    // A null field list writes no key, so reading leaves fields null, and getFields then turns
    // that into an empty list.
    if (data.fields != null) {
      CollectionBundler.writeCollectionToBundle(data.fields, bundle, PaymentOption.Field.class, "fields");
    }

    parcel.writeBundle(bundle);
  }

  public PaymentOption readFromParcel(final Parcel parcel) {
    final PaymentOption data = new PaymentOption();
    final Bundle bundle = parcel.readBundle();
    // The class loader is set first so that the bundled Field values can be unpacked.
    bundle.setClassLoader(PaymentOption.class.getClassLoader());
    data.id = bundle.getString("id");
    data.name = bundle.getString("name");
    data.iconUrl = bundle.getString("iconUrl");
    if (bundle.containsKey("fields")) {
      data.fields = new ArrayList();
      CollectionBundler.readCollectionFromBundle(data.fields, bundle, PaymentOption.Field.class, "fields");
    }

    return data;
  }

  public PaymentOption[] newArray(final int length) {
    return new PaymentOption[length];
  }
}
