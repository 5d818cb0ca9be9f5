// Hand-written stand-in for the Kotlin Android Extensions synthetic properties of activity_ticket_scan.
package kotlinx.android.synthetic.main.activity_ticket_scan

import android.app.Activity
import android.widget.ImageButton

import de.filmpalastsalzwedel.android.R

import me.dm7.barcodescanner.zxing.ZXingScannerView

/**
 * Looked up again on every access. The !! throws NullPointerException if the current layout has no
 * such id.
 */
val Activity.barcodeView: ZXingScannerView
    get() = findViewById<ZXingScannerView>(R.id.barcodeView)!!

val Activity.ib_flash: ImageButton
    get() = findViewById<ImageButton>(R.id.ib_flash)!!
