/*
 * Packs every Movie field into a Bundle under a key named after the field, writes that Bundle to a
 * Parcel, and reverses the steps to rebuild a Movie. Reading must use exactly the keys that
 * writing used. Enums are stored as their constant names and lists go through CollectionBundler.
 * Both are written only when non-null, so reading can leave them null when their key is missing.
 */
package com.bravenix.pmkino3.models;

import android.os.Bundle;
import android.os.Parcel;

import com.workday.postman.parceler.CollectionBundler;
import com.workday.postman.parceler.Parceler;

import java.util.ArrayList;

public final class Movie$$Parceler implements Parceler<Movie> {

  public void writeToParcel(final Movie data, final Parcel parcel) {
    final Bundle bundle = new Bundle();
    bundle.putLong("id", data.id);
    bundle.putInt("orderIndex", data.orderIndex);
    bundle.putInt("weekAtTheater", data.weekAtTheater);
    bundle.putInt("yearOfProduction", data.yearOfProduction);
    bundle.putInt("length", data.length);
    // A null rating writes no key, so getString returns null on reading and fskRating stays unset.
    if (data.fskRating != null) {
      bundle.putString("fskRating", data.fskRating.name());
    }

    bundle.putString("urlTrailer", data.urlTrailer);
    bundle.putString("urlAmbient", data.urlAmbient);
    bundle.putString("urlPoster", data.urlPoster);
    // A null list writes no key, which readFromParcel detects with containsKey. This keeps a null
    // list distinct from an empty one after the round trip.
    if (data.imageURLs != null) {
      CollectionBundler
          .writeCollectionToBundle(data.imageURLs, bundle, String.class, "imageURLs");
    }

    bundle.putString("title", data.title);
    bundle.putString("teaser", data.teaser);
    bundle.putString("titleOriginal", data.titleOriginal);
    bundle.putString("startingDate", data.startingDate);
    bundle.putString("country", data.country);
    bundle.putString("description", data.description);
    bundle.putBoolean("event", data.event);
    if (data.genreNames != null) {
      CollectionBundler
          .writeCollectionToBundle(data.genreNames, bundle, String.class, "genreNames");
    }

    if (data.actors != null) {
      CollectionBundler.writeCollectionToBundle(data.actors, bundle, Actor.class, "actors");
    }

    if (data.performances != null) {
      CollectionBundler
          .writeCollectionToBundle(data.performances, bundle, Performance.class, "performances");
    }

    if (data.ratingSummaries != null) {
      CollectionBundler
          .writeCollectionToBundle(data.ratingSummaries, bundle, RatingSummary.class, "ratingSummaries");
    }

    parcel.writeBundle(bundle);
  }

  public Movie readFromParcel(final Parcel parcel) {
    final Movie data = new Movie();
    final Bundle bundle = parcel.readBundle();
    // The class loader is set before any value is read so that app classes can be found when
    // bundled values are unpacked.
    bundle.setClassLoader(Movie.class.getClassLoader());
    // Absent primitive keys read back as the Bundle defaults of 0 or false.
    data.id = bundle.getLong("id");
    data.orderIndex = bundle.getInt("orderIndex");
    data.weekAtTheater = bundle.getInt("weekAtTheater");
    data.yearOfProduction = bundle.getInt("yearOfProduction");
    data.length = bundle.getInt("length");
    final String fskRatingTemp = bundle.getString("fskRating");
    if (fskRatingTemp != null) {
      // valueOf throws IllegalArgumentException if the stored name no longer matches a FskRating
      // constant.
      data.fskRating = FskRating.valueOf(fskRatingTemp);
    }

    data.urlTrailer = bundle.getString("urlTrailer");
    data.urlAmbient = bundle.getString("urlAmbient");
    data.urlPoster = bundle.getString("urlPoster");
    if (bundle.containsKey("imageURLs")) {
      // A fresh list is created and then filled in place by readCollectionFromBundle.
      data.imageURLs = new ArrayList();
      CollectionBundler
          .readCollectionFromBundle(data.imageURLs, bundle, String.class, "imageURLs");
    }

    data.title = bundle.getString("title");
    data.teaser = bundle.getString("teaser");
    data.titleOriginal = bundle.getString("titleOriginal");
    data.startingDate = bundle.getString("startingDate");
    data.country = bundle.getString("country");
    data.description = bundle.getString("description");
    data.event = bundle.getBoolean("event");
    if (bundle.containsKey("genreNames")) {
      data.genreNames = new ArrayList();
      CollectionBundler
          .readCollectionFromBundle(data.genreNames, bundle, String.class, "genreNames");
    }

    // The same presence check runs for each list, keeping null and empty lists distinct after a
    // round trip.
    if (bundle.containsKey("actors")) {
      data.actors = new ArrayList();
      CollectionBundler.readCollectionFromBundle(data.actors, bundle, Actor.class, "actors");
    }

    if (bundle.containsKey("performances")) {
      data.performances = new ArrayList();
      CollectionBundler.readCollectionFromBundle(data.performances, bundle, Performance.class, "performances");
    }

    if (bundle.containsKey("ratingSummaries")) {
      data.ratingSummaries = new ArrayList();
      CollectionBundler.readCollectionFromBundle(data.ratingSummaries, bundle, RatingSummary.class, "ratingSummaries");
    }

    return data;
  }

  /**
   * Supplies the typed array that a Parcelable.Creator needs for arrays of Movie.
   */
  public Movie[] newArray(final int length) {
    return new Movie[length];
  }
}
