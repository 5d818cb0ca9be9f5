package com.bravenix.pmkino3.models.api;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.bravenix.pmkino3.models.CartItemType;
import com.bravenix.pmkino3.models.CartType;
import com.bravenix.pmkino3.models.Seat;

import java.util.List;

/**
 * The state of a checked-out cart, e.g.
 * {"cartId":"c1","items":[{"type":"PAY_FOR_TICKETS","response":{"success":true,"ticketId":"t1",
 * "cancelUrl":null,"seats":[...],"method":"PAID_EXTERNAL","balance":null}}]}.
 */
public final class RetrieveCart {

  private RetrieveCart() {
  }

  @JsonObject
  public static class Response {

    @JsonField
    String cartId;

    @JsonField
    List<Item> items;

    public String getCartId() {
      return cartId;
    }

    /**
     * The outcome of the cart's first item of the type, or null when it has none.
     */
    public Item.CartItemResponse findCartItem(final CartItemType type) {
      // A missing items list counts as a cart without items.
      if (items != null) {
        for (Item item : items) {
          if (item.type == type) {
            // This may be null itself when the matching item carries no response.
            return item.response;
          }
        }
      }
      return null;
    }

    @JsonObject
    public static class Item {

      @JsonField(typeConverter = CartItemType.Converter.class)
      CartItemType type;

      @JsonField
      CartItemResponse response;

      /**
       * What checking out the item gave: for tickets the ticket id, cancel url, seats and how
       * they were paid; for a customer card deposit the new balance.
       */
      @JsonObject
      public static class CartItemResponse {
        /**
         * False when the field is missing from the answer.
         */
        @JsonField
        boolean success;

        @JsonField
        String ticketId;

        @JsonField
        String cancelUrl;

        /**
         * Null when the server sends no seats. Tickets.Builder treats a null seat list as empty.
         */
        @JsonField
        List<Seat> seats;

        @JsonField(typeConverter = CartType.Converter.class)
        CartType method;

        /**
         * Boxed, so it stays null unless the item was a customer card deposit.
         */
        @JsonField
        Float balance;

        public boolean isSuccess() {
          return success;
        }

        public String getTicketId() {
          return ticketId;
        }

        public String getCancelUrl() {
          return cancelUrl;
        }

        public List<Seat> getSeats() {
          return seats;
        }

        public CartType getMethod() {
          return method;
        }

        public Float getBalance() {
          return balance;
        }
      }
    }
  }
}
