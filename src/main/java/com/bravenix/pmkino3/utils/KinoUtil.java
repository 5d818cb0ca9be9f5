/*
 * Static helpers for the screens: app version text, number and currency formatting that falls back
 * to the German locale, movie info text, drawable tinting, error logging with an optional toast, a
 * one-shot crash flag, a Play Store check and lookup of bundled HTML pages. None keeps state of
 * its own. The crash flag lives in the preferences file named after the package, and
 * localHtmlAsset works only from the cinema provider, feature manager and resources it is given.
 */
package com.bravenix.pmkino3.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.annimon.stream.Optional;
import com.bravenix.pmkino3.controllers.cinema.CinemaInfoProvider;
import com.bravenix.pmkino3.controllers.feature.FeatureManager;
import com.bravenix.pmkino3.models.Cinema;
import com.bravenix.pmkino3.models.FskRating;

import de.filmpalastsalzwedel.android.BuildConfig;
import de.filmpalastsalzwedel.android.R;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public final class KinoUtil {

    /**
     * Set in the app's preferences by the crash handler, cleared by the next activity start.
     */
    public static final String KEY_CRASHED = "crashed";

    public static String getAppVersionFull() {
        // A version name N and code C give "N (C)".
        return Strings.format("{} ({})", BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE);
    }

    /**
     * The locale of the cinema's country, used where no cinema locale is at hand.
     */
    public static Locale defaultLocale() {
        return Locale.GERMANY;
    }

    public static String getCurrencyCode(Locale locale) {
        // A null locale falls back to Germany, which gives EUR; Currency.getInstance throws for a
        // locale with no supported country.
        return Currency.getInstance(locale != null ? locale : defaultLocale()).getCurrencyCode();
    }

    public static String toCurrencyString(double value, Locale locale) {
        return NumberFormat.getCurrencyInstance(locale != null ? locale : defaultLocale()).format(value);
    }

    public static String toCurrencyString(float value, Locale locale) {
        return toCurrencyString((double) value, locale);
    }

    /**
     * The value is in percent: 5 gives "5 %".
     */
    public static String toPercentageString(double value) {
        // The German number format groups the digits and keeps at most three fraction digits: 12.5
        // gives "12,5 %".
        return NumberFormat.getNumberInstance(defaultLocale()).format(value) + " %";
    }

    public static String toNumberString(long value) {
        return NumberFormat.getIntegerInstance(defaultLocale()).format(value);
    }

    public static String commaSeparated(List<String> values) {
        final StringBuilder sb = new StringBuilder();
        for (String value : values) {
            if (sb.length() > 0) sb.append(", ");
            sb.append(value);
        }
        return sb.toString();
    }

    public static CharSequence createMovieInfoString(Context context, int duration, FskRating fskRating) {
        // FSK_UNKNOWN shows as "?" and any other rating as its numeric value, passed with the
        // duration into the tv_movie_info format.
        final String fsk = fskRating == FskRating.FSK_UNKNOWN ? "?" : String.valueOf(fskRating.getValue());
        return context.getString(R.string.tv_movie_info, duration, fsk);
    }

    public static float getDimensionDp(Resources res, @DimenRes int id) {
        // Pixels divided by density: 24 px at density 2 gives 12 dp.
        return res.getDimension(id) / res.getDisplayMetrics().density;
    }

    public static Drawable support21setDrawableTintList(Context context, Drawable drawable, @ColorRes int colorList) {
        final ColorStateList tint = ContextCompat.getColorStateList(context, colorList);
        // mutate() keeps the tint off other drawables that share the same constant state; the
        // caller must use the returned wrapper, because the tint is set on it.
        final Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintList(wrapped, tint);
        return wrapped;
    }

    /**
     * Logs the error; a screen-less caller shows nothing.
     */
    public static void handleError(Throwable error) {
        Timber.e(error, "handleError");
    }

    /**
     * Logs the error and tells the user in a toast: no network, or that something went wrong.
     */
    public static void handleError(Throwable error, Context context) {
        handleError(error);
        if (context == null) return;
        // Any IOException subclass counts as a network failure; anything else gets the general
        // error text.
        final int message = error instanceof IOException ? R.string.dialog_nonetwork_general : R.string.toast_error_general;
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * True once, for the first activity started after the app crashed.
     */
    public static boolean checkActivityAfterCrash(Activity activity) {
        final SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        // A missing key counts as false, so an app that never crashed returns false.
        if (!prefs.getBoolean(KEY_CRASHED, false)) return false;
        // The flag is removed before returning true, so the next activity sees false; apply writes
        // to disk in the background but updates the in-memory value at once.
        prefs.edit().remove(KEY_CRASHED).apply();
        return true;
    }

    public static boolean isPlayStoreInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The url of the bundled page html/<name>.html (under the cinema's id in a multi-cinema app),
     * when the app has it.
     */
    public static Optional<String> localHtmlAsset(String name, CinemaInfoProvider cinemaInfoProvider,
                                                  FeatureManager featureManager, Resources resources) {
        final Optional<Cinema> cinema = cinemaInfoProvider.getCinema();
        // With no cinema selected there is no page, even in a single-cinema app where the id would
        // not be used.
        if (!cinema.isPresent()) return Optional.empty();

        final List<String> pathParts = new ArrayList<>(2);
        // The path is "<cinemaId>/html" in a multi-cinema app and plain "html" otherwise.
        if (featureManager.isMultiCinemaApp()) pathParts.add(cinema.get().getId());
        pathParts.add("html");
        final String path = TextUtils.join("/", pathParts);
        try {
            final String[] assets = resources.getAssets().list(path);
            final String targetAsset = Strings.format("{}.html", name);
            if (assets != null && Arrays.asList(assets).contains(targetAsset)) {
                return Optional.of(Strings.format("file:///android_asset/{}/{}", path, targetAsset));
            }
        } catch (IOException e) {
            // A failed listing is logged and treated as no page.
            Timber.e(e, "localHtmlAsset(): ");
        }
        return Optional.empty();
    }
}
