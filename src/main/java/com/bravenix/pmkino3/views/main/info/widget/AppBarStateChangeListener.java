/*
 * Turns each offset the app bar reports into a state and calls onStateChanged only when that state
 * differs from the last one, so subclasses receive one event per change. An offset of 0 is
 * EXPANDED; an offset whose size reaches the total scroll range is COLLAPSED; anything in between
 * is IDLE.
 */
package com.bravenix.pmkino3.views.main.info.widget;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Turns the app bar's offset into EXPANDED, COLLAPSED or IDLE and reports only changes of state.
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

  public enum State {
    EXPANDED,
    COLLAPSED,
    IDLE
  }

  /**
   * Starts as IDLE, so a first offset that lands in between reports nothing.
   */
  private State currentState = State.IDLE;

  @Override public final void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
    final State state;
    if (offset == 0) state = State.EXPANDED;
    else if (Math.abs(offset) >= appBarLayout.getTotalScrollRange()) state = State.COLLAPSED;
    else state = State.IDLE;

    if (state != currentState) {
      currentState = state;
      onStateChanged(appBarLayout, state);
    }
  }

  public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
