/*
 * Dialog that asks for contact details. It is prefilled from Storage, and its description comes
 * from the current cinema's health requirement when one is set. While the user types, the text is
 * saved to Storage one second after the last change, whatever button is pressed later. Save passes
 * non-blank text to positiveCb and dismisses, while blank input only shows a toast. Dismissal
 * unbinds the views and stops the text-change subscription.
 */
package com.bravenix.pmkino3.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.bravenix.pmkino3.App;
import com.bravenix.pmkino3.controllers.cinema.CinemaInfoProvider;
import com.bravenix.pmkino3.controllers.storage.Storage;
import com.bravenix.pmkino3.functions.Action1;
import com.bravenix.pmkino3.models.Cinema;
import com.bravenix.pmkino3.models.HealthRequirement;
import com.bravenix.pmkino3.ui.KinoEditText;
import com.bravenix.pmkino3.utils.LibraryUtil;

import de.filmpalastsalzwedel.android.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

public final class ContactInfo {
	@BindView(R.id.tv_contact_info) TextView tv;
	@BindView(R.id.et_contact_info) KinoEditText et;
	
	@Inject CinemaInfoProvider cinemaInfoProvider;
	@Inject Storage storage;
	
	private final WeakReference<Context> weakContext;
	private final MaterialDialog dialog;
	private final Action1 positiveCb;
	private final Unbinder unbinder;
	private final Disposable textChangeDisposable;
	private Disposable operation = Disposables.empty();
	
	public ContactInfo(Context context, Action1 positiveCb) {
		this.weakContext = new WeakReference<>(context);
		this.positiveCb = positiveCb;
		
		App.daggerComponent(context).inject(this);
		
		// Injection above must run first because cinemaInfoProvider is read here.
		Cinema cinema = cinemaInfoProvider.getCinema().get();
		
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_contact_info, null, false);
		this.unbinder = ButterKnife.bind(this, v);
		
		MaterialDialog.Builder builder = DialogsBase.newBuilder(context);
		builder.title(R.string.dialog_contact_info_title);
		builder.customView(v, true);
		builder.positiveText(R.string.button_save);
		builder.onPositive(this::onPositivePressed);
		builder.negativeText(R.string.button_cancel);
		builder.onNegative((dialog, which) -> dialog.dismiss());
		// With auto-dismiss off, Save can leave the dialog open when the input is blank.
		builder.autoDismiss(false);
		builder.canceledOnTouchOutside(false);
		builder.dismissListener(dialog -> performDismiss(dialog));
		
		// initUi fills the field before the text-change subscription exists, and skipInitialValue
		// drops the current text on subscribe, so prefilling alone never writes back to Storage.
		initUi(cinema);
		
		textChangeDisposable = RxTextView.textChanges(et.getEditText())
				.skipInitialValue()
				.debounce(1, TimeUnit.SECONDS, Schedulers.io())
				.subscribe(charSequence -> storage.setContactInfo(charSequence.toString()));
		
		this.dialog = builder.build();
	}
	
	MaterialDialog create() {
		return dialog;
	}
	
	private void onPositivePressed(MaterialDialog dialog, DialogAction which) {
		String contactInfo = et.getText().toString();
		// Whitespace-only input counts as empty, but non-blank input is passed untrimmed, so " x "
		// reaches the callback with its spaces.
		if (!contactInfo.trim().isEmpty()) {
			positiveCb.call(contactInfo);
			this.dialog.dismiss();
		} else LibraryUtil.shortToast(weakContext.get(), R.string.toast_errorincompleteinput);
	}
	
	private void performDismiss(DialogInterface dialog) {
		unbinder.unbind();
		operation.dispose();
		// Disposing drops a debounced save that is still pending, so text typed in the last second
		// before dismissal is not stored.
		textChangeDisposable.dispose();
		Timber.w("bindings cleared");
	}
	
	private void initUi(Cinema cinema) {
		final HealthRequirement healthRequirement = cinema.getHealthRequirement();
		// Falls back to the built-in string when there is no requirement or its description is
		// empty; otherwise the description is rendered as HTML.
		if (healthRequirement == null || healthRequirement.getContactInfoDescription().isEmpty()) {
			tv.setText(R.string.dialog_contact_info);
		} else tv.setText(Html.fromHtml(healthRequirement.getContactInfoDescription()));
		
		String contactInfo = storage.getContactInfo();
		// A null stored value leaves the field empty.
		if (contactInfo != null) et.setText(contactInfo);
	}
}
