/*
 * Shows a collapsing header above a RecyclerView that holds no media, one image, an image carousel
 * or a video, and switches its buttons between a see-through overlay look and a solid toolbar look
 * as the list scrolls. setHeaderModel stores colours and flags, then picks the media branch;
 * setTopLevelViewRef must follow, because it keeps weak references to the list and activity and
 * adds the touch and scroll listeners. Those listeners resize the media, then call
 * updateHeaderView, which restyles the buttons, title and status bar. initialViewGroupHeight,
 * where -1 means not yet captured, is shared by the resize clamps, the video overlay test and
 * KeyboardListenerHeaderRunnable. Video plays through either ASPlayer or a YouTube player view,
 * and play, pause, seek and mute are sent to whichever exists.
 */
package com.seltafen.fitness.views

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewTreeObserver
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.math.MathUtils
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ComponentFdHeaderBinding
import com.seltafen.fitness.explore.cell.HeaderOffsetCell
import com.seltafen.fitness.home.disableBtn
import com.seltafen.fitness.nutrition.adapters.MultiImagePagerAdapter
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.support.extension.getScreenWidth
import com.seltafen.fitness.support.utils.dump
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.theme.withAlpha
import com.seltafen.fitness.ui.chat.VideoPlayerActivity
import com.seltafen.fitness.ui.core.BaseActivity
import com.seltafen.fitness.ui.enums.MediaEnums
import com.seltafen.fitness.ui.extension.PlaceHolderVariant
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.seltafen.fitness.ui.helper.ASPlayer
import com.seltafen.fitness.ui.workout.ASYoutubePlayerListener
import com.seltafen.repository.util.AnalyticsUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.DefaultPlayerUiController
import java.lang.ref.WeakReference

/**
 * No-op that mOnStatusBarColorChanged holds until setHeaderModel sets a callback.
 */
private val DefaultStatusBarColorChanged: (color:Int?) -> Unit = {}
/**
 * Default of setHeaderModel's onStatusBarColorChange, so a caller that passes none installs a
 * no-op and any earlier callback is dropped.
 */
private val DefaultHeaderModelStatusBarColorChanged: (color:Int?) -> Unit = {}

/**
 * Header view built from ComponentFdHeaderBinding; every method guards on _binding, so calls made
 * before inflation do nothing.
 */
class FDHeaderView : ConstraintLayout {

    /**
     * Delegates with null attributes, so code creation and XML inflation both run the inflating
     * constructor.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        val inflater = LayoutInflater.from(context)
        // Inflates with attachToParent true, so the binding's views become children of this layout
        // and _binding is non-null from here on.
        _binding = ComponentFdHeaderBinding.inflate(inflater, this, true)
        mHeaderModel = HeaderMediaModel.getHeaderModel("")
        mHeaderModel?.also {
            setHeaderModel(model = it)
        }

        // Property initializers run before a secondary constructor body, so this replaces the
        // field's initial 0 with -1. The touch and scroll handlers then capture the first measured
        // media height.
        initialViewGroupHeight = -1

    }

    /**
     * Nullable binding; each access below is guarded, so a missing binding turns any call into a
     * no-op rather than a crash.
     */
    private var _binding: ComponentFdHeaderBinding? = null

    /**
     * Current model; setHeaderModel compares against it to skip repeat calls, and the setup and
     * scroll code read its media type and URLs.
     */
    private var mHeaderModel: HeaderMediaModel? = null
    /**
     * Colour sent to the status bar while the header is in overlay mode.
     */
    private var mBackgroundColor: Int = Colors.bg.primary
    /**
     * Header background and status bar colour in toolbar (non-overlay) mode.
     */
    private var mBackgroundElevatedColor: Int = Colors.bg.toolbarElevated

    /**
     * Separator colour in toolbar mode; overlay mode makes the separator transparent instead.
     */
    private var mSeparatorColor: Int = Colors.strokes.regular
    /**
     * Called by updateStatusBarColor after every status bar change, with the colour applied.
     */
    private var mOnStatusBarColorChanged:(Int?) -> Unit = DefaultStatusBarColorChanged
    /**
     * Weak so the header does not keep the list alive; set by setTopLevelViewRef, and scroll
     * offsets and first visible positions are read through it.
     */
    private var mRecyclerViewRef: WeakReference<RecyclerView>? = null
    /**
     * Weak activity reference used for window flags, status bar calls and keyboard listeners;
     * internal because KeyboardListenerHeaderRunnable reads it.
     */
    internal var mActivityRef: WeakReference<Activity>? = null
    /**
     * Set to true by the list's touch listener on every intercepted touch event.
     */
    internal var mShouldConsumeKeyboardEvents = false

    /**
     * Copied from the model; the fullscreen button is shown only when this is true and the device
     * is in portrait.
     */
    private var mAllowFullscreen = true

    // A ratio above 0 sets the header image's width-to-height ratio in place of the model's aspect.
    private var mImageRatio = 0

    /**
     * Applies a model and its display options. Passing a model equal to the current one returns at
     * once, so the colour and flag arguments of that call are ignored. If the previous model was a
     * video, its player is released and the keep-screen-on flag is cleared before the new model is
     * stored. All fields are set before setupHeaderView runs, because the media setup and
     * toggleHeaderIconUi read them.
     */
    fun setHeaderModel(
        model: HeaderMediaModel,
        backgroundColor: Int = Colors.bg.toolbar,
        backgroundElevatedColor: Int = Colors.bg.toolbarElevated,
        separatorColor: Int = Colors.strokes.regular,
        allowDismissTitle: Boolean = true,
        autoDismissTitleIndex: Int = 1,
        disableOverlayModeForNone: Boolean = false,
        onStatusBarColorChange: (Int?) -> Unit = DefaultHeaderModelStatusBarColorChanged,
        isGradientEnable: Boolean = true,
        showTitleText: Boolean = false,
        hideHeader: Boolean = false,
        setStatusBarColor: Boolean = true,
        animate: Boolean = false,
        imageRRatio: Int = 0
    ) {
        dump("setHeaderModel", "HEADERVIEW")
        // Equality is checked with ==, so an equal but separate model object also returns here.
        if (mHeaderModel == model)
            return
        mBackgroundColor = backgroundColor
        mBackgroundElevatedColor = backgroundElevatedColor
        mSeparatorColor = separatorColor

        // Checks the old model's type, since the player belongs to the outgoing video; nulling the
        // helper stops later play and pause calls from reaching it.
        if (mHeaderModel?.mediaType == HeaderMediaType.VIDEO) {
            mVideoPlayerHelper?.releasePlayer()
            mVideoPlayerHelper?.removeListener(mVideoPlayerEventListener)
            mVideoPlayerHelper = null
            mActivityRef?.get()?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }

        mHeaderModel = model
        // Stored before setupHeaderView, because setupImageView reads mImageRatio to build the
        // image's dimension ratio.
        mImageRatio = imageRRatio
        // Fades the whole header in from fully transparent to opaque.
        if (animate) {
            alpha = 0f
            animate().alpha(1f)
        }
        mAllowFullscreen = model.allowFullscreen
        autoDismissTitle = allowDismissTitle
        titleDismissOnIndex = autoDismissTitleIndex
        mForceDisableOverlayForNone = disableOverlayModeForNone
        mOnStatusBarColorChanged = onStatusBarColorChange
        mSetStatusBarColor = setStatusBarColor
        // Forcing the title on disables auto-dismiss, so shouldShowTitle returns true whatever the
        // scroll position.
        if (showTitleText) autoDismissTitle = false
        // hideHeader hides this whole view; the model is still applied, so the header can be shown
        // later with its media ready.
        Visibility(!hideHeader, this)
        // The gradient behind the carousel tabs is shown or hidden by isGradientEnable on every
        // call that passes the equality check.
        _binding?.also { Visibility(isGradientEnable, it.viewHeaderGradientTabLayout) }
        mHeaderModel?.also {
            setupHeaderView(it)
        }
    }

