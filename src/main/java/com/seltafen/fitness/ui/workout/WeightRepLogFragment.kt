/*
 * Shows one logging step for the current set of a live workout, with up to two tracker cells taken
 * from a view model scoped to the parent fragment. Each cell gets two wheel pickers and either a
 * single text field or a two-part field, all writing into the cell's selectedValue and
 * selectedSubValue. Scrolling a wheel updates the cell and the text. Typing updates the cell and
 * moves the wheels to the closest row. A stored preference chooses between the keyboard panel and
 * the picker panel, and orientation changes reapply it. saveAndJump reads both cells back from
 * view tags, saves, navigates and pops the fragment.
 */
package com.seltafen.fitness.ui.workout

import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.ViewModelProviders
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentWeightRepLogBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.modules.workout.ExerciseTrackerCell
import com.seltafen.fitness.support.extension.hideKeyboard as hideActivityKeyboard
import com.seltafen.fitness.support.extension.closestValue
import com.seltafen.fitness.support.helper.KeyboardUtil
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.WorkoutAppearance
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.theme.workoutDarkBg
import com.seltafen.fitness.ui.core.BaseFragment
import com.seltafen.fitness.ui.helper.IntegerFilterMinMax
import com.seltafen.fitness.ui.views.DecimalDigitsInputFilter
import com.seltafen.fitness.ui.views.loopview.LoopView
import com.seltafen.repository.data.SegmentConfig
import com.seltafen.repository.data.ExerciseTypeWo
import com.seltafen.repository.data.WorkoutSetType
import com.seltafen.repository.platform.data.domain.TrackerInputType
import com.seltafen.repository.prefs.AppPreference
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Fragment to display workout logging.
 */
class WeightRepLogFragment : BaseFragment<LiveWorkoutViewModel, FragmentWeightRepLogBinding>() {

    /**
     * Koin's sharedViewModel resolves this from the host activity's scope. The logging code below
     * works through liveViewModel instead, which is scoped to the parent fragment.
     */
    override val viewModel: LiveWorkoutViewModel by sharedViewModel()
    /**
     * Assigned at the start of onViewCreated. Reading it earlier, for example from saveAndJump
     * before the view exists, throws UninitializedPropertyAccessException.
     */
    lateinit var liveViewModel: LiveWorkoutViewModel
    override fun getBindingView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentWeightRepLogBinding =
        FragmentWeightRepLogBinding.inflate(inflater, container, false)

    /**
     * Its workoutLogInputKeyboard flag is the persisted choice between keyboard input and picker
     * input. It is read during setup, by the pickers' callbacks and by the toggle button, and
     * written by setKeyboardOpen and setKeyboardCollapse.
     */
    val appPreference: AppPreference by inject()

    /**
     * Applies one style to all four wheels. setLoopViewsLayout later overrides the visible row
     * count for each orientation.
     */
    private fun setUpLoopViewUI(lv: LoopView, tf: Typeface?) {
        with(lv) {
            setDividerColor(ContextCompat.getColor(requireContext(), R.color.transparent))
            setCenterTextColor(ContextCompat.getColor(requireContext(), R.color.fd_separator))
            setOuterTextColor(ContextCompat.getColor(requireContext(), R.color.fd_dark_grey))
            setTextSize(25f)
            setItemsVisibleCount(7)
            setLineSpacingMultiplier(1f)
            setTypeface(tf)
        }
    }

    /**
     * Pops the top entry of the parent fragment manager's back stack. Every exit path of this
     * screen goes through here.
     */
    private fun removeThisFragment() {
        parentFragmentManager.popBackStack()
    }

    /**
     * Wheel callback for the first tracker. Here `tens` holds the main-value rows and `units` the
     * sub-value rows. It returns at once while keyboard mode is stored, so the wheels drive the
     * cell only in picker mode. Example: main rows "0","5","10", sub rows "00","25","50","75",
     * wheels at rows 2 and 1 give value 10, sub value 25 and text "10" + separator + "25".
     */
    private fun set1stTrackerKeyboard(
        cell: ExerciseTrackerCell,
        tens: ArrayList<String>,
        units: ArrayList<String>,
        binding: FragmentWeightRepLogBinding
    ) {
        if (appPreference.workoutLogInputKeyboard) return
        // A row index outside the list, or an empty list, stores 0 in the cell instead of failing.
        // "00" parses to 0.
        val value = tens.getOrNull(binding.lvTracker1stDigit1st.selectedItem)?.toInt() ?: 0
        cell.selectedValue = value
        val subValue = units.getOrNull(binding.lvTracker1stDigit0th.selectedItem)?.toInt() ?: 0
        cell.selectedSubValue = subValue
        // Duration trackers use the two-part field. Every other type uses the single text field.
        when (cell.trackerInputType) {
            !is TrackerInputType.Duration -> {
                val text = if (cell.enableSubValue) {
                    tens[binding.lvTracker1stDigit1st.selectedItem] + cell.trackerInputType.separator + units[binding.lvTracker1stDigit0th.selectedItem]
                } else {
                    tens[binding.lvTracker1stDigit1st.selectedItem]
                }
                binding.etTracker1st.setText(text)
            }
            else -> {
                binding.twoPartEtTracker1st.setFirstPartValue(tens[binding.lvTracker1stDigit1st.selectedItem])
                // If the sub wheel has no row at its index, the second part shows the numeric sub
                // value, which is 0 in that case.
                binding.twoPartEtTracker1st.setSecondPartValue(units.getOrNull(binding.lvTracker1stDigit0th.selectedItem) ?: subValue.toString())
            }
        }
    }

