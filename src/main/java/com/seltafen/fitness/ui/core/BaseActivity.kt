/*
 * Base screen that owns a view binding and a typed view model. onCreate first styles the system
 * bars and then inflates the subclass binding and sets it as content; onDestroy drops the binding
 * again. Bar colours come from overridable hooks that supply the defaults of
 * initStatusAndNavigationBar: a parsed ARGB colour takes precedence over a resource id, and -1
 * means leave that bar alone. Two lazily created loading overlays block back navigation. An
 * optional window-insets listener detects the keyboard by comparing the bottom inset with the
 * first one it saw.
 */
package com.seltafen.fitness.ui.core

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.WindowInsetsController
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.seltafen.fitness.support.extension.hideKeyboard
import com.seltafen.fitness.support.extension.showShortToast
import com.seltafen.fitness.ui.PageLoadingCircularProgress
import com.seltafen.fitness.ui.PageLoadingProgress
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.contract.addFragments as addFragmentsTo

abstract class BaseActivity<VM : BaseViewModel, T : ViewBinding> : AppCompatActivity() {

    /**
     * Null before onCreate and after onDestroy, so code running outside that span must use the
     * nullable value.
     */
    var _binding: T? = null

    /**
     * The JVM name is changed because the property getter of _binding already compiles to
     * get_binding, which would clash with this function.
     */
    @JvmName("bindingOrNull")
    fun get_binding() = _binding

    /**
     * -1 means no override; while these stay -1 the insets listener passes the live inset values
     * through.
     */
    private var statusBarHeight = -1
    private var navigationBarHeight = -1
    /**
     * Baselines taken from the first inset pass; -1 until that pass happens.
     */
    private var startNavigationBarHeight = -1
    private var startStatusBarHeight = -1
    var isKeyboardOpened = false

    /**
     * Lazy, so an overlay is only built the first time showLoading, onBackPressed or a subclass
     * touches it.
     */
    protected val loadingDialog: PageLoadingProgress by lazy {
        PageLoadingProgress(this)
    }

    protected val circularLoadingDialog: PageLoadingCircularProgress by lazy {
        PageLoadingCircularProgress(this)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bars are styled before the content view is set, using whatever the subclass hooks
        // return.
        initStatusAndNavigationBar()
        _binding = getBindingView(layoutInflater)
        setContentView(_binding?.root)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow (android.R.id.home) behaves like the back button, including the
        // loading-overlay check.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        // Items this method does not handle are passed on so fragments can receive them.
        return super.onOptionsItemSelected(item)
    }

    abstract fun getViewModel(): VM

    fun addFragments(
        fragment: Fragment,
        containerId: Int,
        animate: Boolean = false,
        isBack: Boolean = false,
        addToBackStack: Boolean = true,
        replaceCurrent: Boolean = false,
        needSlideInOut: Boolean = false,
        animControllerRequired: Boolean = false,
    ) = addFragmentsTo(fragment, containerId, animate, isBack, addToBackStack, replaceCurrent, needSlideInOut, animControllerRequired)

    /**
     *
     * This will provide the view binding of the screen
     *
     */
    abstract fun getBindingView(inflater: LayoutInflater): T

    /**
     * Resolves through the application context, so the colour does not follow theme attributes
     * tied to the activity.
     */
    open fun getResToColor(resId: Int): Int {
        return ContextCompat.getColor(getApplicationContext(), resId)
    }

    open fun statusBarColor(): Int {
        return R.color.default_status_bar_color
    }

    /**
     * Null means no ARGB override, and the resource id from statusBarColor is used instead.
     */
    open fun statusBarParsedColor(): Int? {
        return null
    }
    open fun statusBarDrawable(): Drawable? {
        return null
    }

    open fun navigationBarColor(): Int {
        return R.color.default_navigation_bar_color
    }

    open fun navigationBarParsedColor(): Int? {
        return null
    }

    open fun navigationDividerColor(): Int {
        return R.color.default_navigation_bar_divider_color
    }


    /** Colours the status bar with [color], an ARGB value. */
    fun initStatusAndNavigationBar(color: Int) = initStatusAndNavigationBar(statusBarParsedColor = color)

