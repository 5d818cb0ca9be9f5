/*
 * Shows the user's purchases in a swipe-to-refresh list and serves as the view for a presenter
 * that gets requestSetup, handleItemClick and deletePurchase calls. The list is requested on every
 * onStart and on every swipe. A tap sends the row position and purchase to the presenter, which
 * answers through onHandlePurchaseActions with the actions for a popup menu on that row. Chosen
 * actions come back as callbacks that open the overview, seat or cancel screens. A successful
 * cancel screen result is handed back to the presenter as a delete. Errors surface as toasts,
 * dialogs or a log entry.
 */
package com.bravenix.pmkino3.views.main.purchase.list;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.battlelancer.seriesguide.widgets.EmptyViewSwipeRefreshLayout;
import com.bravenix.pmkino3.AppComponent;
import com.bravenix.pmkino3.controllers.shortcuts.ShortcutsManager;
import com.bravenix.pmkino3.models.Purchase;
import com.bravenix.pmkino3.models.Tickets;
import com.bravenix.pmkino3.ui.dialog.Dialogs;
import com.bravenix.pmkino3.utils.AppShortcuts;
import com.bravenix.pmkino3.utils.LibraryUtil;
import com.bravenix.pmkino3.views.base.MvpFragment;
import com.bravenix.pmkino3.views.cancelres.CancelResActivity;
import com.bravenix.pmkino3.views.main.booking.BookingActivity;
import com.bravenix.pmkino3.views.main.purchase.overview.PurchaseOverviewActivity;
import com.bravenix.ui.Rv;
import com.bravenix.ui.model.RvBaseHolder;

import de.filmpalastsalzwedel.android.R;

