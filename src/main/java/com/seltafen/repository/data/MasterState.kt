/*
 * Declares four named states; their ordinal values follow the listed order, CURRENT first.
 */
package com.seltafen.repository.data

enum class MasterState {
    CURRENT,
    NEXT,
    PAST_INGRACE,
    PAST
}
