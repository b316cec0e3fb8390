/*
 * Keeps the alternates screen's grouping mode and publishes a header cell for it through
 * mHeaderView. changeAlternateMode is the only method that changes the mode or posts the header.
 */
package com.seltafen.fitness.modules.grocery.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.modules.grocery.GroceryAlternateHeader
import com.seltafen.fitness.modules.grocery.GroceryCell
import com.seltafen.fitness.modules.grocery.model.GroceryAlternateModes
import com.seltafen.fitness.ui.core.BaseViewModel
import com.seltafen.repository.prefs.AppPreference

/** Which grouping the alternates screen shows: the whole range at once, or day by day. */
class GroceryAlternatesFragmentViewModel(val app: Application, val appPreference: AppPreference) : BaseViewModel(app) {

    /**
     * Starts as SAME_DAY, so the first call without an argument switches to DIFF_DAY.
     */
    var currentAlternateMode = GroceryAlternateModes.SAME_DAY
    /**
     * Holds the latest GroceryAlternateHeader; it stays empty until changeAlternateMode is first
     * called.
     */
    val mHeaderView = MutableLiveData<GroceryCell>()

    /** Sets [mode], or without one switches to the other mode, and posts the header for it. */
    fun changeAlternateMode(mode: GroceryAlternateModes? = null) {
        // A given mode is taken as it is; a null mode flips between the only two values.
        currentAlternateMode = mode ?: if (currentAlternateMode == GroceryAlternateModes.SAME_DAY)
            GroceryAlternateModes.DIFF_DAY else GroceryAlternateModes.SAME_DAY
        // postValue allows calls from any thread, and a header is posted even when the given mode
        // equals the current one.
        mHeaderView.postValue(GroceryAlternateHeader(currentAlternateMode))
    }
}
