/*
 * onViewCreated first applies the screen's bar colours, then runs the two setup hooks. Colours
 * come from overridable resource ids or parsed values, and the helpers forward loading and toasts
 * to the host. Every host call goes through BaseActivity and is skipped under any other activity.
 */
package com.seltafen.fitness.ui.core

import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import com.seltafen.fitness.support.extension.showShortToast

/**
 * A fragment that styles its activity's system bars and offers the activity's loader and toasts.
 */
open class PlainFragment : Fragment() {

    /**
     * This runs on each view creation, so the colours are applied again when the screen returns
     * from the back stack.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initStatusAndNavigationBar()
        viewInitialization(view)
        onPreparationFinished(view)
    }

    open fun viewInitialization(view: View) {}

    /** Called once the view is set up, after [viewInitialization]. */
    open fun onPreparationFinished(view: View) {}

    /**
     * -1 stands for no colour id.
     */
    open fun statusBarColor(): Int = -1

    open fun navigationBarColor(): Int = -1

    /**
     * This value outlives the view, so a colour set before the view was destroyed is applied again
     * on recreation through statusBarParsedColor.
     */
    private var changedStatusBarColor: Int? = null

    /** The colour a scrolling header last gave the status bar, applied again when the screen shows. */
    fun setChangedStatusBarColor(color: Int?) {
        changedStatusBarColor = color
    }

    open fun statusBarParsedColor(): Int? = changedStatusBarColor

    open fun navigationBarParsedColor(): Int? = null

    fun initStatusAndNavigationBar() {
        val baseActivity = activity as? BaseActivity<*, *> ?: return
        val statusColor = statusBarColor()
        val navigationColor = navigationBarColor()
        val statusParsed = statusBarParsedColor()
        val navigationParsed = navigationBarParsedColor()
        // A fragment that names no colour keeps the activity's own bar colours.
        if (statusColor == -1 && navigationColor == -1 && statusParsed == null && navigationParsed == null) return
        // Example: a subclass returning a colour id only from statusBarColor passes that id, with
        // -1 for navigation, null parsed colours and no drawable.
        baseActivity.initStatusAndNavigationBar(
            statusBarColorId = statusColor,
            navigationBarColorId = navigationColor,
            statusBarDrawable = null,
            statusBarParsedColor = statusParsed,
            navigationBarParsedColor = navigationParsed
        )
    }

    /**
     * Sets the parsed colour first and then the light-status flag; without an insets controller,
     * only the colour changes.
     */
    fun initStatusAndNavigationBar(statusBarColor: Int, isLightStatusBar: Boolean) {
        val baseActivity = activity as? BaseActivity<*, *> ?: return
        baseActivity.initStatusAndNavigationBar(statusBarParsedColor = statusBarColor)
        ViewCompat.getWindowInsetsController(baseActivity.window.decorView)?.isAppearanceLightStatusBars = isLightStatusBar
    }

    fun showLoading(show: Boolean, circularLoading: Boolean = false) {
        (activity as? BaseActivity<*, *>)?.showLoading(show, circularLoading)
    }

    fun showToast(message: String) {
        // No toast is shown once the fragment is detached and its context is null.
        context?.showShortToast(message)
    }
}