    /**
     * Does nothing when the cell is null. It first builds the main and sub row lists, then wires
     * both wheels to set1stTrackerKeyboard, then configures the input field for the tracker type
     * with a listener that writes back into the cell. It must run before setKeyboardOpen, because
     * the delayed focus there depends on the tag set on etTracker1st.
     */
    private fun setUp1stTracker(binding: FragmentWeightRepLogBinding, trackerCell: ExerciseTrackerCell?) {
        trackerCell ?: return
        binding.run {
            // saveAndJump reads the cell back from this tag, so the container tag is the hand-off
            // of the edited values.
            tracker1stPickerContainer.tag = trackerCell
            val typeface = ResourcesCompat.getFont(requireContext(), R.font.medium)
            with(lvTracker1stDigit0th) {
                setUpLoopViewUI(this, typeface)
            }

            with(lvTracker1stDigit1st) {
                setUpLoopViewUI(this, typeface)
            }
            tvTracker1stNotation.text = trackerCell.notation
            tvSeparatorPrimary.text = trackerCell.trackerInputType.separator
            etTracker1st.setTextColor(Colors.input(Theme.Style.Dark))


            Visibility(true, logSpinnerContainer, tvTracker1stNotation, tracker1stPickerContainer, tracker1stKeyboardContainer)

            // Main rows start at min and add step while the total stays within max, each rounded
            // to an Int string. Example: min 0, max 10, step 2.5 gives "0","3","5","8","10", since
            // roundToInt rounds halves up. The step must be positive, or the loop never ends.
            val hundreds = arrayListOf<String>()
            val min1 = trackerCell.valueNumberInput.min.toDouble()
            val max1 = trackerCell.valueNumberInput.max.toDouble()
            val step1 = trackerCell.valueNumberInput.step
            var item1 = min1
            while (item1 <= max1) {
                hundreds.add(item1.roundToInt().toString())
                item1 += step1
            }
            // Stays empty when the cell has no sub-value config. With a step of exactly 25.0, the
            // zero row is labelled "00". Example: min 0, max 75, step 25 gives
            // "00","25","50","75".
            val tens = arrayListOf<String>()
            trackerCell.subValueNumberInput?.let {
                val min = it.min.toDouble()
                val max = it.max.toDouble()
                val step = it.step
                var item = min
                while (item <= max) {
                    if (step == 25.0 && item == 0.0) {
                        tens.add("00")
                    } else {
                        tens.add(item.roundToInt().toString())
                    }
                    item += step
                }
            }

            // The sub wheel is shown only when the cell enables a sub value. Its start row is
            // found by indexOf on the value closestValue picks from the same integer list, with a
            // null stored sub value treated as 0.
            if (trackerCell.enableSubValue) {
                Visibility(true, lvTracker1stDigit0th)
                // The rows are matched as they read, since the stored sub-value is on the same
                // scale: a 10-row sub list holds tenths 0..9, as the picker writes them.
                val tensInIntegerForm = tens.map { it.toInt() }
                lvTracker1stDigit0th.setItems(tens)
                // Both wheels pass the main rows as `tens` and the sub rows as `units`, so either
                // wheel refreshes the whole value.
                lvTracker1stDigit0th.setListener {
                    set1stTrackerKeyboard(cell = trackerCell, tens = hundreds, units = tens, binding = binding)
                }
                lvTracker1stDigit0th.setInitPosition(tensInIntegerForm.indexOf(closestValue(tensInIntegerForm, trackerCell.selectedSubValue ?: 0)))
            } else Visibility(false, lvTracker1stDigit0th)
            lvTracker1stDigit1st.setItems(hundreds)
            lvTracker1stDigit1st.setListener {
                set1stTrackerKeyboard(cell = trackerCell, tens = hundreds, units = tens, binding = binding)
            }
            // The main wheel's start row uses an exact string match, unlike the closest-value
            // lookups elsewhere. A stored value that is not a row, such as 7 with rows 0, 5, 10,
            // yields index -1.
            lvTracker1stDigit1st.setInitPosition(hundreds.indexOf(trackerCell.selectedValue.toString()))


            when (trackerCell.trackerInputType) {
                !is TrackerInputType.Duration -> {
                    Visibility(true, etTracker1st, tvTracker1stEtSuffix)
                    Visibility(false, twoPartEtTracker1st)

                    // Marks this field as the target that setKeyboardOpen's delayed focus checks
                    // first.
                    etTracker1st.tag = true
                    etTracker1st.setSelection(etTracker1st.length())
                    tvTracker1stEtSuffix.text = trackerCell.notation
                    val filters = arrayOfNulls<InputFilter>(2)
                    repeat(2) {
                        filters[it] = IntegerFilterMinMax(trackerCell.valueNumberInput.min, trackerCell.valueNumberInput.max)
                        filters[it] = InputFilter.LengthFilter(3)
                    }
                    // Sub-value cells get a numeric keyboard that allows a decimal point. Other
                    // cells use the signed-number flag. The chosen type is passed to
                    // setViewInputType together with the value range min..max.
                    val inputType = if (trackerCell.enableSubValue) {
                        val validDigits = "0123456789" + DecimalFormatSymbols.getInstance().decimalSeparator
                        val filtersList = arrayOfNulls<InputFilter>(2)
                        repeat(2) {
                            filtersList[it] = IntegerFilterMinMax(trackerCell.valueNumberInput.min, trackerCell.valueNumberInput.max)
                            filtersList[it] = DecimalDigitsInputFilter(2, 3)
                        }
                        InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                    } else {
                        InputType.TYPE_NUMBER_FLAG_SIGNED

                    }
                    etTracker1st.setViewInputType(
                            inputType, 3, 2, IntRange(trackerCell.valueNumberInput.min, trackerCell.valueNumberInput.max))

                    // Prefills the field with the stored values, for example 80, separator ".",
                    // sub value 5 giving "80.5". The caret is then moved to the end of that text.
                    val prePopulateText = if (trackerCell.enableSubValue) {
                        trackerCell.selectedValue.toString() + trackerCell.trackerInputType.separator + trackerCell.selectedSubValue
                    } else {
                        trackerCell.selectedValue.toString()
                    }
                    etTracker1st.setText(prePopulateText)
                    etTracker1st.setSelection(prePopulateText.length)
                    val hundredsInIntegerFormat = hundreds.map { it.toInt() }
                    val tensInIntegerFormat = tens.map { it.toInt() }
                    // Keeps the tracker values and pickers in sync with the typed text
                    etTracker1st.doAfterTextChanged { text ->
                        val parts = text.toString().split(trackerCell.trackerInputType.separator.toString())
                        // The text is split on the separator. A blank or non-numeric part becomes
                        // 0, so "80.5" stores 80 and 5, "80." stores 80 and 0, and an empty field
                        // stores 0. Because this runs on every edit, the cell always mirrors the
                        // text as typed.
                        val value = parts.getOrNull(0)?.toIntOrNull() ?: 0
                        trackerCell.selectedValue = value
                        // The wheel snaps to the closest row, so typing 12 with rows 0, 5, 10, 15
                        // moves it to 10 or 15 while the cell keeps 12.
                        lvTracker1stDigit1st.setInitPosition(hundredsInIntegerFormat.indexOf(closestValue(hundredsInIntegerFormat, value)))
                        if (trackerCell.enableSubValue) {
                            val subValue = parts.getOrNull(1)?.toIntOrNull() ?: 0
                            trackerCell.selectedSubValue = subValue
                            lvTracker1stDigit0th.setInitPosition(tensInIntegerFormat.indexOf(closestValue(tensInIntegerFormat, subValue)))
                        }
                    }
                }
                else -> {

                    Visibility(false, etTracker1st, tvTracker1stEtSuffix)
                    Visibility(true, twoPartEtTracker1st)

                    // For Duration trackers the first part is bounded by the value range. The
                    // second part uses the sub-value range, or 0..59 when the cell has no
                    // sub-value config. The second label appends the cell's unit.
                    twoPartEtTracker1st.run {
                        configFirstPart(
                                trackerCell.valueNumberInput.min,
                                trackerCell.valueNumberInput.max,
                                requireContext().keyToString("min"),
                                Colors.input(Theme.Style.Dark),
                                26f,
                                14f
                        )
                        configSecondPart(
                                trackerCell.subValueNumberInput?.min ?: 0,
                                trackerCell.subValueNumberInput?.max ?: 59,
                                "${requireContext().keyToString("sec")}${trackerCell.unit}",
                                Colors.input(Theme.Style.Dark),
                                26f, 14f)


                        // Each part's listener parses its text to an Int, with 0 for blank or
                        // invalid input, and moves the matching wheel to the closest row.
                        setFirstPartValue(trackerCell.selectedValue.toString())
                        setSecondPartValue(trackerCell.selectedSubValue.toString())

                        val hundredsInIntegerFormat = hundreds.map { it.toInt() }
                        val tensInIntegerFormat = tens.map { it.toInt() }
                        addFirstTextChangeListener { text ->
                            val value = text.toString().toIntOrNull() ?: 0
                            trackerCell.selectedValue = value
                            lvTracker1stDigit1st.setInitPosition(hundredsInIntegerFormat.indexOf(closestValue(hundredsInIntegerFormat, value)))
                        }
                        addSecondTextChangeListener { text ->
                            val subValue = text.toString().toIntOrNull() ?: 0
                            trackerCell.selectedSubValue = subValue
                            lvTracker1stDigit0th.setInitPosition(tensInIntegerFormat.indexOf(closestValue(tensInIntegerFormat, subValue)))
                        }

                    }
                }
            }

        }
    }


