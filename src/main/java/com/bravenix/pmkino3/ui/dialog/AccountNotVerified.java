/*
 * Shows a modal dialog telling the user the account is not verified, with a button to request the
 * verification email again. The constructor injects dependencies, inflates and binds the layout,
 * sets the description and builds the MaterialDialog, which callers fetch through create(). Resend
 * calls the API with the progress bar visible while the call is pending. On success the dialog
 * closes and a toast names the current user's email; on failure a toast is chosen by connectivity.
 * Dismissal runs performDismiss, which unbinds the views and disposes pending subscriptions.
 */
package com.bravenix.pmkino3.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bravenix.pmkino3.App;
import com.bravenix.pmkino3.controllers.auth.AuthManager;
import com.bravenix.pmkino3.controllers.network.NetworkManager;
import com.bravenix.pmkino3.controllers.network.api.ApiManager;
import com.bravenix.pmkino3.controllers.rx.RxSchedulers;
import com.bravenix.pmkino3.models.mvp.MvpView;
import com.bravenix.pmkino3.utils.LibraryUtil;

import de.filmpalastsalzwedel.android.R;

import io.reactivex.Single;
import io.reactivex.SingleTransformer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

public final class AccountNotVerified implements MvpView {
	@SuppressWarnings("WeakerAccess") @BindView(R.id.progress_bar) ProgressBar progressBar;
	@SuppressWarnings("WeakerAccess") @BindView(R.id.tv_description) TextView tvDescription;
	
	@Inject ApiManager apiManager;
	@Inject RxSchedulers schedulers;
	@Inject AuthManager authManager;
	@Inject NetworkManager networkManager;
	
	private final MaterialDialog dialog;
	/**
	 * Held through a weak reference, so this dialog object does not by itself keep the context
	 * reachable; the callbacks read it again with get().
	 */
	private final WeakReference<Context> weakContext;
	private final CompositeDisposable subscriptions = new CompositeDisposable();
	private final Unbinder unbinder;
	/**
	 * Starts as an empty Disposable, so performDismiss can dispose it without a null check.
	 */
	private Disposable operation = Disposables.empty();
	
	public AccountNotVerified(Context context, int text) {
		this.weakContext = new WeakReference<>(context);
		// Injection must run first because apiManager, schedulers, authManager and networkManager
		// are all read later through this instance.
		App.daggerComponent(context).inject(this);
		
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_account_notverified, null, false);
		// Binding fills progressBar and tvDescription, so it has to precede the setText call
		// further down.
		this.unbinder = ButterKnife.bind(this, v);
		
		MaterialDialog.Builder builder = DialogsBase.newBuilder(context);
		builder.title(R.string.dialog_account_notverified_title);
		builder.customView(v, true);
		builder.positiveText(R.string.button_ok);
		builder.onPositive((d, w) -> {
			d.dismiss();
		});
		builder.neutralText(R.string.button_resend);
		builder.onNeutral(this::onResendPressed);
		// With auto-dismiss off, a button press does not close the dialog, so each handler
		// decides: OK dismisses at once, while resend keeps the dialog open until the call
		// succeeds.
		builder.autoDismiss(false);
		builder.canceledOnTouchOutside(false);
		builder.dismissListener(this::performDismiss);
		
		tvDescription.setText(text);
		
		dialog = builder.build();
	}
	
	MaterialDialog create() {
		return dialog;
	}
	
	private void onResendPressed(MaterialDialog dialog, DialogAction which) {
		Single<Boolean> op = apiManager.sendUserVerify()
				.compose(schedulers.applySingle())
				.compose(handleLoadingSingle());
		
		// Each resend adds a subscription here; performDismiss disposes the set with operation.
		subscriptions.add(op.subscribe(this::resendSuccess, this::resendError));
	}
	
	@Override
	public void showLoading() {
		progressBar.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void hideLoading() {
		progressBar.setVisibility(View.GONE);
	}
	
	/**
	 * Any error reported through the MvpView contract is rethrown wrapped in an unchecked
	 * exception.
	 */
	@Override
	public void onError(Throwable e) {
		throw new RuntimeException(e);
	}
	
	/**
	 * Dismissing first triggers performDismiss, and then the toast is formatted with the current
	 * user's email; the Boolean result is not read.
	 */
	private void resendSuccess(Boolean ignore) {
		dialog.dismiss();
		LibraryUtil.longToast(
				weakContext.get(),
				weakContext.get().getString(R.string.dialog_account_notverified_resend_ok, authManager.currentUser().get().getEmail())
		);
	}
	
	/**
	 * The cause is not inspected; the message depends only on whether NetworkManager reports a
	 * connection at that moment.
	 */
	private void resendError(Throwable ignore) {
		if (!networkManager.isConnected()) {
			LibraryUtil.longToast(weakContext.get(), R.string.dialog_nonetwork_general);
		} else {
			LibraryUtil.longToast(weakContext.get(), R.string.dialog_account_notverified_resend_error);
		}
	}
	
	/**
	 * Wraps a Single so the progress bar appears on subscribe and hides on success or on error; if
	 * the subscription is disposed before either event, neither hide callback runs.
	 */
	@NonNull
	public final <T> SingleTransformer<T, T> handleLoadingSingle() {
		return source -> source.doOnSubscribe(d -> showLoading())
				.doOnSuccess(r -> hideLoading())
				.doOnError(r -> hideLoading());
	}
	
	/**
	 * Releases the view bindings and disposes both the single operation and the set of resend
	 * subscriptions; a disposed CompositeDisposable also disposes anything added to it later.
	 */
	private void performDismiss(DialogInterface dialog) {
		unbinder.unbind();
		operation.dispose();
		subscriptions.dispose();
	}
}
