/*
 * Login dialog. The constructor injects dependencies, inflates and binds the form, and builds a
 * MaterialDialog that stays open until sign-in succeeds or the user cancels. Pressing login checks
 * the fields, shows the progress bar and subscribes to the auth manager's login. Success dismisses
 * the dialog and calls onLoggedIn; failure hides the progress bar and shows a toast. Dismissal
 * disposes any pending request and unbinds the views, so the bound fields are null afterwards.
 */
package com.bravenix.pmkino3.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bravenix.pmkino3.App;
import com.bravenix.pmkino3.controllers.auth.AuthManager;
import com.bravenix.pmkino3.controllers.rx.RxSchedulers;
import com.bravenix.pmkino3.functions.Action0;
import com.bravenix.pmkino3.models.api.Credentials;
import com.bravenix.pmkino3.models.exception.LoginCheckException;
import com.bravenix.pmkino3.ui.KinoEditText;
import com.bravenix.pmkino3.utils.LibraryUtil;

import de.filmpalastsalzwedel.android.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

/**
 * Signs the user in with e-mail and password; onLoggedIn runs after a successful sign-in,
 * onCancel when the user gives up.
 */
public final class Login {
	@BindView(R.id.et_login_email) KinoEditText etEmail;
	@BindView(R.id.et_login_password) KinoEditText etPassword;
	@BindView(R.id.progress_bar) ProgressBar progressBar;
	
	@Inject AuthManager authManager;
	@Inject RxSchedulers schedulers;
	
	private final MaterialDialog dialog;
	/**
	 * The context is held weakly, and the error path checks it for null before showing a toast.
	 */
	private final WeakReference<Context> weakContext;
	private final Action0 onLoggedIn;
	private final Action0 onCancel;
	private final Unbinder unbinder;
	/**
	 * Starts as an empty disposable so dispose() can be called before the first login attempt.
	 */
	private Disposable operation = Disposables.empty();
	
	Login(Context context, Action0 onLoggedIn, Action0 onCancel) {
		this.weakContext = new WeakReference<>(context);
		this.onLoggedIn = onLoggedIn;
		this.onCancel = onCancel;
		
		App.daggerComponent(context).inject(this);
		
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_login, null, false);
		this.unbinder = ButterKnife.bind(this, v);
		
		MaterialDialog.Builder builder = DialogsBase.newBuilder(context);
		builder.title(R.string.dialog_login_title);
		builder.customView(v, true);
		builder.positiveText(R.string.button_login);
		builder.onPositive(this::onLoginPressed);
		builder.negativeText(R.string.button_cancel);
		builder.onNegative((d, w) -> {
			if (onCancel != null) onCancel.call();
			d.dismiss();
		});
		// The positive button must not close the dialog by itself, because login runs
		// asynchronously and may fail. For the same reason the negative handler dismisses the
		// dialog explicitly.
		builder.autoDismiss(false);
		builder.canceledOnTouchOutside(false);
		builder.cancelable(false);
		// Runs on every dismissal, after success and after cancel alike.
		builder.dismissListener(this::performDismiss);
		
		dialog = builder.build();
	}
	
	MaterialDialog create() {
		return dialog;
	}
	
	private void onLoginPressed(MaterialDialog d, DialogAction which) {
		// The e-mail is trimmed but the password is taken as typed, so spaces in a password are
		// kept.
		String email = etEmail.getText().toString().trim();
		String password = etPassword.getText().toString();
		if (email.isEmpty() || password.isEmpty()) {
			LibraryUtil.shortToast(weakContext.get(), R.string.toast_errorincompleteinput);
			return;
		}
		// A second press disposes the earlier request, so only the latest one can report back.
		operation.dispose();
		progressBar.setVisibility(View.VISIBLE);
		operation = authManager.login(Credentials.create(email, password))
				.compose(schedulers.applySingle())
				.subscribe(user -> {
					dialog.dismiss();
					if (onLoggedIn != null) onLoggedIn.call();
				}, error -> {
					progressBar.setVisibility(View.GONE);
					Context context = weakContext.get();
					if (context == null) return;
					LibraryUtil.longToast(context, error instanceof LoginCheckException
							? R.string.dialog_login_error : R.string.dialog_nonetwork_general);
				});
	}
	
	private void performDismiss(DialogInterface d) {
		operation.dispose();
		unbinder.unbind();
	}
}
