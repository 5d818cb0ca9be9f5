package com.bravenix.pmkino3.payment.saferpay;

import com.bravenix.pmkino3.interfaces.webview.PaymentWebViewHandler;
import com.bravenix.pmkino3.interfaces.webview.WebViewFacade;
import com.bravenix.pmkino3.models.api.CheckoutCart;
import com.bravenix.pmkino3.models.payment.FailureDetectionResult;

public final class SaferpayWebViewHandler implements PaymentWebViewHandler<String> {

    @Override
    public void setup(WebViewFacade webViewFacade) {
        // nothing
    }

    @Override
    public boolean interceptBackPress() {
        return false;
    }

    @Override
    public FailureDetectionResult isFailure(String convertedInput) {
        // Prefix tests, so the default failure URL still matches with a path or query appended; a
        // null input throws.
        if (convertedInput.startsWith("back://")
                || convertedInput.startsWith("fail://")
                || convertedInput.startsWith(CheckoutCart.DEFAULT_FAILURE_URL.toString())) {
            return FailureDetectionResult.abort();
        } else {
            return FailureDetectionResult.proceed();
        }
    }

    @Override
    public boolean isSuccess(String convertedInput) {
        // Checked independently of isFailure; a URL matching neither prefix set is neither success
        // nor abort.
        return convertedInput.startsWith("success://")
                || convertedInput.startsWith(CheckoutCart.DEFAULT_SUCCESS_URL.toString());
    }

    /**
     * Identity conversion: isFailure and isSuccess work on the raw URL string.
     */
    @Override
    public String convert(String url) {
        return url;
    }

    @Override
    public void onHandlePageFinished(WebViewFacade webViewFacade, String uri) {
        // nothing
    }

    @Override
    public void onHandlePageStarted(WebViewFacade webViewFacade, String uri) {
        // nothing
    }

    @Override
    public boolean willHandlePageFinished(String uri) {
        return false;
    }

    @Override
    public boolean willHandlePageStarted(String uri) {
        return false;
    }
}
