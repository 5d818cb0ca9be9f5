package com.bravenix.pmkino3.ui.dialog;

/**
 * Inject target of the component; this build sends no pushes from the app.
 */
public class SendPush {
}
