/*
 * Builds and drives the rest page of a live workout: a rest title, a countdown timer and a card
 * previewing the next exercise. viewInitialization gets a LiveWorkoutViewModel scoped to the
 * parent fragment and styles the static views. It then wires click handlers that open sheets and
 * observes the timer, active-index, upcoming-cell and picker-mode LiveData. The card's text, icons
 * and view tags are filled by setUpcomingCell, only while this page's position is the active one.
 * orientationUiHandling rebuilds the ConstraintSet layout for portrait or landscape, both at
 * creation and on configuration changes.
 */
package com.seltafen.fitness.ui.workout

import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.ViewModelProviders
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentRestBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.support.utils.dump
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.WorkoutAppearance
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.theme.setContents
import com.seltafen.fitness.ui.R as UiR
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseFragment
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.seltafen.fitness.ui.utils.getRepsWeightSpannableString
import com.seltafen.fitness.ui.workout.exercisedetail.ExerciseDetailSheetFragment
import com.seltafen.fitness.ui.workout.exercisedetail.SetDetailSheetFragment
import com.seltafen.fitness.ui.workout.workoutdetailhome.AlternateExercisePickerFragment
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.data.ExerciseTypeWo
import com.seltafen.repository.data.SegmentConfig
import com.seltafen.repository.data.WorkoutSetType
import com.seltafen.repository.platform.data.domain.config.theme.ThemeConfig
import com.seltafen.repository.prefs.AppPreference
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Rest page for one position in the live workout; create it through instance() so the position
 * argument is present.
 */
