package com.bravenix.pmkino3;

import com.bravenix.pmkino3.controllers.cinema.CinemaInfoProvider;
import com.bravenix.pmkino3.controllers.image.ImageLoader;
import com.bravenix.pmkino3.controllers.presenter.PresenterPool;

/**
 * The part of the object graph the MVP base classes need.
 */
public interface MvpGraph {
  /**
   * The MVP base classes can rely on these three without seeing the full app graph.
   */
  CinemaInfoProvider cinemaInfoProvider();

  ImageLoader imageLoader();

  PresenterPool presenterPool();
}
