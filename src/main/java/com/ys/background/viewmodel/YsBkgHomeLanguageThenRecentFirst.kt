/*
 * Compares languages on two keys. The wrapped comparator decides first, and ties are broken by
 * lastOperationTime, newest first.
 */
package com.ys.background.viewmodel

import com.ys.languagelibrary.entity.CountryLanguage
import kotlin.comparisons.compareValues

/**
 * Falls back to the most recent operation time first when the given comparator ties.
 */
class YsBkgHomeLanguageThenRecentFirst(
    private val comparator: Comparator<CountryLanguage>
) : Comparator<CountryLanguage> {
    /**
     * Only consults lastOperationTime when the wrapped comparator returns zero, so it acts as a
     * secondary key.
     */
    override fun compare(a: CountryLanguage, b: CountryLanguage): Int {
        val enabledCompare = comparator.compare(a, b)
        // Any nonzero result is returned unchanged, whatever its sign or size.
        if (enabledCompare != 0) return enabledCompare

        // Worked tie: with a at 100 and b at 200, compareValues(200, 100) is positive, so a sorts
        // after b.
        val timeA = a.lastOperationTime
        val timeB = b.lastOperationTime
        // Swapped arguments give descending order: time 200 sorts before time 100; compareValues
        // puts null first, so after swapping null times go last.
        return compareValues(timeB, timeA)
    }
}
