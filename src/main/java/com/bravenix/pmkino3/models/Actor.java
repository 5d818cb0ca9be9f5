/*
 * JSON and Parcelable model of a movie's cast member that holds just a name. LoganSquare fills it
 * from JSON, and Postman builds its CREATOR and writes its parcel.
 */
package com.bravenix.pmkino3.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.workday.postman.Postman;

@JsonObject
public class Actor implements Parcelable {

  /**
   * This creator and writeToParcel both go through Postman, so they stay in step.
   */
  public static final Parcelable.Creator<Actor> CREATOR = Postman.getCreator(Actor.class);

  @JsonField
  String name;

  public String getName() {
    return name;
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
