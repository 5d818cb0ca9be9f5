package com.bravenix.pmkino3.ui.dialog;

/**
 * Inject target of the component; this build shows no server alerts.
 */
public class ServerAlert {
}
