/*
 * Lets Icepick save and restore LocalDate fields as ISO text under the key; null is stored as a
 * null string, and a null or missing entry reads back as null.
 */
package com.bravenix.pmkino3.utils.bundler;

import android.os.Bundle;

import icepick.Bundler;

import org.threeten.bp.LocalDate;

/**
 * Keeps a LocalDate in a Bundle as its ISO text.
 */
public class LocalDateBundler implements Bundler<LocalDate> {

    @Override
    public void put(String key, LocalDate value, Bundle bundle) {
        bundle.putString(key, value != null ? value.toString() : null);
    }

    @Override
    public LocalDate get(String key, Bundle bundle) {
        final String value = bundle.getString(key);
        return value != null ? LocalDate.parse(value) : null;
    }
}
