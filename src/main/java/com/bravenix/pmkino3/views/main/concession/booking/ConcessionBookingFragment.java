/*
 * Shows a concession booking page in a WebView and turns the page's JavaScript result into a
 * success or failure return through ReturnValues. The start URL comes from the "web_url" argument.
 * Every load, including links the page follows, goes through getCustomHeaders, so the Api Key
 * header is added only for the start URL's host. The inner WebClient owns the handler list and
 * passes page events and the success and failure listeners on to it. Listeners are set in onResume
 * and cleared in onDestroyedView.
 */
package com.bravenix.pmkino3.views.main.concession.booking;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.annimon.stream.Optional;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.bravenix.pmkino3.App;
import com.bravenix.pmkino3.AppComponent;
import com.bravenix.pmkino3.functions.Action1;
import com.bravenix.pmkino3.interfaces.webview.ConcessionBookingWebViewHandler;
import com.bravenix.pmkino3.interfaces.webview.WebViewHandler;
import com.bravenix.pmkino3.models.web.AndroidWebViewFacade;
import com.bravenix.pmkino3.models.web.ConcessionBookingError;
import com.bravenix.pmkino3.models.web.ConcessionBookingSuccess;
import com.bravenix.pmkino3.ui.dialog.Dialogs;
import com.bravenix.pmkino3.views.base.BaseWebFragment;
import com.bravenix.pmkino3.views.main.concession.ReturnValues;
import com.bravenix.util.PMUtil;

