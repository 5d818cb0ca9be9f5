/*
 * Shows one purchase on a single screen, taking the Purchase from the "purchase" extra set by
 * newIntent and handing it to PurchaseOverviewPresenter. onCreate wires the close and concession
 * buttons, then asks the presenter for setup. The presenter answers with onOverviewReady, which
 * fills each text line through setTextOrHide and draws the purchase code as a QR bitmap. Lines
 * with no text are hidden, and so is the QR image when no bitmap can be built. The concession
 * button is hidden unless the overview reports a fast-lane or seat-delivery option.
 */
package com.bravenix.pmkino3.views.main.purchase.overview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravenix.pmkino3.models.Purchase;
import com.bravenix.pmkino3.models.TicketInfo;
import com.bravenix.pmkino3.utils.Views;
import com.bravenix.pmkino3.views.base.MvpActivity;
import com.bravenix.pmkino3.views.main.concession.seat.SeatSelectActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import de.filmpalastsalzwedel.android.R;

import org.threeten.bp.format.DateTimeFormatter;

import timber.log.Timber;

/**
 * One purchase: the movie, its start, theatre and seats, whether it is bought or reserved, and its
 * code as a QR code; with concession seats it offers the concession order.
 */
public class PurchaseOverviewActivity extends MvpActivity<PurchaseOverviewPresenter.View, PurchaseOverviewPresenter>
    implements PurchaseOverviewPresenter.View {

  public static Intent newIntent(Context context, Purchase purchase) {
    // The cast to Parcelable fails at runtime for a Purchase subtype that does not implement it;
    // createPresenter reads the object back under the same key.
    return new Intent(context, PurchaseOverviewActivity.class).putExtra("purchase", (Parcelable) purchase);
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_purchase_overview;
  }

  @Override
  public PurchaseOverviewPresenter createPresenter() {
    return new PurchaseOverviewPresenter(getIntent().getParcelableExtra("purchase"));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    findViewById(R.id.button_header_menu).setOnClickListener(v -> finish());
    findViewById(R.id.button_concession).setOnClickListener(
        v -> startActivity(new Intent(this, SeatSelectActivity.class)));
    // This runs after the listeners are set, so the screen is fully wired when onOverviewReady
    // arrives.
    getPresenter().requestSetup();
  }

  @Override
  public void onOverviewReady(PurchaseOverview overview) {
    final TicketInfo info = overview.getTicketInfo();
    setTextOrHide(R.id.tv_overview_title, info.getMovieTitle());
    // A null start yields null, which hides the date line; otherwise the start is formatted with
    // the pattern from resources.
    setTextOrHide(R.id.tv_overview_date, info.getPerformanceStart() == null ? null
        : DateTimeFormatter.ofPattern(getString(R.string.global_format_date_and_time)).format(info.getPerformanceStart()));
    setTextOrHide(R.id.tv_overview_theatre, info.getTheatreName());
    // Seats arrive as one joined string; an empty one, as for vouchers or tickets without seats,
    // hides the line.
    setTextOrHide(R.id.tv_overview_seats, TextUtils.isEmpty(info.getSeats()) ? null
        : getString(R.string.tv_purchase_overview_seats, info.getSeats()));
    setTextOrHide(R.id.tv_overview_status, getString(overview.getPurchase().isBought()
        ? R.string.tv_purchase_overview_status_bought : R.string.tv_purchase_overview_status_reserved));
    setTextOrHide(R.id.tv_overview_reservation, TextUtils.isEmpty(overview.getPurchase().getReservationName()) ? null
        : getString(R.string.tv_purchase_overview_reservation, overview.getPurchase().getReservationName()));

    final ImageView qr = findViewById(R.id.iv_overview_qr);
    final Bitmap bitmap = qrCode(overview.getQrCode(), getResources().getDimensionPixelSize(R.dimen.qr_code_size));
    qr.setImageBitmap(bitmap);
    // qrCode returns null for empty content or an encoding failure, so the image is hidden in
    // those cases.
    Views.setVisibleOrGoneIf(qr, bitmap != null);

    Views.setVisibleOrGoneIf(findViewById(R.id.button_concession),
        overview.isConcessionFastLane() || overview.isConcessionSeatDelivery());
  }

  /**
   * Sets the text and passes whether it is non-empty to Views.setVisibleOrGoneIf, so null and
   * empty text are treated alike.
   */
  private void setTextOrHide(int id, String text) {
    final TextView view = findViewById(id);
    view.setText(text);
    Views.setVisibleOrGoneIf(view, !TextUtils.isEmpty(text));
  }

  private static Bitmap qrCode(String content, int size) {
    if (TextUtils.isEmpty(content)) return null;
    try {
      // Asks for a size-by-size matrix so that each cell maps to one bitmap pixel in the loops
      // below.
      final BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
      // RGB_565 has no alpha channel, which is enough because every pixel is either black or
      // white.
      final Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
      for (int x = 0; x < size; x++) {
        for (int y = 0; y < size; y++) {
          // A set matrix cell becomes a black pixel and an unset one becomes white.
          bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
        }
      }
      return bitmap;
    } catch (WriterException e) {
      Timber.e(e, "QR code");
      return null;
    }
  }
}
