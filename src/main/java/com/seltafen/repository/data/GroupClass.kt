/*
 * Maps a Firestore document's snake_case fields onto nullable Kotlin properties; annotating both
 * getter and setter keeps reads and writes on the same field name.
 */
package com.seltafen.repository.data

import com.seltafen.fitness.support.common.Model
import com.google.firebase.firestore.PropertyName

/**
 * Every property defaults to null, so Firestore can build it through the no-argument constructor,
 * and any field absent from the document stays null.
 */
data class GroupClass(
    @get:PropertyName("enabled") @set:PropertyName("enabled") var enabled: Boolean? = null,
    @get:PropertyName("show_trainer_details")
    @set:PropertyName("show_trainer_details")
    var showTrainerDetails: Boolean? = null,
    @get:PropertyName("show_drop_in_rate")
    @set:PropertyName("show_drop_in_rate")
    var showDropInRate: Boolean? = null,
    @get:PropertyName("slot_threshold")
    @set:PropertyName("slot_threshold")
    var slotThreshold: Int? = null,
    @get:PropertyName("tag_display_state")
    @set:PropertyName("tag_display_state")
    var tagDisplayState: String? = null,
) : Model()
