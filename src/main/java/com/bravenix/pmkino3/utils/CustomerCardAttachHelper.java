/*
 * Attaches a customer card in two chained steps: an API call with the trimmed id and PIN, then a
 * fresh fetch of the current user. Success is reported only after both steps finish. Input checks
 * and error mapping turn each failure into one Reason, whose resId names the message to show.
 */
package com.bravenix.pmkino3.utils;

import android.text.TextUtils;

import com.bravenix.pmkino3.controllers.auth.AuthManager;
import com.bravenix.pmkino3.controllers.network.api.ApiManager;
import com.bravenix.pmkino3.controllers.rx.RxSchedulers;
import com.bravenix.pmkino3.functions.Action0;
import com.bravenix.pmkino3.functions.Action1;
import com.bravenix.pmkino3.models.exception.ApiException;

import de.filmpalastsalzwedel.android.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.io.IOException;

import timber.log.Timber;

/**
 * Attaches a customer card to the signed-in user on the server and refreshes the user, who then
 * has the card.
 */
public final class CustomerCardAttachHelper {

    /**
     * Why an attach failed, with the message to show.
     */
    public enum Reason {
        INCOMPLETE_INPUT(R.string.toast_errorincompleteinput),
        NO_NETWORK(R.string.dialog_nonetwork_general),
        REJECTED(R.string.toast_customercard_attach_rejected),
        FAILED(R.string.toast_error_general);

        public final int resId;

        Reason(int resId) {
            this.resId = resId;
        }
    }

    private final ApiManager apiManager;
    private final RxSchedulers schedulers;
    private final AuthManager authManager;

    public CustomerCardAttachHelper(ApiManager apiManager, RxSchedulers schedulers, AuthManager authManager) {
        this.apiManager = apiManager;
        this.schedulers = schedulers;
        this.authManager = authManager;
    }

    /**
     * Both inputs are needed; the server rejects a wrong id or PIN with a client error.
     */
    public Disposable performAttach(CharSequence id, CharSequence pin, Action0 onSuccess, Action1<Reason> onFailure) {
        // TextUtils.isEmpty covers both null and empty input. This failure is reported at once and
        // an empty Disposable is returned, so callers can dispose the result either way.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(pin)) {
            onFailure.call(Reason.INCOMPLETE_INPUT);
            return Disposables.empty();
        }
        // The attach result itself is dropped; flatMap only uses its success to start the user
        // refresh. An error in either step reaches the error handler.
        return apiManager.attachCustomerCard(id.toString().trim(), pin.toString().trim())
                .flatMap(card -> authManager.currentUserFresh())
                .compose(schedulers.applySingle())
                .subscribe(user -> onSuccess.call(), error -> {
                    Timber.w(error, "customer card not attached");
                    onFailure.call(reasonOf(error));
                });
    }

    private static Reason reasonOf(Throwable error) {
        if (error instanceof ApiException) {
            final ApiException apiError = (ApiException) error;
            // An ApiException without a response counts as status 0 and maps to FAILED.
            final int status = apiError.getResponse() != null ? apiError.getResponse().getHttpStatus() : 0;
            // A client error means the server refused the card data. For example, 403 gives
            // REJECTED while 500 gives FAILED.
            return status >= 400 && status < 500 ? Reason.REJECTED : Reason.FAILED;
        }
        return error instanceof IOException ? Reason.NO_NETWORK : Reason.FAILED;
    }
}
