/*
 * Builds a yes/cancel confirmation dialog for removing a purchase that has no cancel URL. Title
 * and message depend on whether it is a Tickets purchase and, for tickets, whether it was bought
 * or only reserved. The yes button calls positiveCb, and auto-dismiss closes the dialog after
 * either button.
 */
package com.bravenix.pmkino3.ui.dialog;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bravenix.pmkino3.functions.Action0;
import com.bravenix.pmkino3.models.Purchase;
import com.bravenix.pmkino3.models.Tickets;

import de.filmpalastsalzwedel.android.R;

final class DeletePurchase {

  private final MaterialDialog dialog;

  public DeletePurchase(final Context context,
                        final Purchase purchase,
                        final Action0 positiveCb) {
    // A purchase with a cancel URL is rejected here with a RuntimeException, before any dialog is
    // built.
    if (purchase.getCancelUrl().isPresent()) {
      throw new RuntimeException("can't show deletion dialog for tickets with cancel url! use that for cancellation!");
    }

    final int title;
    final int content;

    // Tickets choose between the bought and reserved texts through isBought(); any other Purchase
    // type always gets the dialog_deleteticket_buy texts, whatever isBought() returns.
    if (purchase instanceof Tickets) {
      title = purchase.isBought() ? R.string.dialog_deleteticket_ticket_buy_title : R.string.dialog_deleteticket_ticket_res_title;
      content = purchase.isBought() ? R.string.dialog_deleteticket_ticket_buy : R.string.dialog_deleteticket_ticket_res;
    } else {
      title = R.string.dialog_deleteticket_buy_title;
      content = R.string.dialog_deleteticket_buy;
    }

    final MaterialDialog.Builder builder = DialogsBase.newBuilder(context);
    // Auto-dismiss is on, so both buttons close the dialog themselves, and cancel needs no
    // handler.
    builder.autoDismiss(true).cancelable(true).canceledOnTouchOutside(true);
    builder.title(title);
    builder.content(content);
    builder.positiveText(R.string.button_yes);
    builder.negativeText(R.string.button_cancel);
    builder.onPositive((dialog, which) -> positiveCb.call());

    this.dialog = builder.build();
  }

  MaterialDialog create() {
    return dialog;
  }
}
