/*
 * An empty view model for TestActivity, adding nothing to BaseScopeViewModel.
 */
package com.seltafen.fitness.common

import android.app.Application
import com.seltafen.fitness.ui.core.BaseScopeViewModel

class TestViewModel(app: Application) : BaseScopeViewModel(app) {

}
