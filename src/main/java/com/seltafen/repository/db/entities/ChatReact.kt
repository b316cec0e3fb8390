/*
 * Carries a reaction's text and its update time, both nullable and defaulting to null.
 */
package com.seltafen.repository.db.entities

import androidx.annotation.Keep
import androidx.room.Entity
import java.util.Date

@Keep
@Entity
data class ChatReact(val uat: Date? = null,
                    val text: String? = null){
}
