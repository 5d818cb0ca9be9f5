/*
 * Builds the app's shared services once, in the constructor, and holds each as a single instance.
 * It hands them out in two ways: accessor methods return them, and the inject overloads copy them
 * into the fields of activities, fragments, dialogs and presenters. Construction follows the
 * dependency chain from network and API access through auth, storage and the current cinema to
 * push, routing and the presenter pool, so each constructor receives arguments that are already
 * built. The one cycle, between ApiManager and AuthManager, is broken with a supplier that is read
 * later. Every object handed out is a shared instance, except ConfirmPresenter, which is built
 * fresh on each call.
 */
package com.bravenix.pmkino3;

import com.bravenix.pmkino3.controllers.auth.AuthManager;
import com.bravenix.pmkino3.controllers.cinema.CinemaInfoProvider;
import com.bravenix.pmkino3.controllers.event.EventStream;
import com.bravenix.pmkino3.controllers.feature.FeatureManager;
import com.bravenix.pmkino3.controllers.feature.FeatureManagers;
import com.bravenix.pmkino3.controllers.image.ImageLoader;
import com.bravenix.pmkino3.controllers.log.Logger;
import com.bravenix.pmkino3.controllers.log.LoggingExceptionHandler;
import com.bravenix.pmkino3.controllers.log.ReleaseLogger;
import com.bravenix.pmkino3.controllers.network.NetworkManager;
import com.bravenix.pmkino3.controllers.network.api.ApiManager;
import com.bravenix.pmkino3.controllers.notify.MessageHandler;
import com.bravenix.pmkino3.controllers.notify.NotificationConfig;
import com.bravenix.pmkino3.controllers.notify.NotificationConfigs;
import com.bravenix.pmkino3.controllers.notify.PushManagers;
import com.bravenix.pmkino3.controllers.presenter.PresenterPool;
import com.bravenix.pmkino3.controllers.router.DisableTabletsRedirectRouter;
import com.bravenix.pmkino3.controllers.router.StartRedirectRouter;
import com.bravenix.pmkino3.controllers.rules.CinemaRuleProvider;
import com.bravenix.pmkino3.controllers.rules.DefaultRuleProvider;
import com.bravenix.pmkino3.controllers.rx.RxSchedulers;
import com.bravenix.pmkino3.controllers.shortcuts.ShortcutsManager;
import com.bravenix.pmkino3.controllers.shortcuts.ShortcutsManagers;
import com.bravenix.pmkino3.controllers.storage.Storage;
import com.bravenix.pmkino3.controllers.storage.Storages;
import com.bravenix.pmkino3.controllers.time.ClockProvider;
import com.bravenix.pmkino3.controllers.time.TimeInitializer;
import com.bravenix.pmkino3.controllers.trailer.TrailerPlayerProvider;
import com.bravenix.pmkino3.interfaces.notify.AndroidPushManager;
import com.bravenix.pmkino3.interfaces.notify.PushManager;
import com.bravenix.pmkino3.ui.PerformanceView;
import com.bravenix.pmkino3.ui.TheatreView;
import com.bravenix.pmkino3.ui.dialog.AccountNotVerified;
import com.bravenix.pmkino3.ui.dialog.AccountNotVerified_MembersInjector;
import com.bravenix.pmkino3.ui.dialog.ContactInfo;
import com.bravenix.pmkino3.ui.dialog.ContactInfo_MembersInjector;
import com.bravenix.pmkino3.ui.dialog.CustomerCardAttach;
import com.bravenix.pmkino3.ui.dialog.CustomerCardAttach_MembersInjector;
import com.bravenix.pmkino3.ui.dialog.CustomerCardDeposit;
import com.bravenix.pmkino3.ui.dialog.CustomerCardDeposit_MembersInjector;
import com.bravenix.pmkino3.ui.dialog.DeleteAccount;
import com.bravenix.pmkino3.ui.dialog.DeleteAccount_MembersInjector;
import com.bravenix.pmkino3.ui.dialog.Login;
import com.bravenix.pmkino3.ui.dialog.Login_MembersInjector;
import com.bravenix.pmkino3.ui.dialog.ResetPassword;
import com.bravenix.pmkino3.ui.dialog.SendPush;
import com.bravenix.pmkino3.ui.dialog.ServerAlert;
import com.bravenix.pmkino3.views.StartActivity;
import com.bravenix.pmkino3.views.StartActivity_MembersInjector;
import com.bravenix.pmkino3.views.base.BaseActivity;
import com.bravenix.pmkino3.views.base.BaseActivity_MembersInjector;
import com.bravenix.pmkino3.views.base.BaseFragment;
import com.bravenix.pmkino3.views.base.BaseFragment_MembersInjector;
import com.bravenix.pmkino3.views.base.BaseWebFragment;
import com.bravenix.pmkino3.views.deeplinks.DeepLinkActivity;
import com.bravenix.pmkino3.views.main.MainPresenter;
import com.bravenix.pmkino3.views.main.booking.assigned.AssignedBookingPresenter;
import com.bravenix.pmkino3.views.main.booking.assigned.AssignedBookingPresenter_MembersInjector;
import com.bravenix.pmkino3.views.main.booking.selected.SelectedBookingPresenter;
import com.bravenix.pmkino3.views.main.booking.view.ShowSeatsPresenter;
import com.bravenix.pmkino3.views.main.booking.view.ShowSeatsPresenter_MembersInjector;
import com.bravenix.pmkino3.views.main.concession.scan.ConcessionScannerPresenter;
import com.bravenix.pmkino3.views.main.concession.scan.ConcessionScannerPresenter_MembersInjector;
import com.bravenix.pmkino3.views.main.concession.seat.SeatSelectPresenter;
import com.bravenix.pmkino3.views.main.concession.seat.SeatSelectPresenter_MembersInjector;
import com.bravenix.pmkino3.views.main.confirm.ConfirmPresenter;
import com.bravenix.pmkino3.views.main.customercard.CustomerCardPresenter;
import com.bravenix.pmkino3.views.main.dashboard.DashboardPresenter;
import com.bravenix.pmkino3.views.main.dashboard.DashboardPresenter_MembersInjector;
import com.bravenix.pmkino3.views.main.info.InfoActivity;
import com.bravenix.pmkino3.views.main.info.InfoActivity_MembersInjector;
import com.bravenix.pmkino3.views.main.info.InfoPresenter;
import com.bravenix.pmkino3.views.main.info.InfoPresenter_MembersInjector;
import com.bravenix.pmkino3.views.main.movielist.MovieListFragment;
import com.bravenix.pmkino3.views.main.movielist.MovieListPresenter;
import com.bravenix.pmkino3.views.main.profile.ProfilePresenter;
import com.bravenix.pmkino3.views.main.profile.signedin.UserPresenter;
import com.bravenix.pmkino3.views.main.profile.signedout.LoginPresenter;
import com.bravenix.pmkino3.views.main.purchase.list.PurchaseListFragment;
import com.bravenix.pmkino3.views.main.purchase.list.PurchaseListFragment_MembersInjector;
import com.bravenix.pmkino3.views.main.purchase.list.PurchaseListPresenter;
import com.bravenix.pmkino3.views.main.purchase.list.PurchaseListPresenter_MembersInjector;
import com.bravenix.pmkino3.views.main.purchase.overview.PurchaseOverviewPresenter;
import com.bravenix.pmkino3.views.main.purchase.overview.PurchaseOverviewPresenter_MembersInjector;
import com.bravenix.pmkino3.views.main.sendpush.SendPushFragment;
import com.bravenix.pmkino3.views.main.sendpush.SendPushPresenter;
import com.bravenix.pmkino3.views.main.settings.SettingsFragment;
import com.bravenix.pmkino3.views.main.settings.SettingsFragment_MembersInjector;
import com.bravenix.pmkino3.views.main.ticketselect.OldSeatChoiceFragment;
import com.bravenix.pmkino3.views.main.ticketselect.OldSeatChoiceFragment_MembersInjector;
import com.bravenix.pmkino3.views.main.ticketselect.TicketSelectPresenter;
import com.bravenix.pmkino3.views.main.ticketselect.TicketSelectPresenter_MembersInjector;
import com.bravenix.pmkino3.views.onboarding.OnboardingActivity;
import com.bravenix.pmkino3.views.onboarding.OnboardingActivity_MembersInjector;
import com.bravenix.pmkino3.views.payment.PaymentPresenter;
import com.bravenix.pmkino3.views.payment.PaymentPresenter_MembersInjector;
import com.bravenix.pmkino3.views.payment.webview.WebViewPaymentFragment;
import com.bravenix.pmkino3.views.selector.SelectorPresenter;
import com.bravenix.pmkino3.views.stats.StatisticsPresenter;
import com.bravenix.pmkino3.views.stats.extensive.ExtensiveStatsPresenter;
import com.bravenix.pmkino3.views.stats.extensive.ExtensiveStatsPresenter_MembersInjector;
import com.bravenix.pmkino3.views.stats.sales.SalesStatsPresenter;
import com.bravenix.pmkino3.views.stats.sales.SalesStatsPresenter_MembersInjector;
import com.bravenix.pmkino3.views.stats.tickets.TicketStatsPresenter;
import com.bravenix.pmkino3.views.stats.tickets.TicketStatsPresenter_MembersInjector;
import com.bravenix.pmkino3.views.trailer.TrailerActivity;
import com.bravenix.pmkino3.views.trailer.TrailerActivity_MembersInjector;

