/*
 * Lets the user pick a from date and a to date, and shows statistics for that range. On each
 * resume, the fragment sends its last known range to the presenter, which answers through
 * onRangeUpdated. Picked dates go to the presenter, and the fragment only stores and displays a
 * range once the presenter reports it back.
 */
package com.bravenix.pmkino3.views.stats.extensive

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.bravenix.pmkino3.utils.Time
import com.bravenix.pmkino3.views.stats.StatisticsFragment
import de.filmpalastsalzwedel.android.R
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

/**
 * Extensive statistics of the cinema for a date range chosen with two buttons; the presenter keeps
 * the range.
 */
class ExtensiveStatsFragment : StatisticsFragment<ExtensiveStatsMvp.View, ExtensiveStatsMvp.Presenter>(), ExtensiveStatsMvp.View {

    /**
     * Both ends start at today until the presenter reports a range.
     */
    private var dateFrom: LocalDate = Time.localDateNow()
    private var dateTo: LocalDate = Time.localDateNow()
    /**
     * Set in onViewCreated; a call to onRangeUpdated before that would throw.
     */
    private lateinit var dateFormatter: DateTimeFormatter

    override fun createPresenter(): ExtensiveStatsMvp.Presenter = ExtensiveStatsPresenter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dateFormatter = DateTimeFormatter.ofPattern(getString(R.string.global_format_date_named_month))
    }

    override fun onResume() {
        super.onResume()
        presenter.requestRange(dateFrom, dateTo)
    }

    internal fun onFromDateClicked() {
        // The dialog opens on the current start date; the picked date is not stored here but sent
        // to the presenter.
        showDateDialog(dateFrom) { date -> presenter.updateFromDate(date) }
    }

    internal fun onToDateClicked() {
        showDateDialog(dateTo) { date -> presenter.updateToDate(date) }
    }

    override fun onRangeUpdated(from: LocalDate, to: LocalDate) {
        dateFrom = from
        dateTo = to
        view?.findViewById<Button>(R.id.button_stats_from)?.text = dateFormatter.format(from)
        // The safe calls skip the update when the fragment has no view.
        view?.findViewById<Button>(R.id.button_stats_to)?.text = dateFormatter.format(to)
    }

    override fun onCinemaUpdated(name: String) {
        view?.findViewById<TextView>(R.id.tv_stats_cinema)?.text = name
    }

    /**
     * Nothing here loads, so there is no indicator to show.
     */
    override fun showLoading() {}

    override fun hideLoading() {}

    override fun getFragmentLayoutId(): Int = R.layout.fragment_stats_extensive
}
