/*
 * Assigns CrashReport's trace TextView by id from the inflated layout, throwing if the view is
 * absent or not a TextView. unbind clears the field and throws if called a second time.
 */
package com.bravenix.pmkino3.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.filmpalastsalzwedel.android.R;

public final class CrashReport_ViewBinding implements Unbinder {
	private CrashReport target;
	
	@UiThread
	public CrashReport_ViewBinding(CrashReport target, View source) {
		this.target = target;
		
		target.tvTrace = Utils.findRequiredViewAsType(source, R.id.tv_crash_trace, "field 'tvTrace'", TextView.class);
	}
	
	@Override
	public void unbind() {
		CrashReport target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		
		target.tvTrace = null;
	}
}
