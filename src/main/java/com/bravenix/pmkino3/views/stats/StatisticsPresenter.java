package com.bravenix.pmkino3.views.stats;

/**
 * Inject target of the statistics screens' component; it has no injected fields.
 */
public class StatisticsPresenter {
}
