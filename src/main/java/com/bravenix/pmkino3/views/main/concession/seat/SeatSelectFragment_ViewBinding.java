/*
 * Wires SeatSelectFragment's views to its handlers with ButterKnife: a selection in the ticket
 * spinner goes to ticketSelected, and the scan and next buttons go to onScanClick and onNextClick.
 * The three views are kept only so that unbind can remove the listeners again, and unbind may run
 * just once.
 */
package com.bravenix.pmkino3.views.main.concession.seat;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.filmpalastsalzwedel.android.R;

public class SeatSelectFragment_ViewBinding implements Unbinder {
  private SeatSelectFragment target;

  private View viewSTickets;

  private View viewBtnScan;

  private View viewBtnNext;

  public SeatSelectFragment_ViewBinding(final SeatSelectFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id; the text names the bound method in that
    // message.
    view = Utils.findRequiredView(source, R.id.s_tickets, "method 'ticketSelected'");
    viewSTickets = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        // The parent is checked to be a Spinner before the call; p2 is the chosen position.
        target.ticketSelected(Utils.castParam(p0, "onItemSelected", 0, "ticketSelected", 0, Spinner.class), p2);
      }

      // A spinner that loses its selection does not reach the fragment at all.
      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_scan, "method 'onScanClick'");
    viewBtnScan = view;
    // The debouncing listener drops a click that follows another too closely, so a quick double
    // tap does not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScanClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onNextClick'");
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind fails here instead of touching views that were already released.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    ((AdapterView<?>) viewSTickets).setOnItemSelectedListener(null);
    viewSTickets = null;
    viewBtnScan.setOnClickListener(null);
    viewBtnScan = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
  }
}
