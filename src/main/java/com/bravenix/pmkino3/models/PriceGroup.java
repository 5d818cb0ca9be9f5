package com.bravenix.pmkino3.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

/**
 * A ticket price of a seat type, e.g. "Adult" at 9.50.
 */
@JsonObject
public class PriceGroup implements Serializable {

  /**
   * Serializable because SeatType holds PriceGroups, and seat type maps go into Bundles through
   * putSerializable.
   */
  @JsonField
  String id;

  @JsonField
  String name;

  @JsonField
  float price;

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public float getPrice() {
    return price;
  }
}
