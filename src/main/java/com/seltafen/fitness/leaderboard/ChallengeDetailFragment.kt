/*
 * Shows one challenge's details: a cell list from the activity-shared view model, a header that
 * takes its title and image from the list's banner and title cells, and a bottom call-to-action
 * whose label and state follow the challenge's enrollment state. viewInitialization runs setupView
 * before the observers are registered, so the challenge id, header and adapter exist before any
 * cell list arrives. Joining goes through a confirmation dialog that asks the view model to
 * enqueue scheduling. The scheduling response may open plan purchase or ask again as a switch
 * confirmation. Cell taps open the leaderboard fragment, a chat screen or workout screens.
 */
package com.seltafen.fitness.leaderboard

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.seltafen.fitness.R
import com.seltafen.fitness.chat.ChatActivity
import com.seltafen.fitness.databinding.FragmentChallengeDetailsBinding
import com.seltafen.fitness.explore.cell.DetailActionTypes
import com.seltafen.fitness.explore.cell.DetailCardActionCell
import com.seltafen.fitness.explore.cell.DetailImageBannerCell
import com.seltafen.fitness.explore.cell.DetailTitleCell
import com.seltafen.fitness.explore.cell.HeaderOffsetCell
import com.seltafen.fitness.explore.cell.ScheduleWorkoutInfoCell
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.home.disableBtn
import com.seltafen.fitness.leaderboard.adapter.ChallengeDetailAdapter
import com.seltafen.fitness.leaderboard.viewmodel.ChallengeDetailViewModel
import com.seltafen.fitness.modules.home.cell.homeActivity.getChallengeMetaList
import com.seltafen.fitness.modules.home.dashboard.ProgramProgressCell
import com.seltafen.fitness.support.common.EventObserver
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.support.helper.todayId
import com.seltafen.fitness.support.model.DataState
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.OnCellSelectListener
import com.seltafen.fitness.ui.contract.FragmentNavigation
import com.seltafen.fitness.ui.core.BaseActivity
import com.seltafen.fitness.ui.core.BaseFragment
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.seltafen.fitness.ui.home.WorkoutListActivity
import com.seltafen.fitness.ui.planpurchase.PlanPurchaseActivity
import com.seltafen.fitness.ui.workout.WorkoutDetailActivity
import com.seltafen.fitness.views.DialogPopup
import com.seltafen.fitness.views.HeaderMediaModel
import com.seltafen.fitness.views.HeaderMediaType
import com.seltafen.fitness.views.setup
import com.seltafen.repository.data.GCFirebaseFunctionError
import com.seltafen.repository.data.PurchaseNavContext
import com.seltafen.repository.data.WorkoutPassableBundle
import com.seltafen.repository.model.explorehome.ExploreScheduleProgramResponse
import com.seltafen.repository.model.explorehome.titleLocalized
import com.seltafen.repository.platform.data.domain.WorkoutSource
import com.seltafen.repository.platform.data.domain.trainer.ChallengeState
import java.io.Serializable
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Hosts the detail screen and receives cell taps, because the adapter is built with this fragment
 * as its OnCellSelectListener.
 */