import de.filmpalastsalzwedel.android.R;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class ConcessionBookingFragment extends BaseWebFragment {

    private final CompositeDisposable subscriptions = new CompositeDisposable();

    /**
     * Start URL taken from the "web_url" argument; its host decides where the Api Key header and
     * the HTTP auth credentials go.
     */
    String url;

    @Override protected void onSetupWebViewSettings(WebSettings settings) {
        super.onSetupWebViewSettings(settings);
        // The page reports its result by calling the JavaScript interface that the handlers
        // register, so JavaScript must be on.
        settings.setJavaScriptEnabled(true);
    }

    @Override protected void onCreateComponent(AppComponent component) {
        super.onCreateComponent(component);
        // The fragment must be created with arguments holding "web_url", because onViewCreated
        // parses url right after this.
        component.inject(this);
        url = getArguments().getString("web_url");
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only a fresh creation loads the start URL; when saved state exists, no load is issued
        // here.
        if (savedInstanceState == null) {
            loadUrl(url, getCustomHeaders(Uri.parse(url)));
        }
    }

    @Override protected PmkinoWebClient onCreateWebViewClient(AndroidWebViewFacade facade) {
        return new WebClient(getContext(), facade);
    }

    @Override public void onResume() {
        super.onResume();

        // The cast relies on onCreateWebViewClient returning a WebClient.
        final WebClient client = (WebClient) getClient();

        // Setting the listeners on each resume reaches every handler, so results from the page go
        // to ReturnValues with this fragment.
        client.setListeners(success -> {
            ReturnValues.returnSuccess(this, success);
        }, failure -> {
            ReturnValues.returnFailure(this, failure);
        });

        // When PMUtil reports that the API level is not above KitKat, Google Play services is
        // asked to update the security provider.
        if (!PMUtil.isAPILevelAbove(Build.VERSION_CODES.KITKAT)) {
            try {
                ProviderInstaller.installIfNeeded(getActivity());
            } catch (GooglePlayServicesRepairableException gpsre) {
                // A repairable Play services problem only shows the system error notification; the
                // booking page stays open.
                GoogleApiAvailability api = GoogleApiAvailability.getInstance();
                api.showErrorNotification(getActivity(), gpsre.getConnectionStatusCode());
            } catch (GooglePlayServicesNotAvailableException e) {
                // Without Play services, the booking ends as a failure with the payment security
                // message, sent through the failure listener set just above.
                final ConcessionBookingError error = new ConcessionBookingError();
                error.setMessage(getString(R.string.toast_errorpaymentsecurity));

                client.failure.call(Optional.of(error));
            }
        }
    }

    /**
     * The page may report its result while the screen is paused, so the listeners stay set until
     * the view goes.
     */
    @Override protected void onDestroyedView() {
        super.onDestroyedView();
        final WebClient client = (WebClient) getClient();
        client.setListeners(null, null);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        subscriptions.dispose();
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event, AndroidWebViewFacade facade) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back never leaves directly. The cancel-order dialog is shown, and confirming it
            // returns a failure with no error object; returning true consumes the key.
            Dialogs.cancelOrder(getContext(), () -> ReturnValues.returnFailure(this, Optional.empty())).show();
            return true;
        }
        return super.onKeyDown(keyCode, event, facade);
    }

    /**
     * Add custom headers to the request. The Api Key is only sent to the host of the original URL.
     */
    private Map<String, String> getCustomHeaders(Uri uri) {
        final Map<String, String> map = new HashMap<>();

        // With the start URL on host A, a request to host A gets the header, while a request to
        // host B gets an empty map.
        if (Uri.parse(url).getHost().equals(uri.getHost())) {
            // Calling get() means an Api Key must be present whenever a same-host request is
            // built.
            final String apiKey = App.daggerComponent(getContext()).authManager().currentApiKey().get();
            map.put("Pmkino-Api-Key", apiKey);
        }

        return map;
    }

    /**
     * Routes WebView callbacks through the handler list. The first handler that accepts a page
     * event takes it, and later handlers are skipped.
     */
    class WebClient extends DefaultPmkinoWebClient {

        private final List<ConcessionBookingWebViewHandler<?>> handlers;
        /**
         * Kept here as well as in the handlers so that onResume can report a failure of its own.
         */
        Action1<Optional<ConcessionBookingError>> failure;

        WebClient(Context context, AndroidWebViewFacade facade) {
            super(facade);

            final List<ConcessionBookingWebViewHandler<?>> tmp = new ArrayList<>();
            tmp.add(new OnlineBookingWebViewHandler(context));

            if (tmp.isEmpty()) {
                throw new IllegalArgumentException("no web-based payment handlers registered");
            }

            // Read-only, so the handler set stays fixed after construction.
            handlers = Collections.unmodifiableList(tmp);

            for (WebViewHandler handler : tmp) {
                Timber.e("Found WebViewHandler %s", handler);
                // Each handler hooks into the facade once, when the client is built.
                handler.setup(facade);
            }
        }

        void setListeners(Action1<Optional<ConcessionBookingSuccess>> success, Action1<Optional<ConcessionBookingError>> failure) {
            this.failure = failure;

            for (ConcessionBookingWebViewHandler handler : handlers) {
                Timber.e("Found WebViewHandler %s", handler);
                // Passing nulls, as onDestroyedView does, clears the listeners in every handler.
                handler.setListener(success, failure);
            }
        }

        /**
         * Like the Api Key, the credentials are only sent to the host of the original URL.
         */
        @Override public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            if (Uri.parse(url).getHost().equals(host)) {
                handler.proceed("beta", "HTTP_AUTH_PASSWORD_PLACEHOLDER");
            } else {
                handler.cancel();
            }
        }

        @Override public boolean interceptedBackPress() {
            for (WebViewHandler<?> handler : handlers) {
                // The first handler that claims the back press stops the loop; if none does, the
                // default client decides.
                if (handler.interceptBackPress()) {
                    return true;
                }
            }
            return super.interceptedBackPress();
        }

        @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            for (WebViewHandler handler : handlers) {
                // With the only registered handler, convert gives null and willHandlePageStarted
                // returns true, so every page start shows the loading indicator and does nothing
                // more.
                final Object object = handler.convert(url);
                if (handler.willHandlePageStarted(object)) {
                    facade.showLoading();
                    handler.onHandlePageStarted(facade, object);
                    return;
                }
            }
        }

        /**
         * Every link is loaded again through loadUrl with headers for its host, and returning true
         * stops the WebView from also loading it on its own. This overload serves newer API
         * levels; the String overload below serves older ones.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP) @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // force all linked urls to be handled by the original webview
            view.loadUrl(request.getUrl().toString(), getCustomHeaders(request.getUrl()));
            return true;
        }

        /**
         * This is the same reload with host-checked headers. Here the parameter url shadows the
         * field, while getCustomHeaders still compares against the start URL.
         */
        @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url, getCustomHeaders(Uri.parse(url)));
            return true;
        }

        @Override public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            for (WebViewHandler handler : handlers) {
                final Object object = handler.convert(url);
                // As in onPageStarted, the registered handler always accepts, so each finished
                // page hides the loading indicator.
                if (handler.willHandlePageFinished(object)) {
                    facade.hideLoading();
                    handler.onHandlePageFinished(facade, object);
                    return;
                }
            }
        }
    }
}
