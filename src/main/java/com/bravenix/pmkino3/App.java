/*
 * Starts the application process. onCreate builds the dependency component, injects this object's
 * fields, installs the crash handler, and sets up logging, time, messages, images, JSON and fonts.
 * If a cinema is stored, it then prepares the API, auth and push managers for that cinema. The
 * cinema those managers were last prepared for is kept in currentCinema. One event-stream
 * subscription prepares the managers again on a cinema switch and refreshes app shortcuts when the
 * login state changes. All subscriptions share one CompositeDisposable, which onTerminate
 * disposes.
 */
package com.bravenix.pmkino3;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import com.annimon.stream.Optional;
import com.bravenix.pmkino3.controllers.auth.AuthManager;
import com.bravenix.pmkino3.controllers.cinema.CinemaInfoProvider;
import com.bravenix.pmkino3.controllers.event.EventStream;
import com.bravenix.pmkino3.controllers.log.Logger;
import com.bravenix.pmkino3.controllers.network.NetworkManager;
import com.bravenix.pmkino3.controllers.network.api.ApiManager;
import com.bravenix.pmkino3.controllers.rx.RxSchedulers;
import com.bravenix.pmkino3.controllers.shortcuts.ShortcutsManager;
import com.bravenix.pmkino3.interfaces.notify.PushManager;
import com.bravenix.pmkino3.models.AppInfo;
import com.bravenix.pmkino3.models.Cinema;
import com.bravenix.pmkino3.models.SelectorUrl;
import com.bravenix.pmkino3.models.User;
import com.bravenix.pmkino3.models.auth.LoginState;
import com.bravenix.pmkino3.models.event.LoginRequired;
import com.bravenix.pmkino3.models.event.LoginStateChanged;
import com.bravenix.pmkino3.models.event.SwitchCinemas;
import com.bravenix.pmkino3.utils.AppShortcuts;
import com.bravenix.pmkino3.utils.Image;
import com.bravenix.pmkino3.utils.Json;
import com.bravenix.pmkino3.utils.KinoUtil;
import com.bravenix.pmkino3.utils.Time;

import de.filmpalastsalzwedel.android.R;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;

import timber.log.Timber;

public class App extends Pmkino3App {

  /**
   * These fields stay null until appComponent.inject(this) runs in onCreate, so nothing may read
   * them before that call.
   */
  @Inject
  RxSchedulers schedulers;
  @Inject EventStream eventStream;
  @Inject ApiManager apiManager;
  @Inject AuthManager authManager;
  @Inject ShortcutsManager shortcutsManager;
  @Inject PushManager pushManager;
  @Inject Logger logger;
  @Inject CinemaInfoProvider cinemaInfoProvider;
  @Inject NetworkManager networkManager;

  /**
   * Holds both the startup user refresh and the event listener so that onTerminate can cancel them
   * in one call.
   */
  private final CompositeDisposable subscriptions = new CompositeDisposable();

  private AppComponent appComponent;
  /**
   * Stays null until a stored cinema or the first SwitchCinemas event sets it;
   * onSwitchCinemasEvent reads it to choose how to destroy the old modules.
   */
  private Cinema currentCinema;

