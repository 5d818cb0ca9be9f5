// Stand-in for the maker's shared UI library (not published): small static helpers for API levels, resources, views and text.
package com.bravenix.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

public final class PMUtil {

    private PMUtil() {
    }

    /** True when the device runs the given API level or a newer one. */
    public static boolean isAPILevelAbove(int apiLevel) {
        return Build.VERSION.SDK_INT >= apiLevel;
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** False for a null array; compares with equals. */
    public static <T> boolean arrayContains(T[] array, T value) {
        if (array == null) return false;
        for (T item : array) {
            if (item == null ? value == null : item.equals(value)) return true;
        }
        return false;
    }

    public static ViewGroup.LayoutParams getLayoutParams(View view) {
        return view.getLayoutParams();
    }

    public static <T extends ViewGroup.LayoutParams> T getLayoutParams(View view, Class<T> type) {
        return type.cast(view.getLayoutParams());
    }

    public static int support23getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static Drawable support21getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }

    public static void hideSoftKeyboard(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
