package com.bravenix.pmkino3.models.api;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.bravenix.pmkino3.models.CartItemType;

import java.io.Serializable;

/**
 * One position of a cart: the tickets of a reservation (amount, fee, reservation, performance and
 * the contact info the cinema may require) or a deposit of the amount onto a customer card.
 */
@JsonObject
public class CartItem implements Serializable {

  @JsonField(typeConverter = CartItemType.Converter.class)
  CartItemType type;

  /**
   * Boxed so that an unset amount or fee stays null instead of 0.
   */
  @JsonField
  Float amount;

  @JsonField
  Float fee;

  @JsonField
  String reservationName;

  @JsonField
  String performanceId;

  @JsonField
  String contactInfo;

  @JsonField
  String cardId;

  /**
   * Lets the JSON mapper create the object before it sets the fields.
   */
  CartItem() {
  }

  /**
   * For ticket items; cardId stays null.
   */
  public CartItem(final CartItemType type, final Float amount, final Float fee, final String reservationName,
      final String performanceId, final String contactInfo) {
    this.type = type;
    this.amount = amount;
    this.fee = fee;
    this.reservationName = reservationName;
    this.performanceId = performanceId;
    this.contactInfo = contactInfo;
  }

  /**
   * For a deposit onto a customer card. fee, reservationName, performanceId and contactInfo stay
   * null.
   */
  public CartItem(final CartItemType type, final Float amount, final String cardId) {
    this.type = type;
    this.amount = amount;
    this.cardId = cardId;
  }

  public CartItemType getType() {
    return type;
  }

  public Float getAmount() {
    return amount;
  }

  public String getReservationName() {
    return reservationName;
  }

}
