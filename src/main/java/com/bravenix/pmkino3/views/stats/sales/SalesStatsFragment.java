/*
 * Shows ticket, booking and concession sales for a date range chosen with two buttons. On every
 * resume it asks the presenter for statistics between dateFrom and dateTo, and date picks go to
 * the presenter rather than straight into those fields. Results come back through the
 * SalesStatsMvp.View callbacks: onRangeUpdated stores the range and relabels the buttons,
 * onSalesObtained fills the text fields, onSalesError clears them. showLoading and hideLoading
 * swap the progress bar and the divider. onViewCreated must build the date formatter before
 * onRangeUpdated can label the buttons.
 */
package com.bravenix.pmkino3.views.stats.sales;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bravenix.pmkino3.utils.KinoUtil;
import com.bravenix.pmkino3.utils.LibraryUtil;
import com.bravenix.pmkino3.utils.Time;
import com.bravenix.pmkino3.utils.bundler.LocalDateBundler;
import com.bravenix.pmkino3.views.stats.StatisticsFragment;

import de.filmpalastsalzwedel.android.R;

import icepick.State;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

import timber.log.Timber;

public class SalesStatsFragment extends StatisticsFragment<SalesStatsMvp.View, SalesStatsMvp.Presenter>
    implements SalesStatsMvp.View {

  @BindView(R.id.progress_bar)
  ProgressBar progressBar;
  @BindView(R.id.tv_divider)
  TextView tvDivider;

  @BindView(R.id.button_stats_from)
  Button buttonFrom;
  @BindView(R.id.button_stats_to)
  Button buttonTo;

  @BindView(R.id.tv_stats_counts_tickets)
  TextView tvCountsTickets;
  @BindView(R.id.tv_stats_counts_tickets_detailed)
  TextView tvCountsTicketsDetailed;
  @BindView(R.id.tv_stats_amounts_concession)
  TextView tvAmountsConcession;
  @BindView(R.id.tv_stats_amounts_tickets)
  TextView tvAmountsTickets;

  @BindView(R.id.tv_stats_amounts_oldbookings)
  TextView tvAmountsOldBookings;
  @BindView(R.id.tv_stats_amounts_newbookings)
  TextView tvAmountsNewBookings;
  @BindView(R.id.tv_stats_counts_newbookings)
  TextView tvCountsNewBookings;

  @BindView(R.id.tv_stats_consumption_per_user)
  TextView tvPerCapita;

  /**
   * Both dates start at today, so the first load covers a single day; icepick saves and restores
   * them through LocalDateBundler when the fragment is recreated.
   */
  @State(LocalDateBundler.class)
  LocalDate dateFrom = Time.localDateNow();
  @State(LocalDateBundler.class)
  LocalDate dateTo = Time.localDateNow();

  /**
   * Null until onViewCreated builds it from a localized pattern resource, so formatting before
   * then would throw.
   */
  private DateTimeFormatter dateFormatter;

  public static SalesStatsFragment newInstance() {
    return new SalesStatsFragment();
  }

  @Override
  public SalesStatsMvp.Presenter createPresenter() {
    return new SalesStatsPresenter();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    dateFormatter = DateTimeFormatter.ofPattern(getString(R.string.global_format_date_named_month));
  }

  /**
   * Reloads on every resume, not only the first, so coming back to the screen refreshes the stored
   * range.
   */
  @Override
  public void onResume() {
    super.onResume();
    // initial data setup
    getPresenter().getStatisticsInRange(dateFrom, dateTo);
  }

  @OnClick(R.id.button_stats_from)
  void onFromDateClicked() {
    // The picked date goes only to the presenter; dateFrom itself changes only when onRangeUpdated
    // is later called.
    showDateDialog(dateFrom, date -> getPresenter().updateFromDateInRange(date));
  }

  @OnClick(R.id.button_stats_to)
  void onToDateClicked() {
    showDateDialog(dateTo, date -> getPresenter().updateToDateInRange(date));
  }

  @Override
  public void onClearSales() {
    // Must list every field that onSalesObtained fills, or a value from an earlier range stays
    // visible after clearing.
    for (TextView tv : new TextView[]{tvCountsTickets, tvCountsTicketsDetailed, tvAmountsConcession,
        tvAmountsTickets, tvAmountsOldBookings, tvAmountsNewBookings, tvCountsNewBookings, tvPerCapita}) {
      tv.setText(null);
    }
  }

  @Override
  public void showLoading() {
    progressBar.setVisibility(View.VISIBLE);
    // INVISIBLE rather than GONE keeps the divider's space, so the layout does not shift while
    // loading.
    tvDivider.setVisibility(View.INVISIBLE);
  }

  @Override
  public void hideLoading() {
    progressBar.setVisibility(View.INVISIBLE);
    tvDivider.setVisibility(View.VISIBLE);
  }

  @Override
  public void onRangeUpdated(LocalDate from, LocalDate to) {
    // Storing the range here makes the next onResume reload the same dates.
    dateFrom = from;
    dateTo = to;
    buttonFrom.setText(dateFormatter.format(from));
    buttonTo.setText(dateFormatter.format(to));
  }

  @Override
  public void onSalesError(Throwable e) {
    // Logs at warning level with the full throwable.
    Timber.w(e, "sales error");
    // After a failure the toast is shown and the fields are cleared through onClearSales.
    LibraryUtil.shortToast(this, R.string.toast_errorstatistics_sales);
    onClearSales();
  }

  @Override
  public void onSalesObtained(StatisticsModel model) {
    // Money values use the fragment's locale via toCurrencyString, while counts go through
    // toNumberString.
    tvAmountsTickets.setText(KinoUtil.toCurrencyString(model.ticketRevenue, getLocale()));
    tvCountsTickets.setText(getString(R.string.tv_statistics_sales_counts_general_format,
        KinoUtil.toNumberString(model.getTotalTicketCount())));
    // Reservation count and payment count are passed in that order to fill the format string's two
    // placeholders.
    tvCountsTicketsDetailed.setText(getString(R.string.tv_statistics_sales_counts_tickets_format,
        KinoUtil.toNumberString(model.reservationCount),
        KinoUtil.toNumberString(model.paymentCount)));

    // Old bookings show count and revenue together in one string, while new bookings use two
    // separate fields.
    tvAmountsOldBookings.setText(getString(R.string.tv_statistics_sales_amounts_oldbookings,
        KinoUtil.toNumberString(model.oldBookingCount),
        KinoUtil.toCurrencyString(model.oldBookingRevenue, getLocale())));
    tvAmountsNewBookings.setText(KinoUtil.toCurrencyString(model.newBookingRevenue, getLocale()));
    tvCountsNewBookings.setText(getString(R.string.tv_statistics_sales_counts_general_format,
        KinoUtil.toNumberString(model.newBookingCount)));

    tvAmountsConcession.setText(KinoUtil.toCurrencyString(model.concessionRevenue, getLocale()));

    // The per-capita amount comes from model.getPerCapitaAmount, not from any sum made here.
    tvPerCapita.setText(getString(R.string.tv_statistics_sales_per_capita_format,
        KinoUtil.toCurrencyString(model.getPerCapitaAmount(), getLocale())));
  }

  @Override
  protected int getFragmentLayoutId() {
    // This layout must contain every id that SalesStatsFragment_ViewBinding looks up, or binding
    // throws.
    return R.layout.fragment_stats_sales;
  }
}
