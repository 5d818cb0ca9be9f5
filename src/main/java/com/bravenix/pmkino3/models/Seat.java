package com.bravenix.pmkino3.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.workday.postman.Postman;

import java.io.Serializable;

/**
 * A booked seat: its name (e.g. "Row 5, Seat 12"), its seat type and price group, the ticket it
 * belongs to, and whether concessions can be ordered to it and how.
 */
@JsonObject
public class Seat implements Parcelable, Serializable {

  /**
   * Reservation's parceler writes seats into Bundles through CollectionBundler using this
   * parceling.
   */
  public static final Parcelable.Creator<Seat> CREATOR = Postman.getCreator(Seat.class);

  @JsonField
  String id;

  @JsonField
  String name;

  @JsonField
  String ticketId;

  @JsonField
  String seatTypeId;

  @JsonField
  String priceGroupId;

  @JsonField
  boolean concession;

  /**
   * How concessions reach this seat; null when the JSON or parcel carries none.
   */
  @JsonField(typeConverter = ConcessionOption.Converter.class)
  ConcessionOption concessionOption;

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getTicketId() {
    return ticketId;
  }

  public String getSeatTypeId() {
    return seatTypeId;
  }

  public String getPriceGroupId() {
    return priceGroupId;
  }

  public boolean isConcession() {
    return concession;
  }

  public ConcessionOption getConcessionOption() {
    return concessionOption;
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
