/*
 * Serves the day wheel: each item shows a day name from one array and a date text from a parallel
 * array, and the item at currentItem is marked selected. The dates list is filled separately by
 * setMovieDates and maps the current index back to a LocalDate, so it must match the two name
 * arrays in order and length. setItems and setCurrentItem tell the wheel to redraw; setMovieDates
 * does not.
 */
package com.bravenix.pmkino3.views.main.info;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import de.filmpalastsalzwedel.android.R;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.LocalDate;

/**
 * The days a movie plays on: the day's name and, below it, its date; the current day is shown
 * selected.
 */
class WheelDayAdapter extends AbstractWheelTextAdapter {

  private final List<LocalDate> dates = new ArrayList<>();
  /**
   * Empty until setItems is called, so the wheel reports zero items rather than failing.
   */
  private String[] dayNames = new String[0];
  private String[] dateNames = new String[0];
  /**
   * Id of the second text view in the item layout, which receives the date; it has to be set
   * before any item is drawn.
   */
  private int itemTextResource2;
  private int currentItem;

  WheelDayAdapter(Context context) {
    super(context, R.layout.wheel_item_info_day);
  }

  void setItemTextResource2(int itemTextResource2) {
    this.itemTextResource2 = itemTextResource2;
  }

  void setMovieDates(List<LocalDate> dates) {
    this.dates.clear();
    this.dates.addAll(dates);
  }

  void setItems(String[] dayNames, String[] dateNames) {
    this.dayNames = dayNames;
    this.dateNames = dateNames;
    notifyDataChangedEvent();
  }

  void setCurrentItem(int index) {
    currentItem = index;
    notifyDataChangedEvent();
  }

  /**
   * The date of the current day, or null when there is none.
   */
  LocalDate getSelectedDate() {
    // Any index outside the dates list gives null; for example, index 3 with two dates.
    return currentItem >= 0 && currentItem < dates.size() ? dates.get(currentItem) : null;
  }

  @Override public int getItemsCount() {
    // The count follows dayNames, not dates.
    return dayNames.length;
  }

  @Override protected CharSequence getItemText(int index) {
    return dayNames[index];
  }

  @Override public View getItem(int index, View convertView, ViewGroup parent) {
    View view = super.getItem(index, convertView, parent);
    if (view != null) {
      ((TextView) view.findViewById(itemTextResource2)).setText(dateNames[index]);
      view.setSelected(index == currentItem);
    }
    return view;
  }
}
