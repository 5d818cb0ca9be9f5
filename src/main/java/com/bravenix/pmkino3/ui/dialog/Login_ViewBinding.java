/*
 * Binds Login's three form views from the inflated layout and clears them again. The constructor
 * looks up each view by id with a type check, and unbind sets them to null, throwing if called a
 * second time.
 */
package com.bravenix.pmkino3.ui.dialog;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravenix.pmkino3.ui.KinoEditText;

import de.filmpalastsalzwedel.android.R;

public final class Login_ViewBinding implements Unbinder {
	private Login target;
	
	@UiThread
	public Login_ViewBinding(Login target, View source) {
		this.target = target;
		
		target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_login_email, "field 'etEmail'", KinoEditText.class);
		target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_login_password, "field 'etPassword'", KinoEditText.class);
		target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
	}
	
	@Override
	public void unbind() {
		Login target = this.target;
		// Clearing the target first makes a repeated unbind fail at once instead of passing
		// unnoticed.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		
		target.etEmail = null;
		target.etPassword = null;
		target.progressBar = null;
	}
}
