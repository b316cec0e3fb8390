/*
 * Base for onboarding step fragments that show BMR tiles. Each subclass shares one
 * OnBoardingViewModel with the host and the other steps, uses off-white system bars, and reads its
 * tile content by step index.
 */
package com.seltafen.fitness.modules.profile.onboarding.view.stepAbstractfragments

import androidx.viewbinding.ViewBinding

import com.seltafen.fitness.modules.profile.onboarding.viewmodel.OnBoardingViewModel
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.core.BaseFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

abstract class AbstractBmrTileFragment<T : ViewBinding> :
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

  /**
   * Looks up this step's tile content in the shared view model's BMR data, using the step's
   * position in the flow.
   */
  fun getData(currentFragmentIndex : Int): OnBoardingViewModel.BmrDataModel {
    return viewModel.getBMRTileData(currentFragmentIndex)
  }

}
