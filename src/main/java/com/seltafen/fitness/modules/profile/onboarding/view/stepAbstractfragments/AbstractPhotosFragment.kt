/*
 * Base for onboarding step fragments that show photo content. Each subclass shares one
 * OnBoardingViewModel so every step sees the same state. When the view is set up, it asks the view
 * model to load the onboarding list and observes the result, and subclasses read their photo data
 * by step index.
 */
package com.seltafen.fitness.modules.profile.onboarding.view.stepAbstractfragments

import android.view.View

import androidx.viewbinding.ViewBinding

import com.seltafen.fitness.modules.profile.onboarding.viewmodel.OnBoardingViewModel
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.core.BaseFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

abstract class AbstractPhotosFragment<T : ViewBinding> :
  BaseFragment<OnBoardingViewModel, T>() {

  /* Shared viewModel
      holds data entered by user in the onboarding flow */
  override val viewModel by sharedViewModel<OnBoardingViewModel>()

  override fun statusBarColor(): Int {
    return R.color.off_white
  }

  override fun navigationBarColor(): Int {
    return R.color.off_white
  }

  override fun viewInitialization(view: View) {
    // The base class finishes its own view setup before the observers are attached.
    super.viewInitialization(view)
    setObservers()
  }

  private fun setObservers() {
    // The load is started before observing; the LiveData delivers its latest value to this
    // observer whenever it arrives, tied to this fragment's lifecycle.
    viewModel.fetchBoardingList()
    viewModel.onBoardingList.observe(this) { response ->
      if (response.isSuccessful) {
        response.data() ?: OnBoardingViewModel.OnBoardingDataList()
      }
    }
  }

  /**
   * Photo content for the given step position comes from the shared view model.
   */
  fun getData(currentFragmentIndex : Int): OnBoardingViewModel.PhotoResourceData {
    return viewModel.getPhotoData(currentFragmentIndex)
  }


}