    /**
     * Initialize Status and Navigation Bar Color.
     *
     * @param statusBarColorId status bar color resource id
     * @param navigationBarColorId navigation bar color resource id
     */
    open fun initStatusAndNavigationBar(
        statusBarColorId: Int = statusBarColor(),
        navigationBarColorId: Int = navigationBarColor(),
        navigationBarDividerColorId: Int = navigationDividerColor(),
        statusBarDrawable: Drawable? = statusBarDrawable(),
        statusBarParsedColor: Int? = statusBarParsedColor(),
        navigationBarParsedColor: Int? = navigationBarParsedColor(),
        useLightStatusBarIconColorPreM: Boolean? = null,
    ) {
        // set navigation bar color
        if (navigationBarParsedColor != null) {
            // The parsed colour wins. Otherwise a resource id of -1 leaves the navigation bar
            // colour unchanged.
            window?.navigationBarColor = navigationBarParsedColor
        } else if (navigationBarColorId != -1) {
            window?.navigationBarColor = getResToColor(navigationBarColorId)
        }

        window.run {
            // The translucent flag must be cleared, and the system-bar-background flag set, for
            // statusBarColor to take effect.
            this.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the status bar color to be drawn
            this.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            // set status bar color
            if (statusBarParsedColor != null) {
                this.statusBarColor = statusBarParsedColor
            } else if (statusBarColorId != -1) {
                this.statusBarColor = getResToColor(statusBarColorId)
            }
            // A drawable overrides any colour set above: the status bar becomes transparent and
            // the window background drawable shows through it.
            if (statusBarDrawable != null) {
                this.statusBarColor = getResToColor(R.color.transparent)
                this.setBackgroundDrawable(statusBarDrawable)
            }
        }

        // dark status bar icons unless the status bar color is dark
        window.decorView.rootView.systemUiVisibility =
            if (statusBarColorId != -1 && ColorUtils.calculateLuminance(getResToColor(statusBarColorId)) < 0.5) {
                // Assigning this replaces all systemUiVisibility flags. A dark resource colour
                // (luminance below 0.5) gets light icons, while id -1 or a light colour gets dark
                // icons. Only the resource id is checked here, not the parsed colour.
                0
            } else {
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }

        // On API 30+ the insets controller is used, masked to the light-status-bar bit only. If
        // the parsed colour is null and the id is -1, -1 itself is tested as an ARGB colour; it
        // reads as opaque white, so dark icons are chosen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window?.insetsController?.setSystemBarsAppearance(
                if (isColorDark(statusBarParsedColor ?: if (statusBarColorId != -1) getResToColor(statusBarColorId) else statusBarColorId))
                    0
                else
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        } else {
            // Older versions get the same decision through the compat controller.
            ViewCompat.getWindowInsetsController(window.decorView)
                ?.isAppearanceLightStatusBars = !isColorDark(statusBarParsedColor ?: if (statusBarColorId != -1) getResToColor(statusBarColorId) else statusBarColorId)
        }

