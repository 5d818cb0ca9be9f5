package com.bravenix.pmkino3.views.main.purchase.list;

import com.bravenix.pmkino3.models.Purchase;
import com.bravenix.pmkino3.models.mvp.Presenter;

public interface PurchaseListMvp$Presenter extends Presenter<PurchaseListMvp$View> {
  /**
   * Checks the signed-in user, synchronizes the purchases with the server and shows them.
   */
  void requestSetup();

  /**
   * Removes a purchase from the list, after it was cancelled or the deletion was confirmed.
   */
  void deletePurchase(Purchase purchase);

  void handleItemClick(int position, Purchase purchase);
}
