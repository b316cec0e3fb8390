/*
 * A list cell wrapping one pose of the photos step.
 */
package com.seltafen.fitness.modules.profile.onboarding.cell

import com.seltafen.fitness.modules.profile.onboarding.model.layoutModels.PhotoDataModel
import com.seltafen.fitness.ui.cell.Cell

data class PhotoCell(val photoDataModel: PhotoDataModel) : Cell