        // The flags are read after the status-bar assignment so the navigation flag is OR-ed into
        // them instead of wiping them.
        val flags = window.decorView.rootView.systemUiVisibility
        // A light navigation colour (luminance above 0.5) gets dark navigation icons; otherwise
        // the flags are left as they are.
        if (navigationBarColorId != -1 && ColorUtils.calculateLuminance(
                getResToColor(
                    navigationBarColorId
                )
            ) > 0.5
        ) {
            // dark navigation bar icon
            window.decorView.rootView.systemUiVisibility = flags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }
    }

    fun isColorDark(color: Int): Boolean {
        // Weighted perceived darkness on a 0 to 1 scale. Pure red (255,0,0) gives 1 - 76.245/255 =
        // 0.701, so it counts as dark; black gives 1 and white gives 0.
        val brightness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return brightness >= 0.5;
    }

    override fun onBackPressed() {
        // Back is swallowed only when both overlays are visible at once; with just one of them
        // showing, back still proceeds.
        if (loadingDialog.isVisible(this) && circularLoadingDialog.isVisible(this))
            return
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The binding is released after super.onDestroy, so views are unreachable through _binding
        // from here on.
        this.hideKeyboard()
        _binding = null
    }

    /**
     * The circularLoading flag picks the overlay, so hiding must pass the same flag that was used
     * when showing.
     */
    fun showLoading(isShow: Boolean, circularLoading: Boolean = false) {
        if (isShow) {
            if (circularLoading) {
                circularLoadingDialog.showFromActivity(this)
                circularLoadingDialog.requestFocus()
            } else {
                loadingDialog.showFromActivity(this)
                loadingDialog.requestFocus()
            }
            // The keyboard is dismissed whenever an overlay is shown.
            hideKeyboard()
        } else {
            if (circularLoading) {
                circularLoadingDialog.hideFromActivity(this)
            } else {
                loadingDialog.hideFromActivity(this)
            }
        }
    }

    /**
     * resolveRefs = true follows resource references down to the final value.
     */
    private fun getTypedValue(context: Context, id: Int): TypedValue {
        val typedValue = TypedValue()
        context.resources.getValue(id, typedValue, true)
        return typedValue
    }


    fun showBackButton() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    fun setToolBarTitle(title: String) {
        supportActionBar?.title = title
    }

    /**
     * Applies the same visibility constant to every view given, and does nothing for an empty
     * list.
     */
    fun changeVisibility(visibility: Int, vararg views: View) {
        for (item in views) {
            item.visibility = visibility
        }
    }


    /**
     * Replaces any insets listener already on the decor view; a null listener still keeps the
     * baseline tracking and inset rewriting.
     */
    fun setupKeyboardListener(listener: ((Boolean, WindowInsetsCompat) -> Unit)?) {
        window?.decorView?.let {
            ViewCompat.setOnApplyWindowInsetsListener(it) { _, insets ->
                val navigationBarHeight = insets.systemWindowInsetBottom
                val statusBarHeight = insets.systemWindowInsetTop
                // Only the first pass sets the baselines; later passes are compared against them.
                if (startNavigationBarHeight == -1)
                    startNavigationBarHeight = navigationBarHeight
                if (startStatusBarHeight == -1)
                    startStatusBarHeight = statusBarHeight
                // For example, a baseline bottom inset of 48 that grows to 900 when the keyboard
                // rises counts as open; back at 48 it counts as closed.
                isKeyboardOpened = isKeyboardOpen(navigationBarHeight)
                // The callback runs before the rewritten insets reach the view tree.
                listener?.invoke(isKeyboardOpened, insets)
                // Top and bottom use the override fields when they are set, otherwise the live
                // insets.
                applyWindowsInsets(
                    it,
                    insets,
                    statusTop = if (this.statusBarHeight == -1) statusBarHeight else this.statusBarHeight,
                    navigationBottom = if (this.navigationBarHeight == -1) navigationBarHeight else this.navigationBarHeight
                )
            }
            // Asks for an immediate pass so the baselines are recorded without waiting for a
            // layout change.
            ViewCompat.requestApplyInsets(it)
        }
    }

    /**
     * Only detaches the listener; the baselines and isKeyboardOpened keep their last values.
     */
    fun removeKeyboardListeners() {
        window?.decorView?.let {
            ViewCompat.setOnApplyWindowInsetsListener(it, null)
        }
    }

    /**
     * Always false before the first inset pass, because the baseline is still -1.
     */
    private fun isKeyboardOpen(navigationBottom: Int) =
        navigationBottom != startNavigationBarHeight && startNavigationBarHeight != -1


    private fun applyWindowsInsets(
        view: View,
        windowInsets: WindowInsetsCompat,
        left: Int = 0,
        statusTop: Int = 0,
        right: Int = 0,
        navigationBottom: Int = 0
    ): WindowInsetsCompat {
        // Left and right default to 0, so the horizontal system insets are dropped before the
        // insets are dispatched to the view.
        return ViewCompat.onApplyWindowInsets(
            view, windowInsets.replaceSystemWindowInsets(
                left, statusTop, right, navigationBottom
            )
        )
    }

    /**
     * Shows a toast and then closes the screen; by default the message names the concrete activity
     * class.
     */
    protected fun finishWithInvalidState(s: String = "${javaClass.name}: Improper State") {
        showShortToast(s)
        finish()
    }


}
