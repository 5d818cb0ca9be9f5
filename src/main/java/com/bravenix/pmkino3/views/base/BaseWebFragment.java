/*
 * Base fragment that hosts a WebView through a WebFragmentDelegate. The delegate supplies the
 * layout, builds an AndroidWebViewFacade from the inflated view, and receives the web client, a
 * console-logging chrome client and the save and restore calls. Subclasses customize it through
 * onCreateWebViewClient, onSetupWebViewSettings, getBackgroundColorRes and the three-argument
 * onKeyDown, and load pages with loadUrl. Key presses go to the delegate first and reach the
 * subclass hook only if the delegate does not consume them.
 */
package com.bravenix.pmkino3.views.base;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.CheckResult;

import com.bravenix.pmkino3.models.web.AndroidWebViewFacade;

import java.util.Map;

import timber.log.Timber;

public abstract class BaseWebFragment extends BaseFragment {

  /**
   * Default client that shows the facade's loading indicator when a page starts and hides it when
   * the page finishes.
   */
  public static class DefaultPmkinoWebClient extends PmkinoWebClient {
    public DefaultPmkinoWebClient(AndroidWebViewFacade facade) {
      super(facade);
    }

    @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
      facade.showLoading();
    }

    @Override public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      facade.hideLoading();
    }
  }

  public static abstract class PmkinoWebClient extends WebViewClient {
    protected final AndroidWebViewFacade facade;

    public PmkinoWebClient(AndroidWebViewFacade facade) {
      this.facade = facade;
    }

    /**
     * Subclasses may return true to report that they consumed a back press; the base always
     * returns false.
     */
    @CheckResult
    public boolean interceptedBackPress () { return false; }

    @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
    }

    @Override public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
    }
  }


  private static final class PmkinoChromeClient extends WebChromeClient {
    @Override public boolean onConsoleMessage(ConsoleMessage message) {
      Timber.tag("javascript-console").d("%s: %s (%s:%d)",
              message.messageLevel(),
              message.message(),
              message.sourceId(),
              message.lineNumber());
      // Returning true marks the message as handled, so it is only logged here under the
      // javascript-console tag.
      return true;
    }
  }

  private AndroidWebViewFacade facade;
  private PmkinoWebClient client;
  /**
   * This is created during field initialization, so getBackgroundColorRes runs inside the
   * constructor. A subclass override therefore runs before that subclass's own fields are set and
   * must not depend on them.
   */
  private final WebFragmentDelegate delegate = new WebFragmentDelegate(getBackgroundColorRes());

  @Override protected int getFragmentLayoutId() {
    return delegate.getLayoutResource();
  }

  /**
   * Final to keep the order fixed: inflate through super, which uses getFragmentLayoutId, then
   * build the facade from the root view, then attach the clients and apply the settings. facade
   * and client stay null until this method runs.
   */
  @Override public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = super.onCreateView(inflater, container, savedInstanceState);
    facade = delegate.onCreate(rootView);
    client = onCreateWebViewClient(facade);
    delegate.setWebViewClient(client);
    delegate.setWebChromeClient(new PmkinoChromeClient());
    onSetupWebViewSettings(delegate.getSettings());
    return rootView;
  }

  protected int getBackgroundColorRes() {
    return de.filmpalastsalzwedel.android.R.color.bg_webview;
  }

  protected void onSetupWebViewSettings(WebSettings settings) {
  }

  protected PmkinoWebClient onCreateWebViewClient(AndroidWebViewFacade facade) {
    return new DefaultPmkinoWebClient(facade);
  }

  @Override public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
    // Thanks to the short-circuit, the subclass hook runs only when the delegate returns false,
    // and it receives the facade created in onCreateView.
    return delegate.onKeyDown(keyCode, event)
            || onKeyDown(keyCode, event, facade);
  }

  protected boolean onKeyDown(int keyCode, KeyEvent event, AndroidWebViewFacade facade) {
    return super.onKeyDown(keyCode, event);
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    delegate.onSaveInstanceState(outState);
  }

  @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    delegate.onRestoreInstanceState(savedInstanceState);
  }

  @Override protected void onDestroyedView() {
    super.onDestroyedView();
    delegate.onDestroy();
  }

  @SuppressWarnings("unchecked")
  @CheckResult
  protected final <C extends PmkinoWebClient> C getClient() {
    return (C) client;
  }

  protected final void loadUrl(String url, Map<String, String> headers) {
    // A null or empty URL loads nothing.
    if (!TextUtils.isEmpty(url)) delegate.loadUrl(url, headers);
  }

  protected final void loadUrl(String url) {
    if (!TextUtils.isEmpty(url)) delegate.loadUrl(url);
  }
}
