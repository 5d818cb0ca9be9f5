/*
 * Callback that takes no argument and returns nothing, usable as a lambda.
 */
package com.bravenix.pmkino3.functions;

public interface Action0 {
    void call();
}
