/*
 * Describes a performance feature whose identity is only its numeric id. equals and hashCode
 * ignore name, so two attributes with the same id but different names match in sets, maps and list
 * lookups. Parceling is handed to Postman in both directions.
 */
package com.bravenix.pmkino3.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.workday.postman.Postman;

/**
 * A feature of a performance, like 3D or D-BOX; attributes are equal when their ids are.
 */
@JsonObject
public class PerformanceAttr implements Parcelable {

  public static final Parcelable.Creator<PerformanceAttr> CREATOR = Postman.getCreator(PerformanceAttr.class);

  @JsonField
  int id;

  @JsonField
  String name;

  public int getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  @Override
  public boolean equals(final Object o) {
    // && binds tighter than ||, so this means the same object, or a PerformanceAttr with an equal
    // id; a null o fails instanceof and gives false.
    return this == o || o instanceof PerformanceAttr && id == ((PerformanceAttr) o).id;
  }

  @Override
  public int hashCode() {
    // The id itself is the hash, which keeps it consistent with equals comparing only id.
    return id;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(final Parcel parcel, final int flags) {
    Postman.writeToParcel(this, parcel);
  }
}
