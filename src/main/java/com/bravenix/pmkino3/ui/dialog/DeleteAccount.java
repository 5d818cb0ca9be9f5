/*
 * Shows a confirmation dialog for deleting the signed-in account, with a password field that a
 * per-cinema-type UI interactor hides for guests. On the positive button, a non-guest's email and
 * the entered password first go to login, and a returned user id of 0 fails the chain with
 * LoginCheckException; guests skip this check. The chain then deletes the user on the server and
 * removes the account locally, with the progress bar toggled through handleLoadingCompletable. It
 * ends with positiveCb, dismissal and a success toast, or with an error toast picked by the
 * failure type. Dismissal unbinds the views and disposes the chain.
 */
package com.bravenix.pmkino3.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bravenix.pmkino3.App;
import com.bravenix.pmkino3.controllers.auth.AuthManager;
import com.bravenix.pmkino3.controllers.cinema.CinemaInfoProvider;
import com.bravenix.pmkino3.controllers.network.api.ApiManager;
import com.bravenix.pmkino3.controllers.rx.RxSchedulers;
import com.bravenix.pmkino3.functions.Action0;
import com.bravenix.pmkino3.models.Cinema;
import com.bravenix.pmkino3.models.User;
import com.bravenix.pmkino3.models.api.Credentials;
import com.bravenix.pmkino3.models.exception.LoginCheckException;
import com.bravenix.pmkino3.models.mvp.MvpView;
import com.bravenix.pmkino3.ui.KinoEditText;
import com.bravenix.pmkino3.utils.KinoUtil;
import com.bravenix.pmkino3.utils.LibraryUtil;
import com.bravenix.pmkino3.utils.Views;

import de.filmpalastsalzwedel.android.R;

import io.reactivex.Completable;
import io.reactivex.CompletableTransformer;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

import timber.log.Timber;

public final class DeleteAccount implements MvpView {

  private final MaterialDialog dialog;
  private final WeakReference<Context> weakContext;
  private final Action0 positiveCb;
  /**
   * Chosen once from the cinema type; it adjusts the dialog for the current user before the dialog
   * is built.
   */
  private final DeleteUI ui;
  private final Unbinder unbinder;
  @Inject ApiManager apiManager;
  @Inject RxSchedulers schedulers;
  @Inject AuthManager authManager;
  @Inject CinemaInfoProvider cinemaInfoProvider;
  @BindView(R.id.et_account_delete) KinoEditText etAccountDelete;
  @BindView(R.id.tv_login_description) TextView tvDescription;
  @BindView(R.id.progress_bar) ProgressBar progressBar;

  /**
   * Starts disposed, so the first press gets past the guard in onDeletePressed.
   */
  private Disposable operation = Disposables.disposed();

  public DeleteAccount(final Context context,
                              final Action0 positiveCb) {
    this.weakContext = new WeakReference<>(context);
    this.positiveCb = positiveCb;

    App.daggerComponent(context).inject(this);
    // The cinema is used only for its type, which picks the UI interactor; any type but MARS makes
    // this constructor throw.
    final Cinema cinema = cinemaInfoProvider.getCinema().get();

    final View customView = LayoutInflater.from(context).inflate(R.layout.dialog_account_delete,
        null,
        false);
    unbinder = ButterKnife.bind(this, customView);

    final MaterialDialog.Builder builder = DialogsBase.newBuilder(context);
    builder.title(R.string.dialog_account_delete_title);
    builder.customView(customView, true);
    builder.positiveText(R.string.button_delete);
    builder.onPositive(this::onDeletePressed);
    builder.negativeText(R.string.button_cancel);
    builder.onNegative((d, w) -> d.dismiss());
    builder.autoDismiss(false);
    builder.canceledOnTouchOutside(true);
    builder.dismissListener(this::performDismiss);

    this.ui = createUIInteractor(cinema);
    // setup receives the builder before build(), so any change it makes shows up in the dialog;
    // the current user is read here for its guest flag.
    this.ui.setup(this, builder, authManager.currentUser().get());

    this.dialog = builder.build();
  }

  MaterialDialog create() {
    return dialog;
  }

