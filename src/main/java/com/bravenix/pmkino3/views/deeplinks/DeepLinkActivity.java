package com.bravenix.pmkino3.views.deeplinks;

/**
 * Inject target of the component; this build opens no deep links.
 */
public class DeepLinkActivity {
}
