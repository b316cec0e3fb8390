/*
 * A list row that shows the profile's legal footer links.
 */
package com.seltafen.fitness.modules.profile.cell

import com.seltafen.fitness.modules.profile.models.ProfileFooter
import com.seltafen.fitness.ui.cell.Cell

data class UserProfileFooter(val profileFooter: ProfileFooter) : Cell
