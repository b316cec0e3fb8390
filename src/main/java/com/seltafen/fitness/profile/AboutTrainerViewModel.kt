/*
 * Builds the trainer "about" screen as a list of display cells. getTrainerProfile attaches either
 * the assigned-staff LiveData or the current-trainer LiveData to trainerProfileCellList. The
 * matching observer takes the profile out of each successful result, stores it in trainerProfile
 * and trainerProfileLD, saves the name to shared preferences and calls parseTrainerData. That
 * method turns the profile into header, social-link and footer models, and generateDisplayList
 * flattens them into cells posted as DataState.Success, replacing the initial Loading state.
 */
package com.seltafen.fitness.profile

import android.app.Application
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.seltafen.fitness.R
import com.seltafen.fitness.modules.profile.cell.UserProfileFooter
import com.seltafen.fitness.modules.profile.cell.aboutTrainerCell.SocialItemCell
import com.seltafen.fitness.modules.profile.models.ProfileFooter
import com.seltafen.fitness.modules.profile.models.TrainerProfileHeader
import com.seltafen.fitness.modules.profile.models.TrainerProfileSocialItem
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.support.model.DataState
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.components.StaffWrap
import com.seltafen.repository.components.TrainerWrap
import com.seltafen.repository.core.StaffRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.data.TrainerProfile
import com.seltafen.repository.prefs.AppPreference

class AboutTrainerViewModel(
    val app: Application, private val preferences: AppPreference
) : BaseScopeViewModel(app) {
    /**
     * Holds the last profile delivered by either observer; parseTrainerData reads it and returns
     * without doing anything while it is null.
     */
    private var trainerProfile: TrainerProfile? = null
    val trainerProfileLD = MutableLiveData<TrainerProfile>()
    /**
     * Starts as Loading until the first list is posted; as a MediatorLiveData, it observes its
     * added sources only while it has an active observer itself.
     */
    val trainerProfileCellList by lazy {
        MediatorLiveData<DataState<List<Cell>>>().apply {
            value = DataState.Loading
        }
    }

    /**
     * The flag picks the source: assigned staff when true, current trainer otherwise; a null
     * repository LiveData adds no source and leaves the list as it is.
     */
    fun getTrainerProfile(isAssignTrainer: Boolean) {
        if (isAssignTrainer) {
            StaffRepository.getAssignedStaffLive()?.let {
                trainerProfileCellList.addSource(it, staffObserver)
            }
        } else {
            TrainerRepository.getCurrent()?.let {
                trainerProfileCellList.addSource(it, trainerObserver)
            }
        }
    }

    private fun parseTrainerData() {
        val trainerProfile = trainerProfile ?: return
        val profileHeader = TrainerProfileHeader()

        trainerProfile.description?.let {
            profileHeader.description = it
        }
        trainerProfile.image?.let {
            profileHeader.image = it
        }
        trainerProfile.image_data?.let {
            profileHeader.imageData = it
        }
        trainerProfile.name?.let {
            profileHeader.name = it
        }
        trainerProfile.about?.let {
            profileHeader.title = it
        }

        val socialList = mutableListOf<TrainerProfileSocialItem>()
        trainerProfile.socialLinks?.forEach {
            socialList.add(
                TrainerProfileSocialItem(
                    it.link,
                    it.name
                )
            )
        }

        val profileFooter = ProfileFooter()
        profileFooter.apply {
            // In the common app both links come from preferences; otherwise they come from the
            // trainer's own profile.
            leftLink = if (preferences.isCommonApp()) {
                preferences.termsAndConditions
            } else {
                trainerProfile.termConditions
            }
            rightLink =
                if (preferences.isCommonApp()) {
                    preferences.privacyPolicy
                } else {
                    trainerProfile.privacyPolicy
                }
            // A label is set only for a non-blank link, so a missing link leaves its text unset.
            if (!leftLink.isNullOrBlank()) leftText =
                app.resources.getString(R.string.terms_and_conditions)
            if (!rightLink.isNullOrBlank()) rightText =
                app.resources.getString(R.string.privacy_policy)
        }


        generateDisplayList(profileHeader, socialList, profileFooter)
    }

    private fun generateDisplayList(
        profileHeader: TrainerProfileHeader,
        socialList: List<TrainerProfileSocialItem>,
        profileFooter: ProfileFooter
    ) {
        val list = mutableListOf<Cell>()
        list.add(TrainerNameCell(profileHeader.name))
        list.add(TrainerHeaderCell(profileHeader.title, profileHeader.description))
        // Social entries with a blank link or name get no cell, and only the entry at
        // socialList.lastIndex is built without a separator.
        socialList.forEachIndexed { index, item ->
            if (!item.link.isNullOrBlank() && !item.name.isNullOrBlank()) {

                if (index == socialList.lastIndex) {
                    list.add(SocialItemCell(item.name!!, item.link!!, withSeparator = false))
                } else {
                    list.add(SocialItemCell(item.name!!, item.link!!))
                }
            }
        }
        list.add(UserProfileFooter(profileFooter))

        // postValue hands the list to the main thread, so observers receive it later rather than
        // immediately.
        trainerProfileCellList.postValue(DataState.Success(list))
    }

    private val trainerObserver = Observer<Resource<TrainerWrap>> {
        if (it.isSuccessful()) {
            // A successful result with no data falls back to a TrainerWrap built reflectively with
            // its no-argument constructor; if its trainer has no profile, nothing is updated.
            val trainerWrap = it.data() ?: TrainerWrap::class.java.newInstance()
            trainerWrap.trainer.profile?.let { profile ->
                trainerProfile = profile
                trainerProfileLD.value = profile
                preferences.sharedPrefs.edit().putString("trainer_name", profile.name).apply()
                parseTrainerData()
            }
        }

    }
    private val staffObserver = Observer<Resource<StaffWrap>> {
        if (it.isSuccessful()) {
            val staffWrap = it.data() ?: StaffWrap::class.java.newInstance()
            staffWrap.staff.meta?.let { profiles ->
                profiles[preferences.trainerId]?.let { profile ->
                    trainerProfile = profile
                    trainerProfileLD.value = profile
                    preferences.sharedPrefs.edit().putString("trainer_name", profile.name).apply()
                    parseTrainerData()
                }
            }

        }

    }
}
