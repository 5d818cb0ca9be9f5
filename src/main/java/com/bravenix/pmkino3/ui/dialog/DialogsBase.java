/*
 * Shared building blocks for dialogs: one factory for the MaterialDialog builder, a plain message
 * dialog, and two error dialogs that force a choice between retry and cancel.
 */
package com.bravenix.pmkino3.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bravenix.pmkino3.functions.Action0;

import de.filmpalastsalzwedel.android.R;

/**
 * The plain dialogs and the builder every dialog of the app starts from.
 */
public class DialogsBase {

  /**
   * Every dialog here, in Dialogs and in Login starts from this builder, so a setting added here
   * reaches all of them.
   */
  public static MaterialDialog.Builder newBuilder(Context context) {
    return new MaterialDialog.Builder(context);
  }

  public static Dialog message(Context context, int title, int content) {
    return newBuilder(context)
        .title(title)
        .content(content)
        .positiveText(R.string.button_ok)
        .build();
  }

  public static Dialog errorTicketsSync(Context context, Action0 retry, Action0 cancel) {
    return retryOrCancel(context, R.string.dialog_error_ticketsync_title, R.string.dialog_error_ticketsync, retry, cancel);
  }

  public static Dialog errorViewSetup(Context context, Action0 retry, Action0 cancel) {
    return retryOrCancel(context, R.string.dialog_error_viewsetup_title, R.string.dialog_error_viewsetup, retry, cancel);
  }

  /**
   * The dialog cannot be dismissed by the back button or an outside touch, so it closes only
   * through a button and one of the two callbacks runs whenever the user closes it.
   */
  private static Dialog retryOrCancel(Context context, int title, int content, Action0 retry, Action0 cancel) {
    return newBuilder(context)
        .title(title)
        .content(content)
        .canceledOnTouchOutside(false)
        .cancelable(false)
        .positiveText(R.string.button_retry)
        .onPositive((dialog, which) -> retry.call())
        .negativeText(R.string.button_cancel)
        .onNegative((dialog, which) -> cancel.call())
        .build();
  }
}
