/*
 * Declares accessors for shared services beyond those inherited from AppGraph, plus Initializer,
 * the factory that creates the hand-written implementation from the App.
 */
package com.bravenix.pmkino3;

import com.bravenix.pmkino3.controllers.auth.AuthManager;
import com.bravenix.pmkino3.controllers.log.Logger;
import com.bravenix.pmkino3.controllers.network.api.ApiManager;
import com.bravenix.pmkino3.controllers.notify.MessageHandler;
import com.bravenix.pmkino3.controllers.time.ClockProvider;
import com.bravenix.pmkino3.controllers.time.TimeInitializer;

/**
 * The app's object graph. It is written by hand (AppComponentImpl); Initializer builds it once
 * per process.
 */
public interface AppComponent extends AppGraph {

  Thread.UncaughtExceptionHandler uncaughtExceptionHandler();

  Logger logger();

  TimeInitializer timeInitializer();

  MessageHandler messageHandler();

  ClockProvider clockProvider();

  AuthManager authManager();

  ApiManager apiManager();

  final class Initializer {
    private Initializer() {
    }

    public static AppComponent init(App app) {
      // Every call builds a complete new graph with its own EventStream, AuthManager and other
      // services, so two calls would give two sets that share no state.
      return new AppComponentImpl(app);
    }
  }
}
