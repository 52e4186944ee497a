/*
 * Puts enabled languages ahead of disabled ones: [disabled, enabled] sorts to [enabled, disabled].
 * Entries with equal flags compare as 0.
 */
package com.ys.background.viewmodel

import com.ys.languagelibrary.entity.CountryLanguage
import kotlin.comparisons.compareValues

/**
 * Orders enabled languages before disabled ones.
 */
class YsBkgHomeLanguageEnabledFirst : Comparator<CountryLanguage> {
    override fun compare(a: CountryLanguage, b: CountryLanguage): Int {
        // Arguments are swapped so true sorts before false, giving enabled languages first.
        return compareValues(b.isEnabled, a.isEnabled)
    }
}
