package com.bravenix.pmkino3.views.main.info;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.bravenix.pmkino3.controllers.rules.CinemaRuleProvider;
import com.bravenix.pmkino3.models.Movie;
import com.bravenix.pmkino3.models.Performance;
import com.bravenix.pmkino3.models.rules.PattrIcon;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * The performances of the movie on one day, by start time: the time with the icon of its first
 * attribute rule and, when the cinema shows it, the theatre below; sold out ones are dimmed.
 */
class WheelTimeAdapter extends AbstractWheelTextAdapter {

  /**
   * 24-hour time. For example, a start at five in the afternoon shows 17:00.
   */
  private static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("HH:mm");

  private Movie movie;
  private final CinemaRuleProvider ruleProvider;
  private final boolean showTheaterId;
  private final List<Performance> performances = new ArrayList<>();
  private int itemTextResource2;
  private int currentItem;

  WheelTimeAdapter(Context context, Movie movie, CinemaRuleProvider ruleProvider, boolean showTheaterId) {
    super(context);
    this.movie = movie;
    this.ruleProvider = ruleProvider;
    this.showTheaterId = showTheaterId;
  }

  void setItemTextResource2(int itemTextResource2) {
    this.itemTextResource2 = itemTextResource2;
  }

  void setCurrentItem(int index) {
    currentItem = index;
    notifyDataChangedEvent();
  }

  /**
   * Shows the performances on the date; none for a null date.
   */
  void updateToDate(LocalDate date) {
    performances.clear();
    if (date != null) {
      // Only the performances that start on the date, earliest first. The wheel position indexes
      // this list.
      performances.addAll(Stream.of(movie.getPerformances())
          .filter(p -> p.getStartTime().toLocalDate().equals(date))
          .sortBy(Performance::getStartTime)
          .toList());
    }
    notifyDataChangedEvent();
  }

  /**
   * The movie as last loaded; the times change with the next updateToDate.
   */
  void setMovie(Movie movie) {
    this.movie = movie;
  }

  Movie getMovie() {
    return movie;
  }

  /**
   * The current performance, or null when the day has none.
   */
  Performance getCurrentPerformance() {
    return currentItem >= 0 && currentItem < performances.size() ? performances.get(currentItem) : null;
  }

  @Override public int getItemsCount() {
    return performances.size();
  }

  @Override protected CharSequence getItemText(int index) {
    return TIME_FORMAT.format(performances.get(index).getStartTime());
  }

  @Override public View getItem(int index, View convertView, ViewGroup parent) {
    View view = super.getItem(index, convertView, parent);
    if (view != null) {
      Performance performance = performances.get(index);
      ((TextView) view.findViewById(itemTextResource2)).setText(showTheaterId ? performance.getTheatreName() : null);
      ((TextView) view.findViewById(itemTextResourceId))
          .setCompoundDrawablesWithIntrinsicBounds(0, 0, firstIcon(performance).map(PattrIcon::getIcon).orElse(0), 0);
      view.setSelected(index == currentItem);
      // Sold-out performances stay in the list and are drawn at half opacity.
      view.setAlpha(performance.isSoldOut() ? 0.5f : 1f);
    }
    return view;
  }

  private Optional<PattrIcon> firstIcon(Performance performance) {
    // Checks the four rule slots in order and takes the first one present. For example, if only
    // the third is set, the third is used.
    return Stream.of(ruleProvider.getFirstIcon(performance), ruleProvider.getSecondIcon(performance),
        ruleProvider.getThirdIcon(performance), ruleProvider.getFourthIcon(performance))
        .filter(Optional::isPresent)
        .map(Optional::get)
        .findFirst();
  }
}
