/*
 * Looks up the description text, the password edit text and the progress bar in the inflated
 * delete view and stores them in the target, failing if any is missing or of the wrong type.
 */
package com.bravenix.pmkino3.ui.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravenix.pmkino3.ui.KinoEditText;

import de.filmpalastsalzwedel.android.R;

public final class DeleteAccount_ViewBinding implements Unbinder {
  private DeleteAccount target;

  public DeleteAccount_ViewBinding(DeleteAccount target, View source) {
    this.target = target;

    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_login_description, "field 'tvDescription'", TextView.class);
    target.etAccountDelete = Utils.findRequiredViewAsType(source, R.id.et_account_delete, "field 'etAccountDelete'", KinoEditText.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    DeleteAccount target = this.target;
    // Unbinding works once: the target reference is cleared first, so a second call throws and
    // leaves the fields untouched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDescription = null;
    target.etAccountDelete = null;
    target.progressBar = null;
  }
}
