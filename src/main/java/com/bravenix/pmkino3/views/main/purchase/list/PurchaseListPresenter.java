package com.bravenix.pmkino3.views.main.purchase.list;

import com.annimon.stream.Optional;
import com.bravenix.pmkino3.AppComponent;
import com.bravenix.pmkino3.controllers.auth.AuthManager;
import com.bravenix.pmkino3.controllers.feature.FeatureManager;
import com.bravenix.pmkino3.controllers.network.NetworkManager;
import com.bravenix.pmkino3.controllers.network.api.ApiManager;
import com.bravenix.pmkino3.controllers.storage.Storage;
import com.bravenix.pmkino3.models.Purchase;
import com.bravenix.pmkino3.models.Tickets;
import com.bravenix.pmkino3.models.User;
import com.bravenix.pmkino3.models.mvp.AppPresenter;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.util.ArrayList;
import java.util.List;

public class PurchaseListPresenter extends AppPresenter<PurchaseListMvp.View> implements PurchaseListMvp.Presenter {
  /**
   * Filled by appComponent.inject in onCreateComponent.
   */
  NetworkManager networkManager;
  ApiManager api;
  Storage storage;
  AuthManager authManager;
  FeatureManager featureManager;

  /**
   * Only one setup runs at a time. A new request or detaching drops the previous one.
   */
  private Disposable setup = Disposables.empty();
  /**
   * Deletions keep running after detaching and end only with onDestroy.
   */
  private final CompositeDisposable subscriptions = new CompositeDisposable();

  @Override
  public void onCreateComponent(AppComponent appComponent) {
    super.onCreateComponent(appComponent);
    appComponent.inject(this);
  }

  /**
   * The view asks for the setup again when it starts, so a setup still running is dropped.
   */
  @Override
  public void onDetached() {
    super.onDetached();
    setup.dispose();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    subscriptions.dispose();
  }

  @Override
  public void requestSetup() {
    Optional<User> current = authManager.currentUser();
    // Without a signed-in user nothing is loaded.
    if (!current.isPresent()) {
      getView().onErrorNotSignedIn();
      return;
    }
    User user = current.get();
    // A guest still gets the stored list, synchronized when possible.
    if (user.isGuest()) {
      getView().onUserIsGuest();
    }
    boolean connected = networkManager.isConnected();
    // Offline, the stored list is still shown below, only without synchronizing.
    if (!connected) {
      getView().onErrorNetworkRequiredToSynchronize();
    }

    // A confirmation made since the last sign-in shows only in a fresh copy of the user.
    Single<User> checkedUser = connected && user.isEmailUnconfirmed()
        ? authManager.currentUserFresh().map(fresh -> fresh.orElse(user)).onErrorReturnItem(user)
        : Single.just(user);
    // A failed or empty refresh falls back to the user as already known. The previous setup is
    // dropped so two results cannot both reach the view.
    setup.dispose();
    setup = checkedUser
        .compose(asyncSingle())
        .flatMap(checked -> {
          boolean verified = !checked.isEmailUnconfirmed();
          // An unconfirmed e-mail still shows the stored list, only without synchronizing.
          if (!verified) {
            getView().onErrorEmailNotValidated();
          }
          // Without a connection or a confirmed e-mail the stored purchases are shown as they are.
          Single<Boolean> sync = connected && verified
              ? storage.mergePurchasesWithNetwork(checked)
              : Single.just(false);
          // A failed merge is reported, and the stored purchases show anyway. firstOrError takes
          // the current stored list only, not later changes.
          return sync.compose(asyncSingle())
              .doOnError(e -> getView().onErrorPurchase(e))
              .onErrorReturnItem(false)
              .flatMap(changed -> storage.storedPurchases(checked).firstOrError().compose(asyncSingle()));
        })
        .compose(handleLoadingSingle())
        .subscribe(
            purchases -> getView().onPurchaseListUpdated(purchases),
            e -> getView().onErrorPurchase(e));
  }

  /**
   * A purchase with a cancel url has been cancelled on the server; any other was confirmed for
   * deletion. Either way it leaves the stored list.
   */
  @Override
  public void deletePurchase(Purchase purchase) {
    Optional<User> user = authManager.currentUser();
    if (!user.isPresent()) {
      getView().onErrorNotSignedIn();
      return;
    }
    // Decides both the success message and the error message below.
    boolean canceled = purchase.getCancelUrl().isPresent();
    subscriptions.add(storage.deletePurchase(user.get(), purchase)
        .compose(asyncSingle())
        .subscribe(
            deleted -> {
              if (canceled) {
                getView().onPurchaseCanceled();
              }
              // Reloads the list so the removed purchase disappears from it.
              requestSetup();
            },
            e -> {
              if (canceled) {
                getView().onErrorPurchaseCancel();
              } else {
                getView().onErrorPurchaseDelete();
              }
            }));
  }

  /**
   * Offers show, view seats (tickets only, where the cinema allows it) and cancel or delete.
   */
  @Override
  public void handleItemClick(int position, Purchase purchase) {
    List<PurchaseAction> actions = new ArrayList<>();
    // Action ids: 0 shows, 1 views seats, 2 deletes or cancels, kept in that order in the list.
    actions.add(new PurchaseAction(0, p -> getView().onExecuteShowPurchase(p)));
    if (purchase instanceof Tickets && featureManager.canViewReservedSeatsOnTickets()) {
      actions.add(new PurchaseAction(1, this::viewSeats));
    }
    // The list deletes and cancels tickets only (its prompt and CancelResActivity's result).
    if (purchase instanceof Tickets) {
      actions.add(new PurchaseAction(2, this::delete));
    }
    getView().onHandlePurchaseActions(new PurchaseActions(position, purchase, actions));
  }

  private void viewSeats(Purchase purchase) {
    // Viewing seats needs the server.
    if (networkManager.isConnected()) {
      getView().onExecuteViewSeats(purchase);
    } else {
      getView().onErrorNetworkRequiredToProceed();
    }
  }

  /**
   * A purchase with a cancel url is cancelled through it, which needs the server.
   */
  private void delete(Purchase purchase) {
    if (!purchase.getCancelUrl().isPresent()) {
      // Without a cancel url only the stored copy is removed, after a prompt, and that needs no
      // connection.
      getView().onHandleDeletePurchaseWithPrompt(purchase);
    } else if (networkManager.isConnected()) {
      getView().onHandleDeletePurchaseWithCancelUrl(purchase);
    } else {
      getView().onErrorNetworkRequiredToProceed();
    }
  }
}
