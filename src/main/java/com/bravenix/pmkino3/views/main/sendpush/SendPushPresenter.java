package com.bravenix.pmkino3.views.main.sendpush;

/**
 * Inject target of the component; this build sends no pushes from the app.
 */
public class SendPushPresenter {
}
