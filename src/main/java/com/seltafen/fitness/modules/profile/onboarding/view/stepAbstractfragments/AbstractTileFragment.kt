/*
 * Base for onboarding step fragments that show selectable tiles. Each subclass shares one
 * OnBoardingViewModel, reads its tile content by step index, and saves or reads the user's answers
 * as string lists under a key.
 */
package com.seltafen.fitness.modules.profile.onboarding.view.stepAbstractfragments

import androidx.viewbinding.ViewBinding

import com.seltafen.fitness.modules.profile.onboarding.viewmodel.OnBoardingViewModel
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.core.BaseFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

abstract class AbstractTileFragment<T : ViewBinding> :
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

  fun getData(currentFragmentIndex : Int): OnBoardingViewModel.OnBoardingDataModel {
    return viewModel.getTileData(currentFragmentIndex)
  }

  /**
   * Answers live in the shared view model, so a later step can read them back through getArray
   * with the same key.
   */
  protected fun saveArray(list: ArrayList<String>, key: String?) {
    viewModel.saveAnswers(list, key)
  }

  protected fun getArray(key : String?): List<String> {
    return viewModel.getAnswers(key)
  }

}
