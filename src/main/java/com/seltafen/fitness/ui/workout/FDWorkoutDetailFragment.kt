/*
 * Shows one workout's detail screen: a header with title, image and action buttons above a
 * RecyclerView of cells that the shared view model supplies. Each Success list from
 * workoutLiveData is turned into the final adapter list by setUpViewOnCellList, which also
 * re-attaches the download status observer to that list's header cell. The start button goes
 * through a restriction check, then an optional wearable dialog, and finally adds a live workout,
 * cardio or single-video fragment into R.id.workout_details with a back stack.
 * listeningTrackerConnection and the event bus subscription let a tracker connection made
 * elsewhere resume the start flow once.
 */
package com.seltafen.fitness.ui.workout

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentWorkoutDetailHomeBinding
import com.seltafen.fitness.explore.cell.HeaderOffsetCell
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.modules.home.HomeDataUtils
import com.seltafen.fitness.modules.workout.ExerciseDetailData
import com.seltafen.fitness.modules.workout.WorkoutDetailCardExerciseCell
import com.seltafen.fitness.modules.workout.WorkoutDetailHeaderCell
import com.seltafen.fitness.modules.workout.WorkoutUserRepCell
import com.seltafen.fitness.modules.workout.viewmodel.WorkoutDetailViewModel
import com.seltafen.fitness.support.common.BaseEventClass
import com.seltafen.fitness.support.common.EventObserver
import com.seltafen.fitness.support.common.FitnessEventBus
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.support.model.DataState
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.OnCellSelectListener
import com.seltafen.fitness.ui.chat.VideoPlayerActivity
import com.seltafen.fitness.ui.contract.FragmentNavigation
import com.seltafen.fitness.ui.core.BaseActivity
import com.seltafen.fitness.ui.core.BaseFragment
import com.seltafen.fitness.ui.data.FitnessEvent
import com.seltafen.fitness.ui.enums.MediaEnums
import com.seltafen.fitness.ui.workout.exercisedetail.ExerciseDetailFragment
import com.seltafen.fitness.ui.workout.workoutdetailhome.AlternateExercisesFragment
import com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.WorkoutDetailAdapter
import com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate.OnTabSelectListener
import com.seltafen.fitness.ui.workout.workoutmarkcomplete.WorkoutMarkCompleteNFragment
import com.seltafen.fitness.utils.startBrowserWithUrl
import com.seltafen.fitness.utils.deeplink.DeepLinkNavigator
import com.seltafen.fitness.views.DialogPopup
import com.seltafen.fitness.views.FBOverlayImageView
import com.seltafen.fitness.views.FDTab
import com.seltafen.fitness.views.HeaderMediaModel
import com.seltafen.fitness.views.HeaderMediaType
import com.seltafen.repository.core.AppInfoRepository
import com.seltafen.repository.data.Media
import com.seltafen.repository.db.entities.DWState
import com.seltafen.repository.db.entities.DwWorkoutWithDwExercise
import com.seltafen.repository.manager.FileDownloadManagerHelper
import com.seltafen.repository.trackers.GoogleFitApi
import com.seltafen.repository.trackers.TrackerManager
import com.seltafen.repository.util.ConnectionUpdate
import com.seltafen.repository.util.FitnessTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Implements the adapter, header, wearable dialog and cell-select callbacks itself, so taps from
 * list cells and dialogs all come back to methods in this class.
 */
