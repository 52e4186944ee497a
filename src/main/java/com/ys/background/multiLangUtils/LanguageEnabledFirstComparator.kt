/*
 * A comparator that puts enabled CountryLanguage entries ahead of disabled ones and treats any two
 * entries with the same flag as a tie.
 */
package com.ys.background.multiLangUtils

import com.ys.languagelibrary.entity.CountryLanguage
import java.util.Comparator
import kotlin.comparisons.compareValues

/**
 * Sorts enabled languages before disabled ones by swapping the arguments to compareValues.
 * Elements that are not CountryLanguage throw ClassCastException.
 */
class LanguageEnabledFirstComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val c1 = o1 as CountryLanguage
        val c2 = o2 as CountryLanguage
        // true compares above false, so with the arguments swapped, an enabled o1 against a
        // disabled o2 gives a negative result and o1 sorts first.
        return compareValues(c2.isEnabled, c1.isEnabled)
    }
}
