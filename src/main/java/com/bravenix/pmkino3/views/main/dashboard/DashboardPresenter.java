/*
 * Loads the movie list for the dashboard one request at a time: requestMovies disposes the
 * previous request before starting another, and onDestroy disposes the last one. Results reach the
 * view only while it is attached.
 */
package com.bravenix.pmkino3.views.main.dashboard;

import com.bravenix.pmkino3.AppComponent;
import com.bravenix.pmkino3.controllers.network.api.ApiManager;
import com.bravenix.pmkino3.models.mvp.AppPresenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import javax.inject.Inject;

/**
 * Loads the cinema's movies from its server for the dashboard.
 */
public class DashboardPresenter extends AppPresenter<DashboardMvp.View> implements DashboardMvp.Presenter {

  @Inject ApiManager apiManager;

  /**
   * Starts as an empty disposable so that the first dispose call has something to act on.
   */
  private Disposable subscription = Disposables.empty();

  @Override
  public void onCreateComponent(AppComponent appComponent) {
    super.onCreateComponent(appComponent);
    appComponent.inject(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    subscription.dispose();
  }

  @Override
  public void requestMovies() {
    // A second call while the first is still pending cancels the first, so only the latest answer
    // reaches the view.
    subscription.dispose();
    subscription = apiManager.getMovies()
        .compose(asyncSingle())
        .compose(handleLoadingSingle())
        .subscribe(
            movies -> {
              if (isViewAttached()) getView().showMovies(movies);
            },
            error -> {
              if (isViewAttached()) getView().onErrorLoadMovies(error);
            });
  }
}
