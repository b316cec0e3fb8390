package com.seltafen.repository.data

/**
 * A trial or common contract means the trainer's app is not white-labelled.
 */
data class TContract(
    var trial: Boolean? = null,
    var common: Boolean? = null
)
