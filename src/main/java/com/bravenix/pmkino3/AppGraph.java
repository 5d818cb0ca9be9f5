/*
 * Declares the application component's injection targets and the objects it hands out. There is
 * one inject overload for each activity, fragment, dialog, view holder or presenter that receives
 * @Inject fields. There are also provision methods for the event stream, cinema info provider,
 * confirm presenter and image loader. App.onCreate calls inject(App) on it right after building
 * it, and other code reaches it through App.daggerComponent. It extends MvpGraph and redeclares
 * two of that graph's provisions.
 */
package com.bravenix.pmkino3;

import com.bravenix.pmkino3.controllers.cinema.CinemaInfoProvider;
import com.bravenix.pmkino3.controllers.event.EventStream;
import com.bravenix.pmkino3.controllers.image.ImageLoader;
import com.bravenix.pmkino3.ui.PerformanceView;
import com.bravenix.pmkino3.ui.TheatreView;
import com.bravenix.pmkino3.ui.dialog.AccountNotVerified;
import com.bravenix.pmkino3.ui.dialog.ContactInfo;
import com.bravenix.pmkino3.ui.dialog.CustomerCardAttach;
import com.bravenix.pmkino3.ui.dialog.CustomerCardDeposit;
import com.bravenix.pmkino3.ui.dialog.DeleteAccount;
import com.bravenix.pmkino3.ui.dialog.Login;
import com.bravenix.pmkino3.ui.dialog.ResetPassword;
import com.bravenix.pmkino3.ui.dialog.SendPush;
import com.bravenix.pmkino3.ui.dialog.ServerAlert;
import com.bravenix.pmkino3.views.StartActivity;
import com.bravenix.pmkino3.views.base.BaseActivity;
import com.bravenix.pmkino3.views.base.BaseFragment;
import com.bravenix.pmkino3.views.base.BaseWebFragment;
import com.bravenix.pmkino3.views.deeplinks.DeepLinkActivity;
import com.bravenix.pmkino3.views.main.MainPresenter;
import com.bravenix.pmkino3.views.main.booking.assigned.AssignedBookingPresenter;
import com.bravenix.pmkino3.views.main.booking.selected.SelectedBookingPresenter;
import com.bravenix.pmkino3.views.main.booking.view.ShowSeatsPresenter;
import com.bravenix.pmkino3.views.main.concession.scan.ConcessionScannerPresenter;
import com.bravenix.pmkino3.views.main.concession.seat.SeatSelectPresenter;
import com.bravenix.pmkino3.views.main.confirm.ConfirmPresenter;
import com.bravenix.pmkino3.views.main.customercard.CustomerCardPresenter;
import com.bravenix.pmkino3.views.main.dashboard.DashboardPresenter;
import com.bravenix.pmkino3.views.main.info.InfoActivity;
import com.bravenix.pmkino3.views.main.info.InfoPresenter;
import com.bravenix.pmkino3.views.main.movielist.MovieListFragment;
import com.bravenix.pmkino3.views.main.movielist.MovieListPresenter;
import com.bravenix.pmkino3.views.main.profile.ProfilePresenter;
import com.bravenix.pmkino3.views.main.profile.signedin.UserPresenter;
import com.bravenix.pmkino3.views.main.profile.signedout.LoginPresenter;
import com.bravenix.pmkino3.views.main.purchase.list.PurchaseListFragment;
import com.bravenix.pmkino3.views.main.purchase.list.PurchaseListPresenter;
import com.bravenix.pmkino3.views.main.purchase.overview.PurchaseOverviewPresenter;
import com.bravenix.pmkino3.views.main.sendpush.SendPushFragment;
import com.bravenix.pmkino3.views.main.sendpush.SendPushPresenter;
import com.bravenix.pmkino3.views.main.settings.SettingsFragment;
import com.bravenix.pmkino3.views.main.ticketselect.OldSeatChoiceFragment;
import com.bravenix.pmkino3.views.main.ticketselect.TicketSelectPresenter;
import com.bravenix.pmkino3.views.onboarding.OnboardingActivity;
import com.bravenix.pmkino3.views.payment.PaymentPresenter;
import com.bravenix.pmkino3.views.payment.webview.WebViewPaymentFragment;
import com.bravenix.pmkino3.views.selector.SelectorPresenter;
import com.bravenix.pmkino3.views.stats.StatisticsPresenter;
import com.bravenix.pmkino3.views.stats.extensive.ExtensiveStatsPresenter;
import com.bravenix.pmkino3.views.stats.sales.SalesStatsPresenter;
import com.bravenix.pmkino3.views.stats.tickets.TicketStatsPresenter;
import com.bravenix.pmkino3.views.trailer.TrailerActivity;

