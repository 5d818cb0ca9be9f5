package com.bravenix.pmkino3.models;

import com.annimon.stream.Optional;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;

/**
 * A kind of seat of a performance (e.g. normal, loge, wheelchair) with its price groups by id and
 * the number of its seats that can still be reserved or bought. Seat types are equal when their
 * ids are.
 */
@JsonObject
public class SeatType implements Serializable {

  @JsonField
  String id;

  @JsonField
  String name;

  @JsonField
  Map<String, PriceGroup> priceGroups;

  @JsonField
  int reservable;

  @JsonField
  int purchaseable;

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public Map<String, PriceGroup> getPriceGroups() {
    // Never null: a JSON seat type without price groups gives an empty map.
    return priceGroups != null ? priceGroups : Collections.emptyMap();
  }

  public Optional<PriceGroup> getPriceGroup(final String priceGroupId) {
    // Empty for an unknown id, or when the seat type has no price groups.
    return Optional.ofNullable(getPriceGroups().get(priceGroupId));
  }

  public int reservableCount() {
    return reservable;
  }

  public int purchaseableCount() {
    return purchaseable;
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) return true;
    if (!(o instanceof SeatType)) return false;
    final SeatType other = (SeatType) o;
    // Only id counts; two seat types with null ids are equal.
    return id != null ? id.equals(other.id) : other.id == null;
  }

  @Override
  public int hashCode() {
    // Matches equals: a null id hashes to 0.
    return id != null ? id.hashCode() : 0;
  }
}
