/*
 * Shows a dialog that asks for a deposit amount, with a hint naming the cinema's currency. When a
 * positive fee is configured, it also shows a line describing that fee as a currency amount or a
 * percentage. The positive button or the Enter key parses the text as a Float, and only an amount
 * at or above the fee's minimum goes to positiveCb before the dialog closes. Any dismissal unbinds
 * the views, disposes operation and runs negativeCb if it is set.
 */
package com.bravenix.pmkino3.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bravenix.pmkino3.App;
import com.bravenix.pmkino3.controllers.cinema.CinemaInfoProvider;
import com.bravenix.pmkino3.functions.Action0;
import com.bravenix.pmkino3.functions.Action1;
import com.bravenix.pmkino3.models.Cinema;
import com.bravenix.pmkino3.models.FeesDeposit;
import com.bravenix.pmkino3.ui.KinoEditText;
import com.bravenix.pmkino3.utils.KinoUtil;
import com.bravenix.ui.PMTextView;
import com.bravenix.util.PMUtil;

import de.filmpalastsalzwedel.android.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import javax.inject.Inject;

public final class CustomerCardDeposit {

  private final MaterialDialog dialog;
  private final Action1 positiveCb;
  private final Action0 negativeCb;
  private final Unbinder unbinder;
  /**
   * Stays 0.0 unless a positive fee is present, so without a fee any amount from 0 up is accepted
   * and a negative one such as -5 is rejected.
   */
  private double minAmount = 0.0d;
  @Inject CinemaInfoProvider cinemaInfoProvider;

  @BindView(R.id.tv_customer_card_deposit) PMTextView tv;
  @BindView(R.id.et_customer_card_deposit) KinoEditText et;

  private Disposable operation = Disposables.empty();

  public CustomerCardDeposit(final Context context,
                             final FeesDeposit fees,
                             final Action1 positiveCb,
                             final Action0 negativeCb) {
    this.positiveCb = positiveCb;
    this.negativeCb = negativeCb;

    App.daggerComponent(context).inject(this);
    // The cinema's locale sets the currency code in the hint and the format of a fixed fee amount.
    final Cinema cinema = cinemaInfoProvider.getCinema().get();

    final View customView = LayoutInflater.from(context).inflate(R.layout.dialog_customercard_deposit,
        null,
        false);
    unbinder = ButterKnife.bind(this, customView);

    et.setHint(context.getString(R.string.tv_deposit, KinoUtil.getCurrencyCode(cinema.getLocale())));

    // The fee line and minimum apply only when a fee object exists with a value above zero; a fee
    // of 0 leaves the text view as the layout defines it and minAmount at 0.0.
    if (fees != null && fees.getFee() != null && fees.getFee().getValue() > 0) {
      this.minAmount = fees.getMin();

      final StringBuffer feeDescription = new StringBuffer();
      // A fee type other than EUR or PERCENTAGE appends nothing to the description.
      switch (fees.getFee().getType()) {
        case EUR:
          feeDescription.append(context.getString(R.string.dialog_customercard_deposit_fee, KinoUtil.toCurrencyString(fees.getFee().getValue(), cinema.getLocale())));
          break;
        case PERCENTAGE:
          feeDescription.append(context.getString(R.string.dialog_customercard_deposit_fee, KinoUtil.toPercentageString(fees.getFee().getValue())));
          break;
      }

      if (feeDescription.length() >= 0) {
        tv.setText(feeDescription.toString());
        tv.setVisibility(View.VISIBLE);
      }
    }

    final MaterialDialog.Builder builder = DialogsBase.newBuilder(context);
    builder.title(R.string.dialog_customercard_deposit_title);
    builder.customView(customView, true);
    builder.positiveText(R.string.button_next);
    builder.onPositive((d, w) -> onDepositPressed());
    builder.negativeText(R.string.button_cancel);
    builder.onNegative((d, w) -> d.dismiss());
    builder.autoDismiss(false);
    builder.canceledOnTouchOutside(true);
    // This listener runs after every dismissal, including the one after a successful deposit, so
    // negativeCb is also called after positiveCb.
    builder.dismissListener(this::performDismiss);

    this.dialog = builder.build();

    // Enter submits just like the positive button, once on key up; returning true consumes both
    // events so the key is not handled again.
    this.dialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {
      if (keyCode == KeyEvent.KEYCODE_ENTER) {
        if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
          onDepositPressed();
        }
        return true;
      }
      return false;
    });
  }

  MaterialDialog create() {
    return dialog;
  }

  private void onDepositPressed() {
    // An empty field is ignored without feedback, and the dialog stays open.
    if (PMUtil.isNullOrEmpty(et.getText())) {
      return;
    }
    // Input such as "12.5" or "12,5" parses to 12.5f; text that is not a number throws
    // NumberFormatException here.
    final Float amount = Float.valueOf(et.getText().toString().replace(',', '.'));

    // Example: with fees.getMin() of 5.0, input "4,99" becomes 4.99f and is ignored silently,
    // while "5" passes; the Float is widened to double for the comparison.
    if (amount < minAmount) {
      return;
    }

    positiveCb.call(amount);
    // This dismiss triggers performDismiss, so the dialog's callbacks end with negativeCb even on
    // success.
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }

  private void performDismiss(final DialogInterface dialog) {
    unbinder.unbind();
    operation.dispose();
    if (negativeCb != null) {
      negativeCb.call();
    }
  }
}