/**
 * The hand-written component: creates every shared object once, in dependency order, and fills
 * the inject targets through their _MembersInjector helpers.
 */
final class AppComponentImpl implements AppComponent {

  /**
   * These five are built by field initializers, which Java runs before the constructor body, so
   * eventStream already exists when AuthManager and Storages.create receive it below.
   */
  private final RxSchedulers schedulers = new RxSchedulers();
  private final EventStream eventStream = new EventStream();
  private final TimeInitializer timeInitializer = new TimeInitializer();
  private final ClockProvider clockProvider = new ClockProvider();
  private final ImageLoader imageLoader = new ImageLoader();
  private final NetworkManager networkManager;
  private final ApiManager apiManager;
  private final Storage storage;
  private final AuthManager authManager;
  private final CinemaInfoProvider cinemaInfoProvider;
  private final FeatureManager featureManager;
  private final ShortcutsManager shortcutsManager;
  private final Logger logger;
  private final Thread.UncaughtExceptionHandler uncaughtExceptionHandler;
  private final PushManager pushManager;
  private final MessageHandler messageHandler;
  private final CinemaRuleProvider cinemaRuleProvider;
  private final StartRedirectRouter startRedirectRouter;
  private final TrailerPlayerProvider trailerPlayerProvider;
  private final PresenterPool presenterPool;

