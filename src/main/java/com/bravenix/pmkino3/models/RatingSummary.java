/*
 * Carries the average vote for a movie as LoganSquare fills it from JSON. CREATOR and
 * writeToParcel both delegate to Postman, so the parcel format lives in one place.
 */
package com.bravenix.pmkino3.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.workday.postman.Postman;

/**
 * The audience's average vote for a movie.
 */
@JsonObject
public class RatingSummary implements Parcelable {

  public static final Parcelable.Creator<RatingSummary> CREATOR = Postman.getCreator(RatingSummary.class);

  @JsonField
  float average;

  public float getAverage() {
    // A vote that was never set stays at the Java default of 0.0.
    return average;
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
