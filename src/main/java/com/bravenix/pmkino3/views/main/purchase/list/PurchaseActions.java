/*
 * Groups a purchase with its list position and the actions offered for it. The constructor is
 * package-private, so only this package builds one, and the action list is stored and returned as
 * it was passed in, not copied.
 */
package com.bravenix.pmkino3.views.main.purchase.list;

import com.bravenix.pmkino3.models.Purchase;

import java.util.List;

/**
 * The popup actions of the purchase at one list position.
 */
public class PurchaseActions {

  private final int position;
  private final Purchase purchase;
  private final List<PurchaseAction> actions;

  PurchaseActions(int position, Purchase purchase, List<PurchaseAction> actions) {
    this.position = position;
    this.purchase = purchase;
    this.actions = actions;
  }

  public int position() {
    return position;
  }

  public Purchase purchase() {
    return purchase;
  }

  public List<PurchaseAction> actions() {
    return actions;
  }
}
