/*
 * Camera barcode scanner screen for concessions that leaves the decisions to
 * ConcessionScannerPresenter. On start it passes the optional SeatSelectData from the
 * "seat_select_data" extra to the presenter. It then forwards each decoded barcode and reacts to
 * the presenter's callbacks. A failure shows a toast and resumes the preview. A required seat
 * opens a dialog whose negative action resumes the preview. A finished scan returns the data under
 * the same extra key with RESULT_OK. The camera runs only between onResume and onPause.
 */
package com.bravenix.pmkino3.views.main.concession.scan

import android.app.Activity
import android.content.Intent

import androidx.core.content.ContextCompat

import butterknife.OnClick

import com.google.zxing.Result
import com.bravenix.pmkino3.models.SeatSelectData
import com.bravenix.pmkino3.ui.dialog.Dialogs
import com.bravenix.pmkino3.utils.LibraryUtil
import com.bravenix.pmkino3.views.base.MvpActivity
import com.bravenix.pmkino3.views.main.concession.scan.ConcessionScannerMvp.ScannerView
import com.bravenix.pmkino3.views.main.concession.scan.ConcessionScannerMvp.State

import de.filmpalastsalzwedel.android.R

import kotlinx.android.synthetic.main.activity_ticket_scan.*

import me.dm7.barcodescanner.zxing.ZXingScannerView

import timber.log.Timber

class ConcessionScannerActivity : MvpActivity<ScannerView, ConcessionScannerPresenter>(), ZXingScannerView.ResultHandler, ScannerView {

    private var flashEnabled = false
    /**
     * Read once, on first use; null when the launching intent has no such extra, in which case the
     * presenter keeps its own default data.
     */
    private val data: SeatSelectData? by lazy { intent.getParcelableExtra<SeatSelectData>("seat_select_data") }

    override fun onStart() {
        super.onStart()
        // Called on every start, and each call replaces the presenter's subscription to scan
        // results.
        presenter.requestSetup(data)
    }

    override fun onResume() {
        super.onResume()
        barcodeView?.setResultHandler(this)
        barcodeView?.setAutoFocus(true)
        barcodeView.startCamera()
    }

    override fun onPause() {
        super.onPause()
        barcodeView?.stopCamera()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun getLayoutResId() = R.layout.activity_ticket_scan

    override fun createPresenter() = ConcessionScannerPresenter()

    /**
     * Only logs the result and hands it to the presenter; the preview is resumed later, by the
     * failure callbacks or by the seat dialog's negative action.
     */
    override fun handleResult(rawResult: Result) {
        Timber.v(rawResult.text)
        Timber.v(rawResult.barcodeFormat.toString())
        presenter?.requestProcessResult(rawResult)
    }

    override fun onUpdate(state: State) {}

    override fun onTicketScannedFailed() {
        barcodeView?.resumeCameraPreview(this)
        LibraryUtil.longToast(this, R.string.dialog_scanner_code_invalid)
    }

    /**
     * Does nothing here when needsSeat is false.
     */
    override fun onTicketScannedSuccess(needsSeat: Boolean) {
        if (needsSeat) {
            val onNegative = Runnable { barcodeView?.resumeCameraPreview(this@ConcessionScannerActivity) }
            Dialogs.noticeScanSeat(this, R.string.dialog_scanner_seat_required, onNegative).show()
        }
    }

    override fun onScanComplete(result: SeatSelectData) {
        val data = Intent()
        data.putExtra("seat_select_data", result)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    override fun onSeatScannedFailed() {
        LibraryUtil.longToast(this, R.string.dialog_scanner_code_seat_invalid)
        barcodeView?.resumeCameraPreview(this)
    }

    @OnClick(R.id.ib_flash) fun onFlashClick() {
        // Flag and icon change together, so the icon always shows the state that is then sent to
        // the camera.
        flashEnabled = if (flashEnabled) {
            ib_flash.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_flash_off))
            false
        } else {
            ib_flash.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_flash_on))
            true
        }
        barcodeView.setFlash(flashEnabled)
    }

    @OnClick(R.id.button_header_menu) fun onBackClicked() = finish()
}
