package com.seltafen.fitness.modules.profile.cell

import com.seltafen.fitness.ui.cell.Cell
import com.google.firebase.storage.StorageReference

/**
 * The user's picture at the top of the edit-profile list; without an image the name's initials
 * stand in.
 */
data class ProfilePicCell(
    val name: String,
    val image: String?,
    val downloadRef: StorageReference?,
    val imageData: String?,
    val editable: Boolean,
    val key: String = ""
) : Cell
