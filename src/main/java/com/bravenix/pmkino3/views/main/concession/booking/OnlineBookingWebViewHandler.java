/*
 * Connects the booking page's JavaScript to the success and failure listeners. setup registers a
 * WebAppInterface as "androidInterface", whose two methods parse the JSON text the page passes and
 * hand it to the listeners given through setListener. The URL-based hooks accept every page but do
 * nothing, and convert always returns null, so page navigation never produces a result here.
 */
package com.bravenix.pmkino3.views.main.concession.booking;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.annimon.stream.Optional;
import com.bravenix.pmkino3.functions.Action1;
import com.bravenix.pmkino3.interfaces.webview.ConcessionBookingWebViewHandler;
import com.bravenix.pmkino3.interfaces.webview.WebViewFacade;
import com.bravenix.pmkino3.models.web.ConcessionBookingError;
import com.bravenix.pmkino3.models.web.ConcessionBookingSuccess;
import com.bravenix.pmkino3.utils.Json;

import java.lang.ref.WeakReference;

/**
 * Ignores URLs, only reacts to triggered JS callbacks.
 */
class OnlineBookingWebViewHandler implements ConcessionBookingWebViewHandler<String> {

    /**
     * Held weakly so the handler does not keep the Context alive; setup reads it once.
     */
    WeakReference<Context> contextWeakReference;

    Action1<Optional<ConcessionBookingSuccess>> success;
    Action1<Optional<ConcessionBookingError>> failure;

    /**
     * Must be called before the page calls into the interface, since both interface methods call
     * these listeners directly.
     */
    @Override public void setListener(Action1<Optional<ConcessionBookingSuccess>> success,
        Action1<Optional<ConcessionBookingError>> failure) {
        this.success = success;
        this.failure = failure;
    }

    public OnlineBookingWebViewHandler(Context context) {
        this.contextWeakReference = new WeakReference<>(context);
    }

    @Override public void setup(WebViewFacade facade) {
        // Page scripts reach the methods below as androidInterface.concessionSucceeded and
        // androidInterface.concessionFailed.
        facade.addJavascriptInterface(new WebAppInterface(contextWeakReference.get()), "androidInterface");
    }

    @Override public boolean interceptBackPress() {
        // Never claims back, so the fragment's client falls through to its default handling.
        return false;
    }

    @Override public boolean willHandlePageStarted(String url) {
        return true;
    }

    @Override public void onHandlePageStarted(WebViewFacade facade, String url) {
        // ignore
    }

    @Override public String convert(String url) {
        // the url is not used
        return null;
    }

    @Override public boolean willHandlePageFinished(String url) {
        return true;
    }

    @Override public void onHandlePageFinished(WebViewFacade facade, String url) {
        // ignore
    }

    public class WebAppInterface {

        WebAppInterface(Context context) {
        }

        @JavascriptInterface public void concessionSucceeded(String returnValue) {
            // Null or empty input gives an empty Optional; any other text is parsed as a
            // ConcessionBookingSuccess.
            Optional<ConcessionBookingSuccess> object = TextUtils.isEmpty(returnValue) ?
                Optional.empty() :
                Optional.of(Json.from(returnValue, ConcessionBookingSuccess.class));
            success.call(object);
        }

        @JavascriptInterface public void concessionFailed(String returnValue) {
            // Failures follow the same rule: no text means an empty error, and other text is
            // parsed as a ConcessionBookingError.
            Optional<ConcessionBookingError> object = TextUtils.isEmpty(returnValue) ?
                Optional.empty() :
                Optional.of(Json.from(returnValue, ConcessionBookingError.class));
            failure.call(object);
        }
    }
}
