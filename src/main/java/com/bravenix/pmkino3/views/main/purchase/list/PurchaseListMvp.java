package com.bravenix.pmkino3.views.main.purchase.list;

import com.bravenix.pmkino3.models.Purchase;
import com.bravenix.pmkino3.models.mvp.MvpView;

import java.util.List;

/**
 * The user's purchase list and, for each purchase, the actions to show it, view its seats, or
 * cancel or delete it.
 */
public interface PurchaseListMvp {
  interface View extends MvpView {
    void onErrorNotSignedIn();

    void onErrorEmailNotValidated();

    /**
     * Sent in addition to the list, which is still set up for a guest.
     */
    void onUserIsGuest();

    void onPurchaseListUpdated(List<Purchase> purchases);

    void onPurchaseCanceled();

    void onErrorPurchase(Throwable error);

    void onErrorPurchaseDelete();

    void onErrorPurchaseCancel();

    /**
     * Offers the actions of the purchase at the given list position.
     */
    void onHandlePurchaseActions(PurchaseActions actions);

    void onExecuteShowPurchase(Purchase purchase);

    void onExecuteViewSeats(Purchase purchase);

    /**
     * The purchase is cancelled through its cancel url, which needs the server.
     */
    void onHandleDeletePurchaseWithCancelUrl(Purchase purchase);

    /**
     * The purchase has no cancel url, so the user is asked before it is deleted.
     */
    void onHandleDeletePurchaseWithPrompt(Purchase purchase);

    void onErrorNetworkRequiredToSynchronize();

    void onErrorNetworkRequiredToProceed();
  }

  interface Presenter extends com.bravenix.pmkino3.models.mvp.Presenter<View> {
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
}
