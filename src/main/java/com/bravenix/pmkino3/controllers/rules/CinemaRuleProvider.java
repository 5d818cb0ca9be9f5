package com.bravenix.pmkino3.controllers.rules;

import com.annimon.stream.Optional;
import com.bravenix.pmkino3.models.Movie;
import com.bravenix.pmkino3.models.Performance;
import com.bravenix.pmkino3.models.rules.PattrIcon;

import java.util.List;

/**
 * Cinema-specific rules for showing performances: the icons of their attributes.
 */
public interface CinemaRuleProvider {
    /**
     * Each icon getter is empty when the performance has no icon in that place.
     */
    Optional<PattrIcon> getFirstIcon(Performance p);

    Optional<PattrIcon> getSecondIcon(Performance p);

    Optional<PattrIcon> getThirdIcon(Performance p);

    Optional<PattrIcon> getFourthIcon(Performance p);

    /**
     * Every icon of the movie's performances, once each, ordered by priority.
     */
    List<PattrIcon> listIcons(Movie movie);
}
