/*
 * Contract between DashboardFragment and DashboardPresenter: requestMovies loads the movies, and
 * the answer comes through showMovies or onErrorLoadMovies.
 */
package com.bravenix.pmkino3.views.main.dashboard;

import com.bravenix.pmkino3.models.Movie;
import com.bravenix.pmkino3.models.mvp.MvpView;

import java.util.List;

/**
 * The dashboard: a slideshow of the cinema's movies.
 */
public interface DashboardMvp {

  interface View extends MvpView {
    void showMovies(List<Movie> movies);

    void onErrorLoadMovies(Throwable error);
  }

  interface Presenter extends com.bravenix.pmkino3.models.mvp.Presenter<View> {
    void requestMovies();
  }
}
