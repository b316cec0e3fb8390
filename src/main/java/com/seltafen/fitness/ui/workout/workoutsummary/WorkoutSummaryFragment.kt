/*
 * Shows the screen that follows a finished workout: duration or distance, calories, heart rate, a
 * feedback slider and review notes, with actions to sync tracker data, edit the stats, share or
 * finish. viewInitialization takes the live view model from the parent fragment, choosing its
 * class by workout type, and then draws the screen through setSummaryData. setSummaryDataAfterEdit
 * redraws the screen from that live view model whenever the shared WorkoutDetailViewModel reports
 * tracker data or a finished edit. feedBackSelected and feedBackMax follow the slider, and
 * together with the review text they are written into the live view model before editing, on Done
 * and on sharing. The selected* fields keep the numbers that are handed to the social share
 * screen.
 */
package com.seltafen.fitness.ui.workout.workoutsummary

import android.content.pm.ActivityInfo
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import com.seltafen.fitness.common.fragments.EditTextBottomSheetDialogFragment
import com.seltafen.fitness.databinding.FragmentWorkoutSummaryBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.healthActivity.AppTrackerPopup
import com.seltafen.fitness.modules.home.HomeDataUtils
import com.seltafen.fitness.modules.workout.NonRpeItemCell
import com.seltafen.fitness.modules.workout.RPE
import com.seltafen.fitness.modules.workout.RpeItemCell
import com.seltafen.fitness.modules.workout.WorkoutUtils
import com.seltafen.fitness.modules.workout.viewmodel.WorkoutDetailViewModel
import com.seltafen.fitness.support.extension.format
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.CardColor
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.WorkoutAppearance
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.theme.setContents
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.TrackerResultActivity
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseActivity
import com.seltafen.fitness.ui.core.BaseFragment
import com.seltafen.fitness.ui.workout.BaseWorkoutViewModel
import com.seltafen.fitness.ui.workout.LiveCardioViewModel
import com.seltafen.fitness.ui.workout.LiveWorkoutViewModel
import com.seltafen.fitness.support.extension.showLongToast
import com.seltafen.fitness.ui.contract.FragmentNavigation
import com.seltafen.fitness.ui.workout.RpeBottomSheetFragment
import com.seltafen.fitness.ui.workout.WearableDialogFragment
import com.seltafen.fitness.ui.workout.formatMinutesOfExercise
import com.seltafen.fitness.ui.workout.socialshare.SocialShareInfo
import com.seltafen.fitness.ui.workout.workoutmarkcomplete.WorkoutMarkCompleteNFragment
import com.seltafen.fitness.utils.startSocialShareActivity
import com.seltafen.fitness.views.configureForDarkPlaceholder
import com.seltafen.fitness.views.getGradientDrawable
import com.seltafen.repository.components.localUnit
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.WorkoutDayWiseRepository
import com.seltafen.repository.data.WorkoutPassableBundle
import com.seltafen.repository.prefs.AppPreference
import com.seltafen.repository.trackers.FitBitApiManager
import com.seltafen.repository.trackers.GoogleFitApi
import com.seltafen.repository.trackers.TrackerManager
import com.seltafen.repository.util.AnalyticsUtils
import com.seltafen.repository.util.FitnessTracker
import com.bumptech.glide.Glide