  /**
   * Each statement below is given fields assigned above it, so any reordering must keep every
   * dependency ahead of its user: storage before cinemaInfoProvider, logger and
   * startRedirectRouter, cinemaInfoProvider before pushManager.init and the rule provider, and
   * logger before the exception handler.
   */
  AppComponentImpl(App app) {
    networkManager = new NetworkManager(app);
    // ApiManager and AuthManager need each other; the api reads the auth manager lazily.
    final AuthManager[] auth = new AuthManager[1];
    apiManager = new ApiManager(() -> auth[0]);
    // The chained assignment stores the same instance in the field and in the holder, so the
    // supplier and authManager() return one object.
    authManager = auth[0] = new AuthManager(app, apiManager, eventStream);
    // The lambda reads the apiManager field each time it runs, and that field is assigned on the
    // line above, so it is already set whenever storage calls it.
    storage = Storages.create(app, eventStream, () -> apiManager);
    // CinemaInfoProvider writes the configured cinema into storage when the stored one differs, so
    // storage must be complete before this line. Unreadable cinema settings make it throw
    // IllegalStateException, which aborts the whole graph.
    cinemaInfoProvider = new CinemaInfoProvider(app, storage);
    featureManager = FeatureManagers.create(app);
    shortcutsManager = ShortcutsManagers.create(app);
    logger = new ReleaseLogger(storage);
    // Thread.getDefaultUncaughtExceptionHandler() is read once, here, so the wrapper receives
    // whatever default is installed at this moment. Building it does not install it as the
    // default; callers get it through uncaughtExceptionHandler().
    uncaughtExceptionHandler = new LoggingExceptionHandler(app, logger, Thread.getDefaultUncaughtExceptionHandler());

    // One config object is shared by pushManager.init and MessageHandler, so both work from the
    // same notification settings.
    final NotificationConfig notificationConfig = NotificationConfigs.create(app);
    // Without a registered push service the app still shows messages handed to it.
    pushManager = PushManagers.find(app).orElse(new AndroidPushManager() {
    });
    // init runs once, on whichever manager was picked, and needs cinemaInfoProvider from above. It
    // runs before MessageHandler, BaseActivity or SettingsFragment can receive the manager.
    pushManager.init(app, notificationConfig, cinemaInfoProvider);
    messageHandler = new MessageHandler(notificationConfig, pushManager);

    // cinemaRuleProvider reaches only InfoActivity, through its inject overload below; nothing
    // else in this graph reads it.
    cinemaRuleProvider = new DefaultRuleProvider(cinemaInfoProvider);
    // The start router is handed only to StartActivity; its three arguments are all assigned
    // above.
    startRedirectRouter = new DisableTabletsRedirectRouter(storage, featureManager, cinemaInfoProvider);
    trailerPlayerProvider = new TrailerPlayerProvider(app);
    // This is kept as the last statement, so every field is already assigned when this graph is
    // handed to PresenterPool. Moving it up would let PresenterPool's constructor see later fields
    // that are still null.
    presenterPool = new PresenterPool(this);
  }