import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class PurchaseListFragment
  extends MvpFragment<PurchaseListMvp.View, PurchaseListMvp.Presenter>
  implements PurchaseListMvp.View {

  /**
   * Ties the cancel screen's result to this fragment; onActivityResult deletes locally only when
   * both this code and PURCHASE_CANCEL_RESULT_CODE match.
   */
  static final int PURCHASE_CANCEL_REQUEST_CODE = 160;
  static final int PURCHASE_CANCEL_RESULT_CODE = CancelResActivity.RESULT_CANCELLED_ON_SERVER;

  @BindView(R.id.progress_bar) ProgressBar progressBar;
  @BindView(R.id.swipe_layout) EmptyViewSwipeRefreshLayout swipeRefreshLayout;
  @BindView(R.id.rv_items) Rv recyclerView;
  @BindView(R.id.tv_empty_list) TextView tvEmptyList;

  @Inject ShortcutsManager shortcutsManager;

  private RvPurchaseAdapter adapter;
  /**
   * Holds the account-not-verified dialog, so a repeated error replaces it and onDestroy can
   * dismiss it; the login dialog is not kept here.
   */
  private Dialog dialog;

  @Override
  public PurchaseListMvp.Presenter createPresenter() {
    return new PurchaseListPresenter();
  }

  @Override
  protected void onCreateComponent(AppComponent appComponent) {
    super.onCreateComponent(appComponent);
    // Injection has to come before the shortcut check, because shortcutsManager stays null until
    // inject assigns it.
    appComponent.inject(this);

    // if launched from shortcut, report shortcut used to shortcut manager
    if (AppShortcuts.MY_PURCHASES.equals(getActivity().getIntent().getAction())) {
      Timber.w("Started PurchaseList from App Shortcut");
      shortcutsManager.reportUsed(AppShortcuts.MY_PURCHASES);
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    Resources res = getResources();

    swipeRefreshLayout.setColorSchemeColors(res.getIntArray(R.array.progress_colors));
    swipeRefreshLayout.setOnRefreshListener(() -> {
      // Disable swipe refresh icon, have own UI
      swipeRefreshLayout.setRefreshing(false);
      // Same request as onStart, so a swipe reloads the list while the progress bar, not the swipe
      // spinner, shows the loading state.
      getPresenter().requestSetup();
    });
    swipeRefreshLayout
      .setDistanceToTriggerSync(res.getDimensionPixelSize(R.dimen.swiperefresh_distance));

    adapter = new RvPurchaseAdapter();
    // Clicks go through onTicketsClicked, which adds the holder's adapter position so the
    // presenter can later point the popup menu back at that row.
    adapter.setOnItemClickListener((holder, item) -> onTicketsClicked(holder, item));

    recyclerView.setEmptyView(tvEmptyList);
    recyclerView.setItemAnimator(null); // do not animate changes
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
      LinearLayoutManager.VERTICAL, false));
    recyclerView.setAdapter(adapter);
  }

  @Override
  public void onStart() {
    super.onStart();
    // Because this runs on every start, coming back from the overview, seat or cancel screens
    // reloads the list.
    getPresenter().requestSetup();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any other result leaves the list unchanged. With a match, data must carry extras holding a
    // Parcelable under "tickets", since both are read without null checks.
    if (requestCode == PURCHASE_CANCEL_REQUEST_CODE
      && resultCode == PURCHASE_CANCEL_RESULT_CODE) {
      Tickets tickets = data.getExtras().getParcelable("tickets");
      getPresenter().deletePurchase(tickets);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Dismisses the dialog and drops the reference so the destroyed fragment does not keep it.
    if (dialog != null) {
      dialog.dismiss();
    }
    dialog = null;
  }

  @Override
  protected int getFragmentLayoutId() {
    return R.layout.fragment_list_purchases;
  }

  private void onTicketsClicked(RvBaseHolder<Purchase> holder, Purchase purchase) {
    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is changing; it is
    // passed on as is and onHandlePurchaseActions then finds no holder.
    getPresenter().handleItemClick(holder.getAdapterPosition(), purchase);
  }

  //region interface: PurchaseListMvp.View

  @Override
  public void onErrorNotSignedIn() {
    // The first callback re-runs requestSetup and the second finishes the hosting activity, so
    // declining leaves the whole screen.
    Dialogs.login(getContext(),
      () -> getPresenter().requestSetup(),
      () -> getActivity().finish())
      .show();
  }

  @Override
  public void onErrorEmailNotValidated() {
    // Dismisses an earlier dialog before it is replaced, so repeated errors never stack dialogs.
    if (dialog != null) {
      dialog.dismiss();
    }
    dialog = Dialogs.accountNotVerified(getContext(),
      R.string.dialog_account_notverified_ticketsync_text);
    dialog.show();
  }

  @Override
  public void onUserIsGuest() {
    /* no-op */
  }

  @Override
  public void onPurchaseListUpdated(List<Purchase> purchases) {
    adapter.setItems(purchases);
  }

  @Override
  public void onPurchaseCanceled() {
    LibraryUtil.longToast(this, R.string.toast_cancelres_success);
  }

  @Override
  public void onErrorPurchase(Throwable error) {
    Timber.e(error);
  }

  @Override
  public void onErrorPurchaseDelete() {
    LibraryUtil.longToast(this, R.string.toast_deleteres_failed);
  }

  @Override
  public void onErrorPurchaseCancel() {
    LibraryUtil.longToast(this, R.string.toast_cancelres_failed);
  }

  @Override
  public void onHandlePurchaseActions(PurchaseActions actions) {
    // The row may have scrolled off or been rebound since the tap; with no holder at that position
    // the menu is skipped without notice.
    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(actions.position());
    if (holder != null) {
      adapter.showPopupMenuWithActions(holder, actions);
    }
  }

  @Override
  public void onExecuteShowPurchase(Purchase purchase) {
    startActivity(PurchaseOverviewActivity.newIntent(getContext(), purchase));
  }

  @Override
  public void onExecuteViewSeats(Purchase purchase) {
    startActivity(BookingActivity.newIntent(getContext(), purchase));
  }

  @Override
  public void onHandleDeletePurchaseWithCancelUrl(Purchase purchase) {
    // Started for a result with PURCHASE_CANCEL_REQUEST_CODE, so onActivityResult can remove the
    // purchase once this screen returns PURCHASE_CANCEL_RESULT_CODE.
    startActivityForResult(CancelResActivity.newIntent(getContext(), purchase), PURCHASE_CANCEL_REQUEST_CODE);
  }

  @Override
  public void onHandleDeletePurchaseWithPrompt(Purchase purchase) {
    // Only Tickets get the confirmation prompt; other Purchase types do nothing here. Confirming
    // deletes the same purchase through the presenter.
    if (purchase instanceof Tickets) {
      Dialogs.deletePurchase(getContext(), purchase,
        () -> getPresenter().deletePurchase(purchase))
        .show();
    }
  }

  @Override
  public void onErrorNetworkRequiredToSynchronize() {
    LibraryUtil.longToast(this, R.string.toast_tickets_sync_networkrequired);
  }

  @Override
  public void onErrorNetworkRequiredToProceed() {
    LibraryUtil.longToast(this, R.string.toast_info_networkrequired);
  }

  @Override
  public void showLoading() {
    progressBar.setVisibility(View.VISIBLE);
  }

  @Override
  public void hideLoading() {
    progressBar.setVisibility(View.GONE);
  }

  //endregion
}