    fun getHeaderModel(): HeaderMediaModel? {
        return mHeaderModel
    }

    /**
     * Falls back to NONE when no model is set, so the offset cell always has a type.
     */
    fun getHeaderOffsetCell(): HeaderOffsetCell {
        return HeaderOffsetCell(mHeaderModel?.mediaType ?: HeaderMediaType.NONE)
    }

    fun updateHeaderTitle(title: String) {
        // copy keeps every other field and changes only the title; only the text is updated here,
        // and its visibility is left to the next updateHeaderView.
        mHeaderModel = mHeaderModel?.copy(headerTitle = title)
        _binding?.tvHeaderTitle?.setContent(
            TextContent(
                mHeaderModel?.headerTitle ?: "",
                Appearance.barTitle,
                Colors.fg.primary
            )
        )
    }

    /**
     * Must be called after setHeaderModel for scrolling to resize media and restyle the header.
     * Each call adds one more touch listener and one more scroll listener to the list.
     */
    fun setTopLevelViewRef(rv: RecyclerView, activity: Activity) {
        dump("setTopLevelViewRef", "HEADERVIEW")
        mActivityRef = WeakReference(activity)
        mRecyclerViewRef = WeakReference(rv)
        setupCallbacks()
    }

    /**
     * Shows the back button, sets its icon from the given id and runs onLeftClicked on click.
     */
    fun setLeftButton(leftIcon: Int, onLeftClicked: () -> Unit) {
        Visibility(true, _binding?.ivHeaderBack)
        _binding?.ivHeaderBack?.setIcon(leftIcon)
        _binding?.ivHeaderBack?.setSafeOnClickListener {
            onLeftClicked.invoke()
        }
    }

    fun removeLeftButton() {
        Visibility(false, _binding?.ivHeaderBack)
    }

    /**
     * Shows the right button, sets its icon from the drawable loaded for rightIcon and runs
     * onRightClicked on click.
     */
    fun setRightButton(rightIcon: Int, onRightClicked: () -> Unit) {
        Visibility(true, _binding?.ivHeaderRight)
        _binding?.ivHeaderRight?.setIcon(resources.getDrawable(rightIcon))
        _binding?.ivHeaderRight?.setSafeOnClickListener {
            onRightClicked.invoke()
        }
    }

    fun updateRightButtonIcon(rightIcon: Int) {
        _binding?.ivHeaderRight?.setIcon(resources.getDrawable(rightIcon))
    }

    fun rightButtonVisibility(b: Boolean) {
        Visibility(b, _binding?.ivHeaderRight)
    }

    /**
     * Passes the right button and the flag to disableBtn; does nothing when the binding is
     * missing.
     */
    fun disableRightButton(disable: Boolean) {
        _binding?.ivHeaderRight?.let {
            disableBtn(it, disable)
        }
    }

    /**
     * Besides showing the button, gives the title 36 dp of right padding so its text stops before
     * the second button; secondRightButtonVisibility keeps that padding in step.
     */
    fun setSecondRightButton(secondRightIcon: Int, onSecondRightClicked: () -> Unit) {
        Visibility(true, _binding?.ivHeaderSecondRight)
        _binding?.ivHeaderSecondRight?.setIcon(resources.getDrawable(secondRightIcon))
        _binding?.ivHeaderSecondRight?.setSafeOnClickListener {
            onSecondRightClicked.invoke()
        }
        _binding?.tvHeaderTitle?.setPadding(0, 0, dpToPixels(36), 0)
    }

    fun updateSecondRightButtonIcon(rightIcon: Int) {
        _binding?.ivHeaderSecondRight?.setIcon(rightIcon)
    }

    fun secondRightButtonVisibility(b: Boolean) {
        Visibility(b, _binding?.ivHeaderSecondRight)
        // Padding follows visibility: 36 dp while the second button shows and 0 when it is hidden.
        _binding?.tvHeaderTitle?.setPadding(0, 0, if (b) dpToPixels(36) else 0, 0)
    }

    /**
     * Marks resources as released for every media type, so reloadReleaseResources knows to restore
     * them. Only a video header releases the player, detaches the event listener, removes the
     * activity's keyboard listeners and clears keep-screen-on. mVideoPlayerHelper is not nulled
     * here.
     */
    fun releaseResources() {
        mIsVideoResourceReleased = true
        if (mHeaderModel?.mediaType == HeaderMediaType.VIDEO) {
            mVideoPlayerHelper?.releasePlayer()
            mVideoPlayerHelper?.removeListener(mVideoPlayerEventListener)
            mActivityRef?.get()?.also {
                (it as? BaseActivity<*, *>)?.removeKeyboardListeners()
                it.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }
    }

    /**
     * position is in milliseconds and is cut to whole seconds, because seekTo takes seconds. For
     * example, 12 345 ms gives 12 s, which reaches ASPlayer as 12 000 ms and YouTube as 12.0.
     * playerState then plays or pauses according to the returned flag.
     */
    fun onVideoFullScreenResult(position: Long, paused: Boolean) {
        mIsVideoPaused = paused
        val seconds = position / 1000
        seekTo(seconds)
        playerState()
    }

    private var mIsVideoResourceReleased = false
    /**
     * Undoes releaseResources once. For a video whose first URL does not contain
     * MediaEnums.YOUTUBE.value, setupVideoView rebuilds the player and its listeners.
     * Keep-screen-on is restored for every video, and the flag is reset so repeated calls do
     * nothing.
     */
    fun reloadReleaseResources() {
        if (mIsVideoResourceReleased) {
            if (mHeaderModel?.mediaType == HeaderMediaType.VIDEO) {
                if (!(mHeaderModel?.mediaUrl?.get(0) ?: "")
                        .contains(MediaEnums.YOUTUBE.value)
                ) {
                    (setupVideoView())
                }
                (mActivityRef?.get())?.window?.addFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                )
            }
            mIsVideoResourceReleased = false
        }
    }

