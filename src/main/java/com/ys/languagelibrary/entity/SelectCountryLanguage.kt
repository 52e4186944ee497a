/*
 * Pairs an integer progre with a CountryLanguage, and neither property accepts null.
 */
package com.ys.languagelibrary.entity

data class SelectCountryLanguage(
    val progre: Int,
    val countryLanguage: CountryLanguage
)
