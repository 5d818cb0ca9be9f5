/*
 * Lets the user pick one of their tickets and one of its concession seats, then passes that choice
 * to the presenter, which answers through the view callbacks below. Setup starts from onResume.
 * The ticket and seat spinners keep their backing lists in their view tags, so a selected position
 * can be mapped back to a Data or Seat object. Scanning first checks the camera permission and
 * then opens ConcessionScannerActivity; its returned data is held in result and passed to
 * requestNext on the next onResume. Booking runs in ConcessionBookingActivity, and its outcome
 * comes back to onActivityResult, which shows it as a notice dialog.
 */
package com.bravenix.pmkino3.views.main.concession.seat

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.content.pm.PackageManager
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner

import androidx.annotation.CheckResult
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import butterknife.OnClick
import butterknife.OnItemSelected

import com.annimon.stream.Stream
import com.annimon.stream.function.Consumer
import com.bravenix.pmkino3.R
import com.bravenix.pmkino3.functions.Action0
import com.bravenix.pmkino3.models.ConcessionOption
import com.bravenix.pmkino3.models.Seat
import com.bravenix.pmkino3.models.SeatSelectData
import com.bravenix.pmkino3.models.web.ConcessionBookingError
import com.bravenix.pmkino3.models.web.ConcessionBookingSuccess
import com.bravenix.pmkino3.ui.dialog.Dialogs
import com.bravenix.pmkino3.ui.dialog.DialogsBase
import com.bravenix.pmkino3.utils.Views
import com.bravenix.pmkino3.views.base.MvpFragment
import com.bravenix.pmkino3.views.main.concession.booking.ConcessionBookingActivity
import com.bravenix.pmkino3.views.main.concession.scan.ConcessionScannerActivity
import com.bravenix.ui.PMTextView

import icepick.State

class SeatSelectFragment : MvpFragment<SeatSelectMvp.ArticleBookingView, SeatSelectMvp.ArticleBookingPresenter>(), SeatSelectMvp.ArticleBookingView {
    companion object {
        /**
         * These codes let onActivityResult tell the scanner and booking results apart, and let
         * onRequestPermissionsResult recognise the camera permission answer.
         */
        private const val REQUEST_CODE_CONCESSION = 3
        private const val REQUEST_CODE_SCANNER = 4
        private const val REQUEST_CODE_CAMERA_PERMISSION = 5
    }

    /**
     * Holds a scanner result until onResume, which runs after onActivityResult; onResume reads it
     * once and then clears it.
     */
    private var result: SeatSelectData? = null
    /**
     * Holds the seat data to hand to the scanner once the camera permission is granted. It is null
     * for a plain ticket scan and is cleared after every permission answer.
     */
    private var rememberDataAfterPermissionCb: SeatSelectData? = null
    /**
     * Icepick saves and restores this with the fragment's instance state; when true, closing the
     * booking success notice finishes the activity.
     */
    @JvmField @State var finishAfterSuccess: Boolean = false

    /**
     * Set on every list update; when true, the seat label and seat spinner stay gone.
     */
    var concessionsSeatScanEnabled: Boolean = false
        private set

    /**
     * Kept so that onNetworkAvailable can dismiss the dialog opened by onErrorNetworkRequired.
     */
    private var networkDialog: Dialog? = null

