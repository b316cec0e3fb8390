/*
 * Maps a stored duration-type string to a unit and its length in days. For example, a day price of
 * 2 times the MONTHS factor of 30 gives 60 per month.
 */
package com.seltafen.repository.data

/**
 * Duration units of a pack's price; days is the unit prices are stored per.
 */
enum class PurchaseDurationType(val durationType: String, private val days: Int) {
    DAYS("days", 1),
    WEEKS("weeks", 7),
    MONTHS("months", 30),
    QUARTERS("quarters", 90),
    YEARS("years", 365);

    // Days in one unit, so a day price times the factor is the price per unit.
    fun factor(): Int = days

    companion object {

        // Unknown types count as days.
        fun find(durationType: String?): PurchaseDurationType {
            // A null argument matches no entry either, so it also yields DAYS.
            return values().firstOrNull { it.durationType == durationType } ?: DAYS
        }
    }
}
