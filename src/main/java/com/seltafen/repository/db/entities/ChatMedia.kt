/*
 * Holds one chat attachment's metadata; completed is the only mutable field, so it can change
 * after construction while the rest stay fixed.
 */
package com.seltafen.repository.db.entities

import androidx.annotation.Keep

@Keep
data class ChatMedia(val aspect: String,
                    var completed: Boolean,
                     val baseUrl: String?,
                     val identifier: String,
                     val imageData: String,
                     val size: Long,
                     val duration : Int){

}
