/*
 * Converts JSON text to and from model objects through LoganSquare, after registering converters
 * for the four threeten date and time types. Every parse and serialize entry first calls
 * initialize, so the converters are in place however the class is first reached, and the
 * synchronized flag check keeps registration to one pass. IO failures from LoganSquare come back
 * unchecked, each keeping its cause: IllegalArgumentException when reading, IllegalStateException
 * when writing.
 */
package com.bravenix.pmkino3.utils;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.typeconverters.StringBasedTypeConverter;

import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;
import org.threeten.bp.ZonedDateTime;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * JSON through LoganSquare and the mappers generated for the models. Dates and times travel as
 * ISO-8601 strings.
 */
public final class Json {
    /**
     * Read and written only inside the synchronized initialize, so under the class lock.
     */
    private static boolean initialized;

    private Json() {
    }

    /**
     * Registers the type converters the models rely on; safe to call more than once.
     */
    public static synchronized void initialize() {
        if (initialized) {
            return;
        }
        // Set before the registrations, so if a registration throws, the flag stays true and later
        // calls do not retry.
        initialized = true;
        LoganSquare.registerTypeConverter(ZonedDateTime.class, new StringBasedTypeConverter<ZonedDateTime>() {
            @Override
            public ZonedDateTime getFromString(String s) {
                // Null passes through both ways; a non-null string that is not ISO text makes
                // parse throw a DateTimeParseException, and the catch blocks below handle only
                // IOException.
                return s == null ? null : ZonedDateTime.parse(s);
            }

            @Override
            public String convertToString(ZonedDateTime o) {
                // ZonedDateTime.toString keeps the offset and any region id in brackets, which
                // ZonedDateTime.parse reads back.
                return o == null ? null : o.toString();
            }
        });
        LoganSquare.registerTypeConverter(LocalDateTime.class, new StringBasedTypeConverter<LocalDateTime>() {
            @Override
            public LocalDateTime getFromString(String s) {
                return s == null ? null : LocalDateTime.parse(s);
            }

            @Override
            public String convertToString(LocalDateTime o) {
                return o == null ? null : o.toString();
            }
        });
        LoganSquare.registerTypeConverter(LocalDate.class, new StringBasedTypeConverter<LocalDate>() {
            @Override
            public LocalDate getFromString(String s) {
                return s == null ? null : LocalDate.parse(s);
            }

            @Override
            public String convertToString(LocalDate o) {
                return o == null ? null : o.toString();
            }
        });
        LoganSquare.registerTypeConverter(LocalTime.class, new StringBasedTypeConverter<LocalTime>() {
            @Override
            public LocalTime getFromString(String s) {
                return s == null ? null : LocalTime.parse(s);
            }

            @Override
            public String convertToString(LocalTime o) {
                return o == null ? null : o.toString();
            }
        });
    }

    public static <T> T from(String json, Class<T> type) {
        // Cheap after the first call, but it still takes the class lock each time.
        initialize();
        try {
            return LoganSquare.parse(json, type);
        } catch (IOException e) {
            // For example, a failed parse into Cinema reports "Unreadable Cinema JSON".
            throw new IllegalArgumentException("Unreadable " + type.getSimpleName() + " JSON", e);
        }
    }

    public static <T> List<T> listFrom(String json, Class<T> type) {
        initialize();
        try {
            return LoganSquare.parseList(json, type);
        } catch (IOException e) {
            throw new IllegalArgumentException("Unreadable " + type.getSimpleName() + " list JSON", e);
        }
    }

    public static <T> Map<String, T> mapFrom(String json, Class<T> type) {
        initialize();
        try {
            return LoganSquare.parseMap(json, type);
        } catch (IOException e) {
            throw new IllegalArgumentException("Unreadable " + type.getSimpleName() + " map JSON", e);
        }
    }

    /**
     * Serialized by the runtime type of the object.
     */
    public static String to(Object object) {
        initialize();
        try {
            return LoganSquare.serialize(object);
        } catch (IOException e) {
            throw new IllegalStateException("Not serializable: " + object, e);
        }
    }

    public static <T> String to(List<T> list, Class<T> type) {
        initialize();
        try {
            // Takes the element type because the list's generic type is erased at runtime.
            return LoganSquare.serialize(list, type);
        } catch (IOException e) {
            throw new IllegalStateException("Not serializable: " + list, e);
        }
    }
}
