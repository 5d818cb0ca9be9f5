/*
 * Maps the app's Shortcut model onto Android launcher shortcuts through the system
 * ShortcutManager. The system service is fetched only once, in the constructor, and only when the
 * API level check passes. Otherwise every operation finds the Optional empty and does nothing, so
 * callers need no version check of their own. add converts a Shortcut to a ShortcutInfo and
 * publishes it as a dynamic shortcut. enable, disable and remove address shortcuts by their id,
 * and reportUsed passes an id straight through.
 */
package com.bravenix.pmkino3.controllers.shortcuts;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;

import com.annimon.stream.Optional;
import com.bravenix.pmkino3.models.shortcut.Shortcut;
import com.bravenix.util.PMUtil;

import java.util.Collections;

@TargetApi(Build.VERSION_CODES.N_MR1)
final class AndroidShortcutsManager implements ShortcutsManager {
    private final Optional<ShortcutManager> shortcutManager;

    private final Context context;

    AndroidShortcutsManager(Context context) {
        this.context = context;
        // TargetApi only silences lint warnings; this runtime check is what keeps ShortcutManager
        // calls off devices where the service does not exist.
        if (PMUtil.isAPILevelAbove(Build.VERSION_CODES.N_MR1))
            this.shortcutManager = Optional.of(context.getSystemService(ShortcutManager.class));
        else
            this.shortcutManager = Optional.empty();
    }

    @Override
    public void add(Shortcut shortcut) {
        if (shortcutManager.isPresent())
            shortcutManager.get().addDynamicShortcuts(Collections.singletonList(toAndroidShortcut(shortcut)));
    }

    @Override
    public void enable(Shortcut shortcut) {
        if (shortcutManager.isPresent())
            shortcutManager.get().enableShortcuts(Collections.singletonList(shortcut.id));
    }

    @Override
    public void disable(Shortcut shortcut) {
        if (shortcutManager.isPresent())
            shortcutManager.get().disableShortcuts(Collections.singletonList(shortcut.id));
    }

    @Override
    public void remove(Shortcut shortcut) {
        if (shortcutManager.isPresent())
            shortcutManager.get().removeDynamicShortcuts(Collections.singletonList(shortcut.id));
    }

    @Override
    public void reportUsed(String shortcutId) {
        if (shortcutManager.isPresent())
            shortcutManager.get().reportShortcutUsed(shortcutId);
    }

    /**
     * The id and icon are always set; the labels, disabled message and intent are copied only when
     * present, so an absent value leaves that builder field unset.
     */
    private ShortcutInfo toAndroidShortcut(Shortcut shortcut) {
        final ShortcutInfo.Builder builder = new ShortcutInfo.Builder(context, shortcut.id)
                .setIcon(shortcut.icon(context));

        if (shortcut.shortLabel.isPresent())
            builder.setShortLabel(shortcut.shortLabel.get());

        if (shortcut.longLabel.isPresent())
            builder.setLongLabel(shortcut.longLabel.get());

        if (shortcut.disabledMessage.isPresent())
            builder.setDisabledMessage(shortcut.disabledMessage.get());

        if (shortcut.intent.isPresent())
            builder.setIntent(shortcut.intent.get());

        return builder.build();
    }
}
