/*
 * Postman parceler for Actor. It puts the name into a Bundle under the key "name", and that Bundle
 * is the whole parcel content.
 */
package com.bravenix.pmkino3.models;

import android.os.Bundle;
import android.os.Parcel;

import com.workday.postman.parceler.Parceler;

public final class Actor$$Parceler implements Parceler<Actor> {

  public void writeToParcel(final Actor data, final Parcel parcel) {
    final Bundle bundle = new Bundle();
    bundle.putString("name", data.name);
    parcel.writeBundle(bundle);
  }

  public Actor readFromParcel(final Parcel parcel) {
    final Actor data = new Actor();
    final Bundle bundle = parcel.readBundle();
    // The key must match the one used in writeToParcel. The result is a fresh Actor.
    data.name = bundle.getString("name");
    return data;
  }

  public Actor[] newArray(final int length) {
    return new Actor[length];
  }
}
