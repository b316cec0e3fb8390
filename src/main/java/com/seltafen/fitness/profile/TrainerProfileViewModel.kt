/*
 * Builds the list of cells for a trainer profile screen from three repository streams: the current
 * trainer, the home templates and the page settings. getTrainerProfile rebuilds the base cells
 * from the ABOUT_ME layout, and links() inserts social and other link cells. Both write into the
 * shared profileCells list, and each keeps the other's cells when it rebuilds. Both publish that
 * same list through trainerCellsLiveData, and each switchMap body runs only while its returned
 * LiveData is observed.
 */
package com.seltafen.fitness.profile

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap

import com.seltafen.fitness.R
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.intro.IntroType
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.components.PageSettingsWrap
import com.seltafen.repository.components.TrainerWrap
import com.seltafen.repository.core.PageRepository
import com.seltafen.repository.core.TemplatesRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.data.TemplateItem
import com.seltafen.repository.data.TemplateLayout
import com.seltafen.repository.prefs.AppPreference

class TrainerProfileViewModel(val app: Application, val appPreference: AppPreference) : BaseScopeViewModel(app) {
    private val trainerLiveData = MutableLiveData<Resource<TrainerWrap>>()
    private val trainerCellsLiveData = MutableLiveData<List<Cell>>()
    private val privacyPolicyLiveData = MutableLiveData<List<Cell>>()
    private val termsConditionsLiveData = MutableLiveData<List<Cell>>()
    private val settingsLiveData = MutableLiveData<List<Cell>>()
    val trainerPics = MutableLiveData<List<TemplateItem>>()
    /**
     * The single list shared by makeCells and links(); it is posted by reference, so observers
     * hold the very instance that later calls mutate.
     */
    val profileCells = ArrayList<Cell>()

    init {
        getTrainer()
    }

    /**
     * Returns null when TrainerRepository has no current source; otherwise each emitted result is
     * copied into trainerLiveData, which becomes the switched source.
     */
    fun getTrainer(): LiveData<Resource<TrainerWrap>>? {
        val data = TrainerRepository.current
        return data?.switchMap { result ->
            trainerLiveData.postValue(result)
            trainerLiveData
        }
    }

    fun getTrainerProfile(): LiveData<List<Cell>> {
        return TemplatesRepository.homeTemplates.switchMap { result ->
            if (result.isSuccessful) {
                // Only the first template is searched, and only its first layout whose type
                // matches ABOUT_ME; if none exists nothing is rebuilt and observers keep the
                // previous cell list.
                result.data()?.firstOrNull()?.template?.templateLayouts?.firstOrNull { it.type == IntroType.ABOUT_ME.vlue }?.let {
                    trainerPics.postValue(it.templateItems)
                    makeCells(it)
                    postData()
                }
            }
            trainerCellsLiveData
        }
    }

    fun links(): LiveData<List<Cell>> {
        return PageRepository.observeSettings().switchMap {
            if (it.isSuccessful) {
                // Drop the previous link cells before rebuilding them from the new settings
                profileCells.removeAll { cell -> cell is TrainerSocialLinksCell || cell is TrainerOtherLinkCell }
                val pageSettings = it.data() as PageSettingsWrap
                // Keeps only links with both a name and a url; a null socialLinks gives a cell
                // with a null list, which the check below skips.
                val socialLinks = pageSettings.pageSettings.socialLinks?.filter { !it.name.isNullOrEmpty() && !it.url.isNullOrEmpty() }
                val socialItem = TrainerSocialLinksCell(socialLinks)
                if (socialItem.list.isNullOrEmpty().not()) {
                    // Social links follow the last category, else the header, else go first
                    val position = when {
                        profileCells.any { it is TrainerCategoryCell } -> {
                            profileCells.indexOfLast { it is TrainerCategoryCell } + 1
                        }
                        profileCells.any { it is TrainerHeaderCell } -> {
                            profileCells.indexOfLast { it is TrainerHeaderCell } + 1
                        }
                        else -> {
                            0
                        }
                    }
                    profileCells.add(position, socialItem)
                }
                // Other links need only a url, so a link with an empty name still gets a cell.
                val otherList = mutableListOf<TrainerOtherLinkCell>()
                pageSettings.pageSettings.otherLinks?.filter { !it.url.isNullOrEmpty() }?.forEach {
                    otherList.add(TrainerOtherLinkCell(it.name, it.url))
                }
                // Only the final other-link cell gets lastItem set to true.
                otherList.lastOrNull()?.let {
                    it.lastItem = true
                }
                if (otherList.isNotEmpty()) {
                    if (profileCells.isEmpty()) {
                        profileCells.addAll(0, otherList)
                    } else {
                        // Other links go after the social cell, else after the last category, else
                        // after the header, else first; e.g. with Name, Header, Cat, Cat, Social,
                        // TnC the social cell sits at 4, so the links are inserted at 5, just
                        // before TnC.
                        val position = when {
                            profileCells.any { it is TrainerSocialLinksCell } -> {
                                profileCells.indexOfLast { it is TrainerSocialLinksCell } + 1
                            }
                            profileCells.any { it is TrainerCategoryCell } -> {
                                profileCells.indexOfLast { it is TrainerCategoryCell } + 1
                            }
                            profileCells.any { it is TrainerHeaderCell } -> {
                                profileCells.indexOfLast { it is TrainerHeaderCell } + 1
                            }
                            else -> {
                                0
                            }
                        }
                        profileCells.addAll(position, otherList)
                    }
                }
                postData()
            }
            settingsLiveData
        }
    }

    /**
     * Saves the current social and other link cells, clears the list, then adds name, header and
     * categories, re-appends the saved links after the categories, and adds terms last.
     */
    private fun makeCells(templateLayout: TemplateLayout): List<Cell> {
        val cellsList = mutableListOf<Cell>()
        profileCells.filterIsInstance<TrainerSocialLinksCell>().let {
            cellsList.addAll(it)
        }
        profileCells.filterIsInstance<TrainerOtherLinkCell>().let { list ->
            cellsList.addAll(list)
        }
        profileCells.clear()
        profileCells.add(TrainerNameCell(templateLayout.name))
        profileCells.add(TrainerHeaderCell(templateLayout.designation, templateLayout.description))
        // Categories are shown only when enabled is exactly true, and each item needs a name or a
        // description.
        templateLayout.categories?.takeIf {
            it.enabled == true
        }?.items?.filter { !it.name.isNullOrEmpty() || !it.description.isNullOrEmpty() }?.forEach {
            profileCells.add(TrainerCategoryCell(it.name, it.description))
        }
        if (cellsList.isNotEmpty())
            profileCells.addAll(cellsList)
        val trainer = TrainerRepository.trainer
        if (trainer != null) {
            // In common-app mode both URL builders get "sampletrainer" as their argument;
            // otherwise they get null.
            profileCells.add(TrainerTnCCell(app.keyToString("termsCondition", R.string.termsCondition), trainer.getTnCUrl(if (appPreference.isCommonApp) "sampletrainer" else null), app.keyToString("privacyPolicy", R.string.privacyPolicy), trainer.getPrivacyPolicyUrl(if (appPreference.isCommonApp) "sampletrainer" else null)))
        }
        return profileCells
    }

    private fun postData() {
        // postValue delivers on the main thread later, so observers see the list as it stands when
        // delivery happens.
        trainerCellsLiveData.postValue(profileCells)
    }
}
