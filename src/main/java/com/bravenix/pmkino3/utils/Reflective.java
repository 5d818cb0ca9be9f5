package com.bravenix.pmkino3.utils;

import com.annimon.stream.Optional;

import java.lang.reflect.Field;

import timber.log.Timber;

final class Reflective {

    /**
     * The declared field of the class, made accessible if asked; empty when it does not exist or
     * can't be reached.
     */
    static Optional<Field> field(Class<?> type, String name, boolean setAccessible) {
        try {
            final Field field = type.getDeclaredField(name);
            // Unless asked, the field stays inaccessible, and reading a private field then still
            // fails.
            if (setAccessible) field.setAccessible(true);
            return Optional.of(field);
        } catch (Exception e) {
            Timber.w(e, "no field %s in %s", name, type);
            return Optional.empty();
        }
    }
}