  /**
   * Each accessor returns the instance built in the constructor, so repeated calls from any caller
   * give the same object.
   */
  @Override public Thread.UncaughtExceptionHandler uncaughtExceptionHandler() {
    return uncaughtExceptionHandler;
  }

  @Override public Logger logger() {
    return logger;
  }

  /**
   * timeInitializer, clockProvider, messageHandler, imageLoader and the exception handler are
   * handed out only through their accessors; no inject overload passes them.
   */
  @Override public TimeInitializer timeInitializer() {
    return timeInitializer;
  }

  @Override public MessageHandler messageHandler() {
    return messageHandler;
  }

  @Override public ClockProvider clockProvider() {
    return clockProvider;
  }

  @Override public ApiManager apiManager() {
    return apiManager;
  }

  @Override public AuthManager authManager() {
    return authManager;
  }

  @Override public EventStream eventStream() {
    return eventStream;
  }

  @Override public CinemaInfoProvider cinemaInfoProvider() {
    return cinemaInfoProvider;
  }

  @Override public ImageLoader imageLoader() {
    return imageLoader;
  }

  @Override public PresenterPool presenterPool() {
    return presenterPool;
  }

  /**
   * Unlike the shared services, a new ConfirmPresenter is constructed on every call from the
   * current singletons, so a caller that needs one instance must keep the result.
   */
  @Override public ConfirmPresenter confirmPresenter() {
    return new ConfirmPresenter(apiManager, cinemaInfoProvider, authManager, storage, featureManager);
  }

  /**
   * The constructor only passes the App to other constructors. Its own fields stay unset until
   * this method copies the singletons into them through App_MembersInjector.
   */
  @Override public void inject(App app) {
    App_MembersInjector.injectSchedulers(app, schedulers);
    App_MembersInjector.injectEventStream(app, eventStream);
    App_MembersInjector.injectApiManager(app, apiManager);
    App_MembersInjector.injectAuthManager(app, authManager);
    App_MembersInjector.injectShortcutsManager(app, shortcutsManager);
    App_MembersInjector.injectPushManager(app, pushManager);
    App_MembersInjector.injectLogger(app, logger);
    App_MembersInjector.injectCinemaInfoProvider(app, cinemaInfoProvider);
    App_MembersInjector.injectNetworkManager(app, networkManager);
  }

  /**
   * Empty bodies like this one satisfy the interface for targets that take nothing from this
   * graph, and calling them changes nothing. A field added to such a class stays unset until an
   * injector call for it is added here.
   */
  @Override public void inject(PerformanceView holder) {
  }

  @Override public void inject(TheatreView holder) {
  }

  /**
   * Like every non-empty overload, this passes the shared instances, so the dialog's authManager
   * and apiManager are the same objects App and the presenters hold.
   */
  @Override public void inject(AccountNotVerified f) {
    AccountNotVerified_MembersInjector.injectApiManager(f, apiManager);
    AccountNotVerified_MembersInjector.injectSchedulers(f, schedulers);
    AccountNotVerified_MembersInjector.injectAuthManager(f, authManager);
    AccountNotVerified_MembersInjector.injectNetworkManager(f, networkManager);
  }

  @Override public void inject(ContactInfo f) {
    ContactInfo_MembersInjector.injectCinemaInfoProvider(f, cinemaInfoProvider);
    ContactInfo_MembersInjector.injectStorage(f, storage);
  }

