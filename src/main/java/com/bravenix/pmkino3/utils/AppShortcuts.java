package com.bravenix.pmkino3.utils;

import android.content.Context;
import android.content.Intent;

import com.bravenix.pmkino3.controllers.shortcuts.ShortcutsManager;
import com.bravenix.pmkino3.interfaces.notify.PushManager;
import com.bravenix.pmkino3.models.auth.LoginState;
import com.bravenix.pmkino3.models.shortcut.Shortcut;
import com.bravenix.pmkino3.views.main.MainActivity;

import de.filmpalastsalzwedel.android.R;

/**
 * The app's launcher shortcuts for the current login state.
 */
public final class AppShortcuts {

    /**
     * Id and intent action of the shortcut to the user's purchases.
     */
    public static final String MY_PURCHASES = "mypurchases";

    /**
     * A signed-in user gets the "my purchases" shortcut; it goes on sign-out.
     */
    public static void update(Context context, ShortcutsManager shortcutsManager, PushManager pushManager,
                              LoginState loginState) {
        // Both branches use the same id, so remove() finds the shortcut that add() put in.
        final Shortcut myPurchases = Shortcut.newBuilder(MY_PURCHASES)
                .shortLabel(context.getString(R.string.shortcut_mypurchases_short))
                .longLabel(context.getString(R.string.shortcut_mypurchases_long))
                .intent(new Intent(context, MainActivity.class).setAction(MY_PURCHASES))
                .build();
        if (loginState.isSignedIn()) {
            shortcutsManager.add(myPurchases);
        } else {
            shortcutsManager.remove(myPurchases);
        }
    }
}
