package com.seltafen.fitness.modules.grocery.viewmodel

import android.app.Application
import com.seltafen.fitness.ui.core.BaseViewModel
import com.seltafen.repository.prefs.AppPreference

/** The grocery list screen's own model; the list itself lives in the activity's GroceryViewModel. */
class GroceryFragmentViewModel(val app: Application, val appPreference: AppPreference) : BaseViewModel(app)