class RestFragment :
    BaseFragment<LiveWorkoutViewModel, FragmentRestBinding>() {

    /**
     * Activity-scoped shared view model that satisfies BaseFragment; the code below reads and
     * observes liveViewModel instead.
     */
    override val viewModel: LiveWorkoutViewModel by sharedViewModel()

    /**
     * Koin-injected preferences, passed to the view model factory in viewInitialization.
     */
    val appPreference: AppPreference by inject()

    /**
     * Assigned in viewInitialization before any other method here reads it, so calling
     * setTrackerIcon or setUpcomingCell earlier would throw UninitializedPropertyAccessException.
     */
    lateinit var liveViewModel: LiveWorkoutViewModel
    /**
     * Hex string of the themed tint, filled in viewInitialization and only read there to tint the
     * alternate-exercise icon.
     */
    private var themeColor: String? = null

    /**
     * Getters re-read Theme.workoutTheme on every access, so each call reflects the theme current
     * at that moment.
     */
    private val isLightTheme
        get() = Theme.workoutTheme == Theme.Style.Light
    private val textPrimaryColor
        get() = Colors.fg.primary(Theme.workoutTheme)
    private val textSecondaryColor
        get() = Colors.fg.primaryOpacity2(Theme.workoutTheme)

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentRestBinding.inflate(inflater, container, false)

    /**
     * Runs once per view creation; the binding must already exist, otherwise everything after the
     * early return is skipped.
     */
    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        // Scoped to the parent fragment, so every page under that parent shares one instance; the
        // factory is used only when no instance exists yet for that owner.
        liveViewModel = ViewModelProviders.of(
            requireParentFragment(),
            LiveWorkoutViewModel.PrefViewModelFactory(requireActivity().application, appPreference)
        ).get(LiveWorkoutViewModel::class.java)
        // Stops any running duration counter on the shared view model as the rest page is set up.
        liveViewModel.durationCounter?.cancel()
        // Every step below needs views, so nothing happens without a binding.
        val binding = _binding ?: return

        context?.run {
            // Reads one themed attribute; the TypedArray is recycled once the colour has been
            // taken out.
            val ta =
                obtainStyledAttributes(
                    intArrayOf(
                        R.attr.live_wo_log_btn_tint
                    )
                )
            // Turns the colour int into a #-prefixed hex string, e.g. 0xFF2196F3 becomes
            // "#ff2196f3". When the attribute is missing, the colour falls back to white.
            themeColor =
                ("#" + Integer.toHexString(
                    ta.getColor(
                        0,
                        ContextCompat.getColor(this, R.color.white)
                    )
                ))
            binding.exerciseDetails.ivAltExs.imageTintList =
                ColorStateList.valueOf(Color.parseColor(themeColor))
            ta.recycle()
            // The card background drawable is picked from the current workout theme style.
            binding.nextExerciseCardInner.background = ContextCompat.getDrawable(
                this,
                if (isLightTheme) R.drawable.as_exercise_details_rest_bg
                else R.drawable.as_exercise_details_rest_light_bg
            )
        }
        // The title text comes from the "rest" key, with the bundled rest string as fallback, and
        // uses the large exercise font.
        binding.restTitle.setContent(
            TextContent(
                context?.keyToString("rest", UiR.string.rest), WorkoutAppearance.progress.exerciseFontLarge,
                textPrimaryColor
            )
        )
        binding.exerciseDetails.apply {
            // Runs before the next cell is known, so the history icon depends on the log history
            // present at view creation.
            setTrackerIcon()
            // Overrides the included layout's padding and the top margins of the name, reps and
            // tempo rows for the rest-card look.
            binding.exerciseDetails.root.setPadding(
                resources.getDimensionPixelSize(UiR.dimen.margin_15),
                resources.getDimensionPixelSize(UiR.dimen.margin_20),
                resources.getDimensionPixelSize(UiR.dimen.margin_15),
                resources.getDimensionPixelSize(UiR.dimen.margin_20)
            )
            (tvExerciseName.layoutParams as ConstraintLayout.LayoutParams)
                .setMargins(
                    0,
                    resources.getDimensionPixelSize(UiR.dimen.margin_12),
                    0,
                    0
                )
            (tvRepsWeight.layoutParams as ConstraintLayout.LayoutParams).setMargins(
                0,
                resources.getDimensionPixelSize(UiR.dimen.margin_12),
                0,
                0
            )
            (tvTempo.layoutParams as ConstraintLayout.LayoutParams).setMargins(
                0,
                resources.getDimensionPixelSize(UiR.dimen.margin_12),
                0,
                0
            )
            // The drop-down arrow is shown when the trainer enables it; with no trainer loaded,
            // the flag defaults to true.
            Visibility(
                TrainerRepository.trainer?.isExDropDownEnabled() ?: true,
                binding.exerciseDetails.ivDropDown
            )
            // Both the name and the arrow open the exercise detail sheet for the cell stored in
            // the view tag.
            tvExerciseName.setSafeOnClickListener {
                openExerciseDetails(it)
            }

            ivDropDown.setSafeOnClickListener {
                openExerciseDetails(it)
            }
            // The tag is set by setUpcomingCell; until then the safe cast yields null and the
            // click does nothing.
            binding.restSetTitle.setSafeOnClickListener {
                (it.tag as? ExerciseCell)?.run {
                    // Falls back to currentSet when group.sets() is null.
                    SetDetailSheetFragment.instance(
                        group.localizedNotes,
                        group.sets() ?: currentSet,
                        when {
                            // The default set type maps to an empty label, so the sheet shows no
                            // type name for ordinary sets.
                            group.type?.lowercase() == WorkoutSetType.DEFAULT.value -> ""
                            else -> group.type ?: ""
                        }, isAmrap(), getAmrapDuration()
                    ).show(this@RestFragment.parentFragmentManager, "javaClass")
                }
            }
            // The log history sheet opens only if the next exercise has history, matching when
            // setTrackerIcon draws the icon.
            tvRepsWeight.setSafeOnClickListener {
                if (liveViewModel.getNextExerciseLogHistory() != null) {
                    showLogHistory()
                }
            }
            ivAltExs.setSafeOnClickListener {
                // Precondition: nextExerciseCell must be an ExerciseCell at click time, or the
                // hard cast throws. The result arrives in the callback.
                liveViewModel.getAlternateExercises(liveViewModel.nextExerciseCell as ExerciseCell) {
                    // An empty alternates list shows an error toast instead of the picker.
                    if (it.isNotEmpty()) {
                        val fragment = AlternateExercisePickerFragment.instance(
                            ArrayList(it)
                        )
                        fragment.show(parentFragmentManager, "AlternateExercisePickerFragment")
                    } else showToast(getString(UiR.string.errorMessage))

                }
            }
        }
        // Forces a new measure pass after the padding and margin changes above.
        binding.exerciseDetails.root.requestLayout()
        // Applies the layout for the orientation at creation; later changes come through
        // onConfigurationChanged.
        orientationUiHandling(resources.configuration.orientation)
        // Get args and set rest time from the provider
        arguments?.let {
            // The position stored by instance(); Bundle.getInt returns 0 when the key is absent.
            val position = it.getInt(KEY_POSITION)
            val restCell = liveViewModel.getRestCell(position)
            // The colour is captured once here, so the timer keeps it even if the theme changes
            // later.
            val primaryColor = textPrimaryColor
            // Bound to viewLifecycleOwner, so the observer is removed when this view is destroyed.
            // Each emitted value is formatted into minutes text.
            liveViewModel.restTimerLiveData.observe(viewLifecycleOwner) { value ->
                binding.tvRestTimer.text = value.formatMinutesOfExercise()
                binding.tvRestTimer.setContent(
                    TextContent(
                        value.formatMinutesOfExercise(),
                        WorkoutAppearance.progress.timerFontLarge, primaryColor
                    )
                )
            }
            // Fires only when this page becomes the active index. It then sets the start cue value
            // to 3 and queues speech built from this page's rest cell.
            liveViewModel.activeIndexLiveData.observe(viewLifecycleOwner) { index ->
                if (index != null)
                    if (position == index) {
                        liveViewModel.startCueSpeechLiveData.value = 3
                        liveViewModel.requestSpeech(restCell.buildSpeech(requireContext()))
                    }
            }
            // Pages that are not active ignore upcoming-cell updates, so only the visible rest
            // page renders the preview.
            liveViewModel.upcomingCellLiveData.observe(viewLifecycleOwner) { cellValue ->
                if (position == liveViewModel.activeIndex) {
                    // The card stays hidden while picker mode is on. A null cell hides it, and
                    // otherwise it is filled.
                    Visibility(liveViewModel.pickerMode.value != true, binding.nextExerciseCard)
                    if (cellValue != null) setUpcomingCell(cellValue)
                    else Visibility(false, binding.nextExerciseCard)
                }
            }
        }
        // Picker mode true hides the card at once. False re-shows it after 300 ms, but only if an
        // upcoming cell exists.
        liveViewModel.pickerMode.observe(viewLifecycleOwner) {
            if (it == true) Visibility(false, binding.nextExerciseCard)
            else {
                // The posted runnable is not tied to the view lifecycle; it checks isDetached
                // before acting.
                Handler(Looper.getMainLooper()).postDelayed({
                    if (!isDetached) {
                        Visibility(liveViewModel.upcomingCellLiveData.value != null, binding.nextExerciseCard)
                    }
                }, 300)
            }
        }

    }

    /**
     * Reads the ExerciseCell that setUpcomingCell stored in the view tag. A null tag or a missing
     * remotePath opens nothing.
     */
    private fun openExerciseDetails(it: View) {
        (it.tag as ExerciseCell?)?.let {
            it.exerciseWrap?.remotePath?.let { path ->
                ExerciseDetailSheetFragment.instance(path)
                    .let { sheet ->
                        sheet.show(
                            parentFragmentManager,
                            ExerciseDetailSheetFragment.javaClass.simpleName
                        )
                        // The dialog listeners only log through dump and do not change any state
                        // here.
                        sheet.dialog?.setOnCancelListener { dump("setOnCancelListener") }
                        sheet.dialog?.setOnDismissListener {
                            dump("setOnDismissListener")
                        }
                    }
            }

        }
    }

    /**
     * Shows the history sheet with no arguments; what it displays comes from the sheet itself.
     */
    private fun showLogHistory() {
        LogHistorySheetFragment.instance().show(parentFragmentManager, "javaClass")
    }

    /**
     * Builds the set label for a type string. The base is the round string when the type's segment
     * config says it is not a set, and the set string otherwise. The config's prefix can replace
     * it with the localized type name (ONLY_SELF) or put that name before it (BOTH). When
     * ExerciseTypeWo.from returns null, both checks fall through and the plain set string is
     * returned.
     */
    private fun prefixText(type: String): String {
        var text =
            if (ExerciseTypeWo.from(type)?.segmentConfig()?.isSet() == false) {
                getString(UiR.string.round)
            } else {
                getString(UiR.string.set)
            }

        ExerciseTypeWo.from(type)?.segmentConfig()?.prefix?.let {
            when (it) {
                // Null context or missing key gives an empty label, not the set string.
                SegmentConfig.Prefix.ONLY_SELF.v -> text =
                    context?.keyToString(type)?.capitalize()
                        ?: ""
                // ONLY_TYPE keeps the round or set label unchanged.
                SegmentConfig.Prefix.ONLY_TYPE.v -> {
                }
                // With BOTH, the result is "<Type> <Label>" with both parts capitalized.
                SegmentConfig.Prefix.BOTH.v -> text =
                    "${context?.keyToString(type)?.capitalize() ?: ""} ${
                        text.capitalize()
                    }"
            }
        }
        return text
    }

    /**
     * Puts a tinted log-history icon at the end of the reps/weight text, only when the next
     * exercise has history. The Silbe template uses the toolbar colour, and other templates use
     * the primary foreground colour.
     */
    private fun setTrackerIcon() {
        context?.let { ctx ->
            if (liveViewModel.getNextExerciseLogHistory() != null) {
                val textColor =
                    if (Theme.template == ThemeConfig.Template.Silbe) Colors.toolbar(
                        Theme.workoutTheme
                    ) else Colors.fg.primary(Theme.workoutTheme)
                (_binding?.exerciseDetails?.tvRepsWeight)?.apply {
                    // SRC_IN replaces the drawable's own colours with textColor while keeping its
                    // alpha shape.
                    ContextCompat.getDrawable(
                        ctx,
                        R.drawable.ic_log_history_ui
                    )
                        ?.apply { setColorFilter(PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_IN)) }
                        .apply {
                            // The InsetDrawable adds a left inset of dimen_20, which spaces the
                            // icon from the text.
                            setCompoundDrawablesWithIntrinsicBounds(
                                null, null,
                                InsetDrawable(
                                    this,
                                    resources.getDimensionPixelSize(UiR.dimen.dimen_20),
                                    0,
                                    0,
                                    0
                                )
                                , null
                            )
                        }
                }
            }
        }
    }

    /**
     * Fills the next-exercise card from the upcoming cell. Only ExerciseCell is rendered; RestCell
     * and any other cell type leave the card untouched.
     */
    private fun setUpcomingCell(nextCell: Cell) {
        val binding = _binding ?: return
        val binding2 = binding.exerciseDetails
        if (binding2 != null && nextCell !is RestCell) {
            when (nextCell) {
                is ExerciseCell -> {
                    // type feeds the set detail sheet and exerciseType feeds prefixText. Both map
                    // the default set type to an empty string.
                    val type = when {
                        nextCell.group.type?.lowercase() == WorkoutSetType.DEFAULT.value -> ""
                        else -> nextCell.group.type ?: ""
                    }

                    // Total sets suffix, hidden for AMRAP
                    val round = when {
                        // For an exercise at set 2 of a group with 4 sets, the runs read
                        // "<label>", " 2" and " / 4"; for AMRAP the " / 4" run is empty.
                        nextCell.isAmrap() -> ""
                        else -> " / ${nextCell.group.sets()}"
                    }
                    val exerciseType: String = when {
                        nextCell.group.type?.lowercase() == WorkoutSetType.DEFAULT.value -> ""
                        else -> nextCell.group.type ?: ""
                    }
                    // The preview shows its own set line, so the separate rest set title is
                    // hidden.
                    Visibility(false, binding.restSetTitle)
                    // Three runs with separate fonts and colours: the label in the secondary
                    // colour, then the current set and total in the primary colour.
                    binding2.tvSetText.setContents(
                        TextContent(
                            prefixText(exerciseType),
                            WorkoutAppearance.progress.setFontLarge, textSecondaryColor
                        ),
                        TextContent(
                            " ${nextCell.currentSet}",
                            WorkoutAppearance.progress.setCompletedFontLarge, textPrimaryColor
                        ),
                        TextContent(
                            round,
                            WorkoutAppearance.progress.setTotalFontLarge, textPrimaryColor
                        )
                    )
                    binding2.tvExerciseName.setContent(
                        TextContent(
                            nextCell.exWrap()?.exDetail?.nameLocalized,
                            WorkoutAppearance.progress.exerciseFont, textPrimaryColor
                        )
                    )

                    with(binding2.tvNotes) {
                        // Notes are capped at two lines and hidden when null or empty.
                        maxLines = 2
                    }
                    Visibility(!nextCell.group.localizedNotes.isNullOrEmpty(), binding2.tvNotes)
                    binding2.tvNotes.setContent(
                        TextContent(
                            nextCell.group.localizedNotes,
                            WorkoutAppearance.progress.tempoFont,
                            Colors.fg.gray(Theme.workoutTheme)
                        )
                    )

                    // Shortens the unit by splitting it on the long per-side word. A first piece
                    // of exactly "reps" gives "/" plus the last piece, or just "reps" when there
                    // was no split. Any other unit has the long word replaced by the per-side
                    // symbol, ignoring case. For example, a unit of "reps" yields "reps", and a
                    // unit without the long word is returned lowercased and unchanged.
                    val abbrevPerSide = getString(UiR.string.perLong)
                    val perSymbol = requireContext().keyToString("woPerSideSymbol", UiR.string.perShort)
                    val unitRep =
                        if (nextCell.isPrimaryDuration()) {
                            nextCell.primaryUnit(requireContext(), false)
                                .lowercase().split(abbrevPerSide).run {
                                    if (this[0] == "reps") {
                                        if (lastIndex > 0) "/" + this[this.lastIndex]
                                        else this[this.lastIndex]
                                    } else {
                                        nextCell.primaryUnit(requireContext(), false).lowercase()
                                            .replace(
                                                abbrevPerSide,
                                                perSymbol,
                                                true
                                            )
                                    }
                                }
                        } else nextCell.primaryUnit(requireContext()).lowercase().split(abbrevPerSide)
                            .run {
                                if (this[0] == "reps") {
                                    if (lastIndex > 0) "/" + this[this.lastIndex]
                                    else this[this.lastIndex]
                                } else {
                                    nextCell.primaryUnit(requireContext()).lowercase().replace(
                                        abbrevPerSide,
                                        perSymbol,
                                        true
                                    )
                                }
                            }

                    // Every whitespace character becomes U+00A0, so a value and its unit cannot
                    // wrap onto separate lines.
                    val secondaryValue = Regex("\\s").replace(nextCell.secondaryValue(), "\u00A0")
                    val noSpaceUnit = Regex("\\s").replace(nextCell.secondaryUnit(), "\u00A0")
                    val repsValue =
                        if (nextCell.isPrimaryDuration()) {
                            nextCell.durationPrimaryText()
                        } else nextCell.primaryText()

                    // Reps value and unit are always added. The secondary value, a two-space gap
                    // and its unit follow only when that value is non-empty.
                    val setList: ArrayList<TextContent> = ArrayList()
                    setList.add(
                        TextContent(
                            repsValue,
                            WorkoutAppearance.progress.repsFont, textPrimaryColor
                        )
                    )
                    setList.add(
                        TextContent(
                            unitRep,
                            WorkoutAppearance.progress.unitFont, textPrimaryColor
                        )
                    )
                    if (secondaryValue.isNotEmpty()) {
                        setList.add(
                            TextContent(
                                "  ",
                                WorkoutAppearance.progress.repsFont, textPrimaryColor
                            )
                        )
                        // The last two runs are flagged noTrailingSpace, and the unit is glued to
                        // the value by a leading non-breaking space.
                        setList.add(
                            TextContent(
                                secondaryValue,
                                WorkoutAppearance.progress.repsFont, textPrimaryColor
                            ).apply { noTrailingSpace = true })
                        setList.add(
                            TextContent(
                                "\u00A0$noSpaceUnit",
                                WorkoutAppearance.progress.unitFont, textPrimaryColor
                            ).apply { noTrailingSpace = true })
                    }
                    binding2.tvRepsWeight.setContents(*setList.toTypedArray())

                    // Remeasures the row and the whole card after the content changes.
                    binding2.tvRepsWeight.requestLayout()
                    binding.exerciseDetails.root.requestLayout()
                    context?.let {
                        // Takes the first meta entry whose refPath matches the exercise's
                        // remotePath. If none matches, the tempo view is left as it was.
                        nextCell.group.exerciseMetaList?.find { meta -> meta.refPath == nextCell.exerciseWrap?.remotePath }
                            ?.let { meta ->
                                val str = "${meta.tempo?.map { temp -> temp.toString() }?.joinToString(" - ") ?: ""}  "
                                // Tempo [3, 1, 2] becomes "3 - 1 - 2  " followed by the localized
                                // tempo word; a null tempo gives "  " and hides the view.
                                val tempoString =
                                    it.keyToString("tempo", UiR.string.tempo)

                                binding2.tvTempo.text = binding2.tvTempo.getRepsWeightSpannableString(
                                    str,
                                    tempoString, textSecondaryColor, 1f
                                )
                                binding2.tvTempo.setContents(
                                    TextContent(
                                        str,
                                        WorkoutAppearance.progress.tempoFont, textPrimaryColor
                                    ),
                                    TextContent(
                                        tempoString,
                                        WorkoutAppearance.progress.unitFont, textSecondaryColor
                                    )
                                )

                                Visibility(meta.tempo != null, binding2.tvTempo)
                            }
                    }
                    // These tags are what the name, drop-down and rest-title click handlers read
                    // back.
                    binding2.tvExerciseName.tag = nextCell
                    binding.restSetTitle.tag = nextCell
                    val color = if (Theme.template == ThemeConfig.Template.Silbe) Colors.toolbar(
                        Theme.workoutTheme
                    ) else Colors.fg.primary(Theme.workoutTheme)

                    // The Silbe template gets the double-arrow icon; others get the single arrow.
                    // Both are tinted with the same colour as the alternates icon.
                    if (Theme.template == ThemeConfig.Template.Silbe) {
                        binding2.ivDropDown.setImageResource(R.drawable.ic_ex_double_down_arrow)
                    } else {
                        binding2.ivDropDown.setImageResource(UiR.drawable.ic_ex_down_arrow)
                    }
                    binding2.ivDropDown.setColorFilter(color)
                    binding2.ivAltExs.setColorFilter(color)
                    // The alternates icon is shown only when the cell reports alternates.
                    Visibility(nextCell.hasAlternates(), binding2.ivAltExs)
                    // With non-empty notes, tvSetText gets a tinted notes icon and opens the set
                    // detail sheet on click. Otherwise its click listener is removed.
                    nextCell.group.localizedNotes?.takeIf { it.isNotEmpty() }
                        ?.also {
                            val notesIcon =
                                if (Theme.template == ThemeConfig.Template.Silbe) Colors.toolbar(
                                    Theme.workoutTheme
                                ) else Colors.fg.primary(Theme.workoutTheme)
                            context?.let { it1 ->
                                val notesDrawable =
                                    ContextCompat.getDrawable(it1, UiR.drawable.ic_notes_black_2)
                                        ?.apply {
                                            setColorFilter(
                                                PorterDuffColorFilter(
                                                    notesIcon,
                                                    PorterDuff.Mode.SRC_IN
                                                )
                                            )
                                        }
                                binding2.tvSetText.setCompoundDrawablesWithIntrinsicBounds(
                                    null,
                                    null,
                                    notesDrawable,
                                    null
                                )
                            }
                            binding2.tvSetText.setSafeOnClickListener {
                                SetDetailSheetFragment.instance(
                                    nextCell.group.localizedNotes,
                                    nextCell.group.sets() ?: nextCell.currentSet,
                                    type, nextCell.isAmrap(), nextCell.getAmrapDuration()
                                ).show(parentFragmentManager, "javaClass")
                            }
                        } ?: kotlin.run { binding2.tvSetText.setOnClickListener(null) }
                }
            }
        }
    }

    /**
     * Clones the current constraints of restLayout, rewires the rest content and the next-exercise
     * card, and applies the result. Portrait stacks the content above a full-width card pinned to
     * the bottom. Landscape puts the card in the right half, at 0.5 width, beside full-height
     * content. Any other orientation value reapplies the cloned constraints unchanged.
     */
    private fun orientationUiHandling(orientation: Int) {
        val binding = _binding ?: return
        val clone = ConstraintSet().apply {
            clone(binding.restLayout)
        }
        when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                clone.connect(
                    binding.restContent.id,
                    ConstraintSet.BOTTOM,
                    binding.nextExerciseCard.id,
                    ConstraintSet.TOP
                )
                clone.connect(
                    binding.nextExerciseCard.id,
                    ConstraintSet.START,
                    binding.restLayout.id,
                    ConstraintSet.START
                )
                clone.connect(
                    binding.nextExerciseCard.id,
                    ConstraintSet.END,
                    binding.restLayout.id,
                    ConstraintSet.END
                )
                // With no top constraint, the card sits against its bottom constraint; the
                // exercise details bias of 1 keeps them at the bottom.
                clone.clear(binding.nextExerciseCard.id, ConstraintSet.TOP)
                clone.constrainPercentWidth(binding.nextExerciseCard.id, 1f)
                clone.setVerticalBias(R.id.exerciseDetails, 1f)

            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                clone.connect(
                    binding.restContent.id,
                    ConstraintSet.BOTTOM,
                    binding.restLayout.id,
                    ConstraintSet.BOTTOM
                )
                clone.connect(
                    binding.nextExerciseCard.id,
                    ConstraintSet.TOP,
                    binding.restLayout.id,
                    ConstraintSet.TOP
                )
                // Clearing START while keeping END anchors the half-width card to the right edge.
                clone.clear(binding.nextExerciseCard.id, ConstraintSet.START)
                clone.connect(
                    binding.nextExerciseCard.id,
                    ConstraintSet.END,
                    binding.restLayout.id,
                    ConstraintSet.END
                )
                clone.constrainPercentWidth(binding.nextExerciseCard.id, .5f)
                clone.setVerticalBias(R.id.exerciseDetails, .5f)

            }
        }

        clone.applyTo(binding.restLayout)
        // Margins are set after applyTo because applying the set writes its stored margins into
        // the layout params. Landscape uses 48dp, and every other orientation uses 0.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            binding.nextExerciseCard.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = 48.dpToPixels()
            }
        } else {
            binding.nextExerciseCard.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = 0.dpToPixels()
            }
        }
    }

    /**
     * Called when the activity handles the configuration change itself instead of being recreated,
     * so the layout must be rebuilt here.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        orientationUiHandling(newConfig.orientation)
    }

    companion object {
        private const val KEY_POSITION = "key_position"

        /**
         * Stores the position in the arguments Bundle, which is kept across fragment recreation
         * and read back in viewInitialization.
         */
        fun instance(position: Int) = RestFragment()
            .apply {
                arguments = Bundle().apply { putInt(KEY_POSITION, position) }
            }
    }
}
