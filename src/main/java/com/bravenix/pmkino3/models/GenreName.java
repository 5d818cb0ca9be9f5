/*
 * Turns a Genre into its localized display name through a table of string resource ids. The table
 * is built once when the class loads and is made read-only afterwards. A genre missing from the
 * table falls back to the OTHER name.
 */
package com.bravenix.pmkino3.models;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.annimon.stream.Optional;

import de.filmpalastsalzwedel.android.R;

import java.util.Collections;
import java.util.Map;

public final class GenreName {

  private static final Map<Genre, Integer> MAPPINGS;

  static {
    // The map is sized by the number of Genre constants so it can hold one entry per genre without
    // growing.
    final Map<Genre, Integer> mappings = new ArrayMap<>(Genre.values().length);
    mappings.put(Genre.ACTION, R.string.enum_genre_action);
    mappings.put(Genre.ADAPTATION, R.string.enum_genre_adaptation);
    mappings.put(Genre.ADVENTURE, R.string.enum_genre_adventure);
    mappings.put(Genre.ANIMATION, R.string.enum_genre_animation);
    mappings.put(Genre.COMEDY, R.string.enum_genre_comedy);
    mappings.put(Genre.CRIME, R.string.enum_genre_crime);
    mappings.put(Genre.DOCUMENTARY, R.string.enum_genre_documentary);
    mappings.put(Genre.DRAMA, R.string.enum_genre_drama);
    mappings.put(Genre.EXPERIMENTAL, R.string.enum_genre_experimental);
    mappings.put(Genre.FANTASY, R.string.enum_genre_fantasy);
    mappings.put(Genre.HORROR, R.string.enum_genre_horror);
    mappings.put(Genre.MUSIC, R.string.enum_genre_music);
    mappings.put(Genre.OTHER, R.string.enum_genre_other);
    mappings.put(Genre.SCIENCE_FICTION, R.string.enum_genre_sciencefiction);
    mappings.put(Genre.THRILLER, R.string.enum_genre_thriller);
    mappings.put(Genre.YOUTH, R.string.enum_genre_youth);

    MAPPINGS = Collections.unmodifiableMap(mappings);
  }

  public static String of(final Context context, final Genre genre) {
    // A genre absent from the table gives an empty Optional here, so the OTHER entry's resource id
    // is used instead.
    final Optional<Integer> resId = Optional.ofNullable(MAPPINGS.get(genre));
    final int id = resId.orElse(MAPPINGS.get(Genre.OTHER));
    return context.getString(id);
  }
}