  private void onDeletePressed(final MaterialDialog dialog,
                               final DialogAction which) {
    // While a delete runs, a further press is ignored, so that delete alone calls back; one that
    // has ended counts as disposed.
    if (!operation.isDisposed()) {
      return;
    }
    final Completable credentialsCheck;

    // For a guest the password field is hidden, and the login step is replaced by an already
    // completed Completable.
    if (authManager.currentUser().get().isGuest()) {
      credentialsCheck = Completable.complete();
    } else {
      credentialsCheck = apiManager.login(Credentials.create(authManager.currentUser().get().getEmail(), etAccountDelete.getText().toString()))
          .flatMapCompletable((user) -> {
            // A login that returns a user with id 0 counts as a wrong password: the thrown
            // LoginCheckException becomes the chain's error and selects the password toast below.
            if (user.getUserId() == 0) {
              throw new LoginCheckException();
            }
            return Completable.complete();
          });
    }

    // The user is captured once, and the getEmail() and removeAccount() arguments below are
    // evaluated while the chain is assembled, not when each step runs.
    final WeakReference<User> currentUser = new WeakReference<>(authManager.currentUser().get());

    // andThen subscribes to each next source only after the previous one completes, so a failed
    // password check deletes nothing, and removeAccount runs only after the server delete
    // succeeds.
    this.operation = credentialsCheck
        .andThen(apiManager.deleteUser(currentUser.get().getEmail())).toCompletable()
        .andThen(authManager.removeAccount(currentUser.get())).toCompletable()
        .compose(schedulers.applyCompletable())
        .compose(handleLoadingCompletable())
        .subscribe(() -> {
              // positiveCb runs before the dismissal; dismissing triggers performDismiss, which
              // disposes this finished chain.
              positiveCb.call();
              this.dialog.dismiss();

              final Context context = weakContext.get();
              if (context == null) {
                return;
              }
              LibraryUtil.longToast(context, R.string.dialog_account_delete_success);
            },
            (error) -> {
              Timber.e(error);

              final int toast;

              // Only a LoginCheckException gets the password message; any other failure, including
              // a login request that errors outright, gets the generic one.
              if (error instanceof LoginCheckException) {
                toast = R.string.dialog_account_delete_error_password;
              } else {
                toast = R.string.dialog_account_delete_error;
              }

              final Context context = weakContext.get();
              if (context == null) {
                return;
              }
              LibraryUtil.longToast(context, toast);
            });
  }

  @Override
  public void showLoading() {
    progressBar.setVisibility(View.VISIBLE);
  }

  @Override
  public void hideLoading() {
    progressBar.setVisibility(View.GONE);
  }

  @Override
  public void onError(final Throwable throwable) {
    KinoUtil.handleError(throwable);
  }

  /**
   * Wraps a Completable so the progress bar shows on subscribe and hides on completion or error;
   * disposal triggers neither hook.
   */
  public final CompletableTransformer handleLoadingCompletable() {
    return upstream -> upstream.doOnSubscribe((d) -> showLoading())
        .doOnComplete(() -> hideLoading())
        .doOnError((e) -> hideLoading());
  }

  private DeleteUI createUIInteractor(final Cinema cinema) {
    switch (cinema.getType()) {
      case MARS:
        return new MarsDeleteAccountUI();
      default:
        // Any cinema type without a case above ends here, so creating the dialog throws for it.
        throw new RuntimeException("Extend DeleteAccount.createUIInteractor() for cinema type " + cinema.getType());
    }
  }

  /**
   * Disposing after unbind stops the pending chain's callbacks, which would otherwise touch the
   * progress bar and the dialog.
   */
  private void performDismiss(final DialogInterface dialog) {
    unbinder.unbind();
    operation.dispose();
    Timber.w("bindings cleared");
  }

  /**
   * As an inner class, it reaches the enclosing dialog's bound etAccountDelete directly rather
   * than through the account parameter.
   */
  public final class MarsDeleteAccountUI implements DeleteUI {
    public MarsDeleteAccountUI() {
    }

    @Override
    public void setup(DeleteAccount account,
                      MaterialDialog.Builder builder,
                      User user) {
      // Shows the password field for signed-in users and hides it for guests, matching the guest
      // branch in onDeletePressed that skips the login check.
      Views.setVisibleOrGoneIf(etAccountDelete, !user.isGuest());
    }
  }

  private interface DeleteUI {
    void setup(DeleteAccount account, MaterialDialog.Builder builder, User user);
  }
}
