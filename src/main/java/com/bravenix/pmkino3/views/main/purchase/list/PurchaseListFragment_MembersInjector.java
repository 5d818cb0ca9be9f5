/*
 * Stores a ShortcutsManager straight into the fragment's package-visible field, which works
 * because both classes share one package.
 */
package com.bravenix.pmkino3.views.main.purchase.list;

import com.bravenix.pmkino3.controllers.shortcuts.ShortcutsManager;

public final class PurchaseListFragment_MembersInjector
{
    public static void injectShortcutsManager(final PurchaseListFragment instance, final ShortcutsManager shortcutsManager) {
        instance.shortcutsManager = shortcutsManager;
    }
}
