package com.ys.seriport

/**
 * Command Stepper Type
 */
class YsCmdStepType {
    /**
     * STEP_REPEAT resends with the same SN, while STEP_REPEAT_WITH_NEW_SN replaces it first.
     */
    companion object {
        /**
         * Invalid
         */
        const val STEP_INVALID: Int = -1

        /**
         * Normal
         */
        const val STEP_NORMAL: Int = 0

        /**
         * Interrupt The Process Immediately
         */
        const val STEP_INTERRUPT_PROCESS: Int = 1

        /**
         * Repeat Current Command Without a New SN
         */
        const val STEP_REPEAT: Int = 2

        /**
         * Replace a New SN and Repeat Current Command
         */
        const val STEP_REPEAT_WITH_NEW_SN: Int = 3

        /**
         * Ignore
         */
        const val STEP_IGNORE: Int = 4
    }
}
