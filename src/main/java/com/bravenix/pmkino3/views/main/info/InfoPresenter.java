/*
 * Keeps the movie, time range and chosen day passed to setArguments and pushes them into the info
 * view. show() decides, section by section, whether each detail is shown or hidden, and builds the
 * sorted list of playing days. requestUpdate draws the current movie at once, then fetches the
 * movie list from the API and redraws with the entry of the same id. That fetch lives in one
 * disposable, which a new request or onDestroy disposes. Trailer and share requests read the same
 * movie, and every request does nothing while no view is attached.
 */
package com.bravenix.pmkino3.views.main.info;

import android.content.Context;
import android.text.TextUtils;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.bravenix.pmkino3.AppComponent;
import com.bravenix.pmkino3.controllers.network.NetworkManager;
import com.bravenix.pmkino3.controllers.network.api.ApiManager;
import com.bravenix.pmkino3.models.FskRating;
import com.bravenix.pmkino3.models.Movie;
import com.bravenix.pmkino3.models.MovieShare;
import com.bravenix.pmkino3.models.Performance;
import com.bravenix.pmkino3.models.PerformanceType;
import com.bravenix.pmkino3.models.TimeRange;
import com.bravenix.pmkino3.models.mvp.AppPresenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.util.List;

import javax.inject.Inject;

import org.threeten.bp.LocalDate;

/**
 * Puts the movie's details, its trailer and the days it plays (within the time range) on the info
 * screen, and starts its trailer, sharing and booking.
 */
public class InfoPresenter extends AppPresenter<InfoMvp.View> implements InfoMvp.Presenter {

  @Inject NetworkManager networkManager;
  @Inject ApiManager apiManager;

  /**
   * Starts as an empty disposable, so the first dispose in requestUpdate or onDestroy needs no
   * null check.
   */
  private Disposable subscription = Disposables.empty();
  private Movie movie;
  private TimeRange timeRange;
  private LocalDate selectedDate;

  @Override
  public void onCreateComponent(AppComponent appComponent) {
    super.onCreateComponent(appComponent);
    // Fills the @Inject fields; networkManager and apiManager stay null until this runs.
    appComponent.inject(this);
  }

  @Override
  public void setArguments(Movie movie, TimeRange timeRange, LocalDate selectedDate) {
    this.movie = movie;
    this.timeRange = timeRange;
    this.selectedDate = selectedDate;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    subscription.dispose();
  }

  /**
   * Shows the movie at once, then again as the server has it now (its performances' free seats);
   * on an error it stays as shown.
   */
  @Override
  public void requestUpdate() {
    show();
    if (movie == null) return;
    // Drops an earlier fetch that is still running, so its older answer cannot overwrite the movie
    // after a newer request.
    subscription.dispose();
    subscription = apiManager.getMovies()
        .compose(asyncSingle())
        .compose(handleLoadingSingle())
        .subscribe(movies -> {
          // Picks the first movie whose id equals the current one; if the list no longer contains
          // it, the movie stays as already drawn.
          Optional<Movie> current = Stream.of(movies).filter(m -> m.getId() == movie.getId()).findFirst();
          if (current.isPresent()) {
            movie = current.get();
            show();
          }
        }, error -> { });
  }

