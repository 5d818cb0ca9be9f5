/*
 * Holds the message of a successful concession order. LoganSquare fills it from JSON through the
 * annotated field, and Postman writes and restores it when the object is passed in a Parcel.
 */
package com.bravenix.pmkino3.models.web;

import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.workday.postman.Postman;

/**
 * What the concession shop page reports when an order succeeded, e.g. {"message":"..."}.
 */
@JsonObject
public class ConcessionBookingSuccess implements Parcelable {

  public static final Parcelable.Creator<ConcessionBookingSuccess> CREATOR = Postman.getCreator(ConcessionBookingSuccess.class);

  @JsonField
  String message;

  public String getMessage() {
    return message;
  }

  public void setMessage(final String message) {
    this.message = message;
  }

  /**
   * Zero means the parcel carries no file descriptors.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(final Parcel parcel, final int flags) {
    Postman.writeToParcel(this, parcel);
  }
}
