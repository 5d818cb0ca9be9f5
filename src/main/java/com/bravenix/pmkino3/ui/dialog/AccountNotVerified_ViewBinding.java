/*
 * ButterKnife.bind creates this Unbinder for AccountNotVerified. Its constructor finds the
 * progress bar and description views by id in the inflated layout and assigns them to the target's
 * fields; unbind clears them.
 */
package com.bravenix.pmkino3.ui.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.filmpalastsalzwedel.android.R;

public final class AccountNotVerified_ViewBinding implements Unbinder {
	private AccountNotVerified target;
	
	@UiThread
	public AccountNotVerified_ViewBinding(AccountNotVerified target, View source) {
		this.target = target;
		
		// findRequiredViewAsType throws if the id is absent from the layout or the view has
		// another type; the quoted field name goes into that message.
		target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
		target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
	}
	
	@CallSuper @Override
	public void unbind() {
		AccountNotVerified target = this.target;
		// A second unbind throws, because the first call clears the target reference.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		
		target.progressBar = null;
		target.tvDescription = null;
	}
}
