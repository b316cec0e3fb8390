/*
 * Posts whether the explore purchase bar should show, each time the user is updated.
 */
package com.seltafen.fitness.explore.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.core.UserRepository

/**
 * The explore screen's purchase bar shows while the current user's plan is neither active nor
 * inactive, as on the group class screen.
 */
class ExploreViewModel(application: Application) : BaseScopeViewModel(application) {

    val mPurchaseStatusLive = MutableLiveData<Boolean>()

    fun onUserUpdated() {
        // With no current user the bar is hidden. postValue lets this be called from any thread.
        mPurchaseStatusLive.postValue(UserRepository.currentUser?.showExplorePurchase() ?: false)
    }
}