    /**
     * Second-tracker twin of set1stTrackerKeyboard. Here `hundreds` is the main list and `tens`
     * the sub list. It differs in three ways: a missing sub row stores null rather than 0, the
     * text caret is moved to the end, and the two-part fallback is "0".
     */
    private fun set2ndTrackerKeyboard(
        cell: ExerciseTrackerCell,
        hundreds: ArrayList<String>,
        binding: FragmentWeightRepLogBinding,
        tens: ArrayList<String>
    ) {
        if (appPreference.workoutLogInputKeyboard) return
        val value = hundreds.getOrNull(binding.lvTracker2ndDigit1st.selectedItem)?.toInt() ?: 0
        cell.selectedValue = value
        val subValue = tens.getOrNull(binding.lvTracker2ndDigit0th.selectedItem)?.toInt()
        cell.selectedSubValue = subValue
        when (cell.trackerInputType) {
            !is TrackerInputType.Duration -> {
                val text = if (cell.enableSubValue) {
                    hundreds[binding.lvTracker2ndDigit1st.selectedItem] + cell.trackerInputType.separator + tens[binding.lvTracker2ndDigit0th.selectedItem]
                } else {
                    hundreds[binding.lvTracker2ndDigit1st.selectedItem]
                }
                binding.etTracker2nd.setText(text)
                binding.etTracker2nd.setSelection(text.length)
            }
            else -> {
                binding.twoPartEtTracker2nd.setFirstPartValue(hundreds[binding.lvTracker2ndDigit1st.selectedItem])
                binding.twoPartEtTracker2nd.setSecondPartValue(tens.getOrNull(binding.lvTracker2ndDigit0th.selectedItem) ?: "0")
            }
        }
    }