class ChallengeDetailFragment :
    BaseFragment<ChallengeDetailViewModel, FragmentChallengeDetailsBinding>(), FragmentNavigation,
    OnCellSelectListener {

    /**
     * sharedViewModel scopes the view model to the host activity, so fragments added to the same
     * activity, such as the leaderboard, see the same instance and state.
     */
    override val viewModel by sharedViewModel<ChallengeDetailViewModel>()
    /**
     * Stays null until setupRecyclerView runs; while it is null, the cell observer does not push
     * lists to the screen.
     */
    var mListAdapter: ChallengeDetailAdapter? = null;

    override fun statusBarParsedColor(): Int? {
        return Colors.bg.default
    }

    override fun navigationBarParsedColor(): Int? {
        return Colors.bg.default
    }

    override fun getBindingView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentChallengeDetailsBinding {
        return FragmentChallengeDetailsBinding.inflate(inflater, container, false)
    }

    companion object {
        const val CHALLENGE_ID = "challenge_id"
        /**
         * The id is stored under CHALLENGE_ID, and setupView reads it back and passes it to the
         * view model.
         */
        fun newInstance(item: String): ChallengeDetailFragment {
            val fragment = ChallengeDetailFragment()
            val args = Bundle()
            args.putString(CHALLENGE_ID, item)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * setupView must run first: the observers read the header model and the adapter that it
     * creates.
     */
    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        setupView()
        setupListener()
        setupViewModelObserver()
    }

    /**
     * The header starts with an empty title and is replaced by updateHeaderTitle once the first
     * cell list arrives; its left button forwards to the activity's back handling.
     */
    private fun setupHeader() {
        val binding = _binding ?: return
        binding.fdHeader.setTopLevelViewRef(
            binding.rv,
            requireActivity()
        )
        val headerModel = HeaderMediaModel.getHeaderModel("")

        binding.fdHeader.setHeaderModel(headerModel)
        binding.fdHeader.setLeftButton(R.drawable.ic_fd_back) {
            this.activity?.onBackPressed()
        }
    }

    /**
     * With a banner cell, the header becomes an image header using the banner's imageUrl, or ""
     * when that is null; without one, it is a plain title header.
     */
    private fun updateHeaderTitle(detailImageBannerCell: DetailImageBannerCell?, title: String) {
        val binding = _binding ?: return
        val headerModel = if (detailImageBannerCell == null) {
            HeaderMediaModel.getHeaderModel(title)
        } else {
            HeaderMediaModel.getImageHeaderMediaModel(
                title = title,
                imageUrl = detailImageBannerCell.imageUrl ?: ""
            )
        }
        binding.fdHeader.setHeaderModel(headerModel)
    }


    private fun setupViewModelObserver() {
        val binding = _binding ?: return
        // Observers are bound to viewLifecycleOwner, so they stop when this fragment's view is
        // destroyed.
        viewModel.mChallengeStateLiveData.observe(viewLifecycleOwner, EventObserver {
            updateChallengeJoinView(it)
        })

        // A Failure shows a generic toast. A Success whose payload reports success = false is
        // handled by its code, and other codes and successful payloads change nothing here.
        viewModel.mScheduleChallengeResponseLive.observe(viewLifecycleOwner, EventObserver {
            if (it is DataState.Failure) {
                showToast(getString(R.string.something_went_wrong))
            } else if (it is DataState.Success) {
                if (it.data.success.not()) {
                    if (it.data.code == GCFirebaseFunctionError.PURCHASE_REQUIRED.value) {
                        openPlanPurchaseActivity(it.data)
                    } else if (it.data.code == GCFirebaseFunctionError.CHALLENGE_CONFLICT.value) {
                        // On a conflict, the dialog reopens in switch mode, so confirming calls
                        // enqueueScheduleChallenge(true).
                        showJoinConfirmationDialog(true)
                    }
                }
            }
        })

        viewModel.mChallengeLiveData.observe(viewLifecycleOwner, EventObserver { it ->
            var cells = it.toMutableList()
            val bannerCell = cells.filterIsInstance<DetailImageBannerCell>().getOrNull(0)
            // The two checks below cover both cases. The title comes from the first
            // DetailTitleCell, or "" when there is none.
            if (null != bannerCell) {
                updateHeaderTitle(
                    bannerCell,
                    cells.filterIsInstance<DetailTitleCell>().getOrNull(0)?.text?.toString() ?: ""
                )
            }
            if (bannerCell == null) {
                updateHeaderTitle(
                    null,
                    cells.filterIsInstance<DetailTitleCell>().getOrNull(0)?.text?.toString() ?: ""
                )
            }
            mListAdapter?.let {
                bannerCell?.let { it1 -> cells.remove(it1) }
                val hm = binding.fdHeader.getHeaderModel()
                // The offset cell always sits at the top of the list
                cells.add(0, HeaderOffsetCell(hm?.mediaType ?: HeaderMediaType.NONE))
                it.updateItems(cells)
            }
        })
    }

    /**
     * Chooses which plan extra to send from packs. Null or empty packs set planEmptyList = true.
     * Packs such as ["all"] with except ["a"] send planExceptList ["a"], and with an empty except
     * send no list. Packs ["p1","p2"] send planIdList ["p1","p2"]. The navigation context and
     * source title are added in every case, and the drop-in only when the view model returns one.
     */
    private fun openPlanPurchaseActivity(data: ExploreScheduleProgramResponse) {
        val intent = Intent(requireContext(), PlanPurchaseActivity::class.java)
        when {
            data.packs.isNullOrEmpty() -> {
                intent.putExtra("planEmptyList", true)
            }

            data.packs?.contains("all") == true -> {
                if (data.except.isNullOrEmpty().not()) {
                    data.except?.let {
                        intent.putStringArrayListExtra("planExceptList", ArrayList(it))
                    }
                }
            }

            else -> {
                data.packs?.let {
                    intent.putStringArrayListExtra("planIdList", ArrayList(it))
                }
            }
        }

        intent.putExtra(
            "purchaseNavContext",
            PurchaseNavContext.Challenges.key
        )

        intent.putExtra(
            "purchaseSourceTitle",
            viewModel.getChallengeSchedule()?.titleLocalized()
        )
        val dropIn = viewModel.getChallengeDropIn(data.dropin)
        dropIn?.let {
            intent.putExtra("purchaseDropIn", dropIn)
        }
        startActivity(intent)
        activity?.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
    }

    /**
     * The CTA bar is made visible first, and only the Enrolled and Started states hide it again.
     * States not listed below leave the bar as it is.
     */
    private fun updateChallengeJoinView(it: ChallengeState) {
        val binding = _binding ?: return
        Visibility(true, binding.layoutCta)
        when (it) {
            ChallengeState.NotEnrolled -> {
                binding.tvAction.setTitle(getString(R.string.joinChallenge))
                binding.tvAction.disableBtn(false)
                // Only the NotEnrolled state attaches a click handler, which opens the join
                // confirmation.
                binding.tvAction.setSafeOnClickListener { showJoinConfirmationDialog() }
            }

            ChallengeState.NotAccepting -> {
                binding.tvAction.setTitle(getString(R.string.notAccepting))
                binding.tvAction.disableBtn(true)
            }

            ChallengeState.Enrolled, ChallengeState.Started -> {
                Visibility(false, binding.layoutCta)
            }

            // The error layout gets localized strings looked up by key through the activity, with
            // "" when the fragment has no activity.
            ChallengeState.Unsupported -> {
                Visibility(true, binding.layoutError.root)
                binding.layoutError.setup(
                    activity?.keyToString("errorTitle") ?: "",
                    activity?.keyToString("errorMessage") ?: ""
                )
            }

            else -> {}
        }
    }

    /**
     * showSwitch picks between the switch and join texts and is passed unchanged to
     * enqueueScheduleChallenge. The negative button only dismisses, and the dialog can be
     * cancelled.
     */
    private fun showJoinConfirmationDialog(showSwitch: Boolean = false) {
        val title = if (showSwitch) getString(R.string.chllengeSwitchConfirmTitle)
        else getString(R.string.challengeJoinConfirmTitle)

        val description = if (showSwitch) getString(R.string.chllengeSwitchConfirmDescription)
        else getString(R.string.challengeJoinConfirmDescription)

        val ctaText = if (showSwitch) getString(R.string.yes) else getString(R.string.join)
        val alternateCtaText = if (showSwitch) getString(R.string.no) else getString(R.string.cancel)

        DialogPopup.setTitle(title).setMessage(description).isCancellable(true)
            .setPositiveButtonText(ctaText) { viewModel.enqueueScheduleChallenge(showSwitch) }
            .setNegativeButtonText(alternateCtaText) {}.show(parentFragmentManager)
    }

    private fun setupView() {
        // This runs before the binding check, so the challenge id reaches the view model even
        // without a binding; a missing argument leaves it unset.
        arguments?.getString(CHALLENGE_ID)?.let {
            viewModel.setChallengeId(it)
        }
        val binding = _binding ?: return
        binding.root.setBackgroundColor(Colors.bg.primary)
        binding.layoutCta.setBackgroundColor(Colors.bg.secondary)

        binding.layoutCta.setBackgroundColor(Colors.bg.toolbarElevated)
        binding.topSeparator.setBackgroundColor(Colors.strokes.regular)
        setupHeader()
        setupRecyclerView()


    }

    private fun setupRecyclerView() {
        val binding = _binding ?: return
        binding.rv.layoutManager = LinearLayoutManager(context)
        // Passing this fragment as the listener routes every cell tap to onCellSelected.
        mListAdapter = ChallengeDetailAdapter(this)
        binding.rv.adapter = mListAdapter
    }

    private fun setupListener() {
        val binding = _binding
    }

    /**
     * Each cell type is checked with its own safe cast, so a cell only triggers the branch for its
     * own type.
     */
    override fun onCellSelected(cell: Cell) {
        (cell as? DetailCardActionCell)?.let {
            if (it.actionTypes == DetailActionTypes.ACTION_LEADERBOARD) {
                // The leaderboard is added only when the view model has a challenge id. It is
                // added into R.id.container on the back stack, and the cast requires the host to
                // be a BaseActivity.
                viewModel.mChallengeId?.let { challengeId ->
                    addFragments(
                        activity as BaseActivity<*, *>,
                        ChallengeLeaderboardFragment.newInstance(challengeId),
                        R.id.container,
                        addToBackStack = true,
                        needAnimation = true
                    )
                }
            }

            if (it.actionTypes == DetailActionTypes.ACTION_CHAT) {
                // Chat opens only when the view model returns a group id; the action cell's text
                // becomes the channel name.
                val channelUrl = viewModel.challengeGroupId()
                channelUrl?.let { url ->
                    val intent = Intent(requireContext(), ChatActivity::class.java)
                    intent.putExtra("key_custom_channel", url)
                    intent.putExtra("key_custom_channel_name", it.text)
                    startActivity(intent)
                }
            }
        }
        (cell as? ProgramProgressCell)?.let {
            onProgramProgressClicked(it)
        }

        (cell as? ScheduleWorkoutInfoCell)?.let {
            onWorkoutClicked(it)
        }
    }

    /**
     * Locked cells are ignored.
     */
    private fun onWorkoutClicked(it: ScheduleWorkoutInfoCell) {
        if (it.isLock.not()) {
            // The date comes from viewModel.getDate(slot, dayIndex) only when the cell has program
            // meta with a dayIndex. Otherwise todayId() is used. For example, a cell without
            // programMeta uses today's id.
            val today = it.programMeta?.let { meta ->
                meta.dayIndex?.let { dayIndex -> viewModel.getDate(meta.slot, dayIndex) }
            } ?: todayId()
            val _main = it.scheduleWorkout?.other
            // With no "other" workouts and no alternates on the main workout, this opens the
            // detail screen directly with the main id, or "" if absent. The early return skips the
            // cell-based path below.
            if (_main.isNullOrEmpty() && it.scheduleWorkout?.main?.alternates.isNullOrEmpty()) {
                val innerIntent = Intent(requireContext(), WorkoutDetailActivity::class.java)
                val workoutPassable = WorkoutPassableBundle(
                    it.scheduleWorkout?.main?.id ?: "", ""
                ).apply {
                    woType = it.scheduleWorkout?.main?.dtype
                    selectedDate = today
                    source = WorkoutSource.SCHEDULE.value
                    launchSource = WorkoutSource.SCHEDULE.value
                    programMetaList = it.programMeta?.let { listOf(it) } ?: listOf()
                    challengeMetaList = getChallengeMetaList(
                        sDate = today,
                        slot = viewModel.getChallengeSlot(),
                        woSource = WorkoutSource.SCHEDULE.value
                    )
                }
                innerIntent.putExtra("workoutPassable", workoutPassable)
                startActivity(innerIntent)
                activity?.overridePendingTransition(
                    R.anim.slide_in_from_right,
                    R.anim.slide_out_to_left
                )
                return
            }
            it.scheduleWorkout?.let { scheduleData ->
                val product = "${getString(R.string.weekTitle)} ${it.weekNo} ${
                    if (it.dayTitle.isNullOrEmpty().not()) "${getString(R.string.bullet)} ${it.dayTitle}" else ""
                }"
                val itemCells = viewModel.getWorkoutCells(scheduleData, today)
                // One cell opens the detail screen and more than one opens the list screen. With
                // no cells, nothing is started, but the transition call still runs.
                if (itemCells.size == 1) {
                    val workoutCell = itemCells.first()
                    val innerIntent = Intent(requireActivity(), WorkoutDetailActivity::class.java)
                    val workoutPassable = WorkoutPassableBundle(workoutCell.id, today).apply {
                        baseWorkout = workoutCell.workout
                        woType = workoutCell.workout.type
                        selectedDate = today
                        source = WorkoutSource.SCHEDULE.value
                        launchSource = WorkoutSource.SCHEDULE.value
                        // Alternates without a workout are dropped, so alternateWorkouts holds
                        // only the non-null ones.
                        alternateWorkouts = workoutCell.alts?.mapNotNull {
                            it.workout
                        } ?: emptyList()
                        programMetaList = it.programMeta?.let { listOf(it) } ?: listOf()
                        keyThumbnail = workoutCell.bgUrl
                        selectedAlternate = workoutCell.selectedAltIndex
                        challengeMetaList = getChallengeMetaList(
                            sDate = today,
                            slot = viewModel.getChallengeSlot(),
                            woSource = WorkoutSource.SCHEDULE.value
                        )
                    }
                    innerIntent.putExtra("workoutPassable", workoutPassable)
                    startActivity(innerIntent)
                } else if (itemCells.isNotEmpty()) {
                    val innerIntent = Intent(requireActivity(), WorkoutListActivity::class.java)
                    // The cast requires the list returned by getWorkoutCells to be Serializable,
                    // or it throws before the activity starts.
                    innerIntent.putExtra(
                        "key_workout_cells",
                        viewModel.getWorkoutCells(
                            scheduleData, today
                        ) as Serializable
                    )
                    innerIntent.putExtra("selectedDate", today)
                    innerIntent.putExtra(
                        "workoutSource", WorkoutSource.SCHEDULE.value
                    )
                    innerIntent.putExtra("dayId", today)
                    innerIntent.putExtra("bundleTitle", product)
                    innerIntent.putExtra("program_meta", it.programMeta)

                    startActivity(innerIntent)
                }
                activity?.overridePendingTransition(
                    R.anim.slide_in_from_right,
                    R.anim.slide_out_to_left
                )
            }
        }
    }

    private fun onProgramProgressClicked(it: ProgramProgressCell) {
    }
}
