/*
 * Factory that returns a new AndroidShortcutsManager bound to the given context.
 */
package com.bravenix.pmkino3.controllers.shortcuts;

import android.content.Context;

public final class ShortcutsManagers {

    public static ShortcutsManager create(Context context) {
        return new AndroidShortcutsManager(context);
    }
}
