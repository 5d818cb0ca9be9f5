/*
 * Shows a dialog with an ID field and a PIN field and, on the positive button, hands both texts to
 * a CustomerCardAttachHelper built from the injected managers. The Disposable it returns is kept
 * in attachOperation. On success the positive callback runs and the dialog closes; on failure a
 * short toast shows the reason's string resource, if the context still exists. Callers get the
 * built dialog through create(), and any dismissal unbinds the views and disposes a pending
 * attach.
 */
package com.bravenix.pmkino3.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bravenix.pmkino3.App;
import com.bravenix.pmkino3.controllers.auth.AuthManager;
import com.bravenix.pmkino3.controllers.network.api.ApiManager;
import com.bravenix.pmkino3.controllers.rx.RxSchedulers;
import com.bravenix.pmkino3.functions.Action0;
import com.bravenix.pmkino3.ui.KinoEditText;
import com.bravenix.pmkino3.utils.CustomerCardAttachHelper;
import com.bravenix.pmkino3.utils.LibraryUtil;

import de.filmpalastsalzwedel.android.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

import timber.log.Timber;

public final class CustomerCardAttach {

  private final MaterialDialog dialog;
  /**
   * A weak reference does not keep the context reachable, so the failure callback checks it for
   * null and skips the toast when it is gone.
   */
  private final WeakReference<Context> weakContext;
  private final Action0 positiveCb;
  private final Action0 negativeCb;
  private final Unbinder unbinder;
  private final CustomerCardAttachHelper customerCardAttachHelper;
  @Inject ApiManager apiManager;
  @Inject RxSchedulers schedulers;
  @Inject AuthManager authManager;
  @BindView(R.id.et_customercard_attach_id) KinoEditText etId;
  @BindView(R.id.et_customercard_attach_pin) KinoEditText etPin;

  private Disposable attachOperation = Disposables.empty();

  CustomerCardAttach(final Context context,
                     final Action0 positiveCb,
                     final Action0 negativeCb) {
    this.weakContext = new WeakReference<>(context);
    this.positiveCb = positiveCb;
    this.negativeCb = negativeCb;

    // Injection has to come before the helper is built, because the helper takes apiManager,
    // schedulers and authManager, which are null until this call.
    App.daggerComponent(context).inject(this);

    this.customerCardAttachHelper = new CustomerCardAttachHelper(apiManager,
        schedulers,
        authManager);

    final View customView = LayoutInflater.from(context).inflate(R.layout.dialog_customercard_attach,
        null,
        false);
    // Binding fills etId and etPin from the inflated layout; onAttachPressed reads them, and after
    // performDismiss unbinds, both are null.
    unbinder = ButterKnife.bind(this, customView);

    final MaterialDialog.Builder builder = DialogsBase.newBuilder(context);
    builder.title(R.string.dialog_customercard_attach_title);
    builder.customView(customView, true);
    builder.positiveText(R.string.button_customercardattach_continue);
    builder.onPositive(this::onAttachPressed);
    builder.negativeText(R.string.button_cancel);
    builder.onNegative(this::onCancelPressed);
    // With auto-dismiss off, a button press leaves the dialog open, so each handler dismisses on
    // its own and a failed attach keeps the form on screen.
    builder.autoDismiss(false);
    builder.canceledOnTouchOutside(true);
    builder.dismissListener(this::performDismiss);

    this.dialog = builder.build();
  }

  MaterialDialog create() {
    return dialog;
  }

  private void onCancelPressed(final MaterialDialog dialog,
                               final DialogAction which) {
    // negativeCb may be null here, whereas positiveCb is called without a check on success.
    if (negativeCb != null) {
      negativeCb.call();
    }
    dialog.dismiss();
  }

  private void onAttachPressed(final MaterialDialog dialog,
                               final DialogAction which) {

    // A new press disposes the attach still running, so only the latest can call back; it is
    // disposed on dismiss.
    this.attachOperation.dispose();
    this.attachOperation = customerCardAttachHelper.performAttach(etId.getText(), etPin.getText(), () -> {
      positiveCb.call();
      this.dialog.dismiss();
    }, (reason) -> {
      final Context context = weakContext.get();
      if (context == null) {
        return;
      }
      LibraryUtil.shortToast(context, reason.resId);
    });
  }

  /**
   * Runs on every dismissal, whether from cancel, an outside touch or a successful attach;
   * disposing here drops any attach result that arrives later.
   */
  private void performDismiss(final DialogInterface dialog) {
    unbinder.unbind();
    attachOperation.dispose();
    Timber.w("bindings cleared");
  }
}
