/*
 * Maps a board name to the IAction used to probe that board's serial link, or returns null when
 * the name is not recognized.
 */
package com.ys.background.compose.basicInfosetting.aboutSerialPort

class ActionFactory {
    companion object {
        fun create(board: String, group: String): ReadSerialStatus.IAction? {
            return when (board) {
                "TCN-STAND" -> SpringAction(group, 1)
                "TCN-STANDJS" -> Stand5inchAction(group, 1)
                "升降驱动-Elevator" -> LifterAction()
                else -> null
            }
        }
    }
}
