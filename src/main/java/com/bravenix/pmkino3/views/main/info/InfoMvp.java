/*
 * Defines how the movie info screen and its presenter talk to each other. Through View, the
 * presenter pushes movie details, show or hide decisions, playing days and navigation requests to
 * the screen. Through Presenter, the screen forwards the user's actions. setArguments has to be
 * called before requestUpdate, because the update works on the movie set there.
 */
package com.bravenix.pmkino3.views.main.info;

import android.content.Context;
import android.content.Intent;

import com.annimon.stream.Optional;
import com.bravenix.pmkino3.interfaces.sharing.ShareTarget;
import com.bravenix.pmkino3.models.Actor;
import com.bravenix.pmkino3.models.FskRating;
import com.bravenix.pmkino3.models.Movie;
import com.bravenix.pmkino3.models.Performance;
import com.bravenix.pmkino3.models.RatingSummary;
import com.bravenix.pmkino3.models.TimeRange;
import com.bravenix.pmkino3.models.mvp.MvpView;
import com.bravenix.pmkino3.models.sharing.ShareContent;

import java.util.List;

import org.threeten.bp.LocalDate;

/**
 * The movie info screen: the movie's details, its trailer and the days and times it plays.
 */
public interface InfoMvp {

  interface View extends MvpView {
    void updateHeader(TimeRange range);

    /**
     * dates are the days the movie plays, already filtered by range and sorted ascending;
     * selectedDate is one of them, or null when the list is empty.
     */
    void updatePerformanceDates(List<LocalDate> dates, LocalDate selectedDate, TimeRange range);

    void updateMovie(Movie movie);

    void showGeneralInfo(String title, String description, int duration, FskRating fskRating);

    void showActors(List<Actor> actors);

    void hideActors();

    void showVotes(List<RatingSummary> ratingSummaries);

    void hideVotes();

    void showOVTitle(String title);

    void hideOVTitle();

    void showProductionInfo(String production);

    void hideProductionInfo();

    void showAmbientImage(String url, boolean blur);

    void hideAmbientImage();

    void showPoster(String url);

    void hidePoster(String url);

    /**
     * pictureUrl is the trailer's still image, empty when the movie has none; the presenter calls
     * this only when a trailer url exists.
     */
    void showTrailer(Optional<String> pictureUrl);

    void hideTrailer();

    void showShareTargets(List<ShareTarget> targets, ShareContent content);

    void hideShareTargets();

    void startTrailer(String title, String url);

    /**
     * The presenter picks this for every performance type other than CHOOSE; CHOOSE goes to the
     * seat-selection variant below.
     */
    void onStartReservationWithAssignedSeats(Movie movie, Performance performance);

    void onStartReservationWithSeatSelection(Movie movie, Performance performance);

    /**
     * Raised instead of starting a reservation when the device has no connection.
     */
    void onErrorNetworkRequiredToProceed();

    void onShareIntentProvided(Intent intent);
  }

  interface Presenter extends com.bravenix.pmkino3.models.mvp.Presenter<View> {
    /**
     * The movie to show, the range of days to offer (null: every day it plays) and the day
     * chosen before (null: the first).
     */
    void setArguments(Movie movie, TimeRange timeRange, LocalDate selectedDate);

    void requestUpdate();

    void requestTrailerPlayback();

    void requestShareIntent(Context context);

    void requestStartReservation(Movie movie, Performance performance);
  }
}