import java.util.Calendar
import java.util.Date

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class WorkoutSummaryFragment :
    BaseFragment<LiveWorkoutViewModel, FragmentWorkoutSummaryBinding>(),
    View.OnClickListener,
    EditTextBottomSheetDialogFragment.TextReceiver,
    WearableDialogFragment.OnInteractionListener, RpeBottomSheetFragment.OnRPEInteractionListener, FragmentNavigation {

    /**
     * BaseFragment's type parameter is met by this injected instance, but every number on this
     * screen is read from liveViewModel.
     */
    override val viewModel: LiveWorkoutViewModel by inject()
    /**
     * Holds the feedback that will be submitted. In RPE mode it is the raw slider value; in
     * three-step mode it is the slider value mapped through WorkoutUtils.getFeedbackV2Value. It
     * stays 1 until one of the slider setups runs.
     */
    private var feedBackSelected = 1
    /**
     * Upper bound sent with each feedback update. Only setupFeedbackSliderForRPE changes it, to
     * the highest RPE level; in three-step mode it stays 10.
     */
    private var feedBackMax = 10
    /**
     * Assigned only inside arguments?.run in viewInitialization, so the fragment must be created
     * through newInstance. Without arguments this field is never set, and the first read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var liveViewModel: BaseWorkoutViewModel
    /**
     * Koin's sharedViewModel gives the activity-scoped instance. Through it the fragment receives
     * tracker fetch results and the edit-complete signal, and it supplies the workout thumbnail
     * and the wearable-dialog decision.
     */
    private val workoutDetailViewModel by sharedViewModel<WorkoutDetailViewModel>()
    lateinit var currentTime: Calendar
    private val appPreference: AppPreference by inject()

    companion object {

        // Stores the bundle and the duration under the keys "workoutPassable" and "duration".
        // viewInitialization reads the bundle back by the same key, so the two names must stay
        // identical.
        fun newInstance(
            woBundle: WorkoutPassableBundle,
            timeTaken: Int
        ): WorkoutSummaryFragment {

            val args = Bundle()
            args.putParcelable("workoutPassable", woBundle)
            args.putInt("duration", timeTaken)
            val fragment = WorkoutSummaryFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Parsed from the arguments. Its woType picks the view model class, and its baseWorkout and
     * primaryProgramMeta are passed on to the edit and share screens.
     */
    private var woBundle: WorkoutPassableBundle? = null
    /**
     * Maximum heart rate, despite the field name; both the tracker observer and
     * setSummaryDataAfterEdit assign a max value here.
     */
    private var selectedHeartRate: Int = 0
    private var selectedAvgHeartRate: Int = 0
    private var selectedCalories: Int = 0
    /**
     * Updated only when liveViewModel.distance is above zero, so a workout without distance shares
     * 0.0.
     */
    private var selectedDistance: Double = 0.0

    override fun getBindingView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentWorkoutSummaryBinding = FragmentWorkoutSummaryBinding.inflate(inflater, container, false)

    override fun navigationBarParsedColor(): Int? = Colors.bg.secondary

    override fun statusBarColor(): Int = R.color.black

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the view exists and changes the host activity's window, not the fragment's
        // view.
        setupWindowDecor()
    }

    /**
     * On API 30 and later the decor fits the system windows and the status bar is shown. On older
     * versions the light-status-bar flag is assigned by itself, which clears any other
     * systemUiVisibility flags. Any exception from these calls is caught and ignored.
     */
    private fun setupWindowDecor() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                activity?.window?.setDecorFitsSystemWindows(true)
                activity?.window?.insetsController?.show(WindowInsets.Type.statusBars())
            } else {
                activity?.window?.decorView?.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        } catch (e: Exception) {

        }
    }

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        // Fixes the host activity to portrait while the summary is on screen.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        arguments?.run {
            woBundle = getParcelable("workoutPassable")
            // Only the WORKOUT type gets LiveWorkoutViewModel; any other type, including a null
            // bundle, gets LiveCardioViewModel. Both are scoped to the parent fragment, so the
            // provider returns the instance already held in the parent's store when one exists,
            // instead of creating a fresh one.
            if (woBundle?.woType == HomeDataUtils.WorkoutTypes.WORKOUT.value) {
                liveViewModel =
                    ViewModelProviders.of(
                        requireParentFragment(),
                        LiveWorkoutViewModel.PrefViewModelFactory(
                            requireActivity().application,
                            appPreference
                        )
                    )
                        .get(LiveWorkoutViewModel::class.java)
            } else {
                liveViewModel =
                    ViewModelProviders.of(
                        requireParentFragment(),
                        LiveCardioViewModel.PrefViewModelFactory(
                            requireActivity().application,
                            appPreference
                        )
                    )
                        .get(LiveCardioViewModel::class.java)
            }
        }

        // The edit icon, which opens the mark-complete screen, appears only when the live view
        // model allows manual completion.
        Visibility(liveViewModel.showManualCompletion(), _binding?.ivEdit)
        _binding?.tvReview?.backgroundTintList = ColorStateList.valueOf(Colors.bg.card)
        _binding?.tvReview?.setHintTextColor(Colors.fg.light)
        _binding?.tvReview?.setContent(
            TextContent(
                text = null,
                color = Colors.fg.primary,
                font = Font.body.regular2.font
            )
        )

        // Both observers are bound to viewLifecycleOwner, so they stop delivering once the view is
        // destroyed.
        setupViewModelObserver()

        setSummaryData()
        setupListeners()
    }

    private fun setupViewModelObserver() {
        // A successful result counts only if it carries calories, an average heart rate or a
        // distance. In that case the current slider value and notes are first saved into the live
        // view model, because setSummaryDataAfterEdit resets the slider and review text from that
        // model and would otherwise discard what the user entered.
        workoutDetailViewModel.mFitnessTrackerData.observe(viewLifecycleOwner) {
            if (it.isSuccessful) {
                it.data()?.let { data ->
                    var shouldShowDetails = false
                    data.calories?.let {
                        shouldShowDetails = true
                        // This value is provisional: setSummaryDataAfterEdit replaces it with
                        // liveViewModel.calories straight afterwards.
                        selectedCalories = it.toInt()
                    }

                    data.heartRateAvg?.let {
                        // The presence of an average heart rate is what gates this branch. The
                        // maximum is read separately and falls back to 0 when it is missing.
                        selectedHeartRate = data.heartRateMax?.toInt() ?: 0
                        selectedAvgHeartRate = data.heartRateAvg?.toInt() ?: 0
                        shouldShowDetails = true
                    }

                    // Distance only marks the result as worth redrawing; nothing is stored from it
                    // here.
                    data.distance?.let {
                        shouldShowDetails = true
                    }

                    if (shouldShowDetails) {
                        liveViewModel.updateFeedBackType(feedBackSelected, feedBackMax)
                        liveViewModel.updateFeedBackReviewNotes((_binding?.tvReview?.text ?: "").toString())
                        setSummaryDataAfterEdit()
                    }
                }
            } else if (it.hasError) {
                // A failed result without a message falls back to the generic retry text.
                val errorMsg = it.error()?.message
                    ?: resources.getString(R.string.something_went_wrong_try_again)
                showLongToast(errorMsg)
            }
        }

        // A false value from the edit flag is ignored; only true triggers a redraw.
        workoutDetailViewModel.isWorkoutStatsEditComplete.observe(viewLifecycleOwner) {
            if (it) {
                setSummaryDataAfterEdit()
            }
        }
    }

    private fun setupListeners() {

        _binding?.apply {
            // All five views share one listener, and onClick tells them apart by view id.
            btnShareAStory.setOnClickListener(this@WorkoutSummaryFragment)
            tvReview.setOnClickListener(this@WorkoutSummaryFragment)
            ivEdit.setOnClickListener(this@WorkoutSummaryFragment)
            tvDone.setOnClickListener(this@WorkoutSummaryFragment)
            ivRpeInfo.setOnClickListener(this@WorkoutSummaryFragment)

        }

    }

    private fun setSummaryData() {
        // Returns quietly when the view has already been torn down.
        val context = _binding?.root?.context ?: return

        currentTime = Calendar.getInstance()
        _binding?.let {
            it.root.setBackgroundColor(Colors.bg.secondary)
            // The trainer's completion image comes first. If it is blank, the workout thumbnail is
            // used with a blurred black overlay at alpha 150 of 255. If both are blank, only the
            // dark placeholder remains.
            val workoutImageUrl =
                TrainerRepository.trainer?.trainer?.appConfig?.fallbackImages?.woDoneImage

            it.bgSummaryView.background = getGradientDrawable(
                CardColor.Workout.gradient,
                GradientDrawable.Orientation.TR_BL
            )
            // The blur view stays hidden unless the thumbnail branch below turns it on.
            Visibility(true, it.ivBackground)
            Visibility(false, it.blurImageBgView)
            (it.ivBackground as ImageView).configureForDarkPlaceholder()
            if (workoutImageUrl.isNullOrBlank()) {
                val thumbnailUrl = workoutDetailViewModel.workout.thumbnailUrl
                if (!thumbnailUrl.isNullOrBlank()) {
                    Glide.with(this)
                        .load(thumbnailUrl)
                        .centerCrop()
                        .into(it.ivBackground as ImageView)

                    Visibility(true, it.blurImageBgView)
                    it.blurImageBgView.setOverlayColor(Color.argb(150, 0, 0, 0))
                }
            } else {
                Glide.with(this)
                    .load(workoutImageUrl)
                    .centerCrop()
                    .into(it.ivBackground as ImageView)
            }

            (it.tvFeedbackText as TextView).setContent(content =
                getString(R.string.feedbackTitle),
                font = Font.body.regularHeavy.font,
                color = Colors.fg.primary
            )
            it.tvDone.title = context.keyToString("done", com.seltafen.fitness.R.string.done)

            it.btnShareAStory.title = context.keyToString("shareStory", R.string.shareStory)

            it.syncCalories.title =
                context.getString(R.string.syncEnergyHeartRate)

            it.syncCalories.setIcon(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.arrow_right
                )
            )
            (it.summaryHeading as TextView).setContent(
                content = context.keyToString("summary", R.string.summary),
                font = Appearance.barTitle,
                color = Colors.fg.primary(Theme.Style.Dark)
            )

            (it.tvCaloriesBurntText as TextView).setContent(
                content = context.keyToString("calories", com.seltafen.fitness.R.string.calories),
                font = WorkoutAppearance.summary.info,
                color = Colors.fg.primary(Theme.Style.Dark)
            )

            (it.tvHeartRateText as TextView).setContent(
                content = context.keyToString("heartRate", com.seltafen.fitness.R.string.heartRate),
                font = WorkoutAppearance.summary.info,
                color = Colors.fg.primary(Theme.Style.Dark)
            )

            // With a distance, the large value shows the distance in the local unit and the
            // caption reads "in" plus the formatted duration. Without one, the duration itself
            // becomes the large value. setSummaryDataAfterEdit repeats this same split.
            if (liveViewModel.distance > 0) {
                selectedDistance = liveViewModel.distance
                val distanceVal =
                    localUnit(liveViewModel.distance, "distance").format(1)
                (it.tvDurationValue as TextView).setContents(
                    TextContent(
                        text = distanceVal,
                        color = Colors.fg.primary(Theme.Style.Dark),
                        font = WorkoutAppearance.summary.number
                    ),
                    TextContent(
                        text = "distance".localUnit(),
                        color = Colors.fg.primary(Theme.Style.Dark),
                        font = WorkoutAppearance.summary.unit
                    )
                )

                (it.tvDurationText as TextView).setContent(
                    content = getString(R.string.inText) + " " + formatMinutesOfExercise(
                        liveViewModel.duration
                    ),
                    font = WorkoutAppearance.summary.info,
                    color = Colors.fg.primary(Theme.Style.Dark)
                )
            } else {
                (it.tvDurationValue as TextView).setContent(
                    content = formatMinutesOfExercise(liveViewModel.duration),
                    font = WorkoutAppearance.summary.number,
                    color = Colors.fg.primary(Theme.Style.Dark)
                )

                (it.tvDurationText as TextView).setContent(
                    content = context.keyToString("duration", com.seltafen.fitness.R.string.duration),
                    font = WorkoutAppearance.summary.info,
                    color = Colors.fg.primary(Theme.Style.Dark)
                )
            }

            (it.tvCaloriesBurntValue as TextView).setContent(
                content = "--",
                font = WorkoutAppearance.summary.number,
                color = Colors.fg.primary(Theme.Style.Dark)
            )
            (it.tvHeartRateValue as TextView).setContent(
                content = "--",
                font = WorkoutAppearance.summary.number,
                color = Colors.fg.primary(Theme.Style.Dark)
            )

            // Tapping sync either asks the user to connect a tracker or queries the connected one.
            it.syncCalories.setOnClickListener {
                syncFitnessData()
            }

            // RPE mode is used when the trainer enables it, and also when no trainer is loaded,
            // because the fallback is true.
            val isRpeEnabled = TrainerRepository.trainer?.isRPEEnabled() ?: true

            if (isRpeEnabled) {
                setupFeedbackSliderForRPE()
            } else {
                setupFeedbackSlider()
            }

            // Called last, so the wearable prompt opens over a screen that is already filled in.
            showWearableDialog()

        }

    }

    /**
     * Sets up a three-step slider from 1 to 3 starting at 2, narrows it to 60% width and hides the
     * RPE info icon.
     */
    private fun setupFeedbackSlider() {
        val binding = _binding ?: return

        Visibility(false, binding.ivRpeInfo)

        adjustSliderDimens()
        binding.feedbackSlider.trackActiveTintList =
            ColorStateList.valueOf(Colors.progress(tint = Colors.tints.workout))
        binding.feedbackSlider.trackInactiveTintList =
            ColorStateList.valueOf(Colors.track())

        binding.feedbackSlider.valueFrom = 1f
        binding.feedbackSlider.valueTo = 3f
        binding.feedbackSlider.value = 2f
        // The change listener is added after the value is set, so it does not fire for this
        // initial 2. For that reason the starting selection and title are set directly here and at
        // the end of the method.
        feedBackSelected = WorkoutUtils.getFeedbackV2Value(binding.feedbackSlider.value.toInt())

        binding.feedbackSlider.addOnChangeListener { _, value, _ ->
            val title = WorkoutUtils.getIntensityFeedbackTitle(requireContext(), value.toInt())

            binding.tvWorkoutFeedbackText.setContent(
                content = title,
                color = Colors.fg.primary, font = Font.title.h17.font,
            )

            // toInt truncates the float, so a value such as 2.7 would map as 2.
            feedBackSelected = WorkoutUtils.getFeedbackV2Value(value.toInt())
        }

        val title = WorkoutUtils.getIntensityFeedbackTitle(requireContext(), 2)

        binding.tvWorkoutFeedbackText.setContent(
            content = title,
            color = Colors.fg.primary, font = Font.title.h17.font,
        )
    }

    /**
     * Sets up the slider over the trainer's configured RPE levels. The ends of the range come from
     * the smallest and largest level keys, and the defaults are RPE.VALUE_1 to RPE.VALUE_10 when
     * no levels exist.
     */
    private fun setupFeedbackSliderForRPE() {
        val binding = _binding ?: return

        Visibility(true, binding.ivRpeInfo)

        binding.feedbackSlider.trackActiveTintList =
            ColorStateList.valueOf(Colors.progress(tint = Colors.tints.workout))
        binding.feedbackSlider.trackInactiveTintList =
            ColorStateList.valueOf(Colors.track())

        val rpeLevels = TrainerRepository.trainer?.getRPELevels()

        // Example: level keys {3, 5, 7} give a range from 3 to 7, and feedBackMax becomes 7.
        val rpeFrom = rpeLevels?.keys?.minOrNull() ?: RPE.VALUE_1.value
        val rpeTo = rpeLevels?.keys?.maxOrNull() ?: RPE.VALUE_10.value
        // The default must fall within the range: the Material slider rejects a value outside
        // valueFrom..valueTo.
        val rpeDefault = TrainerRepository.trainer?.getRPEDefault() ?: RPE.VALUE_1.value

        binding.feedbackSlider.valueFrom = rpeFrom.toFloat()
        binding.feedbackSlider.valueTo = rpeTo.toFloat()
        binding.feedbackSlider.value = rpeDefault.toFloat()

        feedBackMax = rpeTo
        feedBackSelected = rpeDefault

        binding.feedbackSlider.addOnChangeListener { _, value, _ ->
            val title = if (rpeLevels.isNullOrEmpty()) {
                WorkoutUtils.getRpeTitle(requireContext(), value.toInt())
            } else {
                rpeLevels[value.toInt()]?.titleLocalized
            }

            binding.tvWorkoutFeedbackText.setContent(
                content = title,
                color = Colors.fg.primary,
                font = Font.title.h17.font
            )

            // In RPE mode the raw slider value is stored, unlike the mapped value used in
            // three-step mode.
            feedBackSelected = value.toInt()
        }

        val title: String? = if (rpeLevels.isNullOrEmpty()) {
            WorkoutUtils.getRpeTitle(requireContext(), rpeDefault)
        } else {
            rpeLevels[rpeDefault]?.titleLocalized
        }

        binding.tvWorkoutFeedbackText.setContent(
            content = title,
            color = Colors.fg.primary, font = Font.title.h17.font,
        )

    }

    /**
     * Clones the current constraints of layoutSlider, sets the slider to 60% of its parent's width
     * and applies the result back. The slider must be a direct child of that ConstraintLayout for
     * this to take effect.
     */
    private fun adjustSliderDimens() {
        val binding = _binding ?: return

        val layout = binding.layoutSlider

        val constraintSet = ConstraintSet()
        constraintSet.clone(layout)
        constraintSet.constrainPercentWidth(binding.feedbackSlider.id, 0.6f)
        constraintSet.applyTo(layout)
    }

    /**
     * The dialog appears only when the shared view model asks for it and a tracker is connected.
     * In every other case Google Fit workout recording is stopped.
     */
    private fun showWearableDialog() {
        if (workoutDetailViewModel.shouldShowWearableDialog()) {
            val connectedTracker = TrackerManager.getConnectedTracker()
            if (connectedTracker != null) {
                WearableDialogFragment.newInstance(connectedTracker, false)
                    .show(childFragmentManager, "javaClass")
            } else {
                GoogleFitApi.stopWorkoutRecording(context = requireActivity())
            }
        } else {
            GoogleFitApi.stopWorkoutRecording(context = requireActivity())
        }
    }

    /**
     * Redraws the stats and feedback from liveViewModel. initStatusAndNavigationBar runs before
     * the binding check, so it runs even when the view is gone.
     */
    private fun setSummaryDataAfterEdit() {
        initStatusAndNavigationBar()
        val binding = _binding ?: return
        val calories = liveViewModel.calories
        selectedCalories = calories

        // Any value below 1 shows the no_value text. Example: 0 gives no_value, and 250 gives
        // "250".
        binding.tvCaloriesBurntValue.text =
            if (calories < 1) getString(com.seltafen.fitness.R.string.no_value) else calories.toString()
        val minHeartRate = liveViewModel.minHeartRate
        val maxHeartRate = liveViewModel.maxHeartRate


        // The heart-rate caption is replaced only when both values exceed 1. Example: min 62 and
        // max 158 fill fitness_bmp_min_max with "62" and "158"; otherwise the earlier caption
        // stays.
        minHeartRate.run {
            if (minHeartRate > 1 && maxHeartRate > 1) {
                binding.tvHeartRateText.text = "${getString(
                    R.string.fitness_bmp_min_max,
                    minHeartRate.toString(),
                    maxHeartRate.toString()
                )
                }"
            }
        }
        val avgHeartRate = liveViewModel.avgHeartRate
        selectedHeartRate = liveViewModel.maxHeartRate
        selectedAvgHeartRate = liveViewModel.avgHeartRate
        // An average below 1 shows no_value. Otherwise, for example with 130, the text becomes
        // "130 " followed by the average word, and the word is shrunk to half size.
        binding.tvHeartRateValue.text = if (avgHeartRate < 1) {

            getString(com.seltafen.fitness.R.string.no_value)

        } else {
            // we have BPM values so fine to proceed.
            val spannableText = SpannableString("$avgHeartRate ${getString(R.string.average)}")
            // The search is case-sensitive because ignoreCase is false. When the word is not
            // found, no span is applied.
            val averageStringPosition =
                spannableText.indexOf(getString(R.string.average), 0, false)
            if (averageStringPosition != -1) {
                spannableText.setSpan(
                    RelativeSizeSpan(.5f),
                    averageStringPosition,
                    spannableText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            spannableText
        }


        if (liveViewModel.distance > 0) {
            selectedDistance = liveViewModel.distance
            val distanceVal = localUnit(liveViewModel.distance, "distance").format(1)
            (binding.tvDurationValue as TextView).setContents(
                TextContent(
                    text = distanceVal,
                    color = Colors.fg.primary(Theme.Style.Dark),
                    font = WorkoutAppearance.summary.number
                ),
                TextContent(
                    text = "distance".localUnit(),
                    color = Colors.fg.primary(Theme.Style.Dark),
                    font = WorkoutAppearance.summary.unit
                )
            )

            (binding.tvDurationText as TextView).setContent(
                content = getString(R.string.inText) + " " + formatMinutesOfExercise(
                    liveViewModel.duration
                ),
                font = WorkoutAppearance.summary.info,
                color = Colors.fg.primary(Theme.Style.Dark)
            )
        } else {

            (binding.tvDurationValue as TextView).setContent(
                content = formatMinutesOfExercise(liveViewModel.duration),
                font = WorkoutAppearance.summary.number,
                color = Colors.fg.primary(Theme.Style.Dark)
            )

            (binding.tvDurationText as TextView).setContent(
                content = context?.keyToString(
                    "duration",
                    com.seltafen.fitness.R.string.duration
                ),
                font = WorkoutAppearance.summary.info,
                color = Colors.fg.primary(Theme.Style.Dark)
            )
        }

        val isRpeEnabled = TrainerRepository.trainer?.isRPEEnabled() ?: true

        // Setting the value fires the slider's change listener, which updates the title and
        // feedBackSelected to match. In three-step mode the stored type is mapped back through
        // WorkoutUtils.getFeedbackValue first.
        binding.feedbackSlider.value = if (isRpeEnabled) {
            liveViewModel.workoutFeedBackType.toFloat()
        } else {
            WorkoutUtils.getFeedbackValue(liveViewModel.workoutFeedBackType).toFloat()
        }

        // Restores the notes that were saved before editing or before the tracker-triggered
        // redraw.
        binding.tvReview.text = liveViewModel.workoutFeedBackReviewNotes
    }

    override fun onClick(v: View?) {
        val binding = _binding ?: return

        when (v?.id) {
            binding.tvReview.id -> {
                openBottomSheetEditTextDialog()
            }
            binding.ivEdit.id -> {
                openMarkCompleteFragment()
            }
            binding.tvDone.id -> {
                // The feedback is submitted before the activity finishes, because finish ends the
                // screen.
                submitReview()
                requireActivity().finish()
            }
            // On share, the analytics event is logged and the share activity starts, and only then
            // is the feedback submitted.
            binding.btnShareAStory.id -> {
                // log analytics event
                AnalyticsUtils.logEvent(
                    "share_progress_started", hashMapOf(
                        "plan_day" to (AnalyticsUtils.planDayDiff.toString()),
                        "source" to "wo_summary",
                        "workout_id" to AnalyticsUtils.workoutId
                    )
                )
                navigateToSocialShareActivity()
                submitReview()
            }
            binding.ivRpeInfo.id -> {
                val isRpeEnabled = TrainerRepository.trainer?.isRPEEnabled() ?: true
                // The sheet opens with the current selection, and a choice comes back through
                // onRPESelected.
                RpeBottomSheetFragment.instance(isRpeEnabled, true, feedBackSelected)
                    .show(childFragmentManager, RpeBottomSheetFragment::class.java.name)
            }
        }

    }

    /**
     * Sends the slider feedback, its maximum and the review text, using an empty string when there
     * is no text.
     */
    private fun submitReview() {
        liveViewModel.updateFeedback(
            feedBackSelected,
            feedBackMax,
            (_binding?.tvReview?.text ?: "").toString()
        )
    }

    /**
     * Saves the slider value and notes into the live view model, since the edit screen's
     * completion triggers setSummaryDataAfterEdit, which reads them back. It navigates only when
     * both the bundle and its baseWorkout exist, and it passes whether that workout has a
     * distance.
     */
    private fun openMarkCompleteFragment() {
        liveViewModel.updateFeedBackType(feedBackSelected,feedBackMax)
        liveViewModel.updateFeedBackReviewNotes((_binding?.tvReview?.text ?: "").toString())
        val baseWorkout = woBundle?.baseWorkout
        baseWorkout?.let {
            woBundle?.let {
                val markCompleteFragment: BaseFragment<*, *> =
                    WorkoutMarkCompleteNFragment.newInstance(
                        it,
                        true,
                        baseWorkout.distance != null
                    )
                // Adds the edit screen to the workout_details container on the back stack, with
                // removePreviousFragment set to true.
                addFragments(
                    requireActivity() as BaseActivity<*, *>,
                    markCompleteFragment,
                    com.seltafen.fitness.R.id.workout_details,
                    initialLoad = true,
                    addToBackStack = true,
                    removePreviousFragment = true
                )
            }
        }
    }


    /**
     * This function open [SocialShare] activity
     * */
    private fun navigateToSocialShareActivity() {
        // Returns without opening the share screen once the view is gone.
        if (_binding == null) {
            return
        }

        val primaryItem = woBundle?.primaryProgramMeta
        val workout = liveViewModel.workout
        val title = workout?.nameLocalized ?: ""

        val trainer = TrainerRepository.trainer
        val trainerName = trainer?.trainer?.profile?.name ?: ""
        // The positional values are: workout title, trainer name, duration, calories, maximum
        // heart rate, average heart rate, distance, null, and the program metadata. Missing names
        // become empty strings.
        val socialShareInfo = SocialShareInfo(title, trainerName, liveViewModel.duration, selectedCalories, selectedHeartRate, selectedAvgHeartRate, selectedDistance, null, primaryItem)
        requireActivity().startSocialShareActivity(socialShareInfo)

    }

    /**
     * With no tracker connected, a connect prompt is shown. Otherwise a time window is built
     * around the workout, and the connected tracker is queried through the shared view model,
     * whose observer then redraws the stats.
     */
    private fun syncFitnessData(showTaskStatus: Boolean = true) {

        if (!TrackerManager.isAnyTrackerConnected())
            showFitnessApiChoiceDialog(this)
        else {

            val start: Calendar = Calendar.getInstance()

            // Uses the current time when the local day-wise record or its start time is missing,
            // then moves the start back by 300 seconds.
            val startDate = WorkoutDayWiseRepository.localCopy?.dayWise?.start_time?.toDate() ?: Date()
            start.time = startDate
            start.add(Calendar.SECOND, -300)

            val end: Calendar = Calendar.getInstance()
            end.time = start.time
            // The end is counted from the already shifted start, so 300 seconds are added back
            // before the 300-second padding. Example: start 10:00:00 and duration 1800 s give a
            // query window from 09:55:00 to 10:35:00.
            end.add(Calendar.SECOND, liveViewModel.duration + 300 + 300)

            when (TrackerManager.getConnectedTracker()) {
                FitnessTracker.GOOGLE_FIT -> {
                    workoutDetailViewModel.getFitnessDataViaGoogleFit(
                        liveViewModel.duration,
                        start,
                        end
                    )
                }
                // Fitbit gets only the start time and the duration; no end time is passed.
                FitnessTracker.FITBIT -> {
                    workoutDetailViewModel.getFitnessDataViaFitBit(
                        liveViewModel.duration,
                        start
                    )
                }
                FitnessTracker.HEALTH_CONNECT -> workoutDetailViewModel.getFitnessDataViaHealthConnect(
                    liveViewModel.duration,
                    start,
                    end
                )
                else -> {
                    // A connected tracker outside these three types gets a message that sync is
                    // unavailable.
                    val msg = getString(com.seltafen.fitness.R.string.woSyncNotAvailable)
                    showLongToast(msg)
                }
            }
        }
    }

    /**
     * Each tracker option receives its matching preference flag together with its action. The
     * fragment argument is used to reach the activity for Google Fit and for the Fitbit browser
     * flow.
     */
    private fun showFitnessApiChoiceDialog(it: Fragment) {
        AppTrackerPopup
            .setTitle(getString(R.string.connectWearableAlertTitle))
            .setMessage(getString(R.string.connectWearableAlertDesc))
            .isCancellable()
            .setHealthConnectListener(appPreference.isHealthConnectEnabled) {
                startActivity(
                    TrackerResultActivity.getHealthConnectRequestActivityIntent(
                        requireActivity(),
                        true
                    )
                )
            }
            .setGoogleFitListener(appPreference.isGoogleFitEnabled) {
                GoogleFitApi.initializedGoogleFit(it.requireActivity())
            }
            .setFitbitListener(appPreference.isFitbitEnabled) {
                startActivity(
                    TrackerResultActivity.getFitbitRequestActivityIntent(
                        requireActivity(),
                        true
                    )
                )
                // Fitbit opens the result activity and also starts the browser authorization flow
                // right afterwards.
                FitBitApiManager.startAuthorizationFlowInBrowser(it.requireActivity())
            }
            .setEndActionText(getString(R.string.cancel)) {}
            .show(childFragmentManager)
    }

    /**
     * The sheet opens prefilled with the current notes on the activity's fragment manager.
     * addTextWatcher(this) routes the edited text back through onTextReceived.
     */
    private fun openBottomSheetEditTextDialog() {
        val fragment = EditTextBottomSheetDialogFragment.newInstance((_binding?.tvReview?.text ?: "").toString())
        fragment.addTextWatcher(this)
        fragment.show(
            requireActivity().supportFragmentManager,
            "EditTextBottomSheetDialogFragment"
        )
    }

    /**
     * Only updates the view; the text reaches the live view model later, when it is submitted or
     * saved before editing.
     */
    override fun onTextReceived(text: String) {
        _binding?.tvReview?.text = text
    }

    /**
     * Called from the wearable dialog. Google Fit recording is stopped only for Google Fit, and a
     * sync follows for any tracker.
     */
    override fun onWorkoutStop(tracker: FitnessTracker?) {
        if (tracker == FitnessTracker.GOOGLE_FIT) {
            GoogleFitApi.stopWorkoutRecording(requireActivity())
        }
        syncFitnessData()
    }

    /**
     * Launches the named app only when a launch intent exists and resolves to an activity;
     * otherwise nothing happens.
     */
    override fun onFitbitSync() {
        activity?.let {
            val launchIntent = it.packageManager.getLaunchIntentForPackage("com.fitbit.FitbitMobile")
            if (launchIntent == null || it.packageManager.resolveActivity(launchIntent, 0) == null) {
            } else {
                startActivity(launchIntent)
            }
        }
    }

    /**
     * Setting the slider value fires its change listener, which updates the title and
     * feedBackSelected. A non-numeric value falls back to RPE.VALUE_4 for RPE cells and to 2, the
     * middle of the 1 to 3 range, for three-step cells.
     */
    override fun onRPESelected(cell: Cell) {
        _binding?.feedbackSlider?.let { slider ->
            (cell as? RpeItemCell)?.let {
                slider.value = it.value.toIntOrNull()?.toFloat()
                    ?: RPE.VALUE_4.value.toFloat()
            }

            (cell as? NonRpeItemCell)?.let {
                slider.value = it.value.toIntOrNull()?.toFloat()
                    ?: 2f
            }
        }
    }

    override fun onWorkoutStart(tracker: FitnessTracker?) {
        // no need to do anything here
    }

    override fun onWearableConnect() {
        // no need to do anything here
    }

    override fun onGeniusConnect() {
        // no need to do anything here
    }

    /**
     * Works like onFitbitSync, using the package named in this call.
     */
    override fun onGeniusSync() {
        activity?.let {
            val launchIntent = it.packageManager.getLaunchIntentForPackage("com.genius.gftw")
            if (launchIntent == null || it.packageManager.resolveActivity(launchIntent, 0) == null) {
            } else {
                startActivity(launchIntent)
            }
        }
    }

}
