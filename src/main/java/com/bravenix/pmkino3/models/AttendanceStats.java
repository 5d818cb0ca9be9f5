package com.bravenix.pmkino3.models;

import com.annimon.stream.OptionalInt;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.Collections;
import java.util.List;

import org.threeten.bp.LocalDateTime;

/**
 * Tickets bought and reserved per performance of a day. Each item names the movie (movieIndex
 * numbers the day's movies from 0), the theatre and the start time ("2024-05-01T20:15:00");
 * weekAtTheatre is 0 when unknown.
 */
@JsonObject
public class AttendanceStats {

  @JsonObject
  public static class Item {
    @JsonField
    String movieName;

    @JsonField
    int movieIndex;

    @JsonField
    String theatreName;

    @JsonField
    LocalDateTime time;

    @JsonField
    int purchased;

    @JsonField
    int reserved;

    @JsonField
    int weekAtTheatre;

    @JsonField
    boolean threeD;

    public String getMovieName() {
      return movieName;
    }

    public int getMovieIndex() {
      return movieIndex;
    }

    public String getTheatreName() {
      return theatreName;
    }

    public LocalDateTime getTime() {
      return time;
    }

    public int purchasedCount() {
      return purchased;
    }

    public int reservedCount() {
      return reserved;
    }

    /**
     * Purchased and reserved together, e.g. 12 + 3 = 15.
     */
    public int totalCount() {
      return purchased + reserved;
    }

    /**
     * Zero or a negative value both read as unknown.
     */
    public OptionalInt weekAtTheatre() {
      return weekAtTheatre > 0 ? OptionalInt.of(weekAtTheatre) : OptionalInt.empty();
    }

    public boolean is3dPerformance() {
      return threeD;
    }
  }

  @JsonField
  List<Item> items;

  public List<Item> getItems() {
    // Null when the JSON has no items; callers get an empty list instead.
    return items != null ? items : Collections.emptyList();
  }
}
