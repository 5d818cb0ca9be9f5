package com.bravenix.pmkino3.interfaces.webview;

import com.bravenix.pmkino3.models.payment.FailureDetectionResult;

/**
 * Tells from the pages of a payment provider whether the payment succeeded or failed.
 */
public interface PaymentWebViewHandler<T> extends WebViewHandler<T> {
    /**
     * Both checks take the value convert made of the page url.
     */
    FailureDetectionResult isFailure(T converted);

    boolean isSuccess(T converted);
}
