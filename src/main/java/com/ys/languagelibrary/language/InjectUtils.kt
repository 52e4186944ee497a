package com.ys.languagelibrary.language

/**
 * The language the serial-tool and temperature-controller texts are translated for. The host sets
 * injectLanguage; while it is null the translate functions hand texts back unchanged.
 */
object InjectUtils {
    /**
     * Volatile so a language set on one thread is seen at once by translate calls on other
     * threads.
     */
    @Volatile
    var injectLanguage: InjectLanguage? = null
}

/**
 * ZH selects the Chinese tables, HK the English ones.
 */
data class InjectLanguage(
    val ZH: Boolean = false,
    val HK: Boolean = false
)
