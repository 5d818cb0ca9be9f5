package com.bravenix.pmkino3.views.main.movielist;

/**
 * Inject target of the component; this build shows its movies on the dashboard.
 */
public class MovieListFragment {
}
