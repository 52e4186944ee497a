/*
 * Maps a board type string to the IAction that probes that board over a serial port. The string is
 * compared with the board types that Constants.findBoardTypeInList returns for each name, and each
 * action gets the given group and slot 1.
 */
package com.ys.controller.aboutSerialPort

import com.ys.andoid.Constants

class ActionFactory {
    companion object {
        fun create(board: String, group: String): ReadSerialStatus.IAction? {
            // Branches are checked in order, and an unmatched board yields null, so callers must
            // handle having no action.
            return when {
                //弹簧机
                board == Constants.findBoardTypeInList("TCN-STAND") -> {
                    SpringAction(group, 1)
                }
                //提升机
                board == Constants.findBoardTypeInList("Elevator-SD") -> {
                    LifterAction(group, 1)
                }
                //5寸智能托盘机
                board == Constants.findBoardTypeInList("TCN-STANDJS") -> {
                    Stand5inchAction(group, 1)
                }
                else -> null
            }
        }
    }
}
