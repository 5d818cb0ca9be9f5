package com.bravenix.pmkino3.interfaces.webview;

/**
 * Reacts to the pages a WebView loads; T is what convert makes of a page url.
 */
public interface WebViewHandler<T> {
    void setup(WebViewFacade facade);

    /**
     * True when the handler consumed the back key.
     */
    boolean interceptBackPress();

    /**
     * Its result is what the will and onHandle methods below receive.
     */
    T convert(String url);

    /**
     * Whether onHandlePageStarted should act on this page.
     */
    boolean willHandlePageStarted(T converted);

    void onHandlePageStarted(WebViewFacade facade, T converted);

    boolean willHandlePageFinished(T converted);

    void onHandlePageFinished(WebViewFacade facade, T converted);
}
