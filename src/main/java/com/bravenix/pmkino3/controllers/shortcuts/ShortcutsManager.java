/*
 * Shortcuts are passed as Shortcut objects, except to reportUsed, which takes only the shortcut's
 * id.
 */
package com.bravenix.pmkino3.controllers.shortcuts;

import com.bravenix.pmkino3.models.shortcut.Shortcut;

/**
 * The launcher's dynamic app shortcuts.
 */
public interface ShortcutsManager {
    void add(Shortcut shortcut);

    void enable(Shortcut shortcut);

    void disable(Shortcut shortcut);

    void remove(Shortcut shortcut);

    void reportUsed(String shortcutId);
}
