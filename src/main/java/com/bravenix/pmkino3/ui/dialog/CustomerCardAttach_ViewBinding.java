/*
 * Looks up the ID and PIN edit texts in the inflated dialog view and stores them in the target's
 * fields, failing if a view is missing or of the wrong type.
 */
package com.bravenix.pmkino3.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravenix.pmkino3.ui.KinoEditText;

import de.filmpalastsalzwedel.android.R;

public final class CustomerCardAttach_ViewBinding implements Unbinder {
  private CustomerCardAttach target;

  public CustomerCardAttach_ViewBinding(CustomerCardAttach target, View source) {
    this.target = target;

    target.etId = Utils.findRequiredViewAsType(source, R.id.et_customercard_attach_id, "field 'etId'", KinoEditText.class);
    target.etPin = Utils.findRequiredViewAsType(source, R.id.et_customercard_attach_pin, "field 'etPin'", KinoEditText.class);
  }

  @Override
  public void unbind() {
    CustomerCardAttach target = this.target;
    // Unbinding works once: the target reference is cleared first, so a second call throws and
    // nulls nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etId = null;
    target.etPin = null;
  }
}