    override fun onResume() {
        super.onResume()
        // A null result means no scan came back, so the screen is reset and set up from scratch;
        // otherwise the scanned data moves the flow on without reloading.
        if (result == null) {
            requestSetup()
        } else {
            result?.let { presenter.requestNext(it) }
        }
        // Cleared so that a later resume does not send the same scan again.
        result = null

        activity?.requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CODE_SCANNER -> if (resultCode == Activity.RESULT_OK) {
                // Any other scanner result code leaves result null, so the next onResume runs a
                // fresh setup.
                result = data?.getParcelableExtra("seat_select_data")
            }
            REQUEST_CODE_CONCESSION -> {
                if (data == null) {
                    // Both handled outcomes read a parcel from the intent, so a result without one
                    // throws.
                    throw IllegalStateException("Data is null")
                }
                when (resultCode) {
                    Activity.RESULT_CANCELED -> {
                        val error = data.getParcelableExtra<ConcessionBookingError>("concession_resolution")
                        // Falls back to the generic failure text when no error, or no message, is
                        // attached.
                        val message = error?.message ?: getString(R.string.tv_article_booking_failure)
                        Dialogs.notice(context!!, message).show()
                    }

                    // 300 is handled as the success code; unlike the failure path, a missing
                    // message throws instead of falling back.
                    300 -> {
                        val success = data.getParcelableExtra<ConcessionBookingSuccess>("concession_resolution")
                        val message = success?.message ?: throw IllegalStateException("Error message not provided")
                        // With finishAfterSuccess set, the notice's callback closes the activity;
                        // otherwise it does nothing.
                        val resCb = if (finishAfterSuccess)
                            Action0 { activity?.finish() }
                        else Action0 { }
                        Dialogs.notice(context!!, message, resCb).show()
                    }

                    else -> throw IllegalStateException("Unknown result code")
                }
            }
        }
    }

    override fun createPresenter(): SeatSelectMvp.ArticleBookingPresenter = SeatSelectPresenter()

    override fun getFragmentLayoutId() = R.layout.fragment_seat_select

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun showLoading() {
        // mainContent becomes INVISIBLE rather than GONE, so it keeps its place in the layout
        // while the progress bar shows.
        requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = android.view.View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.mainContent).visibility = android.view.View.INVISIBLE
    }

    override fun hideLoading() {
        requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = android.view.View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.mainContent).visibility = android.view.View.VISIBLE
    }

    override fun onNetworkAvailable() {
        networkDialog?.dismiss()
    }

    override fun onErrorNotSignedIn() {
        // Retrying calls the presenter directly rather than requestSetup, so the views are not
        // reset first; cancelling closes the activity.
        Dialogs.login(context!!, Action0 { presenter.requestSetup() }, Action0 { activity?.finish() }).show()
    }

    override fun onSyncNotPossible(error: SeatSelectPresenter.Error) {
        // ignore this
    }

    override fun onErrorNetworkRequired() {
        // tv_status also gets the no-internet text, and onNetworkAvailable leaves that text in
        // place when it dismisses the dialog.
        networkDialog = Dialogs.networkRequired(context!!)
        networkDialog?.show()
        showStatusNoInternet()
    }

    override fun onErrorTicketSync() {
        resetViews()
        // The views are hidden first. Retry runs setup again, while the other action only reveals
        // tv_status with whatever text it last held.
        DialogsBase.errorTicketsSync(
            context!!,
            Action0 { presenter.requestSetup() },
            Action0 { requireView().findViewById<PMTextView>(R.id.tv_status).visibility = android.view.View.VISIBLE }
        ).show()
    }

    override fun onErrorTicketLoad() {
        resetViews()
        DialogsBase.errorViewSetup(
            context!!,
            Action0 { presenter.requestSetup() },
            Action0 { requireView().findViewById<PMTextView>(R.id.tv_status).visibility = android.view.View.VISIBLE }
        ).show()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The permission counts as granted only if the first entry is not denied; an empty results
        // array goes to the notice branch.
        if (requestCode == REQUEST_CODE_CAMERA_PERMISSION && !grantResults.isEmpty() && grantResults[0] != PackageManager.PERMISSION_DENIED) {
            goToScanActivity(rememberDataAfterPermissionCb)
        } else {
            Dialogs.notice(context!!, R.string.dialog_notice_permission_required).show()
        }
        // Cleared whatever the outcome, so old seat data cannot reach a later scan.
        rememberDataAfterPermissionCb = null
    }

    override fun onPreloadBookingWebView(url: String) {
        // Loads the booking page in the background only
        class CustomWebViewClient : WebViewClient()

        // Setting any WebViewClient keeps page navigation inside this WebView instead of handing
        // URLs to another app; this subclass adds no overrides.
        requireView().findViewById<WebView>(R.id.wv_seatselect_preloader).webViewClient = CustomWebViewClient()
        with(requireView().findViewById<WebView>(R.id.wv_seatselect_preloader).settings) { javaScriptEnabled = true }
        requireView().findViewById<WebView>(R.id.wv_seatselect_preloader).loadUrl(url)
    }

    override fun onRequestScanTicketSuccess() {
        // Without the camera permission, the scan waits for onRequestPermissionsResult; with it,
        // the scanner opens at once with no seat data.
        if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_CODE_CAMERA_PERMISSION)
            rememberDataAfterPermissionCb = null
        } else {
            goToScanActivity(null)
        }
    }

    override fun onRequestScanSeatSuccess(data: SeatSelectData) {
        if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_CODE_CAMERA_PERMISSION)
            rememberDataAfterPermissionCb = data
        } else {
            goToScanActivity(data)
        }
    }

    override fun onListUpdated(items: List<Data>, concessionsSeatScanEnabled: Boolean) {
        this.concessionsSeatScanEnabled = concessionsSeatScanEnabled
        // updateSpinner returns early on an empty list, so in that case the spinners keep their
        // earlier adapters and tags.
        updateSpinner(items)

        if (items.isEmpty()) {
            showNoTicketInfo()
        } else {
            // Hides all four views, tv_status included, and then shows three of them again, so any
            // earlier status text disappears.
            resetViews()
            Stream.of(
                requireView().findViewById<LinearLayout>(R.id.l_spinner),
                requireView().findViewById<PMTextView>(R.id.tv_description),
                requireView().findViewById<PMTextView>(R.id.tv_note)
            ).forEach { it.visibility = View.VISIBLE }
        }
    }

    override fun onRequestNextFailed(error: SeatSelectPresenter.Error, data: SeatSelectData?) {
        // Other errors, and SEAT_NOT_SELECTED without data, show nothing.
        if (error == SeatSelectPresenter.Error.TICKET_NOT_SELECTED) {
            Dialogs.notice(context!!, R.string.dialog_seatselect_scan_ticket_to_proceed).show()
        } else if (error == SeatSelectPresenter.Error.SEAT_NOT_SELECTED && data != null) {
            Dialogs.confirm(
                context!!,
                { onRequestScanSeatSuccess(data) },
                R.string.dialog_seatselect_scan_seat_to_proceed_title,
                R.string.dialog_seatselect_scan_seat_to_proceed,
                R.string.button_next
            ).show()
        }
    }

    override fun onRedirectToBooking(bookingUrl: String) {
        with(Intent(activity, ConcessionBookingActivity::class.java)) {
            putExtra("web_url", bookingUrl)
            // The outcome comes back to onActivityResult under REQUEST_CODE_CONCESSION.
            startActivityForResult(this, REQUEST_CODE_CONCESSION)
        }
    }

    override fun onDisabled() {
        Dialogs.disabledSeatConcessions(context!!, Action0 { activity?.finish() }).show()
    }

    @OnItemSelected(R.id.s_tickets) @Suppress("unused_parameter")
    fun ticketSelected(spinner: Spinner, position: Int) {
        // The tag holds the Data list set in updateTicketSpinner, in adapter order, so position 1
        // picks the ticket whose movie title is shown second.
        val dataList = (spinner.tag as List<*>).filterIsInstance<Data>()
        updateSeatsSpinner(dataList[position])
    }

    @OnClick(R.id.btn_scan)
    fun onScanClick() {
        presenter.requestScanTicket()
    }

    @OnClick(R.id.btn_next)
    fun onNextClick() {
        // The tag is null until the seat spinner has been filled, so null is sent to requestNext
        // when no ticket list has loaded, and also when the ticket has no concession seat.
        val data: SeatSelectData? = with(requireView().findViewById<Spinner>(R.id.s_seats)) {
            // getOrNull also yields null when selectedItemPosition is -1, which a Spinner reports
            // when nothing is selected.
            if (tag != null)
                (tag as List<*>).filterIsInstance<Seat>().getOrNull(selectedItemPosition)?.let { SeatSelectData(it.ticketId) }
            else null
        }

        presenter.requestNext(data)
    }

    /**
     * Hides the content views before the presenter starts loading, so no old content stays visible
     * meanwhile.
     */
    private fun requestSetup() {
        resetViews()
        presenter.requestSetup()
    }

    private fun resetViews() {
        Stream.of(
                requireView().findViewById<LinearLayout>(R.id.l_spinner),
                requireView().findViewById<PMTextView>(R.id.tv_description),
                requireView().findViewById<PMTextView>(R.id.tv_status),
                requireView().findViewById<PMTextView>(R.id.tv_note)
        ).forEach { it.visibility = View.GONE }
    }

    private fun updateSpinner(data: List<Data>) {
        // updateTicketSpinner reads data[0], so an empty list has to stop here.
        if (data.isEmpty()) return

        val selTicket = updateTicketSpinner(data)

        Stream.of(
                requireView().findViewById<Spinner>(R.id.s_tickets),
                requireView().findViewById<Spinner>(R.id.s_seats),
                requireView().findViewById<PMTextView>(R.id.tv_description)
        ).forEach { it.visibility = View.VISIBLE }
        // After the views above, so that it hides the seat spinner again when seats are scanned.
        updateSeatsSpinner(selTicket)
    }

    @CheckResult
    private fun updateTicketSpinner(data: List<Data>): Data {
        // Labels are built in list order, which keeps adapter positions aligned with the Data list
        // stored in the tag and with selection 0 matching the returned data[0].
        val ticketAdapter = ArrayAdapter(
                context!!,
                android.R.layout.simple_spinner_item,
                data.map { d -> d.movieTitle })

        ticketAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        requireView().findViewById<Spinner>(R.id.s_tickets).tag = data
        requireView().findViewById<Spinner>(R.id.s_tickets).adapter = ticketAdapter
        requireView().findViewById<Spinner>(R.id.s_tickets).setSelection(0)

        Stream.of(requireView().findViewById<PMTextView>(R.id.tv_tickets)).forEach { it.visibility = View.VISIBLE }

        return data[0]
    }

    private fun updateSeatsSpinner(selTicket: Data) {
        // Only concession seats are offered
        val seats = selTicket.seats.filter { it.isConcession }
        // Labels follow the filtered list. For example, a ticket with three seats where only the
        // second is a concession seat yields one entry, and position 0 maps to that seat.
        val seatAdapter = ArrayAdapter(
                context!!,
                android.R.layout.simple_spinner_item,
                seats.map { s -> createSeatString(s) })

        seatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        requireView().findViewById<Spinner>(R.id.s_seats).adapter = seatAdapter
        // With no concession seats the adapter is empty, but the tag below is still an empty list
        // rather than null, so onNextClick gets null from getOrNull.
        requireView().findViewById<Spinner>(R.id.s_seats).setSelection(0)

        // Stores the filtered list, not all seats, because onNextClick indexes into it by spinner
        // position.
        requireView().findViewById<Spinner>(R.id.s_seats).tag = seats

        Stream.of(
                requireView().findViewById<PMTextView>(R.id.tv_seats),
                requireView().findViewById<Spinner>(R.id.s_seats)
        ).forEach(object: Consumer<android.view.View> {
            override fun accept(t: android.view.View) {
                // These views are visible only while seat scanning is off, going by the flag from
                // the latest onListUpdated.
                Views.setVisibleOrGoneIf(t, !concessionsSeatScanEnabled)
            }
        })
    }

    private fun createSeatString(seat: Seat): String {
        // A null option, or any option other than the two handled below, throws while the seat
        // adapter is being built.
        val option = seat.concessionOption
                ?: throw IllegalStateException("Illegal concession option")
        val optString = when (option) {
            ConcessionOption.SEAT_DELIVERY -> getString(R.string.global_concession_option_seatdelivery)
            ConcessionOption.FASTLANE -> getString(R.string.global_concession_option_fastlane)
            else -> throw IllegalStateException("Illegal concession option")
        }

        // For a seat named A5 with FASTLANE, this gives A5 followed by the fastlane label in
        // parentheses.
        return String.format("%s (%s)", seat.name, optString)
    }

    private fun goToScanActivity(data: SeatSelectData?) {
        with(Intent(context, ConcessionScannerActivity::class.java)) {
            // data is null for a plain ticket scan; onActivityResult reads the scanner's reply
            // back under the same key.
            putExtra("seat_select_data", data)
            startActivityForResult(this, REQUEST_CODE_SCANNER)
        }
    }

    private fun showNoTicketInfo() {
        // tv_status is shared with showStatusNoInternet, so whichever of the two runs last decides
        // its text.
        val infoLabel = requireView().findViewById<PMTextView>(R.id.tv_status)
        infoLabel.visibility = android.view.View.VISIBLE
        infoLabel.text = getString(R.string.tv_article_booking_noticket)
    }

    private fun showStatusNoInternet() {
        val infoLabel = requireView().findViewById<PMTextView>(R.id.tv_status)
        infoLabel.visibility = android.view.View.VISIBLE
        infoLabel.text = getString(R.string.tv_article_booking_nointernet)
    }
}
