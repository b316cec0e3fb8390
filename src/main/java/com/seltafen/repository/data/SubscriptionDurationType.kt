/*
 * Enum of subscription interval strings; each entry pairs a name with its text, such as MONTH_2
 * with "2 month".
 */
package com.seltafen.repository.data

/**
 * Values as PurchasesRecurrence.getSubsDurationString gives them: the interval, prefixed by its
 * count when above 1.
 */
enum class SubscriptionDurationType(val value: String) {
    WEEK("week"),
    WEEK_6("6 week"),
    MONTH("month"),
    MONTH_2("2 month"),
    MONTH_6("6 month"),
    QUARTER("quarter"),
    YEAR("year")
}
