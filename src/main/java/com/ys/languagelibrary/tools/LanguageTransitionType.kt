package com.ys.languagelibrary.tools

/**
 * The animations LanguageTransitionWrapper can play when the shown language changes.
 */
enum class LanguageTransitionType {
    /** slide sideways like switching tabs */
    TAB,
    /** cross-fade */
    FADE,
    /** scale and fade */
    SCALE,
    /** slide and fade, direction following the language order */
    SMOOTH
}
