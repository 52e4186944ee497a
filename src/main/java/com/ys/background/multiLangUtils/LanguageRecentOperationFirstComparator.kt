/*
 * Chains onto another comparator as a tie-breaker, so entries that previous treats as equal are
 * then ordered by most recent operation first.
 */
package com.ys.background.multiLangUtils

import com.ys.languagelibrary.entity.CountryLanguage
import java.util.Comparator
import kotlin.comparisons.compareValues

class LanguageRecentOperationFirstComparator<T>(
    private val previous: Comparator<T>,
) : Comparator<T> {
    /**
     * Falls back to the newest lastOperationTime first only when the previous comparator reports a
     * tie; compareValues puts null times last in this descending order.
     */
    override fun compare(o1: T, o2: T): Int {
        val prevCompare = previous.compare(o1, o2)
        // The casts below run only on a tie, so an element that is not a CountryLanguage throws
        // only when previous returns 0 for it.
        if (prevCompare != 0) return prevCompare
        val c1 = o1 as CountryLanguage
        val c2 = o2 as CountryLanguage
        // For example, times 100 and 200 give compareValues(200, 100) > 0, so the entry with 200
        // sorts first.
        return compareValues(c2.lastOperationTime, c1.lastOperationTime)
    }
}
