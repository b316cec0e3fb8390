/*
 * Exposes a supplement's recipe data and a Vimeo config as LiveData by relaying each repository
 * emission into a LiveData this view model owns, and keeps a quantity chosen for the supplement.
 */
package com.seltafen.fitness.nutrition.vms

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.ui.core.BaseViewModel
import com.seltafen.repository.components.FoodRecipeWrap
import com.seltafen.repository.core.FoodRecipeRepository
import com.seltafen.repository.core.VimeoRepository
import com.seltafen.repository.data.vimeo.VimeoConfig

class SupplementDetailsViewModel(app: Application) : BaseViewModel(app) {
    private val supplementLiveData = MutableLiveData<FoodRecipeWrap>()
    private val vimeoConfigLiveData = MutableLiveData<Resource<VimeoConfig>>()
    var assignedQuantity: Double? = null

    /**
     * Each repository emission is posted into supplementLiveData, and switchMap gets that same
     * instance back every time, so it stays subscribed and the posted value reaches observers.
     */
    fun getSupplementDetails(path: String): LiveData<FoodRecipeWrap> =
        FoodRecipeRepository.get(path).switchMap {
            supplementLiveData.postValue(it.data())
            supplementLiveData
        }

    fun getVimeoConfig(id: String): LiveData<Resource<VimeoConfig>> =
        VimeoRepository.getVimeoConfig(id).switchMap {
            // Unlike the posting above, the value is set at once; switchMap delivers its callbacks
            // on the main thread, where setting it is allowed.
            vimeoConfigLiveData.value = it
            vimeoConfigLiveData
        }

    fun setSupplementData(quantity: Double) {
        assignedQuantity = quantity
    }
}
