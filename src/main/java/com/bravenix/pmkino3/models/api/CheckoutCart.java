package com.bravenix.pmkino3.models.api;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Checkout of a cart on the payment page. The page ends at the success or failure url the
 * checkout names; these defaults never load, the app only watches for them.
 */
public final class CheckoutCart {

  /**
   * .invalid is a reserved top-level domain that never resolves, so these URLs can only mark where
   * checkout ends.
   */
  public static final String DEFAULT_SUCCESS_URL = "https://checkout.pmkino.invalid/success";
  public static final String DEFAULT_FAILURE_URL = "https://checkout.pmkino.invalid/failure";

  private CheckoutCart() {
  }

  /**
   * The checked-out cart's id and the payment page to open for it.
   */
  @JsonObject
  public static class Response {
    @JsonField
    String cartId;

    @JsonField
    String paymentUrl;

    public String getCartId() {
      return cartId;
    }

    public String getPaymentUrl() {
      return paymentUrl;
    }
  }
}
