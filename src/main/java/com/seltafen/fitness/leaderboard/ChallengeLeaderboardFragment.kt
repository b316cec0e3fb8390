/*
 * Shows a challenge leaderboard: a header holding the top three users over a blurred background
 * image, and a RecyclerView holding the ranked users below it. The challenge id from the arguments
 * goes to the leaderboard view model together with the detail view model's current summary. Two
 * LiveData observers then fill the podium and the list. Before the list is handed to the adapter,
 * a spacer cell is inserted at position 0, sized from headerContainerHeight, which the global
 * layout listeners measure. While the list scrolls, the header container is shrunk towards the
 * toolbar card's height. The toolbar switches between a dark expanded look and a collapsed look
 * depending on whether the spacer is still visible.
 */
package com.seltafen.fitness.leaderboard

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.math.MathUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentChallengeLeaderboardBinding
import com.seltafen.fitness.databinding.LayoutLeaderboardTopBinding
import com.seltafen.fitness.explore.cell.HeaderOffsetCell
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.leaderboard.adapter.LeaderboardListAdapter
import com.seltafen.fitness.leaderboard.cell.LeaderboardHeaderCell
import com.seltafen.fitness.leaderboard.cell.LeaderboardUserCell
import com.seltafen.fitness.leaderboard.viewmodel.ChallengeDetailViewModel
import com.seltafen.fitness.leaderboard.viewmodel.ChallengeLeaderboardViewModel
import com.seltafen.fitness.support.common.EventObserver
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.support.extension.setVisibility
import com.seltafen.fitness.support.glide.LocalStorageFile
import com.seltafen.fitness.support.utils.ImageReferenceUtils
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.support.utils.dumpError
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.ChallengeStyles
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.contract.FragmentNavigation
import com.seltafen.fitness.ui.core.BaseFragment
import com.seltafen.fitness.ui.extension.PlaceHolderVariant
import com.seltafen.fitness.ui.extension.loadCircularImage
import com.seltafen.fitness.ui.extension.loadImagePlaceHolder
import com.seltafen.fitness.ui.extension.loadImageWithNoPlaceholder
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.seltafen.fitness.views.FBError
import com.seltafen.fitness.views.HeaderMediaType
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class ChallengeLeaderboardFragment :
    BaseFragment<ChallengeLeaderboardViewModel, FragmentChallengeLeaderboardBinding>(),
    FragmentNavigation, LeaderboardListAdapter.LeaderboardInteractionListener {

    companion object {

        /**
         * Argument key for the challenge id; newInstance writes it and setupView reads it back.
         */
        const val CHALLENGE_ID = "challenge_id"
        /**
         * Widths in dp for the podium profile images, turned into pixels by
         * configLeaderboardProfileView; rank one gets the largest (80), then rank two (60), then
         * rank three (48).
         */
        const val RANK_TWO_IMAGE_DIMES = 60
        const val RANK_THREE_IMAGE_DIMES = 48
        const val RANK_ONE_IMAGE_DIMES = 80

        fun newInstance(item: String): ChallengeLeaderboardFragment {
            val fragment = ChallengeLeaderboardFragment()
            fragment.arguments = Bundle().apply {
                putString(CHALLENGE_ID, item)
            }
            return fragment
        }
    }

    /**
     * LazyThreadSafetyMode.NONE skips locking, so first access must come from the main thread, as
     * fragment callbacks do; Koin's getSharedViewModel returns the instance scoped to the host
     * activity.
     */
    private val viewModelLazy = lazy(LazyThreadSafetyMode.NONE) {
        getSharedViewModel<ChallengeLeaderboardViewModel>()
    }
    /**
     * Only used to supply currentSummary to setChallenge when the challenge id is read.
     */
    private val challengeViewModelLazy = lazy(LazyThreadSafetyMode.NONE) {
        getSharedViewModel<ChallengeDetailViewModel>()
    }
    /**
     * Stays null until setupRecyclerView runs, so the list observer skips updates through the safe
     * call if it were to fire earlier.
     */
    var mListAdapter: LeaderboardListAdapter? = null
    override val viewModel: ChallengeLeaderboardViewModel
        get() = viewModelLazy.value
    val challengeViewModel: ChallengeDetailViewModel
        get() = challengeViewModelLazy.value
    /**
     * A 330dp default that the global layout listeners replace with the measured header size; it
     * feeds the spacer height in the list observer.
     */
    var headerContainerHeight: Int = dpToPixels(330)
    /**
     * The value -1 means "not captured yet". The first touch intercept or the first scroll at
     * position 0 stores headerContainer's measured height here, and it then serves as the expanded
     * upper bound when the header is clamped.
     */
    var initialViewGroupHeight = -1

    override fun getBindingView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentChallengeLeaderboardBinding {
        return FragmentChallengeLeaderboardBinding.inflate(inflater, container, false)
    }

    override fun statusBarParsedColor(): Int? {
        return Colors.bg.default
    }

    override fun navigationBarParsedColor(): Int? {
        return Colors.bg.default
    }

    /**
     * Views and listeners are set up before the observers, so the adapter exists and the height
     * listeners are registered by the time data arrives.
     */
    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        setupView()
        setupListener()
        setupViewModelObserver()
    }

    private fun setupView() = withBinding {
        // Registered first so the listeners are in place before the first layout pass measures the
        // header.
        adjustHeaderView()
        // Black at alpha 150 of 255 darkens the blurred image so the light foreground text stays
        // readable.
        blurImageBgView.setOverlayColor(Color.argb(150, 0, 0, 0))
        tvTitle.setContent(
            TextContent(
                getString(R.string.leaderboard),
                Appearance.barTitle,
                Colors.fg.primary(Theme.Style.Dark)
            )
        )
        this.root.setBackgroundColor(
            Colors.bg.primary
        )
        separatorLeft.setBackgroundColor(
            Colors.strokes.regular(Theme.Style.Dark)
        )
        separatorRight.setBackgroundColor(
            Colors.strokes.regular(Theme.Style.Dark)
        )

        configLeaderboardProfileView(includeLeaderboardOne, RANK_ONE_IMAGE_DIMES)
        configLeaderboardProfileView(includeLeaderboardTwo, RANK_TWO_IMAGE_DIMES)
        configLeaderboardProfileView(includeLeaderboardThree, RANK_THREE_IMAGE_DIMES)
        // When no id argument is present, setChallenge is never called and the observers receive
        // nothing from this path.
        arguments?.getString(CHALLENGE_ID)?.let {
            viewModel.setChallenge(it, challengeViewModel.currentSummary)
        }
        setupHeader()
        setupRecyclerView()
    }

    /**
     * Both listeners run the same computation once and then remove themselves. The stored height
     * therefore reflects whichever of the two fires last, after both views have been measured.
     */
    private fun adjustHeaderView() = withBinding {

        layoutUsers.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                layoutUsers.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // Example: if cvHeader measures 150px and layoutUsers measures 400px, and the
                // paddings convert to 30px and 20px, then headerContainerHeight = 600.
                headerContainerHeight =
                    cvHeader.measuredHeight +
                    layoutUsers.measuredHeight +
                    dpToPixels(ChallengeStyles.profileViewTopPadding) +
                    dpToPixels(ChallengeStyles.profileViewBottomPadding)
                headerContainer?.let {
                    val p = it.layoutParams
                    p.height = headerContainerHeight
                    it.layoutParams = p
                }
                // The top spacer's margin pushes the podium below the toolbar card plus the top
                // padding; the safe cast makes this a no-op if the params are not margin params.
                val p1 = spaceUserTop?.layoutParams as? ViewGroup.MarginLayoutParams
                p1?.setMargins(
                    0,
                    cvHeader.measuredHeight + dpToPixels(ChallengeStyles.profileViewTopPadding),
                    0,
                    0
                )
                val p = layoutUsers?.layoutParams as? ViewGroup.MarginLayoutParams
                p?.setMargins(0, 0, 0, dpToPixels(ChallengeStyles.profileViewBottomPadding))
            }
        })

        cvHeader.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                cvHeader.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // Same formula as the layoutUsers listener above; keep the two in sync when
                // changing it.
                headerContainerHeight =
                    cvHeader.measuredHeight +
                    layoutUsers.measuredHeight +
                    dpToPixels(ChallengeStyles.profileViewTopPadding) +
                    dpToPixels(ChallengeStyles.profileViewBottomPadding)
                headerContainer?.let {
                    val p = it.layoutParams
                    p.height = headerContainerHeight
                    it.layoutParams = p
                }
                val p1 = spaceUserTop?.layoutParams as? ViewGroup.MarginLayoutParams
                p1?.setMargins(
                    0,
                    cvHeader.measuredHeight + dpToPixels(ChallengeStyles.profileViewTopPadding),
                    0,
                    0
                )
                val p = layoutUsers?.layoutParams as? ViewGroup.MarginLayoutParams
                p?.setMargins(0, 0, 0, dpToPixels(ChallengeStyles.profileViewBottomPadding))
            }
        })

    }

    /**
     * Only the image width is set here; the height comes from the layout constraints.
     */
    private fun configLeaderboardProfileView(
        includeLeaderboard: LayoutLeaderboardTopBinding,
        imageDimes: Int
    ) {
        val headerProfileViewParam =
            includeLeaderboard.ivUserProfile.layoutParams as ConstraintLayout.LayoutParams
        headerProfileViewParam.width = dpToPixels(imageDimes)

        includeLeaderboard.ivUserProfile.setBackgroundColor(
            Colors.bg.translucent(Theme.Style.Dark)
        )
        includeLeaderboard.ivUserProfile.setStrokeWidth(
            resources.getDimension(R.dimen.border_1)
        )
        includeLeaderboard.ivUserProfile.setStrokeColor(
            ColorStateList.valueOf(
                Colors.fg.gray(Theme.Style.Dark)
            )
        )
        val headerRankParam = includeLeaderboard.cardRank.layoutParams as ConstraintLayout.LayoutParams
        includeLeaderboard.cardRank.cardElevation = 0f
        includeLeaderboard.cardRank.setCardBackgroundColor(Color.WHITE)
        // The radius is half of the width declared in the layout params, which gives a circle when
        // the badge is square with a fixed width.
        includeLeaderboard.cardRank.radius = (headerRankParam.width / 2).toFloat()
        includeLeaderboard.cardRank.setClipToPadding(true)
    }

    private fun setupRecyclerView() = withBinding {
        rvUserDetails.layoutManager = LinearLayoutManager(context)
        mListAdapter = LeaderboardListAdapter(this@ChallengeLeaderboardFragment)
        rvUserDetails.adapter = mListAdapter
        // The listener never intercepts (it returns false). It only captures the expanded header
        // height on the first touch, before any scroll has shrunk the header.
        rvUserDetails.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                val measuredHeight = headerContainer.measuredHeight
                if (initialViewGroupHeight == -1) initialViewGroupHeight = measuredHeight
                return false
            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
            }

            override fun onTouchEvent(rv: RecyclerView, event: MotionEvent) {
            }

        })
        // Each scroll first resizes the header and then recolours the toolbar, so the colour check
        // sees the latest first visible position.
        rvUserDetails.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                dumpError("onScrolled $dx $dy", "HEADERVIEW")
                updateImageViewOnScroll(recyclerView, dx, dy)
                updateHeaderView()
            }
        })
    }

    private fun setupListener() = withBinding {
        ivBack.setSafeOnClickListener {
            activity?.onBackPressed()
        }
    }

    private fun setupViewModelObserver() = withBinding {
        // Header data arrives as mixed cells and is split by type: user cells fill the podium and
        // header cells supply the background image and title.
        viewModel.mLeaderboardHeaderLiveData.observe(viewLifecycleOwner, EventObserver {
            updateHeaderData(
                it.filterIsInstance<LeaderboardUserCell>(),
                it.filterIsInstance<LeaderboardHeaderCell>()
            )
        })
        // A non-empty list hides the placeholder and restores the header that showPlaceholderView
        // hides.
        viewModel.mLeaderboardLiveData.observe(viewLifecycleOwner, EventObserver {
            if (it.isNotEmpty()) {
                includeNoData.root.setVisibility(false)
                headerContainer.setVisibility(true)
                mListAdapter?.let { listAdapter ->

                    val tv = TypedValue()
                    // The theme's actionBarSize is resolved and converted to pixels, so the spacer
                    // leaves the part of the header that overlaps the toolbar uncovered.
                    activity?.theme?.resolveAttribute(
                        android.R.attr.actionBarSize,
                        tv,
                        true
                    )
                    val actionBarHeight = TypedValue.complexToDimensionPixelSize(
                        tv.data,
                        resources.displayMetrics
                    )

                    // The list is copied so the spacer can be inserted at index 0. Example:
                    // headerContainerHeight 600 and an action bar of 168px (56dp at 3x density)
                    // give a 432px spacer. Because the spacer sits at index 0, rows start at index
                    // 1, which updateHeaderView relies on.
                    val list = it.toMutableList()
                    // Spacer so the first row starts below the expanded header
                    list.add(
                        0,
                        HeaderOffsetCell(
                            HeaderMediaType.IMAGE,
                            height = headerContainerHeight - actionBarHeight
                        )
                    )
                    listAdapter.updateItems(
                        list
                    )
                }
            } else {
                // An empty list shows the no-data view instead of updating the adapter.
                showPlaceholderView()
            }
        })
    }

    /**
     * The header is hidden here, so the collapsed toolbar colours are applied at the same time to
     * keep the toolbar readable over the plain background.
     */
    fun showPlaceholderView() = withBinding {
        val includeNoData = includeNoData
        includeNoData.root.setVisibility(true)
        includeNoData.ivNoDataPlaceholder.setImageResource(FBError.image(FBError.PlaceHolderImage.NO_LEADERBOARD_USER))
        includeNoData.ivNoDataPlaceholder.imageTintList =
            FBError.tintColor(FBError.PlaceHolderImage.NO_LEADERBOARD_USER)?.let {
                ColorStateList.valueOf(it)
            }
        includeNoData.tvNoDataTitle.setContent(
            TextContent(
                context?.keyToString(
                    "noRankingTitle",
                    R.string.noRankingTitle
                ),
                Font.title.h17,
                Colors.fg.primary
            )
        )
        includeNoData.tvNoDataSubtitle.setContent(
            TextContent(
                "",
                Font.body.regular,
                Colors.fg.gray
            )
        )
        includeNoData.noDataCTA.setVisibility(false)
        onHeaderCollapse(this)
        headerContainer.setVisibility(false)
    }

    private fun setupHeader() = withBinding {

    }

    /**
     * Position 0 is the spacer, so seeing it means the header is still expanded. A missing layout
     * manager defaults to 0 and gets the expanded dark look.
     */
    fun updateHeaderView() = withBinding {
        val layoutManager = rvUserDetails?.layoutManager
        val linearLayoutManager = layoutManager as? LinearLayoutManager
        val firstVisiblePosition = linearLayoutManager?.findFirstVisibleItemPosition() ?: 0
        if (firstVisiblePosition >= 1) {
            onHeaderCollapse(this)
        } else {
            cvHeader.setBackgroundColor(Color.TRANSPARENT)
            ivBack.setTint(Colors.toolbar(Theme.Style.Dark))
            tvTitle.setTextColor(Colors.fg.primary(Theme.Style.Dark))
            initStatusAndNavigationBar(
                statusBarColor = Colors.bg.profileHeader,
                isLightStatusBar = false
            )
        }
    }

    /**
     * The collapsed look uses the default background with a light status bar.
     */
    private fun onHeaderCollapse(binding: FragmentChallengeLeaderboardBinding) = with(binding) {
        cvHeader.setBackgroundColor(Colors.bg.default)
        // The back icon takes the light tint only when the app theme is light; every other theme
        // falls back to the dark tint.
        ivBack.setTint(Colors.toolbar(Theme.Style.Light.takeIf { Theme.style ==  Theme.Style.Light } ?: Theme.Style.Dark))
        tvTitle.setTextColor(Colors.fg.primary)
        initStatusAndNavigationBar(
            statusBarColor = Colors.bg.default,
            isLightStatusBar = true
        )
    }

    // Shrinks the header towards the toolbar height while the list scrolls
    private fun updateImageViewOnScroll(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // RecyclerView also calls onScrolled with zero deltas after a layout pass; those calls are
        // ignored so layout alone does not resize the header.
        dumpError("updateImageViewOnScroll $initialViewGroupHeight", "HEADERVIEW")
        if (dx == 0 && dy == 0)
            return
        // The binding is null once the view is destroyed, and late scroll callbacks then stop
        // here.
        val binding = _binding ?: return
        val headerContainer = binding.headerContainer
        val rv = recyclerView
        val lm = rv.layoutManager
        val linearLayoutManager = lm as? LinearLayoutManager ?: return
        val measuredHeight = binding.cvHeader.measuredHeight
        val p = headerContainer.layoutParams
        // While the spacer is visible, the header height follows the total scroll offset. Example:
        // with an initial height of 600 and cvHeader at 150, an offset of 200 gives 400, and an
        // offset of 500 gives 100, which is clamped up to 150.
        if (linearLayoutManager.findFirstVisibleItemPosition() == 0) {
            val activateCollapse = rv.computeVerticalScrollOffset()

            val headerViewHeight = headerContainer.measuredHeight
            if (initialViewGroupHeight == -1) initialViewGroupHeight = headerViewHeight
            p.height = (MathUtils.clamp(
                initialViewGroupHeight - activateCollapse,
                measuredHeight,
                initialViewGroupHeight
            ))
            headerContainer.layoutParams = p
        } else {
            // Past the spacer, the header is snapped to the toolbar card's height only on downward
            // list scrolls (dy > 0). This happens once a starting height exists, and is skipped
            // when the header already has that height.
            if (dy <= 0) return
            if (initialViewGroupHeight == -1) return
            if (headerContainer.measuredHeight == measuredHeight) return
            p.height = measuredHeight
            headerContainer.layoutParams = p
        }
    }

    private fun updateHeaderData(
        userList: List<LeaderboardUserCell>,
        headerInfo: List<LeaderboardHeaderCell>
    ) = withBinding {
        // Fewer than three users leave the remaining slots with a null cell, which shows a
        // placeholder image and "-" as the name.
        loadTopUserFor(includeLeaderboardOne, userList.getOrNull(0), 1)
        loadTopUserFor(includeLeaderboardTwo, userList.getOrNull(1), 2)
        loadTopUserFor(includeLeaderboardThree, userList.getOrNull(2), 3)
        // Only the first header cell is used; with none, the background and the title set in
        // setupView stay as they are.
        headerInfo.firstOrNull()?.let {
            blurImageBg.loadImageWithNoPlaceholder(it.bgImage)
            tvTitle.setContent(
                TextContent(
                    it.title,
                    Appearance.barTitle,
                    Colors.fg.primary(Theme.Style.Dark)
                )
            )
        }
    }

    private fun loadTopUserFor(
        includeLeaderboardOne: LayoutLeaderboardTopBinding,
        cell: LeaderboardUserCell?,
        rank: Int
    ) {
        // The let block runs even when the image is null, so both branches are reached through the
        // null and empty check inside.
        cell?.profile?.image.let {
            if (cell != null && !it.isNullOrEmpty()) {
                // The initials view is passed to Visibility with false here and with true in the
                // fallback branch, so only one of the image and the initials is presented.
                Visibility(false, includeLeaderboardOne.tvUserProfile)
                // The storage reference is built from the stored image path and the user's id; the
                // empty-string fallback never applies, since this branch already requires a
                // non-empty image.
                val profileImageRef =
                    ImageReferenceUtils.getDownloadProfileStorageRefForUser(
                        cell.profile?.image ?: "",
                        false,
                        cell.userId
                    )
                includeLeaderboardOne.ivUserProfile.loadCircularImage(
                    LocalStorageFile(
                        "",
                        profileImageRef
                    ), cell.profile?.image_data
                )
            } else {

                Visibility(true, includeLeaderboardOne.tvUserProfile)
                // A known user without an image gets loadImagePlaceHolder; an empty slot with no
                // cell gets the small circular placeholder instead.
                cell?.let {
                    includeLeaderboardOne.ivUserProfile.loadImagePlaceHolder("")
                }?: kotlin.run {
                    includeLeaderboardOne.ivUserProfile.loadCircularImage("", PlaceHolderVariant.SMALL, PlaceHolderVariant.SMALL)
                }
                // Initials of up to the first three words of the name
                includeLeaderboardOne.tvUserProfile.setContent(
                    TextContent(
                        cell?.profile?.name?.split(" ")?.take(3)?.joinToString("") { it.take(1) },
                        Font.number.xl.withSizeFactor(when (rank) {
                            // A higher rank gets larger initials: 2.2x, 1.7x, then 1.2x. Example:
                            // "Ann Marie Lee Smith" gives "AML"; a double space creates an empty
                            // word, which adds nothing because take(1) of "" is "".
                            1 -> 2.2f
                            2 -> 1.7f
                            else -> 1.2f
                        }),
                        Colors.fg.gray(Theme.Style.Dark)
                    )
                )
            }
        }

        // Only the first word of the name fits under the podium image; the slot shows "-" when
        // there is no cell or no name.
        includeLeaderboardOne.tvUserName.setContent(
            TextContent(
                cell?.profile?.name?.split(" ")?.firstOrNull() ?: "-",
                Font.button.heavy,
                Colors.fg.primary(Theme.Style.Dark)
            )
        )
        // The badge shows the slot's fixed rank (1 to 3) rather than a value from the cell.
        includeLeaderboardOne.tvRank.setContent(
            TextContent(
                rank.toString(),
                Font.button.small,
                Colors.fg.primary
            )
        )
    }

    override fun onUserClicked(cell: Cell) {

    }
}
