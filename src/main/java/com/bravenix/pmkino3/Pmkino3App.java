package com.bravenix.pmkino3;

import android.app.Application;

import com.bravenix.pmkino3.models.AppInfo;

/**
 * Base of the app's Application: it tells the app's identity and holds the object graph.
 */
public abstract class Pmkino3App extends Application {

  /**
   * AuthManager takes its account type from this AppInfo, so it must be ready before the graph is
   * built.
   */
  public abstract AppInfo getAppInfo();

  protected abstract MvpGraph getDaggerComponent();
}
