package com.seltafen.repository.data

import java.io.Serializable

/**
 * One choice of a BMR question; value is its factor in the calculation.
 */
data class BmrOptions(
    var id: String? = null,
    var text: String? = null,
    var value: Double? = null
) : Serializable