  @Override public void inject(CustomerCardAttach f) {
    CustomerCardAttach_MembersInjector.injectApiManager(f, apiManager);
    CustomerCardAttach_MembersInjector.injectSchedulers(f, schedulers);
    CustomerCardAttach_MembersInjector.injectAuthManager(f, authManager);
  }

  @Override public void inject(CustomerCardDeposit f) {
    CustomerCardDeposit_MembersInjector.injectCinemaInfoProvider(f, cinemaInfoProvider);
  }

  @Override public void inject(DeleteAccount f) {
    DeleteAccount_MembersInjector.injectApiManager(f, apiManager);
    DeleteAccount_MembersInjector.injectSchedulers(f, schedulers);
    DeleteAccount_MembersInjector.injectAuthManager(f, authManager);
    DeleteAccount_MembersInjector.injectCinemaInfoProvider(f, cinemaInfoProvider);
  }

  @Override public void inject(Login f) {
    Login_MembersInjector.injectAuthManager(f, authManager);
    Login_MembersInjector.injectSchedulers(f, schedulers);
  }

  @Override public void inject(ResetPassword f) {
  }

  @Override public void inject(SendPush f) {
  }

  @Override public void inject(ServerAlert f) {
  }

  @Override public void inject(StartActivity a) {
    StartActivity_MembersInjector.injectStartRedirectRouter(a, startRedirectRouter);
  }

  /**
   * Java picks an inject overload by the argument's compile-time type. A subclass that has its own
   * overload here and passes itself reaches that overload, which does not set these four base
   * fields, so they are filled only by a call made with a BaseActivity-typed reference.
   */
  @Override public void inject(BaseActivity a) {
    BaseActivity_MembersInjector.injectLogger(a, logger);
    BaseActivity_MembersInjector.injectSchedulers(a, schedulers);
    BaseActivity_MembersInjector.injectEventStream(a, eventStream);
    BaseActivity_MembersInjector.injectPushManager(a, pushManager);
  }

  /**
   * The same overload rule as for BaseActivity applies: logger and cinemaInfoProvider reach a
   * fragment only through a call typed as BaseFragment.
   */
  @Override public void inject(BaseFragment f) {
    BaseFragment_MembersInjector.injectLogger(f, logger);
    BaseFragment_MembersInjector.injectCinemaInfoProvider(f, cinemaInfoProvider);
  }

  @Override public void inject(BaseWebFragment f) {
  }

  @Override public void inject(DeepLinkActivity a) {
  }

  @Override public void inject(MainPresenter p) {
  }

  @Override public void inject(AssignedBookingPresenter bookingPresenter) {
    AssignedBookingPresenter_MembersInjector.injectApiManager(bookingPresenter, apiManager);
    AssignedBookingPresenter_MembersInjector.injectAuthManager(bookingPresenter, authManager);
  }

  @Override public void inject(SelectedBookingPresenter reservePresenter) {
  }

  @Override public void inject(ShowSeatsPresenter reviewPresenter) {
    ShowSeatsPresenter_MembersInjector.injectApiManager(reviewPresenter, apiManager);
  }

  /**
   * This presenter's injector names its setters injectApi and injectAuth, but they receive the
   * same apiManager and authManager as every other target.
   */
  @Override public void inject(ConcessionScannerPresenter p) {
    ConcessionScannerPresenter_MembersInjector.injectApi(p, apiManager);
    ConcessionScannerPresenter_MembersInjector.injectAuth(p, authManager);
    ConcessionScannerPresenter_MembersInjector.injectSchedulers(p, schedulers);
    ConcessionScannerPresenter_MembersInjector.injectCinemaInfoProvider(p, cinemaInfoProvider);
  }

  @Override public void inject(SeatSelectPresenter p) {
    SeatSelectPresenter_MembersInjector.injectAuthManager(p, authManager);
    SeatSelectPresenter_MembersInjector.injectApiManager(p, apiManager);
    SeatSelectPresenter_MembersInjector.injectStorage(p, storage);
    SeatSelectPresenter_MembersInjector.injectNetworkManager(p, networkManager);
    SeatSelectPresenter_MembersInjector.injectCinemaInfoProvider(p, cinemaInfoProvider);
  }

  @Override public void inject(CustomerCardPresenter p) {
  }

  @Override public void inject(DashboardPresenter p) {
    DashboardPresenter_MembersInjector.injectApiManager(p, apiManager);
  }