    /**
     * Mirror of setUp1stTracker for the second cell, using the second set of views. It differs in
     * the "00" labelling rule, in setting the focus tag after the input type, and in leaving the
     * unit off the seconds label. setKeyboardOpen focuses etTracker2nd only when etTracker1st is
     * not tagged.
     */
    private fun setUp2ndTracker(binding: FragmentWeightRepLogBinding, trackerCell: ExerciseTrackerCell?) {
        trackerCell ?: return
        binding.run {
            tracker2ndPickerContainer.tag = trackerCell
            val typeface = ResourcesCompat.getFont(requireContext(), R.font.medium)
            with(lvTracker2ndDigit0th) {
                setUpLoopViewUI(this, typeface)
            }
            with(lvTracker2ndDigit1st) {
                setUpLoopViewUI(this, typeface)
            }
            tvTracker2ndNotation.text = trackerCell.notation
            tvSeparatorSecondary.text = trackerCell.trackerInputType.separator
            etTracker2nd.setTextColor(Colors.input(Theme.Style.Dark))

            Visibility(true, logSpinnerContainer, tracker2ndPickerContainer, tracker2ndKeyboardContainer, tvTracker2ndNotation)
            val hundreds = arrayListOf<String>()
            with(trackerCell.valueNumberInput) {
                val min = min.toDouble()
                val max = max.toDouble()
                val step = step
                var item = min
                while (item <= max) {
                    hundreds.add(item.roundToInt().toString())
                    item += step
                }
            }
            val tens = arrayListOf<String>()
            trackerCell.subValueNumberInput?.let {
                val min = it.min.toDouble()
                val max = it.max.toDouble()
                val step = it.step
                var item = min
                while (item <= max) {
                    // The zero label depends on the main step being above 10, not on the sub step.
                    // Example: main step 20 with sub rows from 0 by 25 gives "00","25", while main
                    // step 5 gives "0","25".
                    if (item.roundToInt() == 0 && trackerCell.valueNumberInput.step > 10) {
                        tens.add("00")
                    } else {
                        tens.add(item.roundToInt().toString())
                    }
                    item += step
                }
            }
            if (trackerCell.enableSubValue) {
                Visibility(true, lvTracker2ndDigit0th)
                val tensInIntegerForm = tens.map { it.toInt() }
                lvTracker2ndDigit0th.setItems(tens)
                lvTracker2ndDigit0th.setListener {
                    set2ndTrackerKeyboard(cell = trackerCell, hundreds = hundreds, binding = binding, tens = tens)
                }
                lvTracker2ndDigit0th.setInitPosition(tensInIntegerForm.indexOf(closestValue(tensInIntegerForm, trackerCell.selectedSubValue ?: 0)))
            } else Visibility(false, lvTracker2ndDigit0th)
            lvTracker2ndDigit1st.setItems(hundreds)
            lvTracker2ndDigit1st.setListener {
                set2ndTrackerKeyboard(cell = trackerCell, hundreds = hundreds, binding = binding, tens = tens)
            }
            lvTracker2ndDigit1st.setInitPosition(hundreds.indexOf(trackerCell.selectedValue.toString()))


            when (trackerCell.trackerInputType) {
                !is TrackerInputType.Duration -> {
                    Visibility(true, etTracker2nd, tvTracker2ndEtSuffix)
                    Visibility(false, twoPartEtTracker2nd)
                    tvTracker2ndEtSuffix.text = trackerCell.notation
                    val filters = arrayOfNulls<InputFilter>(2)
                    repeat(2) {
                        filters[it] = IntegerFilterMinMax(trackerCell.valueNumberInput.min, trackerCell.valueNumberInput.max)
                        filters[it] = InputFilter.LengthFilter(3)
                    }
                    val inputType = if (trackerCell.enableSubValue) {
                        val validDigits = "0123456789" + DecimalFormatSymbols.getInstance().decimalSeparator
                        val filtersList = arrayOfNulls<InputFilter>(2)
                        repeat(2) {
                            filtersList[it] = IntegerFilterMinMax(trackerCell.valueNumberInput.min, trackerCell.valueNumberInput.max)
                            filtersList[it] = DecimalDigitsInputFilter(2, 3)
                        }
                        InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                    } else {
                        InputType.TYPE_NUMBER_FLAG_SIGNED
                    }
                    etTracker2nd.setViewInputType(
                            inputType, 3, 2, IntRange(trackerCell.valueNumberInput.min, trackerCell.valueNumberInput.max))
                    etTracker2nd.tag = true
                    val prePopulate = if (trackerCell.enableSubValue) {
                        trackerCell.selectedValue.toString() + trackerCell.trackerInputType.separator + trackerCell.selectedSubValue
                    } else {
                        trackerCell.selectedValue.toString()
                    }
                    etTracker2nd.setText(prePopulate)
                    etTracker2nd.setSelection(prePopulate.length)
                    val hundredsInIntegerFormat = hundreds.map { it.toInt() }
                    val tensInIntegerFormat = tens.map { it.toInt() }
                    // Keeps the tracker values and pickers in sync with the typed text
                    etTracker2nd.doAfterTextChanged { text ->
                        val parts = text.toString().split(trackerCell.trackerInputType.separator.toString())
                        val value = parts.getOrNull(0)?.toIntOrNull() ?: 0
                        trackerCell.selectedValue = value
                        lvTracker2ndDigit1st.setInitPosition(hundredsInIntegerFormat.indexOf(closestValue(hundredsInIntegerFormat, value)))
                        if (trackerCell.enableSubValue) {
                            val subValue = parts.getOrNull(1)?.toIntOrNull() ?: 0
                            trackerCell.selectedSubValue = subValue
                            lvTracker2ndDigit0th.setInitPosition(tensInIntegerFormat.indexOf(closestValue(tensInIntegerFormat, subValue)))
                        }
                    }
                }
                else -> {
                    Visibility(false, etTracker2nd, tvTracker2ndEtSuffix)
                    Visibility(true, twoPartEtTracker2nd)
                    twoPartEtTracker2nd.run {
                        configFirstPart(
                                trackerCell.valueNumberInput.min,
                                trackerCell.valueNumberInput.max,
                                requireContext().keyToString("min"),
                                Colors.input(Theme.Style.Dark),
                                26f,
                                14f
                        )
                        configSecondPart(
                                trackerCell.subValueNumberInput?.min ?: 0,
                                trackerCell.subValueNumberInput?.max ?: 59,
                                requireContext().keyToString("sec"),
                                Colors.input(Theme.Style.Dark),
                                26f, 14f)
                        setFirstPartValue(trackerCell.selectedValue.toString())
                        setSecondPartValue(trackerCell.selectedSubValue.toString())
                        val hundredsInIntegerFormat = hundreds.map { it.toInt() }
                        val tensInIntegerFormat = tens.map { it.toInt() }
                        addFirstTextChangeListener { text ->
                            val value = text.toString().toIntOrNull() ?: 0
                            trackerCell.selectedValue = value
                            lvTracker2ndDigit1st.setInitPosition(hundredsInIntegerFormat.indexOf(closestValue(hundredsInIntegerFormat, value)))
                        }
                        addSecondTextChangeListener { text ->
                            val subValue = text.toString().toIntOrNull() ?: 0
                            trackerCell.selectedSubValue = subValue
                            lvTracker2ndDigit0th.setInitPosition(tensInIntegerFormat.indexOf(closestValue(tensInIntegerFormat, subValue)))
                        }

                    }
                }
            }

        }
    }