    /**
     * Sets the title text and makes it visible only when it is non-empty. The media branch can
     * hide it again, and updateHeaderView finally sets its visibility from shouldShowTitle and the
     * overlay state.
     */
    private fun setupHeaderView(headerModel: HeaderMediaModel) {
        _binding?.also {
            Visibility(headerModel.headerTitle.isNotEmpty(), it.tvHeaderTitle)
            it.tvHeaderTitle.setContent(
                TextContent(
                    headerModel.headerTitle,
                    Appearance.barTitle,
                    Colors.fg.primary
                )
            )
            when (mHeaderModel?.mediaType) {
                HeaderMediaType.NONE -> {
                    setupNoneView()
                }
                HeaderMediaType.IMAGE -> {
                    setupImageView()
                }
                HeaderMediaType.IMAGE_CAROUSAL -> {
                    setupImageCarousalView()
                }
                HeaderMediaType.VIDEO -> {
                    setupVideoView()
                }
                else -> {}
            }
            updateHeaderView()
        }
    }

    /**
     * Hides the whole media area; the header keeps only its title bar and buttons.
     */
    private fun setupNoneView() {
        _binding?.also {
            Visibility(false, it.layoutHeaderContent)
        }
        updateHeaderView()
    }

    private fun setupImageView() {
        _binding?.also {
            Visibility(false, it.tvHeaderTitle)
            // Hides the player and carousel containers so that only the single-image layout stays
            // visible.
            Visibility(false, it.layoutHeaderPlayer, it.layoutHeaderMultiImage)
            Visibility(true, it.layoutHeaderContent, it.layoutHeaderImage)
            (it.ivHeaderImage.layoutParams as? LayoutParams)?.apply {
                // ConstraintLayout reads a single number as width divided by height. A positive
                // mImageRatio wins (2 gives "2.0", twice as wide as tall); otherwise the model's
                // mediaAspect is used, and then 1, a square.
                dimensionRatio = (mImageRatio.takeIf { r -> r > 0 }?.toFloat() ?: mHeaderModel?.mediaAspect ?: 1f).toString()
            }
            it.ivHeaderImage.configureForDarkPlaceholder()
            // Loads only the first URL of mediaUrl, with the big placeholder, and falls back to
            // the OTHER content type when the model gives none.
            it.ivHeaderImage.loadImage(
                mHeaderModel?.mediaUrl?.get(0),
                PlaceHolderVariant.BIG,
                mHeaderModel?.contentType ?: FBOverlayImageView.ContentType.OTHER
            )
            // The play overlay shows only when showPlayOption is true, and its click runs the
            // model's onPlayClicked.
            Visibility(mHeaderModel?.showPlayOption == true, it.btnPlayImage)
            it.btnPlayImage.setTint(Colors.fg.primary)
            it.btnPlayImage.setSafeOnClickListener {
                mHeaderModel?.onPlayClicked?.invoke()
            }
        }
    }

    private fun setupImageCarousalView() {
        _binding?.also {
            Visibility(true, it.layoutHeaderContent, it.layoutHeaderMultiImage)
            Visibility(false, it.tvHeaderTitle)
            Visibility(false, it.layoutHeaderImage, it.layoutHeaderPlayer)
            // The pager gets every URL in mediaUrl; a missing list gives an empty adapter.
            it.imagePagerHeader.adapter =
                MultiImagePagerAdapter(mHeaderModel?.mediaUrl ?: emptyList())
            // The mediator's configuration block is empty, so the tabs act only as page
            // indicators, without text.
            TabLayoutMediator(it.fdHeaderTabLayout, it.imagePagerHeader) { _, _ -> }.attach()
            // Every call registers one more page callback on the pager.
            it.imagePagerHeader.registerOnPageChangeCallback(
                CircularViewPagerHandler(
                    it.imagePagerHeader
                )
            )
        }
    }

    /**
     * Last overlay state applied by toggleHeaderIconUi; null until the first call, so the first
     * call always applies colours.
     */
    private var currentHeaderInOverlayMode: Boolean? = null
    /**
     * Media type ordinal at the last applied state, so a new model with a different type restyles
     * even if the overlay state matches.
     */
    private var currentHeaderInOverlayModeType: Int? = null
    /**
     * Switches the buttons, header background, separator and status bar between overlay and
     * toolbar styling. A video header is always forced into overlay mode with the title hidden.
     * Title visibility is applied on every call, but the rest is skipped when the overlay state
     * and media type match the cached pair. Each scroll frame calls this, so the status bar is
     * only changed when the state actually flips.
     */
    private fun toggleHeaderIconUi(inOverlayMode: Boolean, titleVisibility: Boolean = !inOverlayMode) {
        var forceInOverlayMode = inOverlayMode
        var forceTitleVisibility = titleVisibility
        _binding?.also { binding ->
            if (mHeaderModel?.mediaType == HeaderMediaType.VIDEO) {
                forceTitleVisibility = false
                forceInOverlayMode = true
            }
            Visibility(forceTitleVisibility, binding.tvHeaderTitle)

            // Early exit after setting title visibility, so the title can change while colours
            // stay as they are.
            if (currentHeaderInOverlayMode == forceInOverlayMode && currentHeaderInOverlayModeType == mHeaderModel?.mediaType?.ordinal) {
                return
            }

            currentHeaderInOverlayMode = forceInOverlayMode
            currentHeaderInOverlayModeType = mHeaderModel?.mediaType?.ordinal

            if (forceInOverlayMode) {

                val blurBtnEnabled = Theme.layout.lightBlurButton
                // Dark shadows are used only when the theme enables light blur buttons, the style
                // is Light and the header shows media.
                val darkMode =
                    blurBtnEnabled && Theme.style == Theme.Style.Light && mHeaderModel?.mediaType != HeaderMediaType.NONE

                binding.ivHeaderBack.updateShadow(darkMode)
                binding.ivHeaderRight.updateShadow(darkMode)
                binding.ivHeaderSecondRight.updateShadow(darkMode)

                // With no media the buttons get a transparent background. Otherwise the fullscreen
                // and play buttons also get shadows, and the background is bg.default, solid in
                // dark-shadow mode and at 90% alpha otherwise.
                val buttonColor = when (mHeaderModel?.mediaType) {
                    HeaderMediaType.NONE -> {
                        Color.TRANSPARENT
                    }
                    else -> {
                        binding.btnHeaderFullscreen.updateShadow(darkMode)
                        binding.btnPlayImage.updateShadow(darkMode)
                        binding.btnVideoPlayPause.updateShadow(darkMode)
                        if (darkMode) Colors.bg.default else withAlpha(
                            Colors.bg.default,
                            0.9f
                        )
                    }
                }

                binding.ivHeaderBack.setButtonBackgroundColor(buttonColor)
                binding.ivHeaderRight.setButtonBackgroundColor(buttonColor)
                binding.ivHeaderSecondRight.setButtonBackgroundColor(buttonColor)
                binding.btnHeaderFullscreen.setButtonBackgroundColor(buttonColor)
                binding.btnPlayImage.setButtonBackgroundColor(buttonColor)
                binding.btnVideoPlayPause.setButtonBackgroundColor(buttonColor)

                // Header bar and separator turn transparent, so the media shows behind the
                // buttons.
                binding.cvHeaderHeader.setBackgroundColor(resources.getColor(R.color.transparent))
                binding.separatorHeader.setBackgroundColor(resources.getColor(R.color.transparent))
                updateStatusBarColor(mBackgroundColor)
            } else {
                // Toolbar mode clears shadows and backgrounds only on the three navigation
                // buttons; the fullscreen and play buttons keep their last overlay styling.
                binding.ivHeaderBack.updateShadow(false)
                binding.ivHeaderRight.updateShadow(false)
                binding.ivHeaderSecondRight.updateShadow(false)
                binding.ivHeaderBack.setButtonBackgroundColor(Color.TRANSPARENT)
                binding.ivHeaderRight.setButtonBackgroundColor(Color.TRANSPARENT)
                binding.ivHeaderSecondRight.setButtonBackgroundColor(Color.TRANSPARENT)
                binding.cvHeaderHeader.setBackgroundColor(mBackgroundElevatedColor)
                binding.separatorHeader.setBackgroundColor(mSeparatorColor)
                updateStatusBarColor(mBackgroundElevatedColor)
            }
        }
    }

