/*
 * Callback that takes one value of type T and returns nothing.
 */
package com.bravenix.pmkino3.functions;

public interface Action1<T> {
    void call(T t);
}