    /**
     * Does nothing when the fragment is detached or the activity is not an AppCompatActivity.
     */
    private fun hideKeyboard() {
        (activity as? AppCompatActivity)?.hideActivityKeyboard()
    }


    /**
     * Re-anchors space4's bottom to the top of the keyboard panel through a cloned ConstraintSet.
     * It makes the spinner panel INVISIBLE, so it keeps its layout space, and persists keyboard
     * mode. After 500 ms on the main looper it focuses and opens the keyboard on the first tagged
     * single field. If neither is tagged, it uses the first part of the first two-part field, or
     * etTracker1st when that part is null.
     */
    private fun setKeyboardOpen(binding: FragmentWeightRepLogBinding) {
        val keyboardSet = ConstraintSet()
        keyboardSet.clone(binding.loggingParent)
        keyboardSet.connect(R.id.space4, ConstraintSet.BOTTOM, R.id.logKeyboardContainer, ConstraintSet.TOP)
        keyboardSet.applyTo(binding.loggingParent)
        binding.openKeyboardIv.setIcon(R.drawable.ic_icon_spinner)
        binding.logSpinnerContainer.visibility = View.INVISIBLE
        binding.logKeyboardContainer.visibility = View.VISIBLE
        appPreference.workoutLogInputKeyboard = true
        Handler(Looper.getMainLooper()).postDelayed({
            if (binding.etTracker1st.tag == true) {
                binding.etTracker1st.requestFocus()
                KeyboardUtil.showKeyboard(binding.etTracker1st)
            } else if (binding.etTracker2nd.tag == true) {
                binding.etTracker2nd.requestFocus()
                KeyboardUtil.showKeyboard(binding.etTracker2nd)
            } else {
                binding.twoPartEtTracker1st.requestFirstPartFocus()
                KeyboardUtil.showKeyboard(binding.twoPartEtTracker1st.firstPartET
                        ?: binding.etTracker1st)
            }
        }, 500)
    }


