/*
 * Holds one showing of a movie as LoganSquare fills it from JSON and lets it travel between
 * Android components as a Parcelable. Both directions of parceling are handed to Postman: CREATOR
 * rebuilds an instance and writeToParcel writes one, so the parcel layout is defined in one place.
 * The getters expose the fields without change, except that attributes are never null and a
 * showing counts as sold out once no free seats are left.
 */
package com.bravenix.pmkino3.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.workday.postman.Postman;

import java.util.Collections;
import java.util.List;

import org.threeten.bp.ZonedDateTime;

/**
 * One showing of a movie in a theatre. startTime travels as an ISO-8601 string with offset, e.g.
 * "2024-05-01T20:15:00+02:00". freeSeats is the number of seats that can still be booked.
 */
@JsonObject
public class Performance implements Parcelable {

  /**
   * Reading a Performance from a parcel goes through Postman, the same path writeToParcel uses, so
   * the two sides stay in step.
   */
  public static final Parcelable.Creator<Performance> CREATOR = Postman.getCreator(Performance.class);

  @JsonField
  String id;

  @JsonField
  ZonedDateTime startTime;

  @JsonField
  String theatreId;

  @JsonField
  String theatreName;

  @JsonField(typeConverter = PerformanceType.Converter.class)
  PerformanceType type;

  @JsonField
  List<PerformanceAttr> attributes;

  @JsonField
  int freeSeats;

  public String getId() {
    return id;
  }

  public ZonedDateTime getStartTime() {
    return startTime;
  }

  public String getTheatreName() {
    return theatreName;
  }

  public PerformanceType getType() {
    return type;
  }

  public List<PerformanceAttr> getAttributes() {
    // A null list, for example when the JSON lacks the field, comes back as an empty immutable
    // list, so callers can loop without a null check but must not add to it.
    return attributes != null ? attributes : Collections.emptyList();
  }

  public int getFreeSeats() {
    return freeSeats;
  }

  public boolean isSoldOut() {
    // Zero and any negative count both mean sold out, e.g. freeSeats -1 gives true.
    return freeSeats <= 0;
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
