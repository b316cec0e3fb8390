/*
 * How a pack is paid for: as a subscription or once.
 */
package com.seltafen.repository.data

enum class PackPaymentMode(val value: String) {
    SUBSCRIPTION("subscription"),
    ONE_TIME("one_time")
}
