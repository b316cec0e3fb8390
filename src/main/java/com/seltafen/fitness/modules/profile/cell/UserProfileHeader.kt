/*
 * Profile header cell data: name, email, a duration with its type text, a date range, and optional
 * picture sources as a URL, image data string or Firebase Storage reference.
 */
package com.seltafen.fitness.modules.profile.cell

import com.seltafen.fitness.ui.cell.Cell
import com.google.firebase.storage.StorageReference

data class UserProfileHeader(var userName: String,
                             var email: String,
                             var duration: Int,
                             var durationType: String,
                             var dateRange: String,
                             val picUrl: String?,
                             val imageData:String?,
                             val downloadRef: StorageReference?
) : Cell
