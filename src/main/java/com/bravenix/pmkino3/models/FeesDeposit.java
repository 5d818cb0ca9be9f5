package com.bravenix.pmkino3.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Terms of a customer card deposit: the smallest amount and the fee charged on it, either a fixed
 * amount in euros or a percentage of the deposit.
 */
@JsonObject
public class FeesDeposit {

  @JsonObject
  public static class Fee {

    public enum Type {
      EUR, PERCENTAGE;

      public static final class Converter extends JsonEnumConverter<Type> {
        public Converter() {
          super(Type.class);
        }
      }
    }

    @JsonField
    double value;

    @JsonField(typeConverter = Type.Converter.class)
    Type type;

    public double getValue() {
      return value;
    }

    public Type getType() {
      return type;
    }
  }

  /**
   * Null when the JSON has no fee.
   */
  @JsonField
  Fee fee;

  /**
   * 0 when the JSON omits it.
   */
  @JsonField
  double min;

  public Fee getFee() {
    return fee;
  }

  public double getMin() {
    return min;
  }
}
