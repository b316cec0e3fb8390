/*
 * Looks up the cached trainer for the cid that AppPreference.getTrainerId gives.
 */
package com.seltafen.repository.platform.data.domain.trainer

import com.seltafen.repository.platform.data.common.Repo
import com.seltafen.repository.prefs.AppPreference
import org.koin.core.KoinComponent
import org.koin.core.inject

// The signed-in app's trainer setup, from the trainer repo's cache
object TrainerManager : KoinComponent {
    private val preference: AppPreference by inject()

    /**
     * getTrainerId can return an empty string; this method passes it on as the cid unchanged.
     */
    fun getTrainer(): FDTrainerWrap? = Repo.get<IFDTrainerRepo>().getTrainer(preference.getTrainerId())
}
