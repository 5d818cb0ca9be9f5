/*
 * Describes a payment method parsed from JSON by LoganSquare, with an id, a name, an icon URL and
 * a list of input fields. Parceling is handed to Postman through CREATOR and writeToParcel. The
 * accessors turn empty ids and icon URLs into empty Optionals and a null field list into an empty
 * list.
 */
package com.bravenix.pmkino3.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.InputType;

import com.annimon.stream.ComparatorCompat;
import com.annimon.stream.Optional;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.bravenix.util.PMUtil;
import com.workday.postman.Postman;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@JsonObject
public class PaymentOption implements Parcelable {

  public static final Comparator<PaymentOption> ALPHABETICALLY = ComparatorCompat.comparing(PaymentOption::getName);
  public static final Parcelable.Creator<PaymentOption> CREATOR = Postman.getCreator(PaymentOption.class);

  @JsonField(name = "id")
  String id;

  @JsonField(name = "name")
  String name;

  @JsonField(name = "icon")
  String iconUrl;

  @JsonField(name = "fields")
  List<Field> fields;


  public Optional<String> getId() {
    // Null and empty ids both become an empty Optional, so callers only need to test isPresent.
    if (PMUtil.isNullOrEmpty(id)) {
      return Optional.empty();
    } else {
      return Optional.ofNullable(id);
    }
  }

  public String getName() {
    return name;
  }

  public Optional<String> getIconUrl() {
    if (PMUtil.isNullOrEmpty(iconUrl)) {
      return Optional.empty();
    } else {
      return Optional.of(iconUrl);
    }
  }

  /**
   * Returns true only for a non-null, non-empty field list.
   */
  public boolean hasFields() {
    return fields != null && !fields.isEmpty();
  }

  public List<Field> getFields() {
    return fields != null ? fields : Collections.emptyList();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(final Parcel parcel, final int flags) {
    Postman.writeToParcel(this, parcel);
  }

  /**
   * Builds a placeholder option with only a name. Its id, icon and fields stay null, so getId and
   * getIconUrl return empty and hasFields returns false.
   */
  public static PaymentOption legacy() {
    final PaymentOption option = new PaymentOption();
    option.name = "Legacy Payment";
    return option;
  }

  @JsonObject
  public static final class Field implements Parcelable {

    public static final Parcelable.Creator<Field> CREATOR = Postman.getCreator(Field.class);

    @JsonField(name = "id")
    String id;

    @JsonField(name = "name")
    String name;

    @JsonField(name = "type")
    String type;


    public String getId() {
      return id;
    }

    public String getName() {
      return name;
    }

    /**
     * Only "int" selects the number input class; "str" and any other type text select plain text
     * input.
     */
    public int getInputType() {
      switch (type) {
        case "int":
          return InputType.TYPE_CLASS_NUMBER;

        case "str":
        default:
          return InputType.TYPE_CLASS_TEXT;
      }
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
}
