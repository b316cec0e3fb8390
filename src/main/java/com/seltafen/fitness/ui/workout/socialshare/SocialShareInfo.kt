/*
 * Parcelable workout results passed to SocialShareActivity under Constants.KEY_SOCIAL_SHARE_INFO;
 * that screen reads only the title, trainer name, duration and calories.
 */
package com.seltafen.fitness.ui.workout.socialshare

import android.os.Parcelable
import com.seltafen.repository.platform.data.domain.program.ProgramMeta
import kotlinx.parcelize.Parcelize

@Parcelize
data class SocialShareInfo(
    val title: String,
    val trainerName: String,
    val duration: Int,
    val calories: Int,
    val maxHeartRate: Int,
    val avgHeartRate: Int,
    val distance: Double,
    val imagePath: String?,
    val programMeta: ProgramMeta?
) : Parcelable
