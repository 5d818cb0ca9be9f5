/*
 * Static factories that assemble the app's dialogs on the MaterialDialog builder from DialogsBase
 * and return them unshown, so the caller decides when to show them. Simple notices and
 * confirmations are built inline; overloads resolve string resources and then forward to the
 * String-based form. The larger dialogs are delegated to their own classes, which build the dialog
 * in their constructor and hand it back from create(). Callbacks supplied by the caller run from
 * button or dismiss listeners.
 */
package com.bravenix.pmkino3.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bravenix.pmkino3.functions.Action0;
import com.bravenix.pmkino3.functions.Action1;
import com.bravenix.pmkino3.functions.Action2;
import com.bravenix.pmkino3.models.FeesDeposit;
import com.bravenix.pmkino3.models.Genre;
import com.bravenix.pmkino3.models.Purchase;
import com.bravenix.pmkino3.models.PerformanceAttr;

import de.filmpalastsalzwedel.android.R;

import java.util.List;
import java.util.Set;

/**
 * Every dialog of the app; each is built here and shown by the caller.
 */
public final class Dialogs extends DialogsBase {

  /**
   * The sort methods of the ticket statistics, in the order of their codes.
   */
  private static final int[] STATISTICS_SORT_METHODS = {
      R.string.dialog_statistics_sort_popularity,
      R.string.dialog_statistics_sort_time,
      R.string.dialog_statistics_sort_alphabetical,
      R.string.dialog_statistics_sort_theatre
  };

  /**
   * Private constructor: the class is used only through its static methods.
   */
  private Dialogs() {
  }

  public static Dialog notice(Context context, String message) {
    return notice(context, message, null);
  }

  /**
   * Resource overloads look the text up with context.getString and forward to the String form, so
   * every notice shares one builder setup.
   */
  public static Dialog notice(Context context, int message) {
    return notice(context, context.getString(message), null);
  }

  public static Dialog notice(Context context, int message, Action0 onDismiss) {
    return notice(context, context.getString(message), onDismiss);
  }

  /**
   * onDismiss runs however the notice is closed.
   */
  public static Dialog notice(Context context, String message, Action0 onDismiss) {
    final MaterialDialog.Builder builder = newBuilder(context)
        .title(R.string.dialog_notice_title)
        .content(message)
        .positiveText(R.string.button_ok);
    // Without a callback no dismiss listener is attached, so the overloads without onDismiss close
    // with no side effect.
    if (onDismiss != null) builder.dismissListener(dialog -> onDismiss.call());
    return builder.build();
  }

  /**
   * Defaults the positive label to button_yes.
   */
  public static Dialog confirm(Context context, Action0 onConfirm, int title, int message) {
    return confirm(context, onConfirm, title, context.getString(message), R.string.button_yes);
  }

  public static Dialog confirm(Context context, Action0 onConfirm, int title, int message, int positiveText) {
    return confirm(context, onConfirm, title, context.getString(message), positiveText);
  }

  /**
   * The confirm action runs only on the positive button; the negative button has no handler of its
   * own.
   */
  public static Dialog confirm(Context context, Action0 onConfirm, int title, String message, int positiveText) {
    return newBuilder(context)
        .title(title)
        .content(message)
        .positiveText(positiveText)
        .onPositive((dialog, which) -> onConfirm.call())
        .negativeText(R.string.button_cancel)
        .build();
  }

  /**
   * Uses the plain title-and-content dialog from DialogsBase.
   */
  public static Dialog networkRequired(Context context) {
    return message(context, R.string.dialog_networkrequired_title, R.string.dialog_networkrequired);
  }

  public static Dialog login(Context context, Action0 onLoggedIn, Action0 onCancel) {
    return new Login(context, onLoggedIn, onCancel).create();
  }

  public static Dialog accountNotVerified(Context context, int text) {
    return new AccountNotVerified(context, text).create();
  }