    /**
     * Hides the soft keyboard first, then anchors space4 to the spinner panel and shows it. With
     * isForceChange the stored preference is left as it was, so a landscape collapse does not lose
     * keyboard mode on return to portrait.
     */
    private fun setKeyboardCollapse(binding: FragmentWeightRepLogBinding, isForceChange: Boolean = false) {
        hideKeyboard()
        val keyboardSet = ConstraintSet()
        keyboardSet.clone(binding.loggingParent)
        keyboardSet.connect(R.id.space4, ConstraintSet.BOTTOM, R.id.logSpinnerContainer, ConstraintSet.TOP)
        keyboardSet.applyTo(binding.loggingParent)
        binding.openKeyboardIv.setIcon(R.drawable.ic_keyboard_expand)
        binding.logSpinnerContainer.visibility = View.VISIBLE
        binding.logKeyboardContainer.visibility = View.INVISIBLE
        if (!isForceChange) appPreference.workoutLogInputKeyboard = false
    }

    /**
     * Only views whose layoutParams are LinearLayout.LayoutParams get the new height. All of them
     * get the visible row count.
     */
    private fun setLoopViewsLayout(visibleCount: Int, height: Int, vararg lvs: LoopView) {
        lvs.forEach {
            it.setItemsVisibleCount(visibleCount)
            (it.layoutParams as? LinearLayout.LayoutParams)?.apply {
                this.height = height
            }
        }
    }

