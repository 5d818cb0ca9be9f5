package com.bravenix.pmkino3.payment.saferpay;

import com.bravenix.pmkino3.interfaces.webview.PaymentWebViewHandler;
import com.bravenix.pmkino3.interfaces.webview.WebViewFacade;
import com.bravenix.pmkino3.models.api.CheckoutCart;
import com.bravenix.pmkino3.models.payment.FailureDetectionResult;

public final class SaferpayWebViewHandler implements PaymentWebViewHandler {

    @Override
    public void setup(WebViewFacade webViewFacade) {
        // nothing
    }

    @Override
    public boolean interceptBackPress() {
        return false;
    }

    @Override
    public Object convert(String input) {
        return convertUrl(input);
    }

    @Override
    public boolean willHandlePageStarted(Object uri) {
        return willHandlePageStarted((String) uri);
    }

    @Override
    public void onHandlePageStarted(WebViewFacade webViewFacade, Object uri) {
        onHandlePageStarted(webViewFacade, (String) uri);
    }

    @Override
    public boolean willHandlePageFinished(Object uri) {
        return willHandlePageFinished((String) uri);
    }

    @Override
    public void onHandlePageFinished(WebViewFacade webViewFacade, Object uri) {
        onHandlePageFinished(webViewFacade, (String) uri);
    }

    @Override
    public FailureDetectionResult isFailure(Object conversionResult) {
        return isFailure((String) conversionResult);
    }

    @Override
    public boolean isSuccess(Object uri) {
        return isSuccess((String) uri);
    }

    public FailureDetectionResult isFailure(String convertedInput) {
        if (convertedInput.startsWith("back://")
                || convertedInput.startsWith("fail://")
                || convertedInput.startsWith(CheckoutCart.DEFAULT_FAILURE_URL.toString())) {
            return FailureDetectionResult.abort();
        } else {
            return FailureDetectionResult.proceed();
        }
    }

    public boolean isSuccess(String convertedInput) {
        return convertedInput.startsWith("success://")
                || convertedInput.startsWith(CheckoutCart.DEFAULT_SUCCESS_URL.toString());
    }

    /**
     * Identity conversion, so the Object overloads above receive the raw URL string, and their
     * casts to String rely on that.
     */
    public String convertUrl(String url) {
        return url;
    }

    public void onHandlePageFinished(WebViewFacade webViewFacade, String uri) {
        // nothing
    }

    public void onHandlePageStarted(WebViewFacade webViewFacade, String uri) {
        // nothing
    }

    /**
     * Returns false, so the page start and finish hooks below are never asked to act.
     */
    public boolean willHandlePageFinished(String uri) {
        return false;
    }

    public boolean willHandlePageStarted(String uri) {
        return false;
    }
}
