/*
 * Screen for choosing how many tickets of each price group to buy. The arguments supply the
 * initial counts, the maximum seat count and the seat types. On every start these go to the
 * presenter, which answers with setupTicketPickers to rebuild one PricePickerModel row per price
 * group. Plus and minus taps call the presenter's requestCountChange, which calls back
 * onCountsChanged. A confirmed count goes on to the hosting BookingActivity.
 */
package com.bravenix.pmkino3.views.main.ticketselect;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.collection.SimpleArrayMap;

import butterknife.BindBool;
import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.bravenix.pmkino3.models.SeatType;
import com.bravenix.pmkino3.models.TicketCounts;
import com.bravenix.pmkino3.views.base.MvpFragment;
import com.bravenix.pmkino3.views.main.booking.BookingActivity;

import de.filmpalastsalzwedel.android.R;

import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class TicketSelectFragment extends MvpFragment<TicketSelectMvp.View, TicketSelectMvp.Presenter> implements TicketSelectMvp.View {
  @BindBool(R.bool.apply_fsk_filters)
  boolean applyFskFilters;

  @BindColor(R.color.bg_seatchoice_types_base)
  int infoBgBaseColor;

  TicketCounts initialCounts;

  int maxSeatCount;

  @BindView(R.id.layout_ticket_pickers)
  LinearLayout layoutPickers;

  @BindView(R.id.progress_bar)
  ProgressBar progressBar;

  HashMap<String, SeatType> seatTypes;

  @BindView(R.id.tv_continue)
  TextView tvContinue;

  /**
   * Live picker rows keyed by price group id; onCountsChanged looks rows up here, so the ids must
   * match the ones the presenter passes back.
   */
  private SimpleArrayMap<String, PricePickerModel> priceGroupIdsToPickerViews = new SimpleArrayMap<>();

  @Override
  public TicketSelectMvp.Presenter createPresenter() {
    return new TicketSelectPresenter();
  }

  @Override
  public void onViewCreated(View view, Bundle args) {
    super.onViewCreated(view, args);
    Bundle arguments = getArguments();
    // Throws if no arguments were set; a missing ticket_counts entry gives null, which the
    // presenter replaces with fresh counts.
    initialCounts = arguments.getParcelable("ticket_counts");
    maxSeatCount = arguments.getInt("max_seat_count");
    //noinspection unchecked
    seatTypes = (HashMap<String, SeatType>) arguments.getSerializable("seat_types");
  }

  @Override
  public void onStart() {
    super.onStart();
    // Runs on every start, so returning to the screen rebuilds the pickers from the last counts
    // kept in initialCounts.
    getPresenter().requestSetup(new RequestSetup(initialCounts, applyFskFilters, maxSeatCount, seatTypes));
  }

  @OnClick(R.id.tv_continue)
  void onContinueClicked() {
    getPresenter().confirmInputs();
  }

  @Override
  public void showLoading() {
    // The progress bar is optional in the layout, hence the null checks.
    if (progressBar != null) {
      progressBar.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void hideLoading() {
    if (progressBar != null) {
      progressBar.setVisibility(View.GONE);
    }
  }

  @Override
  public void setupTicketPickers(List<PriceGroupInfo> priceGroupsInfo) {
    int pickerCount = priceGroupIdsToPickerViews.size();

    boolean anyCounted = false;
    for (int i = 0; i < pickerCount; i++) {
      // Old rows are removed before the map is cleared, so their views leave the layout and their
      // bindings are released; otherwise a repeated setup would stack duplicate rows.
      priceGroupIdsToPickerViews.get(priceGroupIdsToPickerViews.keyAt(i)).remove();
    }
    priceGroupIdsToPickerViews.clear();
    for (PriceGroupInfo pgInfo : priceGroupsInfo) {
      // The method reference binds to the presenter returned at this moment.
      PricePickerModel pricePickerModel = new PricePickerModel(pgInfo, layoutPickers, getPresenter()::requestCountChange);
      priceGroupIdsToPickerViews.put(pgInfo.getId(), pricePickerModel);
      if (pgInfo.getCount() > 0) {
        anyCounted = true;
      }
    }
    // Continue is enabled only if some price group starts above zero.
    tvContinue.setEnabled(anyCounted);
  }

  @Override
  public void onCountsChanged(TicketCounts counts, String priceGroupId) {
    // Kept as the initial counts, so a setup on the next start shows them again.
    initialCounts = counts;
    // Throws if no row exists for the id.
    priceGroupIdsToPickerViews.get(priceGroupId).setCount(counts.get(priceGroupId, 0));
    tvContinue.setEnabled(counts.total() > 0);
  }

  /**
   * The host activity must be a BookingActivity, or the cast throws ClassCastException.
   */
  @Override
  public void onInputsConfirmed(TicketCounts counts) {
    ((BookingActivity) requireActivity()).onTicketCountsConfirmed(counts);
  }

  @Override
  public void onSetupError(Throwable t) {
    Timber.e(t, "Setup error: ");
  }

  @Override
  protected int getFragmentLayoutId() {
    return R.layout.fragment_seatchoice;
  }
}
