/*
 * Short and long toast helpers that check the context first, taking it from a Fragment when given
 * one, so a call after a fragment has detached shows nothing instead of failing.
 */
package com.bravenix.pmkino3.utils;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

/**
 * Toasts that quietly do nothing when the screen is gone.
 */
public final class LibraryUtil {

    public static void shortToast(Context context, @StringRes int message) {
        if (context != null) Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void shortToast(Fragment fragment, @StringRes int message) {
        // getContext is null once the fragment is detached, and the Context overload then skips
        // the toast.
        shortToast(fragment.getContext(), message);
    }

    public static void shortToast(Fragment fragment, String message) {
        final Context context = fragment.getContext();
        // A null text is skipped here too; the Context and String overload checks only the
        // context.
        if (context != null && message != null) Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void longToast(Context context, @StringRes int message) {
        if (context != null) Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void longToast(Context context, String message) {
        if (context != null) Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void longToast(Fragment fragment, @StringRes int message) {
        longToast(fragment.getContext(), message);
    }

    public static boolean hasPlayStoreInstalled(Context context) {
        // Delegates to the package lookup in KinoUtil.
        return KinoUtil.isPlayStoreInstalled(context);
    }
}
