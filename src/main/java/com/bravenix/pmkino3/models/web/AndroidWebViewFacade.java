/*
 * Adapts a WebView and a separate loading view to the WebViewFacade interface. Callers can
 * register JavaScript bridges and show or hide the indicator without touching the views directly.
 */
package com.bravenix.pmkino3.models.web;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebView;

import com.bravenix.pmkino3.interfaces.webview.WebViewFacade;

/**
 * A WebView with its loading indicator, as handlers and web clients see them.
 */
public final class AndroidWebViewFacade implements WebViewFacade {

  private final WebView webView;
  private final View loadingView;

  public AndroidWebViewFacade(final WebView webView, final View loadingView) {
    this.webView = webView;
    this.loadingView = loadingView;
  }

  /**
   * Lint checks on JavaScript interfaces are silenced here. The object and name go to the WebView
   * unchanged.
   */
  @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
  @Override
  public void addJavascriptInterface(final Object object, final String name) {
    webView.addJavascriptInterface(object, name);
  }

  public void showLoading() {
    loadingView.setVisibility(View.VISIBLE);
  }

  public void hideLoading() {
    loadingView.setVisibility(View.GONE);
  }
}
