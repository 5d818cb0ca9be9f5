package com.bravenix.pmkino3.ui;

/**
 * Inject target of the component; this build draws no theatre plan of its own.
 */
public class TheatreView {
}
