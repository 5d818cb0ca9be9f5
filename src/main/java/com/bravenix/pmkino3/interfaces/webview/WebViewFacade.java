package com.bravenix.pmkino3.interfaces.webview;

/**
 * What a WebViewHandler may do with the WebView it handles.
 */
public interface WebViewFacade {
    /**
     * Exposes object to the page's JavaScript under the given name.
     */
    void addJavascriptInterface(Object object, String name);
}