  @Override
  public void onCreate() {
    super.onCreate();

    // The component has to be built and injected first, because every step below uses either an
    // injected field or a component accessor.
    appComponent = createComponent();
    appComponent.inject(this);
    Thread.setDefaultUncaughtExceptionHandler(appComponent.uncaughtExceptionHandler());

    appComponent.logger().init(this);
    appComponent.timeInitializer().init(this);
    appComponent.messageHandler().init(this);

    // Image and Time are static holders that get their objects from the component, so they only
    // work after this point.
    Image.initialize(appComponent.imageLoader());
    Time.initialize(appComponent.clockProvider());
    Json.initialize();

    // custom fonts (Calligraphy)
    ViewPump.Builder builder = ViewPump.builder();
    // The fontPath attribute on a view in a layout names the font that the interceptor applies
    // when the view is inflated.
    builder.addInterceptor(new CalligraphyInterceptor(
        new CalligraphyConfig.Builder()
            .setFontAttrId(R.attr.fontPath)
            .build()
    ));
    ViewPump.init(builder.build());

    Optional<Cinema> cinema = cinemaInfoProvider.getCinema();
    Optional<SelectorUrl> selectorUrl = cinemaInfoProvider.getSelectorUrl();
    // The selector is set up whether or not a cinema is stored.
    if (selectorUrl.isPresent()) {
      apiManager.initializeSelector(selectorUrl.get());
    }
    // If no cinema is stored, the managers stay uninitialized and currentCinema stays null until
    // the first SwitchCinemas event.
    if (cinema.isPresent()) {
      final Cinema cinemaNonOpt = cinema.get();
      apiManager.initializeForCinema(cinemaNonOpt);
      authManager.initializeForCinema(cinemaNonOpt);
      pushManager.initializeForCinema(cinemaNonOpt);
      currentCinema = cinemaNonOpt;

      // on startup (or app restore), check if the user is still valid
      Optional<User> user = authManager.currentUser();
      if (user.isPresent()) {
        // Nothing consumes the refreshed user here; the request only runs on the schedulers that
        // applySingle supplies.
        subscriptions.add(authManager.currentUserFresh().compose(schedulers.applySingle()).subscribe());
      }
    }

    // The stream passes only these three event types, and each branch below checks for its own
    // type.
    subscriptions.add(eventStream.only(SwitchCinemas.class, LoginStateChanged.class, LoginRequired.class)
        .subscribe(appEvent -> {
          if (appEvent instanceof SwitchCinemas) {
            onSwitchCinemasEvent((SwitchCinemas) appEvent);
          }
          if (appEvent instanceof LoginStateChanged) {
            onLoginStateChanged((LoginStateChanged) appEvent);
          }
        }, e -> Timber.w(e, "Error while listening for SwitchErrors")));

    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
  }

  @Override
  public void onTerminate() {
    super.onTerminate();
    // The listener is disposed before the modules are destroyed, so no event can initialize them
    // again during teardown.
    subscriptions.dispose();
    // Passing false here means authManager.destroy receives true.
    destroyModules(false);
  }

  @Override
  public AppInfo getAppInfo() {
    // The arguments are the full app version, a fixed "2.0.0", false, and the account type string,
    // in that order.
    return new AppInfo(
        KinoUtil.getAppVersionFull(),
        "2.0.0",
        false,
        "de.filmpalastsalzwedel.android.ACCOUNT_TYPE"
    );
  }

  @Override
  protected MvpGraph getDaggerComponent() {
    return appComponent;
  }

  /**
   * Protected, so a subclass can return a different component.
   */
  protected AppComponent createComponent() {
    return AppComponent.Initializer.init(this);
  }

  private void destroyModules(boolean resetCinema) {
    // The flag is inverted for auth: resetCinema true calls destroy(false), and false calls
    // destroy(true).
    authManager.destroy(!resetCinema);
    pushManager.destroy();
  }

  private void onSwitchCinemasEvent(SwitchCinemas event) {
    // On the first switch after a start without a cinema, currentCinema is null, so auth gets
    // destroy(true); later switches pass true, so auth gets destroy(false).
    destroyModules(currentCinema != null);
    // initialize all modules with the new cinema
    Cinema cinema = event.getCinema();
    apiManager.initializeForCinema(cinema);
    authManager.initializeForCinema(cinema);
    // cinemaInfoProvider is updated only here. At startup it is the source of the cinema, so it is
    // not re-initialized there.
    cinemaInfoProvider.initializeForCinema(cinema);
    pushManager.initializeForCinema(cinema);
    currentCinema = cinema;
  }

  private void onLoginStateChanged(LoginStateChanged event) {
    AppShortcuts.update(this, shortcutsManager, pushManager,
        LoginState.of(event.signedInUser()));
  }

  public static App get(Context context) {
    // This cast throws ClassCastException if the application object is not an App.
    return (App) context.getApplicationContext();
  }

  public static AppComponent daggerComponent(Context context) {
    // This returns null if it is called before onCreate has built the component.
    return get(context).appComponent;
  }

}
