/*
 * Collects the details of a showing through setters and turns them into a share Intent. The
 * message text lists the film title, date and time, a seat notice, the theatre and a store link,
 * with each block followed by a blank line. The image URI, when present, is attached as the stream
 * extra. The image URL is only stored and read back; it is not put into the intent.
 */
package com.bravenix.pmkino3.models;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.annimon.stream.Optional;

import de.filmpalastsalzwedel.android.R;

public class MovieShare {

  private String movieTitle;
  private String theatreName;
  private String seats;
  private PerformanceType performanceType;
  private String date;
  private String time;
  private Optional<String> imageUrl;
  /**
   * setImageUri must be called before toIntent, because toIntent calls ifPresent on this field.
   */
  private Optional<Uri> imageUri;
  private String linkStore;

  public MovieShare() {
  }

  public MovieShare(final String movieTitle, final Optional<String> imageUrl) {
    this.movieTitle = movieTitle;
    this.imageUrl = imageUrl;
  }

  public void setMovieTitle(final String movieTitle) {
    this.movieTitle = movieTitle;
  }

  public void setImageUri(final Optional<Uri> imageUri) {
    this.imageUri = imageUri;
  }

  public void setLinkStore(final String linkStore) {
    this.linkStore = linkStore;
  }

  public Optional<String> getImageUrl() {
    return imageUrl;
  }

  public void setSeats(final String seats) {
    this.seats = seats;
  }

  public Intent toIntent(final Context context) {

    final StringBuffer messageBuffer = new StringBuffer();

    final String appTitle = context.getString(R.string.global_app_label);
    // The subject line is also used as the first block of the message text.
    final String messageSubject = context.getString(R.string.share_movie_title, movieTitle, appTitle);
    messageBuffer.append(messageSubject);
    messageBuffer.append("\n\n");

    // Both date and time must be non-empty; if either is missing, the no-date text is written
    // instead.
    if (!TextUtils.isEmpty(date) && !TextUtils.isEmpty(time)) {
      messageBuffer.append(context.getString(R.string.share_movie_datetime, date, time));
      messageBuffer.append("\n\n");
    } else {
      messageBuffer.append(context.getString(R.string.share_movie_nodate));
      messageBuffer.append("\n\n");
    }

    String seatMessage = null;

    // CHOOSE adds the reserved seats only when a seat string is set, and ASSIGNED adds the
    // free-seating notice. Any other type, or a null type, adds no seat block.
    if (performanceType != null) {
      switch (performanceType) {
        case CHOOSE:
          if (!TextUtils.isEmpty(seats)) {
            seatMessage = context.getString(R.string.share_movie_resseats, seats);
          }
          break;

        case ASSIGNED:
          seatMessage = context.getString(R.string.share_movie_freeseats);
          break;

        default:
          break;
      }
    }

    if (!TextUtils.isEmpty(seatMessage)) {
      messageBuffer.append(seatMessage);
      messageBuffer.append("\n\n");
    }

    if (!TextUtils.isEmpty(theatreName)) {
      messageBuffer.append(context.getString(R.string.share_movie_theatrename, theatreName));
      messageBuffer.append("\n\n");
    }

    // The store link block is added only when both the app label and a store link are present.
    if (!TextUtils.isEmpty(appTitle) && !TextUtils.isEmpty(linkStore)) {
      messageBuffer.append(context.getString(R.string.share_movie_sendfrom, appTitle, linkStore));
      messageBuffer.append("\n\n");
    }

    final Intent shareIntent = new Intent();
    shareIntent.setAction(Intent.ACTION_SEND);
    shareIntent.setType("image/*");
    shareIntent.putExtra(Intent.EXTRA_SUBJECT, messageSubject);
    shareIntent.putExtra(Intent.EXTRA_TEXT, messageBuffer.toString());
    imageUri.ifPresent(uri -> shareIntent.putExtra(Intent.EXTRA_STREAM, uri));

    return shareIntent;
  }

  public void setTheatreName(final String theatreName) {
    this.theatreName = theatreName;
  }

  public void setImageUrl(final Optional<String> imageUrl) {
    this.imageUrl = imageUrl;
  }

  public void setDate(final String date) {
    this.date = date;
  }

  public void setTime(final String time) {
    this.time = time;
  }

  public void setPerformanceType(final PerformanceType performanceType) {
    this.performanceType = performanceType;
  }
}