  public static Dialog deleteAccount(Context context, Action0 onDeleted) {
    return new DeleteAccount(context, onDeleted).create();
  }

  public static Dialog deletePurchase(Context context, Purchase purchase, Action0 onDelete) {
    return new DeletePurchase(context, purchase, onDelete).create();
  }

  public static Dialog contactInfo(Context context, Action1<String> onSave) {
    return new ContactInfo(context, onSave).create();
  }

  public static Dialog attachCustomerCard(Context context, Action0 onAttached, Action0 onCancel) {
    return new CustomerCardAttach(context, onAttached, onCancel).create();
  }

  public static Dialog depositIntoCustomerCard(Context context, FeesDeposit fees, Action1<Float> onAmount, Action0 onDismiss) {
    return new CustomerCardDeposit(context, fees, onAmount, onDismiss).create();
  }

  public static Dialog movieFilters(Context context, List<Genre> allGenres, List<PerformanceAttr> allAttrs,
                                    List<Genre> selectedGenres, List<PerformanceAttr> selectedAttrs,
                                    Action2<Set<Genre>, Set<PerformanceAttr>> onApply, Action0 onClear) {
    return new ComposeMovieFilters(context, allGenres, allAttrs, selectedGenres, selectedAttrs, onApply, onClear).create();
  }

  public static Dialog crashReport(Context context, String trace) {
    return new CrashReport(context, trace).create();
  }

  public static Dialog cancelOrder(Context context, Action0 onCancelOrder) {
    return confirm(context, onCancelOrder, R.string.dialog_cancelorder_title, R.string.dialog_cancelorder, R.string.button_yes);
  }

  public static Dialog cancelReservation(Context context, Action0 onCancelReservation) {
    return confirm(context, onCancelReservation, R.string.dialog_cancelreservation_title, R.string.dialog_cancelreservation, R.string.button_yes);
  }

  public static Dialog disabledSeatConcessions(Context context, Action0 onDismiss) {
    return notice(context, R.string.dialog_disabledseatconcessions, onDismiss);
  }

  /**
   * onClose runs however the notice is closed, so scanning can go on.
   */
  public static Dialog noticeScanSeat(Context context, int message, Runnable onClose) {
    // The OK label is on the negative button and no positive button is set. onClose is tied to
    // dismissal instead, so closing the dialog by any means resumes scanning.
    return newBuilder(context)
        .title(R.string.dialog_scanseat_title)
        .content(message)
        .negativeText(R.string.button_ok)
        .dismissListener(dialog -> onClose.run())
        .build();
  }

  /**
   * The sort methods as a single choice; picking one closes the dialog and hands on its code.
   */
  public static Dialog statisticsSortMethods(Context context, int selected, Action1<Integer> onChosen) {
    // Each sort code c becomes a radio button with id c + 1, so ids start at 1 and the listener
    // subtracts 1 again. For example, the theatre entry, code 3, has id 4.
    final RadioGroup group = new RadioGroup(context);
    for (int i = 0; i < STATISTICS_SORT_METHODS.length; i++) {
      final RadioButton button = new RadioButton(context);
      button.setId(i + 1);
      button.setText(STATISTICS_SORT_METHODS[i]);
      group.addView(button);
    }
    // The current choice is checked before the listener is attached, so preselecting it neither
    // reports a choice nor closes the dialog.
    group.check(selected + 1);
    final MaterialDialog dialog = newBuilder(context)
        .title(R.string.dialog_statistics_sort_title)
        .customView(group, true)
        .negativeText(R.string.button_cancel)
        .build();
    // Checking a different button reports its code and closes the dialog. Tapping the button that
    // is already checked fires no change, so in that case only cancel closes the dialog.
    group.setOnCheckedChangeListener((radioGroup, checkedId) -> {
      onChosen.call(checkedId - 1);
      dialog.dismiss();
    });
    return dialog;
  }
}
