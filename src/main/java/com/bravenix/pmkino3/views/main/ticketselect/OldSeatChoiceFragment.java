package com.bravenix.pmkino3.views.main.ticketselect;

import android.widget.LinearLayout;

import de.filmpalastsalzwedel.android.R;

import com.bravenix.pmkino3.views.base.BaseFragment;

/**
 * The earlier seat choice screen, superseded by TicketSelectFragment; kept for its binding and
 * injector.
 */
public class OldSeatChoiceFragment extends BaseFragment {
  /**
   * These fields are package-visible so a binding or injector in this package can assign them.
   */
  LinearLayout layoutContent;

  boolean applyFskFilters;

  int bgInfoColorBase;

  void onContinueClicked() {
  }

  @Override
  protected int getFragmentLayoutId() {
    return R.layout.fragment_seatchoice_old;
  }
}
