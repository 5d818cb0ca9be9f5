package com.bravenix.pmkino3.views.payment.webview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bravenix.androidserviceloader.AndroidServiceLoader;
import com.bravenix.pmkino3.AppComponent;
import com.bravenix.pmkino3.interfaces.webview.PaymentWebViewHandler;
import com.bravenix.pmkino3.models.web.AndroidWebViewFacade;
import com.bravenix.pmkino3.views.base.BaseWebFragment;

/**
 * Shows the payment page ("payment_url") and ends with the payment's result as soon as the page
 * goes to its success or failure address.
 */
public class WebViewPaymentFragment extends BaseWebFragment {

  private PaymentWebViewHandler<Object> handler;

  @Override
  protected void onCreateComponent(AppComponent component) {
    super.onCreateComponent(component);
    component.inject(this);
  }

  @Override
  protected void onSetupWebViewSettings(WebSettings settings) {
    super.onSetupWebViewSettings(settings);
    settings.setJavaScriptEnabled(true);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The url is loaded only on first creation, not after recreation from saved state.
    if (savedInstanceState == null) loadUrl(getArguments().getString("payment_url"));
  }

  @Override
  @SuppressWarnings("unchecked")
  protected PmkinoWebClient onCreateWebViewClient(AndroidWebViewFacade facade) {
    // the payment provider's handler, as registered for the service loader
    handler = AndroidServiceLoader.load(PaymentWebViewHandler.class, getContext()).iterator().next();
    // The handler is set here, before any url can reach handleUrl. With no handler registered, the
    // line above throws NoSuchElementException.
    handler.setup(facade);
    return new DefaultPmkinoWebClient(facade) {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true stops the WebView from loading a url that ends the payment.
        return handleUrl(url);
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Urls that start loading without passing through shouldOverrideUrlLoading are checked
        // here too, and loading stops once one ends the payment.
        if (handleUrl(url)) view.stopLoading();
      }
    };
  }

  /**
   * True when the url ends the payment: success hands the token, cart id and url back, failure
   * ends without them.
   */
  private boolean handleUrl(String url) {
    final Object converted = handler.convert(url);
    if (handler.isSuccess(converted)) {
      final Bundle result = new Bundle();
      // The token is null when the url has no such query parameter.
      result.putString("payment_token", Uri.parse(url).getQueryParameter("token"));
      result.putString("payment_request_id", getArguments().getString("payment_request_id"));
      result.putString("payment_redirecturl", url);
      finishWithResult(Activity.RESULT_OK, result);
      return true;
    }
    // Only a failure that aborts ends the screen; any other url keeps loading.
    if (handler.isFailure(converted).isAbort()) {
      finishWithResult(Activity.RESULT_CANCELED, null);
      return true;
    }
    return false;
  }
}
