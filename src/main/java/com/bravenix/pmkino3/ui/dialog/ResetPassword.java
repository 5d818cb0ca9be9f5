package com.bravenix.pmkino3.ui.dialog;

/**
 * Inject target of the component; this build has no password reset dialog.
 */
public class ResetPassword {
}
