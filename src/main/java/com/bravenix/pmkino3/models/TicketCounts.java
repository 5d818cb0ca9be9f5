/*
 * Keeps a mutable map of ticket counts per id. set overwrites an entry, get reads one with a
 * fallback the caller chooses, and total adds up every value. It is filled from JSON by
 * LoganSquare and parceled through Postman.
 */
package com.bravenix.pmkino3.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.workday.postman.Postman;

import java.util.HashMap;
import java.util.Map;

/**
 * How many tickets are wanted per price group (or seat type) id, e.g. {"counts":{"adult":2}}.
 */
@JsonObject
public class TicketCounts implements Parcelable {

  public static final Parcelable.Creator<TicketCounts> CREATOR = Postman.getCreator(TicketCounts.class);

  @JsonField
  Map<String, Integer> counts;

  /**
   * The no-argument constructor, which the JSON and parcel readers use, starts with an empty map.
   */
  TicketCounts() {
    this(0);
  }

  public TicketCounts(final int capacity) {
    counts = new HashMap<>(capacity);
  }

  public int get(final String id, final int fallback) {
    final Integer count = counts.get(id);
    // An absent id returns the fallback, e.g. get("child", 0) on {"adult":2} gives 0.
    return count != null ? count : fallback;
  }

  public void set(final String id, final int count) {
    counts.put(id, count);
  }

  public int total() {
    int total = 0;
    for (Integer count : counts.values()) {
      // Adds up every entry, e.g. {"adult":2,"child":1} gives 3, and an empty map gives 0.
      total += count;
    }
    return total;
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
