package com.bravenix.pmkino3.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.annimon.stream.Optional;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.bravenix.pmkino3.utils.Time;
import com.workday.postman.Postman;

import java.io.Serializable;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;

/**
 * Something the user bought or reserved: tickets or a voucher. orderTime is local time
 * ("2024-05-01T18:02:11"); a purchase with a cancel url can be cancelled until cancelEnd (with
 * offset) passes, if one is set. Expired purchases stay in the list only when keepAfterExpiration
 * is set.
 */
@JsonObject
public abstract class Purchase implements Parcelable, Serializable {

  @JsonField
  String id;

  @JsonField
  LocalDateTime orderTime;

  @JsonField
  boolean bought;

  @JsonField
  String reservationName;

  @JsonField
  String cancelUrl;

  @JsonField
  ZonedDateTime cancelEnd;

  @JsonField
  boolean keepAfterExpiration;

  public String getId() {
    return id;
  }

  public LocalDateTime getOrderTime() {
    return orderTime;
  }

  public long getOrderTimeEpochSecond() {
    // Reads the local order time in the device's current zone. With no order time the result is 0.
    return orderTime != null ? orderTime.atZone(ZoneId.systemDefault()).toEpochSecond() : 0;
  }

  public boolean isBought() {
    return bought;
  }

  public String getReservationName() {
    return reservationName;
  }

  public Optional<String> getCancelUrl() {
    // An empty string counts the same as no cancel url.
    return TextUtils.isEmpty(cancelUrl) ? Optional.empty() : Optional.of(cancelUrl);
  }

  public boolean isCancelable() {
    // Without cancelEnd there is no deadline. At exactly cancelEnd the purchase is no longer
    // cancelable, because isBefore is strict.
    return getCancelUrl().isPresent() && (cancelEnd == null || Time.zonedDateTimeNow().isBefore(cancelEnd));
  }

  public boolean isKeepAfterExpiration() {
    return keepAfterExpiration;
  }

  public abstract boolean isExpired();

  public boolean showInPurchaseList() {
    // An unexpired purchase always shows; keepAfterExpiration keeps an expired one visible.
    return !isExpired() || keepAfterExpiration;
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