class FDWorkoutDetailFragment : BaseFragment<WorkoutDetailViewModel, FragmentWorkoutDetailHomeBinding>(),
    FragmentNavigation,
    OnTabSelectListener, WorkoutDetailAdapter.OnHeaderInteraction, WearableDialogFragment.OnInteractionListener,
    OnCellSelectListener {

    /**
     * Set only by onWearableConnect and cleared by the first FitnessEvent that follows, so one
     * connection triggers at most one automatic restart of onWorkoutStartClicked.
     */
    private var listeningTrackerConnection = false
    /**
     * Keeps the status LiveData from the latest cell list so that its observers can be removed
     * before a new one is read and observed.
     */
    private var downloadStatusLive: LiveData<DwWorkoutWithDwExercise?>? = null
    /**
     * sharedViewModel scopes the view model to the host activity, so fragments added to
     * workout_details work on the same workout, bundle and flags.
     */
    override val viewModel: WorkoutDetailViewModel by sharedViewModel()

    companion object {
        // Takes no arguments because all workout data is read from the activity-scoped view model.
        fun instance(): FDWorkoutDetailFragment {
            return FDWorkoutDetailFragment()
        }
    }

    override fun getBindingView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentWorkoutDetailHomeBinding {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container.
        return FragmentWorkoutDetailHomeBinding.inflate(inflater, container, false)
    }

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        // Subscribes before any observers are set up, so bus events that arrive after view
        // creation reach onWearableConnectEvent.
        FitnessEventBus.subscribe(this)
        setUpView()
        // handleResourceVideoClicked passes Vimeo media to getVimeoVideo, and the parsed URL is
        // delivered here to open the player.
        viewModel.mVimeoUrlParsedLive.observe(viewLifecycleOwner, EventObserver {
            openVideoPlayer(it)
        })
    }


    private fun setUpView() {
        // A null binding means the view is gone, so nothing is wired.
        val binding = _binding ?: return

        binding.root.setBackgroundColor(Colors.bg.primary)
        binding.pbLoader.setup(tint = Colors.tints.workout)


        // Starts empty and is filled only by setUpViewOnCellList; the fragment fills three
        // listener roles, the tab lambda forwards to the activity and the exercise lambda asks the
        // view model for alternates.
        val adapter = WorkoutDetailAdapter(
            emptyList(),
            this,
            this,
            this,
            { tab -> onAltTabSelected(tab) },
            { cell -> showExerciseAlternates(cell) }
        )
        binding.rvWorkoutDetail.apply {
            layoutManager = LinearLayoutManager(
                activity,
                RecyclerView.VERTICAL,
                false
            )
            // With no item animator, the repeated updateHeader calls from download progress redraw
            // the header without change animations.
            itemAnimator = null
            this.adapter = adapter
        }

        val parentActivity = activity as? WorkoutDetailActivity

        // Read once when the view is set up; it is used in place of any null or blank workout
        // thumbnail and is null when the host is not WorkoutDetailActivity.
        var errorImage = parentActivity?.fallbackThumbnail()

        // Only a Success state rebuilds the list; any other state leaves the current cells on
        // screen.
        viewModel.workoutLiveData.observe(viewLifecycleOwner) {
            if (it is DataState.Success) {
                setUpViewOnCellList(this , binding,errorImage, adapter, it.data)
            } else {
                val isError = it is DataState.Failure
            }
        }


        // Each emission only triggers requestList; the emitted value is not used.
        viewModel.workoutAggregateObserver().observe(viewLifecycleOwner) {
            viewModel.requestList()
        }


        // Loading
        viewModel.loading.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { isLoading ->
                Visibility(isLoading, binding.pbLoader)
            }
        }

        // CTA Text
        viewModel.workoutCTATextLd.observe(viewLifecycleOwner) { ctaText ->
            binding.button.text = ctaText
        }

        viewModel.workoutCompletedLd.observe(viewLifecycleOwner) { isCompleted ->
            binding.fdHeader.apply {
                // Visibility is checked again on every completion change, while the icon switches
                // between the checked and unchecked tick.
                rightButtonVisibility(viewModel.showManualCompletion())
                updateRightButtonIcon(if (isCompleted) R.drawable.ic_fd_tick_checked else R.drawable.ic_fd_tick_unchecked)
            }
        }

        // A null bookmark state hides the button; true shows the checked icon, and false shows the
        // unchecked one.
        viewModel.workoutBookmarkedLd.observe(viewLifecycleOwner) { isBookmarked ->
            binding.fdHeader.secondRightButtonVisibility(isBookmarked != null)
            binding.fdHeader.updateSecondRightButtonIcon(
                if (isBookmarked == true) R.drawable.ic_fd_bookmark_checked else R.drawable.ic_fd_bookmark_unchecked
            )
        }
        // Answers the getWorkoutDownloadUrls call made in onHeaderDownloadClicked, which showed
        // the loader; a null payload leaves the loader up and starts nothing.
        viewModel.mWorkoutDownloadInfoLive.observe(
            viewLifecycleOwner,
            EventObserver {
                if (it != null) {
                    showLoading(false)
                    startWorkoutDownload(it)
                }
            })

        // Download error
        viewModel.downloadApiErrorLive.observe(viewLifecycleOwner, EventObserver {
            // keyToString is given a lookup key and a fallback resource; the toast is shown only
            // when it returns a non-null message.
            context?.let { ctx ->
                val errorMessage = ctx.keyToString(
                    "errorMessage",
                    com.seltafen.fitness.ui.R.string.errorMessage
                )
                if (errorMessage != null) {
                    showToast(errorMessage)
                }
            }

        })

        // Favorite
        viewModel.mFavoriteLive.observe(this, EventObserver { isFavorite ->
            binding.fdHeader.updateSecondRightButtonIcon(
                if (isFavorite) R.drawable.ic_fd_bookmark_checked else R.drawable.ic_fd_bookmark_unchecked
            )
        })

        // Favorite Observeration
        AppInfoRepository.observeFavoritesInfo().observe(viewLifecycleOwner) {
            // Every change in the repository's favorites is passed on to the view model.
            viewModel.onFavoritesObserved(it)
        }

        binding.button.setOnClickListener {
            // Intro workouts play their first media item instead of starting a session; with no
            // media nothing happens.
            if (viewModel.isIntroWorkout()){
                handleResourceVideoClicked(viewModel.workoutData?.media?.firstOrNull())
            }else{
                onWorkoutStartClicked()
            }
        }

        // Registered with the unchecked tick; the workoutCompletedLd observer swaps the icon once
        // the state is known.
        binding.fdHeader.setRightButton(R.drawable.ic_fd_tick_unchecked){
            launchMarkComplete()
        }

        binding.fdHeader.setSecondRightButton(R.drawable.ic_fd_bookmark_unchecked){
            viewModel.toggleBookmark()

        }
    }

    /**
     * Builds the adapter list by prepending an optional tab cell and then an offset cell, so the
     * offset always ends at index 0. For example, cells [Header, Ex1, Ex2] with two tabs become
     * [Offset, Tab, Header, Ex1, Ex2].
     */
    private fun setUpViewOnCellList(
        fragment: FDWorkoutDetailFragment,
        binding: FragmentWorkoutDetailHomeBinding,
        errorImage: String?,
        adapter: WorkoutDetailAdapter,
        cells: List<Cell>
    ) {
        // An empty Success list returns before anything changes, so the header, the list and the
        // loader keep their current state.
        if (cells.isEmpty()) return

        val workout = fragment.viewModel.workout

        Visibility(true, binding.fdHeader, binding.rvWorkoutDetail)


        // With no localized name, the title is the bundle's selected date formatted with the
        // localized "today" and "yesterday" strings.
        val title = workout.nameLocalized ?: run {
            val today = fragment.viewModel.workoutBundle.selectedDate
            val todayLocal = fragment.getString(R.string.today)
            val yesterdayLocal = fragment.getString(R.string.yesterday)
            DateHelper.getFormattedDate(today , todayLocal ,yesterdayLocal)
        }
        // A null or blank thumbnail falls back to the activity's image, which may itself be null.
        val url = workout.thumbnailUrl.takeIf { it.isNullOrBlank().not() } ?: errorImage

        // Runs before the offset cell is built, because that cell's media type is read back from
        // the header model that this call sets.
        setupHeader(title, url, true)

        Visibility(false, binding.pbLoader)
        val finalList = cells.toMutableList()

        // Add alternative tab cell
        val parentActivity = fragment.activity as? WorkoutDetailActivity
        val tabs: List<FDTab>? = parentActivity?.tabs

        // All three conditions must hold; a single tab, or a host other than
        // WorkoutDetailActivity, adds no tab cell.
        if (parentActivity != null &&
            parentActivity.showTabsInList() &&
            (tabs?.size ?: 0) > 1
        ) {
            val selectedIndex = parentActivity.selectedTabIndex()
            finalList.add(
                0,
                WorkoutAltTabCell(
                    tabs ?: arrayListOf(),
                    selectedIndex
                )
            )
        }


        // Offset cell matching the header media type
        val mediaType = binding.fdHeader.getHeaderModel()?.mediaType ?: HeaderMediaType.NONE
        // Inserted after the tab cell so that it ends up first, ahead of the tab row.
        finalList.add(
            0,
            HeaderOffsetCell(
                mediaType
            )
        )
        // Replaces the whole list, so cells from earlier builds are not kept.
        adapter.updateList(finalList)

        // Posting makes the scroll run after the new list is laid out; clearing the flag lets
        // later rebuilds keep the user's scroll position.
        if (fragment.viewModel.isFreshSetUp) {
            // Only scroll to top when the list is freshly set up
            binding.rvWorkoutDetail.post {
                binding.rvWorkoutDetail.scrollToPosition(0)
            }
            fragment.viewModel.isFreshSetUp = false
        }


        // --- Download status handling ---
        val isRestricted = fragment.viewModel.programMeta?.isRestricted() == true
        // Observed with viewLifecycleOwner. Each non-empty cell list first removes the observer the
        // previous list added, so only the header cell of this call's finalList gets the status.
        fragment.downloadStatusLive?.removeObservers(fragment.viewLifecycleOwner)
        // A new status source is read for each list, so the header cell it updates is the one in
        // this call's finalList.
        fragment.downloadStatusLive = fragment.viewModel.readWorkoutDownloadStatus()
        fragment.downloadStatusLive?.observe(fragment.viewLifecycleOwner) { dwExercises ->
            if (fragment.viewModel.isConfigDownloadAllowed()) {
                var downloadState =
                    fragment.viewModel.getWorkoutDownloadStatusExt(dwExercises)
                // Null means the status lookup found nothing. The header then offers START with 0
                // only when downloads are allowed and the program is not restricted; otherwise it
                // stays null and shows no download state.
                if (downloadState == null) {
                    downloadState = if (fragment.viewModel.isDownloadAllowed() &&
                        !isRestricted
                    ) {
                        Pair(DWState.START, 0)
                    } else {
                        null
                    }
                }
                // Stored on the view model as well as on the cell, so later reads use the same
                // value that is shown.
                fragment.viewModel.downloadState = downloadState
                // The header cell is found by type in this list and changed in place; if the list
                // has no header cell, the status is dropped.
                finalList.filterIsInstance<WorkoutDetailHeaderCell>()
                    .firstOrNull()
                    ?.let {
                        it.workoutDownloadStatus = fragment.viewModel.downloadState
                        adapter.updateHeader(it)
                    }
            }
        }
    }

    /**
     * MANUAL workouts always get a title-only header; other workouts get an image header only when
     * a URL is present. isEditable controls only the back button, which finishes the activity.
     */
    private fun setupHeader(title: String?, url: String?, isEditable: Boolean) {
        val binding = _binding ?: return

        binding.fdHeader.setTopLevelViewRef(binding.rvWorkoutDetail, requireActivity())

        // The model is chosen by workout type first and then by URL: a non-manual workout with a
        // null or empty URL also falls back to a title-only model.
        val headerModel =
            if (viewModel.workout.type != HomeDataUtils.WorkoutTypes.MANUAL.value) {
                if (url.isNullOrEmpty().not())
                    HeaderMediaModel.getImageHeaderMediaModel(
                        title.orEmpty(),
                        url,
                        contentType = FBOverlayImageView.ContentType.WORKOUT
                    )
                else
                    HeaderMediaModel.getHeaderModel(title.orEmpty())
            } else {
                HeaderMediaModel.getHeaderModel(title.orEmpty())
            }

        binding.fdHeader.setHeaderModel(headerModel)

        if (isEditable) {
            binding.fdHeader.setLeftButton(R.drawable.ic_fd_back) {
                activity?.finish()
            }
        }
    }


    private fun launchMarkComplete() {
        // Both branches open the same mark-complete screen on workout_details with a back stack;
        // only cardio also passes the distance flag.
        if (viewModel.isCardio) {
            val parentActivity = requireActivity() as BaseActivity<*, *>

            val bundle = viewModel.workoutBundle
            // Distance is enabled when track_dist is true or the distance is above zero; for
            // example, track_dist false with a null distance counts as 0.0, giving false, while a
            // distance of 3.5 gives true.
            val hasDistance = viewModel.workout.track_dist == true || (viewModel.workout.distance ?: 0.0) > 0.0
            val fragment = WorkoutMarkCompleteNFragment.newInstance(
                bundle,
                isDistanceEnabled = hasDistance
            )
            addFragments(parentActivity, fragment, R.id.workout_details, true, true, isAddToBackStack = true)
        } else {
            val parentActivity = requireActivity() as BaseActivity<*, *>
            val fragment = WorkoutMarkCompleteNFragment.newInstance(
                viewModel.workoutBundle
            )
            addFragments(parentActivity, fragment, R.id.workout_details, true, true, isAddToBackStack = true)
        }
    }

    /**
     * Called by the adapter's tab cell; when the host is not WorkoutDetailActivity the tap is
     * ignored.
     */
    internal fun onAltTabSelected(tab: FDTab) {
        val parentActivity = activity as? WorkoutDetailActivity
        parentActivity?.onTabSelected(tab)
    }


    private fun showExerciseAlternates(cell: WorkoutDetailCardExerciseCell) {
        // The callback receives the alternates for the cell's group and exercise index; an empty
        // result shows the generic error toast instead of the sheet.
        viewModel.getAlternateExercises(
            cell.groupIndex,
            cell.exerciseIndex
        ) { alternateExercises ->
            if (alternateExercises.isNotEmpty()) {
                val fragment = AlternateExercisesFragment.instance(ArrayList(alternateExercises))
                fragment.show(parentFragmentManager, "AlternateExercisesFragment")
            } else {
                showToast(getString(com.seltafen.fitness.ui.R.string.errorMessage))
            }
        }
    }

    /**
     * Offline taps only show the no-internet message. Online, only the START, PARTIAL and FAILED
     * states request URLs and show the loader, which the mWorkoutDownloadInfoLive observer later
     * hides; any other state, or a null status, does nothing.
     */
    private fun onHeaderDownloadClicked(cell: WorkoutDetailHeaderCell) {
        if (viewModel.isConnected()) {
            when (cell.workoutDownloadStatus?.first) {
                DWState.START, DWState.PARTIAL, DWState.FAILED -> {
                    viewModel.getWorkoutDownloadUrls()
                    showLoading(true)
                }

                else -> {}
            }
        } else {
            context?.let { ctx ->
                val errorMessage = ctx.keyToString(
                    "noInternetDescription",
                    com.seltafen.fitness.ui.R.string.noInternetDescription
                )
                if (errorMessage != null) {
                    showToast(errorMessage)
                }
            }

        }
    }

    private fun onWorkoutStopClicked() {
        // Does nothing when the workout has no id or the helper instance is null.
        viewModel.workout.id?.let {
            FileDownloadManagerHelper.getInstance()?.stopWorkoutSingle(it)
        }
    }

    private fun onWorkoutDeleteClicked() {
        // Deletion runs only after the user confirms. If the device is offline after the delete,
        // the activity is finished; cancelling the dialog does nothing.
        DialogPopup.builder()
            .setTitle(getString(com.seltafen.fitness.ui.R.string.downloadDeletionTitle))
            .setMessage(getString(com.seltafen.fitness.ui.R.string.downloadDeletionMessage))
            .setPositiveButtonText(getString(com.seltafen.fitness.ui.R.string.continueButton)) {
                viewModel.workout.id?.let {
                    FileDownloadManagerHelper.getInstance()?.deleteWorkout(it)

                    // Check whether the network available
                    if (ConnectionUpdate.isConnected().not())
                        activity?.finish()
                }
            }
            .setNegativeButtonText(getString(com.seltafen.fitness.ui.R.string.cancel)) {}
            .build().show(childFragmentManager, "delete_wo")
    }

    private fun openVideoPlayer(url: String) {
        // The URL is passed to the player under the "video_url" extra.
        val intent = Intent(activity, VideoPlayerActivity::class.java).apply {
            putExtra("video_url", url)
        }
        startActivity(intent)
    }

    /**
     * Picks the route by media type: Vimeo URLs are resolved through the view model and come back
     * via mVimeoUrlParsedLive, VIDEO URLs are resolved by a callback, and any other type opens in
     * the browser. A null URL does nothing.
     */
    private fun handleResourceVideoClicked(media: Media?) {
        media ?: return

        when {
            media.type == MediaEnums.VIMEO.value -> {
                media.url?.let { url ->
                    viewModel.getVimeoVideo(url)
                }
            }
            media.type == MediaEnums.VIDEO.value -> {
                media.resolveUrl { url ->
                    url?.let {
                        openVideoPlayer(it)
                    }
                }
            }
            else -> {
                media.url?.let {
                    activity?.let { act ->
                        act.startBrowserWithUrl(it)
                    }
                }
            }
        }
    }


    /**
     * Runs on the main thread. Only a FitnessEvent counts, and only after onWearableConnect set
     * the flag; the flag is cleared before restarting, so a second event does not start the
     * workout twice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWearableConnectEvent(baseEventClass: BaseEventClass) {
        if (baseEventClass is FitnessEvent) {
            if (listeningTrackerConnection) {
                listeningTrackerConnection = false
                onWorkoutStartClicked()

            }
        }
    }


    override fun onWearableConnect() {
        // Sends the user to the connected-apps destination and arms the flag that
        // onWearableConnectEvent waits for.
        DeepLinkNavigator.navigateToDeepLinkDestination(
            DeepLinkNavigator.getDeepLinkFor("connected-apps"),
            activity as BaseActivity<*, *>
        )
        listeningTrackerConnection = true
    }

    override fun onWorkoutStart(fitnessTracker: FitnessTracker?) {
        // The dialog's tracker argument is not used; the workout starts the same way with or
        // without one.
        startWorkoutProgress()
    }


    override fun onFitbitSync() {

    }

    override fun onGeniusSync() {

    }

    override fun onGeniusConnect() {
        // With no context, Google Fit is not initialized.
        context?.let { GoogleFitApi.initializedGoogleFit(it) }
    }

    override fun onDownloadClicked(cell: WorkoutDetailHeaderCell) {
        onHeaderDownloadClicked(cell)
    }

    override fun onDownloadStopClicked(cell: WorkoutDetailHeaderCell) {
        onWorkoutStopClicked()
    }

    override fun onDownloadDeleteClicked(cell: WorkoutDetailHeaderCell) {
        onWorkoutDeleteClicked()
    }

    override fun onRpeInfoClicked() {
    }

    override fun onWorkoutStop(fitnessTracker: FitnessTracker?) {

    }


    override fun onTabSelected(tabType: Int) {
        // Only the exercises and rep-and-weight tabs load data; any other tab type is ignored.
        if (tabType == OnTabSelectListener.EXERCISES)
            viewModel.requestExerciseList()
        else if (tabType == OnTabSelectListener.REP_N_WEIGHT)
            viewModel.requestRepAndWeightList()
    }

    private fun startWorkoutDownload(workoutWithExercise: DwWorkoutWithDwExercise) {
        // Files are downloaded only for non-cardio workouts; cardio download info is dropped here.
        if (viewModel.isCardio.not())
            FileDownloadManagerHelper.getInstance()?.startDownload(workoutWithExercise)
    }


    private fun startEditDetails(exerciseRef: String, groupIndex: Int, exerciseIndexInGroup: Int) {
        val parent = requireActivity() as BaseActivity<*, *>
        // Opens the editor for one exercise, addressed by its reference, its group index and its
        // index within the group.
        addFragments(
            parent,
            RepWeightEditFragment.instance(
                viewModel.workoutBundle,
                exerciseRef,
                groupIndex,
                exerciseIndexInGroup
            ),
            R.id.workout_details, true, true, isAddToBackStack = true
        )
    }

    private fun startExerciseDetail(detailData: ExerciseDetailData) {
        val parent = requireActivity() as BaseActivity<*, *>
        addFragments(
            parent,
            ExerciseDetailFragment.newInstance(detailData),
            R.id.workout_details,
            true,
            true,
            isAddToBackStack = true
        )
    }

    private fun startWorkoutProgress() {
        // Cardio goes to its own screen before any set maps are copied or any theme is applied.
        if (viewModel.isCardio) {
            startCardioProgress()
            return
        }

        GoogleFitApi.startWorkoutRecording(requireActivity())
        val programMeta = (activity as? WorkoutDetailActivity)?.getProgramMeta()
        val workout = viewModel.workout
        // The view model's adjusted set maps are copied onto the workout object before it is
        // placed in the bundle, so the live screen receives them.
        workout.groupAdjustedSetMap = viewModel.groupAdjustedMap
        workout.adjustedSetMap = viewModel.adjustedSetMap

        // Grouped workouts win over single-video ones; a workout with neither only shows the "no
        // exercise found" toast.
        if (workout.wOGroups.isNullOrEmpty().not()) {
            val workoutTheme =
                if (Theme.workoutTheme == Theme.Style.Light) {
                    R.style.WorkoutLightTheme
                } else {
                    R.style.WorkoutBaseTheme
                }
            // Applied before the live fragment is added, so views inflated afterwards use the
            // chosen light or base workout style.
            activity?.setTheme(workoutTheme)
            viewModel.setWorkoutStarted(true)
            val parentActivity = requireActivity() as BaseActivity<*, *>
            // apply changes the view model's bundle itself, so the shared bundle now carries this
            // workout as well.
            val bundle = viewModel.workoutBundle.apply { baseWorkout = workout }
            addFragments(
                parentActivity,
                LiveWorkoutFragment.newInstance(bundle), R.id.workout_details,
                true, true, isAddToBackStack = true
            )

        } else if (workout.isSingleVideo == true) {
            val parentActivity = requireActivity() as BaseActivity<*, *>
            val bundle = viewModel.workoutBundle.apply { baseWorkout = workout }
            addFragments(
                parentActivity,
                SingleVideoFragment.newInstance(bundle), R.id.workout_details,
                true, true, isAddToBackStack = true
            )

        } else {
            showToast(getString(com.seltafen.fitness.ui.R.string.no_exercise_found))
        }
    }

    private fun startCardioProgress() {
        GoogleFitApi.startWorkoutRecording(requireActivity())
        val workout = viewModel.workout
        val parentActivity = requireActivity() as BaseActivity<*, *>
        addFragments(
            parentActivity,
            LiveCardioFragment.newInstance(viewModel.workoutBundle),
            R.id.workout_details,
            true,
            true,
            isAddToBackStack = true
        )
    }

    private fun showRestrictedPopup(message: String) {
        // Not cancellable, so the user has to tap OK to dismiss it.
        DialogPopup.setTitle(getString(R.string.errorTitle))
            .setMessage(message)
            .isCancellable(false)
            .setPositiveButtonText(getString(com.seltafen.fitness.ui.R.string.okay)) {}
            .show(parentFragmentManager)
    }

    /**
     * Checks run in order: a restricted program stops here with a popup, then the tracker state
     * decides between a wearable dialog and starting right away.
     */
    private fun onWorkoutStartClicked() {
        val parentActivity = activity as? WorkoutDetailActivity
        val programMeta = parentActivity?.getProgramMeta()
        if (programMeta?.isRestricted() == true) {
            // If the restricted date cannot be parsed, "N/A" is put into the message.
            val date = DateHelper.parseAndTruncateFullDate(programMeta.restrictedDate) ?: "N/A"
            val message = requireContext().keyToString(
                "programRestrictedMessage",
                com.seltafen.fitness.ui.R.string.programRestrictedMessage,
                date
            )
            return showRestrictedPopup(message)
        }

        // With no connected tracker the dialog is created with null to offer a connection; with
        // one, it is created with that tracker. Either dialog is shown only when the view model
        // asks for it.
        if (TrackerManager.getConnectedTracker() == null) {
            if (viewModel.shouldShowWearableConnectDialog())
                WearableDialogFragment.newInstance(null).show(childFragmentManager, "javaClass")
            else
                startWorkoutProgress()
        } else {
            if (viewModel.shouldShowWearableDialog()) {
                WearableDialogFragment.newInstance(TrackerManager.getConnectedTracker())
                    .show(childFragmentManager, "javaClass")
            } else
                startWorkoutProgress()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reacts only to this request code with RESULT_OK, and only if Google Fit is now
        // connected; it then announces the connection on the bus and retries the start.
        if (requestCode == 12434) {
            if (resultCode == Activity.RESULT_OK) {
                if (TrackerManager.isTrackerConnected(FitnessTracker.GOOGLE_FIT)) {
                    FitnessEventBus.postEvent(FitnessEvent(FitnessTracker.GOOGLE_FIT))
                    onWorkoutStartClicked()
                }
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // The bus subscription made in viewInitialization is released only here, when the fragment
        // itself is destroyed.
        FitnessEventBus.unSubscribe(this)
    }


    override fun onCellSelected(cell: Cell) {
        when (cell) {
            is WorkoutDetailCardExerciseCell -> {
                // The cache lookup runs in the fragment's lifecycle scope on the main thread, so
                // the navigation or toast after it touches the UI safely.
                lifecycleScope.launch(Dispatchers.Main) {
                    val detailData = viewModel.getCachedExercise(cell.exerciseRef)
                    if (detailData != null) {
                        startExerciseDetail(detailData)
                    } else {
                        showToast("Exercise not found")
                    }
                }
            }

            is WorkoutUserRepCell -> {
                // User rep cells open the rep and weight editor; cells of any other type are
                // ignored.
                startEditDetails(cell.exerciseRef, cell.groupIndex, cell.exIndexInGroup)
            }
        }
    }
}