  private void show() {
    final InfoMvp.View view = getView();
    // With no attached view or no movie, nothing is drawn; this is what makes requestUpdate
    // harmless before setArguments.
    if (view == null || movie == null) return;

    // A missing rating is passed on as FSK_UNKNOWN, so the view never receives null.
    view.showGeneralInfo(movie.getTitle(), movie.getDescription(), movie.getLength(),
        movie.getFskRating() != null ? movie.getFskRating() : FskRating.FSK_UNKNOWN);

    if (!movie.getActors().isEmpty()) view.showActors(movie.getActors());
    else view.hideActors();

    if (!movie.getRatingSummaries().isEmpty()) view.showVotes(movie.getRatingSummaries());
    else view.hideVotes();

    final String ovTitle = movie.getTitleOriginal();
    // The original title shows only when it is non-empty and differs from the title; an original
    // title equal to the title is hidden.
    if (!TextUtils.isEmpty(ovTitle) && !ovTitle.equals(movie.getTitle())) view.showOVTitle(ovTitle);
    else view.hideOVTitle();

    final String production = production(movie);
    if (!production.isEmpty()) view.showProductionInfo(production);
    else view.hideProductionInfo();

    final String poster = movie.getUrlPoster();
    // Background order: the ambient url sharp; else the poster blurred; else nothing.
    if (!TextUtils.isEmpty(movie.getUrlAmbient())) view.showAmbientImage(movie.getUrlAmbient(), false);
    else if (!TextUtils.isEmpty(poster)) view.showAmbientImage(poster, true);
    else view.hideAmbientImage();

    if (!TextUtils.isEmpty(poster)) view.showPoster(poster);
    else view.hidePoster(poster);

    if (!TextUtils.isEmpty(movie.getUrlTrailer())) view.showTrailer(movie.getPictureUrl());
    else view.hideTrailer();

    view.hideShareTargets();

    // Each performance contributes its start day; days outside the range are dropped, duplicates
    // merged, and the rest sorted. For example, starts on the 3rd at 20:00, the 3rd at 22:30 and
    // the 1st at 18:00 give [1st, 3rd].
    final List<LocalDate> dates = Stream.of(movie.getPerformances())
        .map(p -> p.getStartTime().toLocalDate())
        .filter(date -> timeRange == null || timeRange.contains(date))
        .distinct()
        .sorted()
        .toList();
    // The earlier chosen day is kept if it still plays; otherwise the first day is used, or null
    // when there are none. With [1st, 3rd] and the 2nd chosen, the 1st becomes selected.
    final LocalDate selected = dates.contains(selectedDate) ? selectedDate
        : (dates.isEmpty() ? null : dates.get(0));
    view.updateHeader(timeRange);
    view.updateMovie(movie);
    view.updatePerformanceDates(dates, selected, timeRange);
  }

  @Override
  public void requestTrailerPlayback() {
    if (getView() != null && movie != null) getView().startTrailer(movie.getTitle(), movie.getUrlTrailer());
  }

  @Override
  public void requestShareIntent(Context context) {
    if (getView() == null || movie == null) return;
    final MovieShare share = new MovieShare(movie.getTitle(), Optional.ofNullable(movie.getUrlPoster()));
    share.setImageUri(Optional.empty());
    // The store link is built from the running app's package name.
    share.setLinkStore("https://play.google.com/store/apps/details?id=" + context.getPackageName());
    getView().onShareIntentProvided(share.toIntent(context));
  }

  @Override
  public void requestStartReservation(Movie movie, Performance performance) {
    final InfoMvp.View view = getView();
    if (view == null || performance == null) return;
    // The connection check comes first, so an offline device gets the error whatever the
    // performance type.
    if (!networkManager.isConnected()) {
      view.onErrorNetworkRequiredToProceed();
    } else if (performance.getType() == PerformanceType.CHOOSE) {
      view.onStartReservationWithSeatSelection(movie, performance);
    } else {
      view.onStartReservationWithAssignedSeats(movie, performance);
    }
  }

  /**
   * "Country Year", or what of it is known.
   */
  private static String production(Movie movie) {
    // For example, country DE and year 2019 give "DE 2019"; with no country, "2019"; with year 0
    // or less, "DE"; with neither, "", which hides the section.
    final StringBuilder sb = new StringBuilder();
    if (!TextUtils.isEmpty(movie.getCountry())) sb.append(movie.getCountry());
    if (movie.getYearOfProduction() > 0) {
      // The separating space is added only when a country comes before the year.
      if (sb.length() > 0) sb.append(' ');
      sb.append(movie.getYearOfProduction());
    }
    return sb.toString();
  }
}
