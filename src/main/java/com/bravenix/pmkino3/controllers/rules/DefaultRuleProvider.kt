/*
 * Decides which attribute icons to show for cinema performances. Each of the four getters checks a
 * performance's attribute list for one fixed icon's attribute id through getIfAttrPresent.
 * listIcons runs all four getters over every performance of a movie and keeps only the icons
 * found, ordered by priority and without repeats. The class is open and getIfAttrPresent is
 * protected, so subclasses can reuse the lookup.
 */
package com.bravenix.pmkino3.controllers.rules

import com.annimon.stream.Optional
import com.annimon.stream.Stream
import com.annimon.stream.function.Function
import com.bravenix.pmkino3.controllers.cinema.CinemaInfoProvider
import com.bravenix.pmkino3.models.Movie
import com.bravenix.pmkino3.models.Performance
import com.bravenix.pmkino3.models.PerformanceAttr
import com.bravenix.pmkino3.models.rules.PattrIcon
import de.filmpalastsalzwedel.android.R

open class DefaultRuleProvider(cinemaInfoProvider: CinemaInfoProvider) : CinemaRuleProvider {

    override fun getFirstIcon(p: Performance): Optional<PattrIcon?> {
        return getIfAttrPresent(p, PATTR_ICON_2D)
    }

    override fun getSecondIcon(p: Performance): Optional<PattrIcon?> {
        return getIfAttrPresent(p, PATTR_ICON_3D)
    }

    override fun getThirdIcon(p: Performance): Optional<PattrIcon?> {
        return getIfAttrPresent(p, PATTR_ICON_ATMOS)
    }
    override fun getFourthIcon(p: Performance): Optional<PattrIcon?> {
        return getIfAttrPresent(p, PATTR_ICON_DBOX)
    }

    /**
     * For a movie whose two performances both carry attribute 1088, the stream yields eight
     * optionals, two of them present, and ends as a one-element list holding the 3D icon.
     */
    override fun listIcons(movie: Movie): List<PattrIcon?> {
        return Stream.of(movie.performances)
            .flatMap<Optional<PattrIcon?>>(object : Function<Performance, Stream<Optional<PattrIcon?>>?> {
                    override fun apply(performance: Performance): Stream<Optional<PattrIcon?>>? {
                        return Stream.of(
                            getFirstIcon(performance),
                            getSecondIcon(performance),
                            getThirdIcon(performance),
                            getFourthIcon(performance)
                        )
                    }
                })
            .filter { it.isPresent }
            .map { it.get() }
            .sortBy { it!!.priority }
            .distinct()
            .toList()
    }


    companion object {
        private val PATTR_ICON_2D: PattrIcon = PattrIcon.of(1087, R.drawable.ic_2d, 1.545454f, 3)
        private val PATTR_ICON_3D: PattrIcon = PattrIcon.of(1088, R.drawable.ic_3d, 1.545454f, 2)
        private val PATTR_ICON_ATMOS: PattrIcon = PattrIcon.of(1522, R.drawable.ic_atmos, 76f / 32f)
        private val PATTR_ICON_DBOX: PattrIcon = PattrIcon.of(1666, R.drawable.ic_dbox, 2.68783f)
    }

    /**
     * Returns on the first attribute whose id matches, so a later attribute with the same id is
     * never checked; a null attribute list throws.
     */
    protected fun getIfAttrPresent(p: Performance, icon: PattrIcon): Optional<PattrIcon?> {
        val attrId: Int = icon.attrId
        for (attr: PerformanceAttr in p.attributes!!) {
            if (attr.id == attrId) {
                // the D-BOX icon is only shown when the attribute is really named "D-BOX"
                return if (icon == PATTR_ICON_DBOX && attr.name!="D-BOX") Optional.empty() else Optional.of(icon)
            }
        }
        return Optional.empty()
    }
}