public interface AppGraph extends MvpGraph {
  /**
   * Called once from App.onCreate to fill App's injected fields before any of them is used.
   */
  void inject(App app);

  /**
   * The two view holders get their dependencies here rather than through constructors.
   */
  void inject(PerformanceView holder);

  void inject(TheatreView holder);

  /**
   * Each dialog class needs its own overload, because members injection is chosen by the declared
   * parameter type.
   */
  void inject(AccountNotVerified f);

  void inject(ContactInfo f);

  void inject(CustomerCardAttach f);

  void inject(CustomerCardDeposit f);

  void inject(DeleteAccount f);

  void inject(Login f);

  void inject(ResetPassword f);

  void inject(SendPush f);

  void inject(ServerAlert f);

  void inject(StartActivity a);

  void inject(BaseActivity a);

  /**
   * The same rule applies to fragments: MovieListFragment, PurchaseListFragment and the others
   * listed below have separate overloads for their own fields.
   */
  void inject(BaseFragment f);

  void inject(BaseWebFragment f);

  void inject(DeepLinkActivity a);

  /**
   * Presenters have their fields filled by these calls; ConfirmPresenter is the exception and
   * comes from confirmPresenter() instead.
   */
  void inject(MainPresenter p);

  void inject(AssignedBookingPresenter bookingPresenter);

  void inject(SelectedBookingPresenter reservePresenter);

  void inject(ShowSeatsPresenter reviewPresenter);

  void inject(ConcessionScannerPresenter p);

  void inject(SeatSelectPresenter p);

  void inject(CustomerCardPresenter p);

  void inject(DashboardPresenter p);

  /**
   * InfoActivity and InfoPresenter are injected separately, so each receives only the fields it
   * declares.
   */
  void inject(InfoActivity infoActivity);

  void inject(InfoPresenter infoPresenter);

  void inject(MovieListFragment f);

  void inject(MovieListPresenter p);

  void inject(ProfilePresenter p);

  void inject(UserPresenter p);

  void inject(LoginPresenter p);

  void inject(PurchaseListFragment f);

  void inject(PurchaseListPresenter p);

  void inject(PurchaseOverviewPresenter p);

  void inject(SendPushFragment f);

  void inject(SendPushPresenter p);

  void inject(SettingsFragment f);

  void inject(OldSeatChoiceFragment f);

  void inject(TicketSelectPresenter p);

  /**
   * Onboarding, payment, selector, statistics and trailer screens follow the same
   * one-overload-per-class pattern.
   */
  void inject(OnboardingActivity a);

  void inject(PaymentPresenter p);

  void inject(WebViewPaymentFragment f);

  void inject(SelectorPresenter p);

  void inject(StatisticsPresenter p);

  void inject(ExtensiveStatsPresenter p);

  void inject(SalesStatsPresenter p);

  void inject(TicketStatsPresenter p);

  void inject(TrailerActivity a);

  /**
   * Lets code that holds the component fetch the event stream directly, without running an
   * injection first.
   */
  EventStream eventStream();

  /**
   * Redeclared from MvpGraph so this component supplies it.
   */
  @Override
  CinemaInfoProvider cinemaInfoProvider();

  /**
   * This has no inject overload; the graph builds the whole object, so its dependencies come from
   * its constructor.
   */
  ConfirmPresenter confirmPresenter();

  /**
   * Redeclared from MvpGraph; App.onCreate passes the component's image loader to
   * Image.initialize.
   */
  @Override
  ImageLoader imageLoader();
}
