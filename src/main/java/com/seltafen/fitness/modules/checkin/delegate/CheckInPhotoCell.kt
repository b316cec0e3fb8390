/*
 * Pairs a photo model with its parent's mutable position as a cell.
 */
package com.seltafen.fitness.modules.checkin.delegate

import com.seltafen.fitness.modules.checkin.models.PhotoModel
import com.seltafen.fitness.ui.cell.Cell

data class CheckInPhotoCell(val photoModel: PhotoModel, var parentPosition: Int) : Cell
