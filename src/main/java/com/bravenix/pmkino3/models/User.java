package com.bravenix.pmkino3.models;

import android.text.TextUtils;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * A cinema account as the server sends it (also kept with the Android account). A wrong password
 * at login yields userId 0. cardDiscountLimit is how many tickets of one purchase the customer
 * card discount still applies to.
 */
@JsonObject
public class User {

  /**
   * 0 after a login with a wrong password, so check it before treating the user as signed in.
   */
  @JsonField
  long userId;

  @JsonField
  String email;

  @JsonField
  String userName;

  @JsonField
  String apiKey;

  /**
   * A guest still has purchases of its own; LoginState tells guests and registered users apart.
   */
  @JsonField
  boolean guest;

  @JsonField
  boolean emailUnconfirmed;

  @JsonField
  String cardId;

  @JsonField
  int cardDiscountLimit;

  public long getUserId() {
    return userId;
  }

  public String getEmail() {
    return email;
  }

  public String getUserName() {
    return userName;
  }

  public String getApiKey() {
    return apiKey;
  }

  public boolean isGuest() {
    return guest;
  }

  public boolean isEmailUnconfirmed() {
    return emailUnconfirmed;
  }

  public String getCardId() {
    return cardId;
  }

  /**
   * A null or empty cardId both mean no customer card.
   */
  public boolean hasCustomerCard() {
    return !TextUtils.isEmpty(cardId);
  }

  public int getCardDiscountLimit() {
    return cardDiscountLimit;
  }
}
