/*
 * Pairs a numeric action type with an optional callback on a Purchase, so one object can both run
 * a list item's action and give the menu label for it. label maps type 0, 1 and 2 to a string
 * resource, and for type 2 picks the wording from the purchase's cancelable and bought state.
 */
package com.bravenix.pmkino3.views.main.purchase.list;

import android.content.Context;

import com.bravenix.pmkino3.functions.Action1;
import com.bravenix.pmkino3.models.Purchase;

import de.filmpalastsalzwedel.android.R;

public class PurchaseAction {

  private final int type;
  private final Action1<Purchase> action;

  PurchaseAction(int type, Action1<Purchase> action) {
    this.type = type;
    this.action = action;
  }

  /**
   * A null callback makes this a no-op, so an action can exist only to supply a label.
   */
  public void call(Purchase purchase) {
    if (action != null) {
      action.call(purchase);
    }
  }

  public String label(Context context, Purchase purchase) {
    int resLabel = 0;
    // 0 = show, 1 = view seats, 2 = delete / cancel
    switch (type) {
      case 0:
        resLabel = getResShow();
        break;
      case 1:
        resLabel = getResViewSeats();
        break;
      case 2:
        resLabel = getResDelete(purchase);
        break;
    }
    // Any type other than 0, 1 or 2 leaves resLabel at 0, so the label falls back to the literal
    // "?" instead of calling getString.
    return resLabel > 0 ? context.getString(resLabel) : "?";
  }

  public int getResShow() {
    return R.string.menu_purchase_show;
  }

  public int getResViewSeats() {
    return R.string.menu_purchase_ticket_seats;
  }

  /**
   * Cancelable and bought gives the buy-cancel string, cancelable but not bought the
   * reservation-cancel string, and not cancelable the plain delete string. Being final, this
   * choice can't be overridden, but the three getters it calls can.
   */
  public final int getResDelete(Purchase purchase) {
    return purchase.isCancelable()
      ? purchase.isBought() ? getStringResCancelBuy() : getStringResCancelReservation()
      : getStringResDelete();
  }

  public int getStringResCancelBuy() {
    return R.string.menu_purchase_cancel;
  }

  public int getStringResCancelReservation() {
    return R.string.menu_purchase_cancel_reservation;
  }

  public int getStringResDelete() {
    return R.string.menu_purchase_delete;
  }

}
