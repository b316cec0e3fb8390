/*
 * Stored values for the two ways of counting a logged quantity.
 */
package com.seltafen.repository.data

/**
 * How a quantity is counted: in servings, or in the serving's own unit (grams, ml...).
 */
enum class ConsumptionType(val value: String) {
    SERVING("serving"),
    SERVING_SIZE("serving_size")
}
