/*
 * Fixed font sets for the workout progress and summary screens. Each field reads the Font tables
 * when its holder is built. The companion hands out the holders of the current instance, so reset
 * is what makes later readers see changed fonts.
 */
package com.seltafen.fitness.theme

/**
 * Fonts of the live workout screens: the progress of the running exercise and the summary.
 */
class WorkoutAppearance {

    /**
     * Most roles come in a regular, a Large and a Small size; the caller picks one.
     */
    class Progress {
        val exerciseFont: FDFont = Font.title.h20.font
        val exerciseFontLarge: FDFont = Font.title.h24.font
        val exerciseFontSmall: FDFont = Font.title.h17.font
        val nextExerciseFont: FDFont = Font.body.regularHeavy.font
        val repsFont: FDFont = Font.number.xl
        val repsFontLarge: FDFont = Font.number.xxl
        val repsFontSmall: FDFont = Font.number.lg
        val nextRepsFont: FDFont = Font.number.sm
        val unitFont: FDFont = Font.number.xlUnit
        val unitFontLarge: FDFont = Font.number.xxlUnit
        val unitFontSmall: FDFont = Font.number.lgUnit
        val nextUnitFont: FDFont = Font.number.mdUnit
        val tempoFont: FDFont = Font.body.info.font
        val tempoFontLarge: FDFont = Font.body.regular.font
        val tempoFontSmall: FDFont = Font.body.infoSmall.font
        val setFont: FDFont = Font.number.md
        val setFontLarge: FDFont = Font.number.lg
        val setFontSmall: FDFont = Font.number.md3
        val setCompletedFont: FDFont = Font.number.md
        val setCompletedFontLarge: FDFont = Font.number.lg
        val setCompletedFontSmall: FDFont = Font.number.md3
        val setTotalFont: FDFont = Font.number.mdUnit
        val setTotalFontLarge: FDFont = Font.number.lgUnit
        val setTotalFontSmall: FDFont = Font.number.smUnit
        /**
         * The timers use the monospaced() forms of the number fonts.
         */
        val timerFont: FDFont = Font.number.xl.monospaced()
        val timerFontLarge: FDFont = Font.number.xxl.monospaced()
        val timerFontSmall: FDFont = Font.number.lg.monospaced()
        val titleTimerFont: FDFont = Font.number.md.monospaced()
        val titleTimerSmallFont: FDFont = Font.number.sm.monospaced()
        val titleTimerCaptionFont: FDFont = Font.title.cap11.font
        val seekbarTimerFont: FDFont = Font.number.sm2.monospaced()
    }

    class Summary {
        val number: FDFont = Font.number.lg
        val number2: FDFont = Font.number.md
        val unit: FDFont = Font.number.lgUnit
        val info: FDFont = Font.body.info.font
    }

    /**
     * Built with the instance, so their fonts are fixed from that moment.
     */
    private val progress = Progress()
    private val summary = Summary()

    companion object {
        private var current = WorkoutAppearance()

        // Read through current on every call, so after reset they return the new holders, while a
        // holder kept from earlier keeps its old fonts.
        val progress get() = current.progress
        val summary get() = current.summary

        // Replaces the instance, rebuilding both holders from the Font values in effect now.
        fun reset() {
            current = WorkoutAppearance()
        }
    }
}
