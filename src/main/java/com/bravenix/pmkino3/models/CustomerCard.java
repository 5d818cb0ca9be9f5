package com.bravenix.pmkino3.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A prepaid customer card: its balance, and the discount (in percent) it gives on tickets paid
 * with it. The discount applies to at most discountLimit seats of a purchase, the dearest first.
 */
@JsonObject
public class CustomerCard {

  @JsonField
  String cardId;

  @JsonField
  float balance;

  @JsonField
  float discountPercent;

  public Float getBalance() {
    return balance;
  }

  public float calcDiscount(final float ticketPrice, final List<Float> seatPrices, final int discountLimit) {
    // A copy, so sorting leaves the caller's list in its order.
    final List<Float> prices = new ArrayList<>(seatPrices);
    // Dearest seats first, so the limit keeps the largest discounts.
    Collections.sort(prices, Collections.reverseOrder());
    float discounted = 0f;
    // A limit of 0 or less gives no discount; a limit above the seat count takes every seat.
    for (int i = 0; i < Math.min(discountLimit, prices.size()); i++) {
      discounted += prices.get(i);
    }
    // Rounds to whole cents: seats of 12 and 10 at 10 percent give round(220) / 100 = 2.20.
    final float discount = Math.round(discounted * discountPercent) / 100f;
    // Never more than the ticket price, so calcPrice never goes below 0.
    return Math.min(discount, ticketPrice);
  }

  public float calcPrice(final float ticketPrice, final List<Float> seatPrices, final int discountLimit) {
    return ticketPrice - calcDiscount(ticketPrice, seatPrices, discountLimit);
  }

  public boolean isPurchasePossible(final float ticketPrice, final List<Float> seatPrices, final int discountLimit) {
    // A balance equal to the price is enough.
    return balance >= calcPrice(ticketPrice, seatPrices, discountLimit);
  }
}