  @Override public void inject(InfoActivity infoActivity) {
    InfoActivity_MembersInjector.injectCinemaRuleProvider(infoActivity, cinemaRuleProvider);
    InfoActivity_MembersInjector.injectFeatureManager(infoActivity, featureManager);
  }

  @Override public void inject(InfoPresenter infoPresenter) {
    InfoPresenter_MembersInjector.injectNetworkManager(infoPresenter, networkManager);
    InfoPresenter_MembersInjector.injectApiManager(infoPresenter, apiManager);
  }

  @Override public void inject(MovieListFragment f) {
  }

  @Override public void inject(MovieListPresenter p) {
  }

  @Override public void inject(ProfilePresenter p) {
  }

  @Override public void inject(UserPresenter p) {
  }

  @Override public void inject(LoginPresenter p) {
  }

  /**
   * Besides App, this fragment is the only target given shortcutsManager.
   */
  @Override public void inject(PurchaseListFragment f) {
    PurchaseListFragment_MembersInjector.injectShortcutsManager(f, shortcutsManager);
  }

  @Override public void inject(PurchaseListPresenter p) {
    PurchaseListPresenter_MembersInjector.injectNetworkManager(p, networkManager);
    PurchaseListPresenter_MembersInjector.injectApi(p, apiManager);
    PurchaseListPresenter_MembersInjector.injectStorage(p, storage);
    PurchaseListPresenter_MembersInjector.injectAuthManager(p, authManager);
    PurchaseListPresenter_MembersInjector.injectFeatureManager(p, featureManager);
  }

  @Override public void inject(PurchaseOverviewPresenter p) {
    PurchaseOverviewPresenter_MembersInjector.injectFeatureManager(p, featureManager);
  }

  @Override public void inject(SendPushFragment f) {
  }

  @Override public void inject(SendPushPresenter p) {
  }

  /**
   * SettingsFragment receives the widest set here, six services, among them pushManager, which
   * otherwise reaches only App and BaseActivity.
   */
  @Override public void inject(SettingsFragment f) {
    SettingsFragment_MembersInjector.injectStorage(f, storage);
    SettingsFragment_MembersInjector.injectCinemaInfoProvider(f, cinemaInfoProvider);
    SettingsFragment_MembersInjector.injectAuthManager(f, authManager);
    SettingsFragment_MembersInjector.injectApiManager(f, apiManager);
    SettingsFragment_MembersInjector.injectPushManager(f, pushManager);
    SettingsFragment_MembersInjector.injectFeatureManager(f, featureManager);
  }

  @Override public void inject(OldSeatChoiceFragment f) {
    OldSeatChoiceFragment_MembersInjector.injectCinemaInfoProvider(f, cinemaInfoProvider);
  }

  @Override public void inject(TicketSelectPresenter p) {
    TicketSelectPresenter_MembersInjector.injectCinemaInfoProvider(p, cinemaInfoProvider);
  }

  @Override public void inject(OnboardingActivity a) {
    OnboardingActivity_MembersInjector.injectStorage(a, storage);
  }

  @Override public void inject(PaymentPresenter p) {
    PaymentPresenter_MembersInjector.injectApiManager(p, apiManager);
  }

  @Override public void inject(WebViewPaymentFragment f) {
  }

  @Override public void inject(SelectorPresenter p) {
  }

  @Override public void inject(StatisticsPresenter p) {
  }

  /**
   * Among the stats presenters, only this one gets cinemaInfoProvider. The sales and ticket
   * presenters below get only apiManager, and StatisticsPresenter gets nothing.
   */
  @Override public void inject(ExtensiveStatsPresenter p) {
    ExtensiveStatsPresenter_MembersInjector.injectCinemaInfoProvider(p, cinemaInfoProvider);
  }

  @Override public void inject(SalesStatsPresenter p) {
    SalesStatsPresenter_MembersInjector.injectApi(p, apiManager);
  }

  @Override public void inject(TicketStatsPresenter p) {
    TicketStatsPresenter_MembersInjector.injectApi(p, apiManager);
  }

  /**
   * trailerPlayerProvider is built from the App in the constructor and is handed to
   * TrailerActivity and to no other target.
   */
  @Override public void inject(TrailerActivity a) {
    TrailerActivity_MembersInjector.injectTrailerPlayerProvider(a, trailerPlayerProvider);
  }
}
