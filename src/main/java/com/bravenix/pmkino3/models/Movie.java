/*
 * LoganSquare JSON model of a movie that Postman can also write to a Parcel. The getters shield
 * callers from absent data. List fields come back as empty lists instead of null, and a missing
 * FSK rating becomes FSK_UNKNOWN. Optional text, the teaser and the picture url, is an Optional
 * that is empty for null or zero-length strings.
 */
package com.bravenix.pmkino3.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.annimon.stream.Optional;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.workday.postman.Postman;

import java.util.Collections;
import java.util.List;

/**
 * A movie of the program with its performances. length is in minutes; startingDate is the
 * release date as the server writes it.
 */
@JsonObject
public class Movie implements Parcelable {

  /**
   * Postman supplies the creator that rebuilds a Movie from a parcel, paired with writeToParcel
   * below.
   */
  public static final Parcelable.Creator<Movie> CREATOR = Postman.getCreator(Movie.class);

  @JsonField
  long id;

  @JsonField
  int orderIndex;

  @JsonField
  int weekAtTheater;

  @JsonField
  int yearOfProduction;

  @JsonField
  int length;

  @JsonField(typeConverter = FskRating.Converter.class)
  FskRating fskRating;

  @JsonField
  String urlTrailer;

  @JsonField
  String urlAmbient;

  @JsonField
  String urlPoster;

  @JsonField
  List<String> imageURLs;

  @JsonField
  String title;

  @JsonField
  String teaser;

  @JsonField
  String titleOriginal;

  @JsonField
  String startingDate;

  @JsonField
  String country;

  @JsonField
  String description;

  @JsonField
  boolean event;

  @JsonField
  List<String> genreNames;

  @JsonField
  List<Actor> actors;

  @JsonField
  List<Performance> performances;

  @JsonField
  List<RatingSummary> ratingSummaries;

  public long getId() {
    return id;
  }

  public int getYearOfProduction() {
    return yearOfProduction;
  }

  public int getLength() {
    return length;
  }

  public FskRating getFskRating() {
    // A rating absent from the JSON reads as FSK_UNKNOWN, whose value is -1, so callers never see
    // null.
    return fskRating != null ? fskRating : FskRating.FSK_UNKNOWN;
  }

  public String getUrlTrailer() {
    return urlTrailer;
  }

  public String getUrlAmbient() {
    return urlAmbient;
  }

  public String getUrlPoster() {
    return urlPoster;
  }

  public String getTitle() {
    return title;
  }

  public Optional<String> getTeaser() {
    // Null and a zero-length teaser both give an empty Optional.
    return nonEmpty(teaser);
  }

  public String getTitleOriginal() {
    return titleOriginal;
  }

  public String getCountry() {
    return country;
  }

  public String getDescription() {
    return description;
  }

  public List<Actor> getActors() {
    // When the field is absent this returns the shared immutable empty list, so callers must not
    // add to the result.
    return actors != null ? actors : Collections.emptyList();
  }

  public List<Performance> getPerformances() {
    return performances != null ? performances : Collections.emptyList();
  }

  public List<RatingSummary> getRatingSummaries() {
    return ratingSummaries != null ? ratingSummaries : Collections.emptyList();
  }

  /**
   * A wide picture of the movie: the ambient image, else the first scene image.
   */
  public Optional<String> getPictureUrl() {
    final Optional<String> ambient = nonEmpty(urlAmbient);
    // Example: with urlAmbient null and imageURLs ["a.jpg", "b.jpg"] the result is "a.jpg". With
    // urlAmbient null and imageURLs null or empty, the empty ambient result is returned.
    if (ambient.isPresent() || imageURLs == null || imageURLs.isEmpty()) {
      return ambient;
    }
    // Only the first image is tried. If it is null or empty, the result is empty even when later
    // images exist.
    return nonEmpty(imageURLs.get(0));
  }

  private static Optional<String> nonEmpty(final String value) {
    // TextUtils.isEmpty treats null and zero-length strings alike, while whitespace-only strings
    // count as present.
    return TextUtils.isEmpty(value) ? Optional.empty() : Optional.of(value);
  }

  @Override
  public int describeContents() {
    // The parcel carries no file descriptors, so no content flags are set.
    return 0;
  }

  @Override
  public void writeToParcel(final Parcel parcel, final int flags) {
    // Postman does the writing, and the CREATOR from Postman.getCreator does the matching reading.
    Postman.writeToParcel(this, parcel);
  }
}
