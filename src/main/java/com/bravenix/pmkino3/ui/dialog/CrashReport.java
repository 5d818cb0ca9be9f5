/*
 * Wraps a MaterialDialog that shows the given trace string in a bound TextView with a single OK
 * button and unbinds on dismissal; callers get the built dialog from create().
 */
package com.bravenix.pmkino3.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;

import de.filmpalastsalzwedel.android.R;

/**
 * Shows the stack trace of the crash that ended the app's previous run.
 */
final class CrashReport {
	@SuppressWarnings("WeakerAccess") @BindView(R.id.tv_crash_trace) TextView tvTrace;
	
	private final MaterialDialog dialog;
	private final Unbinder unbinder;
	
	CrashReport(Context context, String trace) {
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_crash_report, null, false);
		this.unbinder = ButterKnife.bind(this, v);
		// Binding has to come first, because tvTrace stays null until ButterKnife.bind fills it.
		tvTrace.setText(trace);
		
		MaterialDialog.Builder builder = DialogsBase.newBuilder(context);
		builder.title(R.string.dialog_crashreport_title);
		// The second argument is MaterialDialogs' wrapInScrollView flag, false here, while the
		// other dialogs pass true.
		builder.customView(v, false);
		builder.positiveText(R.string.button_ok);
		builder.dismissListener(dialog -> unbinder.unbind());
		this.dialog = builder.build();
	}
	
	MaterialDialog create() {
		return dialog;
	}
}