    private var mSetStatusBarColor = true
    /**
     * Does nothing when setHeaderModel turned status bar colouring off. Otherwise it asks a
     * BaseActivity to restyle its status and navigation bars, with the colour or with defaults
     * when the colour is null. The callback runs in both branches, even when the activity is gone
     * or is not a BaseActivity.
     */
    private fun updateStatusBarColor(color: Int?) {
        if (!mSetStatusBarColor) return
        if (color != null) {
            (mActivityRef?.get() as? BaseActivity<*, *>)?.also {
                it.initStatusAndNavigationBar(
                    color = color
                )
            }
            mOnStatusBarColorChanged.invoke(color)
        } else {
            (mActivityRef?.get() as? BaseActivity<*, *>)?.initStatusAndNavigationBar()
            mOnStatusBarColorChanged.invoke(color)
        }
    }

    /**
     * Needs a binding. The touch listener captures the media height before the first scroll, and
     * the scroll listener resizes the media and refreshes header styling on every scroll delta.
     */
    private fun setupCallbacks() {
        if (_binding == null) {
            return
        }
        mRecyclerViewRef?.get()?.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                updateMediaViewViewOnTouchEvent()
                mShouldConsumeKeyboardEvents = true
                // Returning false never steals the gesture, so the list still scrolls and children
                // still get their touches.
                return false
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
            }

        })
        mRecyclerViewRef?.get()?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                dump("onScrolled $dx $dy", "HEADERVIEW")
                updateMediaViewOnScroll(
                    recyclerView = recyclerView,
                    dx = dx,
                    dy = dy
                )
                updateHeaderView()
            }
        })
    }


    /**
     * Records the current media view height as the expanded height, but only while it is still -1.
     * After that, touches do not change it until something resets it.
     */
    private fun updateMediaViewViewOnTouchEvent() {
        _binding?.also {
            when (mHeaderModel?.mediaType) {
                HeaderMediaType.IMAGE -> {
                    val imageHeight = it.ivHeaderImage.measuredHeight
                    if (initialViewGroupHeight == -1) {
                        initialViewGroupHeight = imageHeight
                    }
                }
                HeaderMediaType.IMAGE_CAROUSAL -> {
                    val imageHeight = it.imagePagerHeader.measuredHeight
                    if (initialViewGroupHeight == -1) {
                        initialViewGroupHeight = imageHeight
                    }
                }
                HeaderMediaType.VIDEO -> {
                    val imageHeight = it.backgroundHeaderView.measuredHeight
                    if (initialViewGroupHeight == -1) {
                        initialViewGroupHeight = imageHeight
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * @see setupVideoView
     */
    private fun setupKeyboardListenerHeader() {
        _binding?.also {
            // Runs KeyboardListenerHeaderRunnable 3000 ms later on the UI thread. At the
            // activity's next global layout after that, it overwrites initialViewGroupHeight with
            // binding.root's measured height.
            it.root.postDelayed(
                KeyboardListenerHeaderRunnable(it, this),
                3000L
            )
        }
    }

    /**
     * When true, a header with no media never enters overlay mode, even at the top of the list.
     */
    private var mForceDisableOverlayForNone = false

    /**
     * Decides overlay mode per media type. NONE is in overlay while the list's scroll offset is
     * under 10 px (9 gives overlay, 10 gives toolbar), and a missing list counts as offset 0. The
     * image types stay in overlay until the media height equals the header bar height. A video is
     * in overlay while its height exceeds half the expanded height.
     */
    private fun isInOverlayMode(binding: ComponentFdHeaderBinding): Boolean = when (mHeaderModel?.mediaType) {
        HeaderMediaType.NONE -> {
            if (mForceDisableOverlayForNone)
                false
            else
                (mRecyclerViewRef?.get()?.computeVerticalScrollOffset() ?: 0) < 10
        }

        HeaderMediaType.IMAGE -> {
            shouldInterceptTouchEventForImage(binding = binding)
        }

        HeaderMediaType.IMAGE_CAROUSAL -> {
            shouldInterceptTouchEventForImageCarousal(binding = binding)
        }

        HeaderMediaType.VIDEO -> {
            shouldInterceptTouchEventForVideo(binding = binding)
        }

        else -> false
    }

    private fun updateMediaViewOnScroll(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Skips zero deltas, such as the callback RecyclerView sends after a layout pass, so sizes
        // are not recomputed when nothing moved.
        if (dx == 0 && dy == 0)
            return

        when (mHeaderModel?.mediaType) {
            HeaderMediaType.IMAGE -> {
                updateImageViewOnScroll(recyclerView = recyclerView, dx = dx, dy = dy)
            }

            HeaderMediaType.IMAGE_CAROUSAL -> {
                updateImageCarousalViewViewOnScroll(recyclerView = recyclerView, dx = dx, dy = dy)
            }

            HeaderMediaType.VIDEO -> {
                updateVideoViewOnScroll(recyclerView = recyclerView, dx = dx, dy = dy)
            }

            else -> {}
        }
    }

    /**
     * Expanded media height in pixels that the scroll clamps start from; -1 means not captured
     * yet. Internal because KeyboardListenerHeaderRunnable writes it.
     */
    internal var initialViewGroupHeight: Int = 0

    /**
     * A non-null forcedOverlayMode replaces the computed overlay state for this call only; the
     * next scroll recomputes it. Title visibility always comes from shouldShowTitle.
     */
    fun updateHeaderView(forcedOverlayMode:Boolean? = null) {
        _binding?.also {
            dump("Updating Headerview ", "HEADERVIEW")

            toggleHeaderIconUi(forcedOverlayMode ?: isInOverlayMode(it),
                shouldShowTitle())
        }
    }

    private var autoDismissTitle:Boolean = true
    private var titleDismissOnIndex = 1
    /**
     * With auto-dismiss on, the title shows once the first visible list position reaches
     * titleDismissOnIndex. With index 1, position 0 hides it and position 1 shows it. A missing
     * list hides it, and a layout manager that is not linear counts as position 0.
     */
    private fun shouldShowTitle(): Boolean  {
        if(!autoDismissTitle) return true
        if(_binding == null) return false

        val recyclerView = mRecyclerViewRef?.get() ?: return false
        val rvOffset = (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: 0
        dump("$rvOffset > $titleDismissOnIndex", "HEADERVIEW")
        return rvOffset >= titleDismissOnIndex
    }

    /**
     * Used as the image overlay test: true while the image height differs from the header bar
     * height, meaning it is not yet collapsed to the bar. An unmeasured bar (height 0) also counts
     * as overlay.
     */
    private fun shouldInterceptTouchEventForImage(binding: ComponentFdHeaderBinding): Boolean {
        dump("shouldInterceptTouchEventForImage", "HEADERVIEW")
        val imageHeight = binding.ivHeaderImage.measuredHeight
        val constraintHeight = binding.cvHeaderHeader.measuredHeight
        if (constraintHeight == 0) {
            return true
        }

        return imageHeight != constraintHeight
    }

    /**
     * Same test as the single-image case, applied to the carousel pager's height.
     */
    private fun shouldInterceptTouchEventForImageCarousal(binding: ComponentFdHeaderBinding): Boolean {
        val imageHeight = binding.imagePagerHeader.measuredHeight
        val constraintHeight = binding.cvHeaderHeader.measuredHeight
        if (constraintHeight == 0) {
            return true
        }

        return imageHeight != constraintHeight
    }

    /**
     * While list item 0 is visible, the pager height is the expanded height minus the scroll
     * offset, kept between the bar height and the expanded height. With expanded 600 and bar 56,
     * offset 200 gives 400 and offset 700 gives 56. Once item 0 is gone, a downward scroll snaps
     * the pager to the bar height. This does not happen if nothing was captured or the pager is
     * already that height, and upward scrolls leave it alone.
     */
    private fun updateImageCarousalViewViewOnScroll(recyclerView: RecyclerView, dx: Int, dy: Int) {
        dump("updateImageCarousalViewViewOnScroll", "HEADERVIEW")
        val imagePagerHeader =
            _binding?.imagePagerHeader ?: return
        val layoutManager =
            recyclerView.layoutManager as? LinearLayoutManager ?: return
        val constraintHeight = _binding?.cvHeaderHeader?.measuredHeight ?: return
        val layoutParams = imagePagerHeader.layoutParams
        if (layoutManager.findFirstVisibleItemPosition() == 0) {
            val computeVerticalScrollOffset = recyclerView.computeVerticalScrollOffset()
            val imageHeight = imagePagerHeader.measuredHeight
            if (initialViewGroupHeight == -1) {
                initialViewGroupHeight = imageHeight
            }
            layoutParams.height = MathUtils.clamp(
                initialViewGroupHeight - computeVerticalScrollOffset,
                constraintHeight,
                initialViewGroupHeight
            )
            imagePagerHeader.layoutParams = layoutParams
            return
        }

        if (dy <= 0) {
            return
        }

        if (initialViewGroupHeight == -1) {
            return
        }

        if (imagePagerHeader.measuredHeight == constraintHeight) {
            return
        }

        layoutParams.height = constraintHeight
        imagePagerHeader.layoutParams = layoutParams
    }


    /**
     * Same collapse rule as the carousel, applied to the single header image. For example,
     * expanded 500 and bar 60 with offset 120 give 380.
     */
    private fun updateImageViewOnScroll(recyclerView: RecyclerView, dx: Int, dy: Int) {
        dump("updateImageViewOnScroll $initialViewGroupHeight", "HEADERVIEW")
        val binding = _binding ?: return
        val ivHeaderImage = binding.ivHeaderImage
        val layoutManager =
            recyclerView.layoutManager as? LinearLayoutManager ?: return
        val constraintHeight = binding.cvHeaderHeader.measuredHeight
        val layoutParams = ivHeaderImage.layoutParams
        if (layoutManager.findFirstVisibleItemPosition() == 0) {
            val computeVerticalScrollOffset = recyclerView.computeVerticalScrollOffset()
            val imageHeight = ivHeaderImage.measuredHeight
            if (initialViewGroupHeight == -1) {
                initialViewGroupHeight = imageHeight
            }
            layoutParams.height = MathUtils.clamp(
                initialViewGroupHeight - computeVerticalScrollOffset,
                constraintHeight,
                initialViewGroupHeight
            )
            ivHeaderImage.layoutParams = layoutParams
            return
        }

        if (dy <= 0) {
            return
        }

        if (initialViewGroupHeight == -1) {
            return
        }

        if (ivHeaderImage.measuredHeight == constraintHeight) {
            return
        }

        layoutParams.height = constraintHeight
        ivHeaderImage.layoutParams = layoutParams
    }

    /**
     * YouTube id parsed from the URL; the fullscreen intent uses it only when mAnVideoUrl is
     * empty.
     */
    private var mAnYoutubeVideoId: String? = null
    /**
     * URL handed to ASPlayer. Non-empty means direct playback, and its last path segment is sent
     * with the analytics events.
     */
    private var mAnVideoUrl: String = ""
    /**
     * Position saved when the player goes idle, in the player's currentPosition units. Direct
     * playback seeks there on start, YouTube cues there, and rebuffer analytics falls back to it.
     */
    private var mAnPlaybackPosition: Long = 0L
    /**
     * Timestamp in ms when buffering began; 0 means no timing is running.
     */
    private var mAnBufferStartTime: Long = 0L
    /**
     * Whole seconds spent buffering, 0 until the first ready state and kept at least 1 afterwards.
     */
    private var mAnTotalWaitTime: Int = 0

    /**
     * Square video zooms to fill the player and is passed to fullscreen as forced square.
     */
    private var mIsVideoSquare: Boolean = false
    private var mIsVideoMuted: Boolean = false
    /**
     * When true, a cued YouTube video starts playing at once; otherwise only the pause UI is
     * refreshed.
     */
    private var mShouldDefaultPlay: Boolean = true
    private var mMarkVideoCompleteStatus: Boolean = false

    /**
     * Shows the player area and builds a fresh ASPlayer, which onPlayableUrl needs, so the order
     * here matters. It wires the tap and fullscreen handlers, then starts loading the first URL by
     * type. It also schedules the header height capture and keeps the screen on while the video
     * header is active.
     */
    private fun setupVideoView() {
        _binding?.also {
            mIsVideoSquare = mHeaderModel?.videoIsSquare == true
            mIsVideoMuted = mHeaderModel?.videoIsMuted == true

            Visibility(false, it.tvHeaderTitle)
            Visibility(true, it.layoutHeaderContent, it.layoutHeaderPlayer)
            Visibility(false, it.layoutHeaderImage, it.layoutHeaderMultiImage)

            it.backgroundHeaderView.setBackgroundColor(Colors.bg.mediaDetailBg)
            it.btnHeaderFullscreen.setIcon(R.drawable.fullscreen_bg)
            it.btnVideoPlayPause.setTint(Colors.fg.primary)

            // The spinner starts visible only when the model says the video is loading; player
            // states then drive it.
            Visibility(mHeaderModel?.videoInLoadingState == true, it.progressBarHeader)

            if (mIsVideoSquare) {
                it.pvHeaderVideoPlayer.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            }
            mVideoPlayerHelper = ASPlayer(it.pvHeaderVideoPlayer, false)
            mIsVideoPaused = false
            // Resumes playback and hides the play button, which playbackUI shows only while
            // paused.
            it.btnVideoPlayPause.setOnClickListener {
                mIsVideoPaused = false
                playerState()
                playbackUI()
            }
            // Tapping the player pauses only when a player exists and it is not already paused;
            // resuming goes through the play button.
            it.layoutHeaderPlayer.setOnClickListener {
                if ((mVideoPlayerHelper != null || mYoutubePlayer != null) && !mIsVideoPaused) {
                    mIsVideoPaused = true
                    playerState()
                    playbackUI()
                }
            }
            it.ytHeaderMockView.setOnClickListener {
                if ((mVideoPlayerHelper != null || mYoutubePlayer != null) && !mIsVideoPaused) {
                    mIsVideoPaused = true
                    playerState()
                    playbackUI()
                }
            }
            // Builds a VideoPlayerActivity intent and gives it to the model's
            // videoFullScreenClicked, so the caller decides how to launch it. The header pauses
            // first; onVideoFullScreenResult later restores position and paused state.
            it.btnHeaderFullscreen.setOnClickListener {
                mActivityRef?.get()?.also { activity ->
                    val intent: Intent = Intent(activity, VideoPlayerActivity::class.java).apply {
                        // A direct URL wins over a YouTube id; with neither, the click does
                        // nothing and playback is untouched.
                        if (mAnVideoUrl.isNotEmpty()) {
                            putExtra("video_url", mAnVideoUrl)
                        } else if (!mAnYoutubeVideoId.isNullOrEmpty()) {
                            putExtra("key_youtube_video_id", mAnYoutubeVideoId)
                        } else {
                            return@setOnClickListener
                        }
                        putExtra("key_default_play", !mIsVideoPaused)
                        putExtra("key_loop_playback", true)
                        // Read from ASPlayer only, so a YouTube video always passes 0 here.
                        putExtra("key_playback_position", getCurrentPlaybackPosition())
                        putExtra("key_force_mute", mIsVideoMuted)
                        putExtra("key_force_square", mIsVideoSquare)
                    }

                    mIsVideoPaused = true

                    pause()

                    mHeaderModel?.videoFullScreenClicked?.invoke(intent)
                }
            }

            // Starts loading the first URL; the model's videoType chooses Vimeo, YouTube, or the
            // GIF and direct-file handling.
            validateVideoUrl(
                mHeaderModel?.mediaUrl?.get(0) ?: "",
                mHeaderModel?.videoType
            )

            setupKeyboardListenerHeader()

            mActivityRef?.get()?.window?.addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            )
        }
    }

    /**
     * Video overlay test: the player is in overlay while its container is taller than half the
     * expanded height. With expanded 800 the threshold is 400, so 401 is overlay and 400 is not.
     * toggleHeaderIconUi still forces video into overlay styling.
     */
    private fun shouldInterceptTouchEventForVideo(binding: ComponentFdHeaderBinding): Boolean {
        val videoHeight = binding.backgroundHeaderView.measuredHeight
        val keyboardOpened = (mActivityRef?.get() as? BaseActivity<*, *>)?.isKeyboardOpened
        val mediaPlayerHeight = (initialViewGroupHeight / 2.0).toInt()
        return videoHeight > mediaPlayerHeight
    }

    /**
     * Collapses the video container, and the YouTube view when visible, between the expanded
     * height and half of it. Expanded 800 with offset 300 gives 500; offset 600 is held at 400.
     * Once item 0 leaves the screen, a downward scroll snaps to the half height.
     */
    private fun updateVideoViewOnScroll(recyclerView: RecyclerView, dx: Int, dy: Int) {
        _binding?.also { binding ->
            val keyboardOpened = (mActivityRef?.get() as? BaseActivity<*, *>)?.isKeyboardOpened
            // Computed before the capture below, so on the first capture (-1) it is -0.5 cut to 0.
            // That first pass can then shrink the container to 0 instead of to half height.
            val mediaPlayerHeight = (initialViewGroupHeight / 2.0).toInt()
            val parentView = binding.backgroundHeaderView
            val layoutManager =
                recyclerView.layoutManager as? LinearLayoutManager ?: return
            val layoutParams = parentView.layoutParams
            if (layoutManager.findFirstVisibleItemPosition() == 0) {
                val scrollOffset = recyclerView.computeVerticalScrollOffset()
                val videoHeight =
                    if (parentView.measuredHeight == 0) {
                        getScreenWidth()
                    } else {
                        parentView.measuredHeight
                    }

                if (initialViewGroupHeight == -1) {
                    initialViewGroupHeight = videoHeight
                }
                val totalHeight = MathUtils.clamp(
                    initialViewGroupHeight - scrollOffset,
                    mediaPlayerHeight,
                    initialViewGroupHeight
                )

                layoutParams.height = totalHeight
                parentView.layoutParams = layoutParams

                if (binding.ytHeaderPlayerView.isVisible) {
                    val layoutParams = binding.ytHeaderPlayerView.layoutParams
                    layoutParams.height = totalHeight
                    binding.ytHeaderPlayerView.layoutParams = layoutParams
                }

                return
            }

            if (dy <= 0) {
                return
            }

            if (initialViewGroupHeight == -1) {
                return
            }

            if (parentView.measuredHeight == mediaPlayerHeight) {
                return
            }

            layoutParams.height = mediaPlayerHeight
            parentView.layoutParams = layoutParams

            if (binding.ytHeaderPlayerView.isVisible) {
                val layoutParams = binding.ytHeaderPlayerView.layoutParams
                layoutParams.height = mediaPlayerHeight
                binding.ytHeaderPlayerView.layoutParams = layoutParams
            }
        }
    }


    /**
     * Logs the share of time spent buffering: wait divided by wait plus playback seconds. For
     * example, 3 s of waiting at 57 s of playback gives 3 / 60 = 0.05. A player position of 0
     * falls back to the saved position. Nothing is logged without a direct URL, and any exception
     * is swallowed so analytics never disturbs playback.
     */
    private fun analyticsRebufRatio(replay: Boolean) {
        try {
            val playbackPosition =
                (mVideoPlayerHelper?.currentPosition ?: 0L) / 1000
            if (mAnVideoUrl.isEmpty()) {
                return
            }
            val currentPlaybackPosition: Long =
                if (playbackPosition == 0L) mAnPlaybackPosition else playbackPosition
            val waitTime = mAnTotalWaitTime
            AnalyticsUtils.logEvent(
                "play_rebuf_ratio", hashMapOf(
                    "ratio" to (waitTime / (currentPlaybackPosition + waitTime.toDouble())).toString(),
                    "url" to Uri.parse(mAnVideoUrl)?.lastPathSegment,
                    "replay" to replay.toString()
                )
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Logs the playback error message with the last path segment of the current URL.
     */
    private fun analyticsPlayFail(e: String?) {
        AnalyticsUtils.logEvent(
            "play_fail", hashMapOf(
                "error_msg" to e,
                "url" to Uri.parse(mAnVideoUrl)?.lastPathSegment
            )
        )
    }

    /**
     * Vimeo and other playable URLs go to ASPlayer, and URLs ending in .gif go to Glide. YouTube
     * initializes the embedded player and adds the real listener only if an id is found.
     * updateHeaderView runs afterwards in every case, so the overlay styling fits the chosen view.
     */
    private fun validateVideoUrl(url: String, videoType: MediaEnums?) {
        val binding = _binding ?: return
        when (videoType) {
            MediaEnums.VIMEO -> {
                onPlayableUrl(url)
            }
            MediaEnums.YOUTUBE -> {
                // Initialized with a no-op listener; the listener that handles ready, state and
                // error events is added below once the id is known.
                binding.ytHeaderPlayerView.initialize(ValidateVideoUrlYouTubeListener(), true)
                // The id is the text after the first "v=", up to the next parameter, and a URL
                // without "v=" sets up nothing more.
                val splitUrl = url.split("v=")
                splitUrl.getOrNull(1)?.substringBefore("&")?.also { videoId ->
                    mAnYoutubeVideoId = videoId
                    val youTubePlayerView = binding.ytHeaderPlayerView
                    // Swaps the ExoPlayer view for the YouTube view, so only one player surface is
                    // visible.
                    Visibility(false, binding.pvHeaderVideoPlayer)
                    Visibility(true, youTubePlayerView)
                    (mActivityRef?.get() as? BaseActivity<*, *>)?.also {
                        // Registered only when the activity is a BaseActivity, so the player view
                        // follows that activity's lifecycle.
                        it.lifecycle.addObserver(youTubePlayerView)
                    }
                    youTubePlayerView.addYouTubePlayerListener(object :
                        ASYoutubePlayerListener() {
                        override fun onReady(youTubePlayer: YouTubePlayer) {
                            onYTPlayerReady(videoId, youTubePlayer)
                        }

                        override fun onStateChange(
                            youTubePlayer: YouTubePlayer,
                            state: PlayerConstants.PlayerState
                        ) {
                            super.onStateChange(youTubePlayer, state)
                            // ENDED restarts the video from 0 through onVideoComplete, giving
                            // looped playback; other states go to onYTPlayerStateChange.
                            if (state == PlayerConstants.PlayerState.ENDED) {
                                onVideoComplete()
                            } else {
                                onYTPlayerStateChange(youTubePlayer, state)
                            }
                        }

                        override fun onError(
                            youTubePlayer: YouTubePlayer,
                            error: PlayerConstants.PlayerError
                        ) {
                            super.onError(youTubePlayer, error)
                            onYTPlayerError(youTubePlayer, error)
                        }
                    })
                }
            }
            else -> {
                when {
                    url.endsWith(".gif") -> setUpGif(url)
                    else -> onPlayableUrl(url)
                }
            }
        }
        updateHeaderView()
    }

    /**
     * Hides both player views and shows the image view with a spinner. Glide then loads the URL as
     * an animated GIF, fitted inside the view. GifRequestListener switches the spinner and error
     * text as the load ends.
     */
    private fun setUpGif(gifUrl: String) {
        with(_binding ?: return) {
            Visibility(false, pvHeaderVideoPlayer, ytHeaderPlayerView)
            Visibility(true, mediaHeaderIv, progressBarHeader)
            backgroundHeaderView.setBackgroundColor(Colors.bg.offPrimary(Theme.Style.Light))

            Glide.with(root.context).asGif()
            .load(gifUrl)
            .listener(GifRequestListener(this))
            .fitCenter()
            .into(mediaHeaderIv)
        }
    }

    /**
     * Needs the ASPlayer from setupVideoView, or it does nothing. It starts the buffer timer for
     * the first play_start_time event and records the URL for analytics and fullscreen. Mute is
     * applied before play starts, and playback resumes at any position saved from an earlier idle
     * state.
     */
    private fun onPlayableUrl(url: String) {
        val playerHelper = mVideoPlayerHelper ?: return
        mAnBufferStartTime = System.currentTimeMillis()
        mAnVideoUrl = url
        mute(mIsVideoMuted)
        playerHelper.play.invoke(url, mVideoPlayerEventListener)
        if (mAnPlaybackPosition != 0L) playerHelper.seekTo(mAnPlaybackPosition)
    }

    /**
     * Hides the spinner, keeps the player for play, pause, seek and mute, and cues the video at
     * the saved position or 0. Cueing loads without playing; the VIDEO_CUED state that follows
     * decides whether to play. Play, fullscreen, seek bar, time and duration controls are hidden
     * so the header's own buttons control playback.
     */
    private fun onYTPlayerReady(videoId: String, youTubePlayer: YouTubePlayer) {
        Visibility(false, _binding?.progressBarHeader)
        mYoutubePlayer = youTubePlayer
        mute(mIsVideoMuted)
        mYoutubePlayer?.cueVideo(
            videoId,
            if (mAnPlaybackPosition != 0L) mAnPlaybackPosition.toFloat() else 0.0f
        )
        _binding?.ytHeaderPlayerView?.also { playerView ->
            mPlayerUiController = DefaultPlayerUiController(playerView, youTubePlayer)
            playerView.setCustomPlayerUi(mPlayerUiController!!.rootView)
            mPlayerUiController?.showPlayPauseButton(false)
            mPlayerUiController?.showFullscreenButton(false)
            mPlayerUiController?.showSeekBar(false)
            mPlayerUiController?.showCurrentTime(false)
            mPlayerUiController?.showDuration(false)
        }
    }

    /**
     * Loops: jumps to 0 seconds and plays on whichever player exists.
     */
    private fun onVideoComplete() {
        seekTo(0)
        play()
    }

    private fun onYTPlayerStateChange(
        youTubePlayer: YouTubePlayer,
        state: PlayerConstants.PlayerState
    ) {
        // A cued video auto-plays when mShouldDefaultPlay is true; otherwise only the pause UI
        // refreshes. Playing hides the spinner and buffering shows it.
        when (state) {
            PlayerConstants.PlayerState.VIDEO_CUED -> if (mShouldDefaultPlay) {
                play()
            } else {
                playbackUI()
            }
            PlayerConstants.PlayerState.PLAYING -> {
                Visibility(false, _binding?.progressBarHeader)
            }
            PlayerConstants.PlayerState.BUFFERING -> {
                Visibility(true, _binding?.progressBarHeader)
            }
            else -> {}
        }
    }

    private fun onYTPlayerError(
        youTubePlayer: YouTubePlayer,
        error: PlayerConstants.PlayerError
    ) {
        // On error only the spinner is hidden; no error text is shown for YouTube.
        Visibility(false, _binding?.progressBarHeader)
    }

    /**
     * The play button shows only while paused, and its icon is reset to the play drawable each
     * time it appears.
     */
    private fun playbackUI() {
        Visibility(mIsVideoPaused, _binding?.btnVideoPlayPause)
        if (mIsVideoPaused) _binding?.btnVideoPlayPause?.setIcon(R.drawable.fd_headerplay)
    }

    /**
     * The fullscreen button appears only in portrait and only when the model allows fullscreen.
     */
    private fun onPlaybackStarted() {
        val orientation = resources.configuration.orientation
        val isInPortrait = orientation == Configuration.ORIENTATION_PORTRAIT
        playbackUI()
        Visibility(isInPortrait && mAllowFullscreen, _binding?.btnHeaderFullscreen)
    }

    /**
     * Lets ASPlayer react first, then updates the UI. Ready hides the spinner and reapplies the
     * paused flag, so a header paused before loading finished stays paused. Idle marks the video
     * paused and saves its position so a reload can resume there.
     */
    private fun onPlayerStateChange(playbackState: Int) {
        mVideoPlayerHelper?.onPlayerStateChange()

        when (playbackState) {
            Player.STATE_READY -> {
                Visibility(false, _binding?.progressBarHeader)
                onPlaybackStarted()
                playerState()
            }
            Player.STATE_BUFFERING -> {
                Visibility(true, _binding?.progressBarHeader)
            }
            Player.STATE_IDLE -> {
                mIsVideoPaused = true
                mAnPlaybackPosition = mVideoPlayerHelper?.currentPosition ?: 0
                Visibility(false, _binding?.progressBarHeader)
                playerState()
            }
        }
    }


    /**
     * Brings both players in line with mIsVideoPaused.
     */
    private fun playerState() {
        if (mIsVideoPaused) pause() else play()
    }

    /**
     * Times playback start and rebuffering for analytics, then hands every state to
     * onPlayerStateChange. The first ready after onPlayableUrl logs play_start_time once.
     */
    private inner class PlayerEventListener : Player.Listener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            when (playbackState) {
                // The timer restarts on buffering only after the first ready state, because
                // onPlayableUrl already started it for the initial load.
                Player.STATE_BUFFERING -> if (mAnTotalWaitTime > 0) {
                    mAnBufferStartTime = System.currentTimeMillis()
                }
                Player.STATE_READY -> if (mAnBufferStartTime > 0) {
                    // Whole seconds only: buffering from t to t + 2.7 s gives 2. That 2 is logged
                    // as the start time and the total becomes 2. A 0.4 s rebuffer adds 0.
                    val timeDiff = ((System.currentTimeMillis() - mAnBufferStartTime) / 1000).toInt()
                    mAnBufferStartTime = 0
                    if (mAnTotalWaitTime == 0) AnalyticsUtils.logEvent(
                        "play_start_time", hashMapOf(
                            "seconds" to timeDiff.toString(),
                            "url" to Uri.parse(mAnVideoUrl)?.lastPathSegment,
                            "replay" to "false"
                        )
                    )
                    // Kept at least 1 so that a zero-second first start still counts as started,
                    // and later buffering is timed.
                    mAnTotalWaitTime = (mAnTotalWaitTime + timeDiff).coerceAtLeast(1)
                }
                // At the end it logs the rebuffer ratio as a replay and resets the wait total to
                // 1. It loops the video and logs a zero-second replay start.
                Player.STATE_ENDED -> {
                    analyticsRebufRatio(true)
                    mAnTotalWaitTime = 1
                    onVideoComplete()
                    AnalyticsUtils.logEvent(
                        "play_start_time", hashMapOf(
                            "seconds" to "0",
                            "url" to Uri.parse(mAnVideoUrl)?.lastPathSegment,
                            "replay" to "true"
                        )
                    )
                }
            }

            onPlayerStateChange(playbackState);
        }

        /**
         * Logs the failure and shows the error text over the player; the spinner is left as it
         * was.
         */
        override fun onPlayerError(error: PlaybackException) {
            super.onPlayerError(error)
            analyticsPlayFail(error.message)
            Visibility(true, _binding?.tvHeaderVideoError)
        }
    }

    /**
     * Set by setupVideoView, and nulled only when setHeaderModel replaces a video model.
     */
    private var mVideoPlayerHelper: ASPlayer? = null
    /**
     * One listener instance, so the same object given to play can later be removed with
     * removeListener.
     */
    private val mVideoPlayerEventListener: PlayerEventListener = PlayerEventListener();
    private var mYoutubePlayer: com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer? =
        null
    private var mPlayerUiController: DefaultPlayerUiController? = null
    /**
     * Starts true and is set to false by setupVideoView. Tap handlers, the fullscreen return and
     * idle states change it, and playerState applies it.
     */
    private var mIsVideoPaused = true
    /**
     * Applies to both players; null counts as unmuted.
     */
    private fun mute(b: Boolean?) {
        if (b == true)
            mYoutubePlayer?.mute()
        else
            mYoutubePlayer?.unMute()
        mVideoPlayerHelper?.toggleAudio(b == true)
    }

    private fun getCurrentPlaybackPosition(): Long {
        return mVideoPlayerHelper?.currentPosition ?: 0L
    }

    /**
     * Takes seconds: ASPlayer receives milliseconds, and YouTube receives seconds as a float, with
     * negatives raised to 0.
     */
    fun seekTo(position: Long) {
        mVideoPlayerHelper?.seekTo(position * 1000)
        mYoutubePlayer?.seekTo(maxOf(0L, position).toFloat())
    }

    /**
     * Sends play to whichever players exist; a null player is skipped.
     */
    private fun play() {
        mYoutubePlayer?.play()
        mVideoPlayerHelper?.play()
    }

    private fun pause() {
        mYoutubePlayer?.pause()
        mVideoPlayerHelper?.pause()
    }
}


/**
 * No-op listener for the YouTube view's initialization; playback events go to the listener added
 * after the id is parsed.
 */
internal class ValidateVideoUrlYouTubeListener : ASYoutubePlayerListener() {
    override fun onReady(youTubePlayer: YouTubePlayer) {

    }
}

/**
 * Shows the spinner and hides the error text as soon as it is constructed, which is before Glide
 * starts loading. It hides the spinner when the load ends, and shows the error text on failure.
 * Both callbacks return false, so Glide still does its default work: it draws the GIF into the
 * view or reports the failure.
 */
internal class GifRequestListener(
    private val binding: ComponentFdHeaderBinding
) : RequestListener<GifDrawable> {

    init {
        Visibility(true, binding.progressBarHeader)
        Visibility(false, binding.tvHeaderVideoError)
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: com.bumptech.glide.request.target.Target<GifDrawable>,
        isFirstResource: Boolean
    ): Boolean {
        Visibility(false, binding.progressBarHeader)
        Visibility(true, binding.tvHeaderVideoError)
        return false
    }

    override fun onResourceReady(
        resource: GifDrawable,
        model: Any,
        target: com.bumptech.glide.request.target.Target<GifDrawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        Visibility(false, binding.progressBarHeader)
        return false
    }
}


/**
 * Adds a one-shot global layout listener to the activity's root view. At the first layout after
 * running, it stores binding.root's measured height as the header's expanded height, then removes
 * itself. Nothing is registered if the activity is gone.
 */
class KeyboardListenerHeaderRunnable(
    private val binding: ComponentFdHeaderBinding,
    private val headerView: FDHeaderView
) : Runnable {

    override fun run() {
        headerView.mActivityRef?.get()?.window?.decorView?.rootView?.viewTreeObserver?.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    dump("Current View height: ${binding.root.measuredHeight}", "HEADERVIEW")
                    headerView.initialViewGroupHeight = binding.root.measuredHeight
                    // Above API 16 the current removal method is used, and older versions use the
                    // earlier name of the same call.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                        headerView.mActivityRef?.get()?.window?.decorView?.rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(
                            this
                        )
                    } else {
                        headerView.mActivityRef?.get()?.window?.decorView?.rootView?.viewTreeObserver?.removeGlobalOnLayoutListener(
                            this
                        )
                    }

                }
            })
    }
}
