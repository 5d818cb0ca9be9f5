/*
 * WebView handler for concession booking pages that reports the outcome to one of two callbacks,
 * success or failure. Each callback receives an Optional that may hold no details.
 */
package com.bravenix.pmkino3.interfaces.webview;

import com.annimon.stream.Optional;
import com.bravenix.pmkino3.functions.Action1;
import com.bravenix.pmkino3.models.web.ConcessionBookingError;
import com.bravenix.pmkino3.models.web.ConcessionBookingSuccess;

public interface ConcessionBookingWebViewHandler<T> extends WebViewHandler<T> {
    void setListener(Action1<Optional<ConcessionBookingSuccess>> success,
                     Action1<Optional<ConcessionBookingError>> failure);
}
