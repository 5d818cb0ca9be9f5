/*
 * ButterKnife binding for ContactInfo. It finds the description TextView and the KinoEditText by
 * id in the inflated view, assigns them to the target, and clears both on unbind.
 */
package com.bravenix.pmkino3.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravenix.pmkino3.ui.KinoEditText;

import de.filmpalastsalzwedel.android.R;

public final class ContactInfo_ViewBinding implements Unbinder {
	private ContactInfo target;
	
	@UiThread
	public ContactInfo_ViewBinding(ContactInfo target, View source) {
		this.target = target;
		
		target.tv = Utils.findRequiredViewAsType(source, R.id.tv_contact_info, "field 'tv'", TextView.class);
		target.et = Utils.findRequiredViewAsType(source, R.id.et_contact_info, "field 'et'", KinoEditText.class);
	}
	
	@Override
	public void unbind() {
		ContactInfo target = this.target;
		// Calling unbind a second time throws, because the first call clears the target reference.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		
		target.tv = null;
		target.et = null;
	}
}
