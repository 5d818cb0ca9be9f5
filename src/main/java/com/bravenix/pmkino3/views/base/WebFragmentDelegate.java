/*
 * Owns the web fragment's WebView. onCreate must run first: it finds the view, sets its background
 * color and wraps it with the progress bar in a facade, and the setters, getSettings and loadUrl
 * then use the view with no null check. The back key goes first to the stored client and then back
 * through the page history. After onDestroy the view is destroyed and dropped, so the key and
 * state methods do nothing.
 */
package com.bravenix.pmkino3.views.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import com.bravenix.pmkino3.models.web.AndroidWebViewFacade;

import de.filmpalastsalzwedel.android.R;

import java.util.Map;

/**
 * The WebView part of BaseWebFragment: its layout, its settings and clients, its state and the
 * back key, which first goes to the client and then back through the page history.
 */
final class WebFragmentDelegate {

  private final int backgroundColorRes;
  private WebView webView;
  private BaseWebFragment.PmkinoWebClient client;

  WebFragmentDelegate(int backgroundColorRes) {
    this.backgroundColorRes = backgroundColorRes;
  }

  int getLayoutResource() {
    return R.layout.fragment_web;
  }

  AndroidWebViewFacade onCreate(View root) {
    webView = root.findViewById(R.id.webview);
    webView.setBackgroundColor(ContextCompat.getColor(root.getContext(), backgroundColorRes));
    return new AndroidWebViewFacade(webView, root.findViewById(R.id.progress_bar));
  }

  void setWebViewClient(BaseWebFragment.PmkinoWebClient client) {
    // Kept so that onKeyDown can ask it about back presses.
    this.client = client;
    webView.setWebViewClient(client);
  }

  void setWebChromeClient(WebChromeClient client) {
    webView.setWebChromeClient(client);
  }

  WebSettings getSettings() {
    return webView.getSettings();
  }

  boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode != KeyEvent.KEYCODE_BACK || webView == null) return false;
    // True from the client consumes the key without touching the page history.
    if (client != null && client.interceptedBackPress()) return true;
    if (webView.canGoBack()) {
      webView.goBack();
      return true;
    }
    // False lets the host handle back, for example by leaving the screen.
    return false;
  }

  void onSaveInstanceState(Bundle outState) {
    if (webView != null) webView.saveState(outState);
  }

  void onRestoreInstanceState(Bundle savedInstanceState) {
    if (webView != null) webView.restoreState(savedInstanceState);
  }

  void onDestroy() {
    if (webView != null) webView.destroy();
    webView = null;
  }

  void loadUrl(String url, Map<String, String> headers) {
    webView.loadUrl(url, headers);
  }

  void loadUrl(String url) {
    webView.loadUrl(url);
  }
}
