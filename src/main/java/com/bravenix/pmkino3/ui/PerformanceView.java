package com.bravenix.pmkino3.ui;

/**
 * Inject target of the component; performances are shown by the info screen's time wheel.
 */
public class PerformanceView {
}
