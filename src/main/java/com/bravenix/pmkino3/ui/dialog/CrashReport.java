package com.bravenix.pmkino3.ui.dialog;

import android.widget.TextView;

import butterknife.BindView;

final class CrashReport {
	/**
	 * Filled only by CrashReport_ViewBinding.
	 */
	@SuppressWarnings("WeakerAccess") @BindView TextView tvTrace;
}