    /**
     * In portrait it restores the stored mode, shows the toggle, and uses 7 rows at picker_height
     * with a dimen_110 bottom margin. In landscape it forces collapse without touching the
     * preference, hides the toggle, and uses 5 rows at dimen_120 with a dimen_40 margin. Any other
     * orientation value changes nothing.
     */
    private fun orientationUiHandling(binding: FragmentWeightRepLogBinding, orientation: Int) {
        when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {


                if (appPreference.workoutLogInputKeyboard) {
                    setKeyboardOpen(binding)
                } else {
                    setKeyboardCollapse(binding)
                }
                Visibility(true, binding.openKeyboardIv)

                val height = resources.getDimensionPixelSize(com.seltafen.fitness.ui.R.dimen.picker_height)
                setLoopViewsLayout(7, height,
                        binding.lvTracker1stDigit0th, binding.lvTracker1stDigit1st, binding.lvTracker2ndDigit0th, binding.lvTracker2ndDigit1st)
                val spinnerContainerLayout = binding.logSpinnerContainer.layoutParams as? ConstraintLayout.LayoutParams
                spinnerContainerLayout?.setMargins(0, 0, 0, resources.getDimensionPixelSize(com.seltafen.fitness.ui.R.dimen.dimen_110))

            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                setKeyboardCollapse(binding, true)
                Visibility(false, binding.openKeyboardIv)

                val height = resources.getDimensionPixelSize(com.seltafen.fitness.ui.R.dimen.dimen_120)
                setLoopViewsLayout(5, height,
                        binding.lvTracker1stDigit0th, binding.lvTracker1stDigit1st, binding.lvTracker2ndDigit0th, binding.lvTracker2ndDigit1st)
                val spinnerContainerLayout = binding.logSpinnerContainer.layoutParams as? ConstraintLayout.LayoutParams
                spinnerContainerLayout?.setMargins(0, 0, 0, resources.getDimensionPixelSize(R.dimen.dimen_40))
            }

        }
    }

    /**
     * Builds the label shown before the set counter. It starts from the "round" string when the
     * segment config reports not a set, and from the "set" string otherwise, including for unknown
     * types. The ONLY_SELF prefix replaces it with the capitalized localized type name, and BOTH
     * gives "<Type> <Set>". A missing context leaves an empty name.
     */
    private fun prefixText(type: String): String {
        var suffix = if (ExerciseTypeWo.from(type)?.segmentConfig()?.isSet() == false)
            getString(com.seltafen.fitness.ui.R.string.round) else getString(com.seltafen.fitness.ui.R.string.set)
        when (ExerciseTypeWo.from(type)?.segmentConfig()?.prefix) {
            SegmentConfig.Prefix.ONLY_SELF.v -> {
                suffix = context?.keyToString(type)?.capitalize() ?: ""
            }
            SegmentConfig.Prefix.BOTH.v -> suffix = "${(context?.keyToString(type)?.capitalize() ?: "")} ${suffix.capitalize()}"
        }
        return suffix
    }

    /**
     * This callback only arrives when the host activity handles orientation changes itself rather
     * than being recreated. It reapplies the orientation layout if the binding still exists.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        get_binding()?.let {
            orientationUiHandling(it, newConfig.orientation)
        }
    }

    /**
     * Gets liveViewModel from the parent fragment, so requireParentFragment throws if there is
     * none. It leaves at once unless the active cell is an ExerciseCell. Otherwise it fills the
     * labels, sets up both trackers, applies keyboard mode, wires clicks and finally applies the
     * orientation layout, which overrides keyboard mode in landscape.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        liveViewModel = ViewModelProviders.of(requireParentFragment(), LiveWorkoutViewModel.PrefViewModelFactory(requireActivity().application, appPreference))
                .get(LiveWorkoutViewModel::class.java)

        get_binding()?.let { binding ->
            binding.root.setBackgroundColor(workoutDarkBg())
            // The toggle is shown only in portrait. orientationUiHandling at the end of this block
            // sets the same state again.
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Visibility(false, binding.openKeyboardIv)
            } else {
                Visibility(true, binding.openKeyboardIv)
            }
            binding.skip.setTitle(requireContext().keyToString("skip", com.seltafen.fitness.ui.R.string.skip))
            // Either tracker may be null, and the setUp methods then skip it.
            val (trackerCell1, trackerCell2) = liveViewModel.getTrackers()
            val activeCell = liveViewModel.activeCell
            if (activeCell !is ExerciseCell) {
                removeThisFragment()
                return
            }
            val cell = activeCell
            // A type equal to the DEFAULT value after lowercasing becomes "". Any other type is
            // kept in its original case, and a null type ends as "" through the elvis.
            val groupType = (cell.group.type?.lowercase(Locale.ROOT).let { if (it != WorkoutSetType.DEFAULT.value) cell.group.type else "" }) ?: ""
            // AMRAP sets show no total. Otherwise set 2 of 4 renders as prefix, " 2", " / 4".
            val suffix = if (activeCell.isAmrap()) "" else " / ${cell.group.sets()}"
            get_binding()?.tvSetText?.setContent(TextContent(prefixText(groupType), WorkoutAppearance.progress.setFont, Colors.fg.gray(Theme.Style.Dark)))
            get_binding()?.tvSetCountPrefix?.setContent(TextContent(" ${cell.currentSet}", WorkoutAppearance.progress.setCompletedFont, Colors.fg.primary(Theme.Style.Dark)))
            get_binding()?.tvSetCountSuffix?.setContent(TextContent(suffix, WorkoutAppearance.progress.setTotalFont, Colors.fg.primary(Theme.Style.Dark)))
            binding.exerciseName.setContent(TextContent(cell.exWrap()?.exDetail?.nameLocalized ?: "--",
                    WorkoutAppearance.progress.exerciseFont, Colors.fg.primary(Theme.Style.Dark)))
            setUp1stTracker(binding, trackerCell1)
            setUp2ndTracker(binding, trackerCell2)
            // Keyboard mode is applied here, in onStart and in orientationUiHandling. Each
            // setKeyboardOpen call posts its own delayed focus.
            if (appPreference.workoutLogInputKeyboard) setKeyboardOpen(binding)
            else setKeyboardCollapse(binding)
            // Close resumes the workout and pops without saving. Skip navigates through
            // saveAndJump with nothing saved.
            binding.ivClose.setOnClickListener { liveViewModel.requestResume(); removeThisFragment() }
            binding.skipContainer.setOnClickListener { saveAndJump(true) }
            // An empty listener makes the root consume taps so they don't fall through to views
            // underneath.
            binding.loggingParent.setOnClickListener { }
            // The toggle flips on the stored flag, not on panel visibility.
            binding.openKeyboardIv.setOnClickListener {
                if (appPreference.workoutLogInputKeyboard) setKeyboardCollapse(binding)
                else setKeyboardOpen(binding)
            }
            orientationUiHandling(binding, resources.configuration.orientation)
        }
    }

    /**
     * Reapplies the input mode on every start. Landscape always collapses, and the preference is
     * left untouched there.
     */
    override fun onStart() {
        super.onStart()
        get_binding()?.let {
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) setKeyboardCollapse(it, true)
            else if (appPreference.workoutLogInputKeyboard) setKeyboardOpen(it)
            else setKeyboardCollapse(it)
        }
    }

    /**
     * Closes the soft keyboard when the screen stops being visible.
     */
    override fun onStop() {
        super.onStop()
        hideKeyboard()
    }

    /**
     * toIndex and etText hold the two tracker cells read from the container tags, null if unset.
     * They are saved unless the step is skipped. A non-negative KEY_TO_INDEX argument jumps to
     * that index. Otherwise, as with missing arguments, it moves to the previous or next item. The
     * save flag passed on is always !isSkipped, and the fragment pops last.
     */
    fun saveAndJump(isSkipped: Boolean = false, toPrevious: Boolean = false) {
        liveViewModel.requestResume()
        val toIndex = get_binding()?.tracker1stPickerContainer?.tag as? ExerciseTrackerCell
        val etText = get_binding()?.tracker2ndPickerContainer?.tag as? ExerciseTrackerCell
        if (!isSkipped) liveViewModel.saveTrackers(toIndex, etText)
        arguments?.let {
            val index = it.getInt(KEY_TO_INDEX, -1)
            if (index > -1) liveViewModel.jumpToIndex(index, saveCurrent = !isSkipped)
            else {
                if (toPrevious) liveViewModel.jumpToPrevious(!isSkipped)
                else liveViewModel.jumpToNext(!isSkipped)
            }
        } ?: run {
            if (toPrevious) liveViewModel.jumpToPrevious(!isSkipped)
            else liveViewModel.jumpToNext(!isSkipped)
        }
        removeThisFragment()
    }

    /**
     * Maps 0..89 into four bands: 0..13 gives 0, 14..37 gives 1, 38..63 gives 2, 64..89 gives 3.
     * Anything else, such as 95 or a negative value, gives -1.
     */
    private fun pickerValueDecimal(value: Int): Int {
        return when (value) {
            in 0..13 -> 0
            in 14..37 -> 1
            in 38..63 -> 2
            in 64..89 -> 3
            else -> -1
        }
    }


    /**
     * Both system bars use the black color resource, while the screen body uses workoutDarkBg.
     */
    override fun statusBarColor() = com.seltafen.fitness.ui.R.color.black

    override fun navigationBarColor() = com.seltafen.fitness.ui.R.color.black

    companion object {

        /**
         * Argument keys for the bundle built in instance. saveAndJump reads KEY_TO_INDEX.
         */
        private const val KEY_POSITION = "key_position"
        private const val KEY_TO_INDEX = "key_to_index"
        /**
         * Create a new instance of the Fragment.
         *
         * @param position [Int] position stored in the fragment arguments.
         * @param toIndex  [Int] index to jump to after saving, or -1 to move to the next or previous one.
         *
         * @return [WeightRepLogFragment] a [WeightRepLogFragment] instance.
         */
        fun instance(position: Int, toIndex: Int = -1): WeightRepLogFragment {
            // The default toIndex of -1 makes saveAndJump step to the next or previous item
            // instead of jumping.
            return WeightRepLogFragment().apply {
                arguments = Bundle().apply {
                    putInt(KEY_POSITION, position)
                    putInt(KEY_TO_INDEX, toIndex)
                }
            }
        }
    }
}
