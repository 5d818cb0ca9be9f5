/*
 * Supplies a Consumer that drops each value it receives, for subscriptions that need no handler.
 */
package com.bravenix.pmkino3.utils;

import io.reactivex.functions.Consumer;

public final class RxUtils {

    public static <T> Consumer<T> doNothing() {
        return ignored -> {
        };
    }
}
