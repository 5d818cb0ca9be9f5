/*
 * Function that takes no argument and returns a value of type R.
 */
package com.bravenix.pmkino3.functions;

public interface Func0<R> {
    R call();
}
