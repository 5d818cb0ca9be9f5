package com.bravenix.pmkino3.utils;

public final class Strings {

    /**
     * Replaces each "{}" in the pattern with the next argument, in order; extra arguments are
     * left out, missing ones leave the "{}" in place.
     */
    public static String format(String pattern, Object... args) {
        // Sized for the pattern plus about 16 chars per argument; the builder grows past that if
        // needed.
        final StringBuilder sb = new StringBuilder(pattern.length() + 16 * args.length);
        int from = 0;
        for (Object arg : args) {
            final int at = pattern.indexOf("{}", from);
            if (at < 0) break;
            // format("{} of {}", 3, 5) gives "3 of 5"; format("{}", 1, 2) gives "1".
            sb.append(pattern, from, at).append(arg);
            from = at + 2;
        }
        return sb.append(pattern, from, pattern.length()).toString();
    }
}
