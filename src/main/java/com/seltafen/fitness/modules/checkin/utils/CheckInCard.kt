/*
 * Holds the display values of the home and progress check-in card, together with the three states
 * the card can be in.
 */
package com.seltafen.fitness.modules.checkin.utils

enum class CheckInState {
    CHECK_IN_NOW,
    CURRENT_OVERDUE,
    NEXT_ENTRY_DUE
}

/**
 * The check-in card of the home and progress screens: its state, the check-in day it is for
 * (yyyyMMdd), the button label, the due or overdue text, the day count and whether the button shows.
 */
data class CheckInCard(
    val status: CheckInState,
    val checkInId: String,
    val eventDateText: String,
    val statusValue: String,
    val tag: String,
    val isCTAVisible: Boolean
) {
    /**
     * The card takes taps exactly when its button is visible; there is no separate flag.
     */
    val clickable: Boolean
        get() = isCTAVisible
}
