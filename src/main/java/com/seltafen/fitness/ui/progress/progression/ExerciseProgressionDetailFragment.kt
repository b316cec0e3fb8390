/*
 * Shows the progression of one exercise: a header with the latest value and its change, tabs for
 * the log types, a line or combined chart, and a list of logged entries. newInstance puts the
 * exercise cell and the starting type into the arguments. onCreate reads them, and setupView hands
 * them to the view model. The view model then answers through the on…Loaded overrides, which fill
 * the header, tabs, chart and list from the current binding and return early once the view is
 * gone. The type field holds the selected log type, and tab selection, onTabLoaded and saved state
 * keep it in step with the view model.
 */
package com.seltafen.fitness.ui.progress.progression

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.seltafen.fitness.databinding.FragmentExerciseProgressionDetailBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.modules.progress.cell.ProgressionExerciseCell
import com.seltafen.fitness.modules.progress.cell.StatsExerciseCell
import com.seltafen.fitness.modules.progress.model.GraphHeaderModel
import com.seltafen.fitness.modules.progress.model.GraphMultiEntryModel
import com.seltafen.fitness.modules.progress.view.AbstractExerciseProgressionDetailFragment
import com.seltafen.fitness.modules.progress.viewmodel.ExerciseLogViewModel
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.CardColor
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.GradientConfig
import com.seltafen.fitness.theme.GraphColors
import com.seltafen.fitness.theme.StatsCardAppearance
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.theme.setContents
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.contract.FragmentNavigation
import com.seltafen.fitness.ui.contract.addFragments
import com.seltafen.fitness.ui.core.BaseActivity
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.seltafen.fitness.ui.progress.adapter.DetailLogListAdapter
import com.seltafen.fitness.ui.workout.LiveWorkoutFragment
import com.seltafen.fitness.views.ChartUI.setUpCombinedChart
import com.seltafen.fitness.views.ChartUI.setUpLineChart
import com.seltafen.fitness.views.getGradientDrawable
import com.seltafen.repository.components.localUnit
import com.seltafen.repository.data.ExerciseType
import com.seltafen.repository.platform.data.domain.ExerciseTypeKeys
import com.seltafen.repository.platform.data.domain.config.theme.GradientColor
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.formatter.ValueFormatter
import com.google.android.material.tabs.TabLayout

/**
 * Also serves as the adapter's CellListener, so taps on log rows come back to onCellClick.
 */
class ExerciseProgressionDetailFragment :
    AbstractExerciseProgressionDetailFragment<FragmentExerciseProgressionDetailBinding>(),
    FragmentNavigation, DetailLogListAdapter.CellListener {

    /**
     * Created in setupRecyclerView and null before then, so onLogLoaded does nothing until the
     * list is set up.
     */
    var mAdapter: DetailLogListAdapter? = null
    /**
     * Set in onCreate and given to the view model in setupView. Its exercise name also titles the
     * screen.
     */
    lateinit var cell: ProgressionExerciseCell
    /**
     * The log type currently shown. It starts from saved state or the arguments, then follows tab
     * selection and single-type loads. inflateGraphData reads it to choose which chart to show.
     */
    lateinit var type: String

    override fun viewInitialization(view: View) {
        // setupView runs before setupListener, so the view model has the cell and type before the
        // tab listener can change the log type.
        super.viewInitialization(view)
        setupView()
        setupListener()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast requires the arguments to hold a ProgressionExerciseCell under EXERCISE_MODEL.
        // Its exercise is deep-copied into a new cell instead of keeping the deserialized one.
        cell = (arguments?.getSerializable(EXERCISE_MODEL) as ProgressionExerciseCell).exercise
            .deepCopy()
            .let { ProgressionExerciseCell(it) }
        // Saved state comes before the arguments because onTabLoaded removes the type from the
        // arguments after using it once. One of the two must hold a non-null type, or the !!
        // throws.
        type = savedInstanceState?.getString(EXERCISE_TYPE) ?: arguments?.getString(EXERCISE_TYPE)!!
        // This screen is shown in portrait only
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the latest tab choice, which onCreate reads back first.
        outState.putString(EXERCISE_TYPE, type)
    }

    private fun setupView() {
        val binding = _binding ?: return
        // Hands the view model the copied cell and the starting type before any tab callback can
        // change the type.
        viewModel.setValues(cell, type)
        binding.root.setBackgroundColor(Colors.bg.primary)
        binding.tvTitle.setContents(
            TextContent(
                cell.exercise.exName,
                Appearance.barTitle,
                Colors.fg.primary(GradientConfig.foreground),
            )
        )
        binding.tabDivider.setBackgroundColor(Colors.strokes.regular)
        // The back arrow takes the toolbar colour when the theme tints icons on coloured
        // backgrounds, and the primary foreground colour otherwise.
        binding.ivBack.setTint(
            if (Theme.layout.tintOnColoredBg) Colors.toolbar(GradientConfig.foreground)
            else Colors.fg.primary(GradientConfig.foreground)
        )
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        val binding = _binding ?: return
        // rvLogs is nullable on the binding, so the adapter is created only when the layout has
        // the list.
        binding.rvLogs?.let {
            it.layoutManager = LinearLayoutManager(context)
            // Passing the fragment as the listener routes row taps to onCellClick.
            mAdapter = DetailLogListAdapter(this@ExerciseProgressionDetailFragment)
            it.adapter = mAdapter
        }
    }

    private fun setupListener() {
        val binding = _binding ?: return
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            // Only tabs built by getTabByType carry a String tag. For those, the view model and
            // the type field both move to that tag. Tabs without one are ignored.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab?.tag is String) {
                    viewModel.changeLogType(tab.tag as String)
                    type = tab.tag as String
                }
            }
        })
        binding.ivBack.setSafeOnClickListener {
            activity?.onBackPressed()
        }
    }

    override fun onLogLoaded(logs: List<StatsExerciseCell>) {
        // Logs are shown in the reverse of the order the view model delivers them. The no-logs
        // text is passed along for the adapter to use when the list is empty.
        mAdapter?.setData(logs.reversed().toMutableList(), resources.getString(R.string.noLogsAvailable))
    }

    override fun getBindingView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentExerciseProgressionDetailBinding {
        return FragmentExerciseProgressionDetailBinding.inflate(inflater, container, false)
    }

    /**
     * A tap on a log row opens ExerciseLogFragment in edit mode for that entry. Any other kind of
     * cell is ignored.
     */
    override fun onCellClick(cell: Cell) {
        // The secondary field is editable for every last type except weight. The overlay container
        // depends on whether this screen sits inside LiveWorkoutFragment. The log screen replaces
        // what is there and is put on the back stack with animation.
        if (cell is StatsExerciseCell) {
            (activity as BaseActivity<*, *>).addFragments(
                ExerciseLogFragment.instance(
                    ExerciseLogViewModel.Mode.Edit(
                        cell.exId,
                        isSecondaryEditable = cell.lastType != ExerciseTypeKeys.WEIGHT.value
                    ),
                    cell.lastType,
                    cell.dateKey
                ), if (parentFragment is LiveWorkoutFragment) com.seltafen.fitness.R.id.overlayContainer
                else com.seltafen.fitness.R.id.fl_content_overlay, addToStack = true, animate = true, replace = true
            )
        }
    }

    /**
     * Splits each header title into number and unit pieces so they can take different styles. For
     * duration, each space-separated word counts as a unit if it matches the localized min or sec
     * key or the letter m or s, and as a number otherwise. For example, "12 m 30 s" gives number,
     * unit, number, unit. For other types, the text before the first space is the number and the
     * rest is the unit, so "80 kg" gives "80" and "kg". Text without a space is all number.
     */
    override fun onHeaderInfoLoaded(headerModel: GraphHeaderModel, isPositive: Boolean?) {
        val contentList = mutableListOf<TextContent>()
        headerModel.leftTitle.trim().let {
            if (viewModel.logType == ExerciseType.DURATION.value) {
                val parts: List<String> = it.split(" ")
                for (part in parts) {
                    if (part.equals(context?.keyToString("min"), ignoreCase = true) || part.equals(
                            "m",
                            ignoreCase = true
                        )
                    ) {
                        contentList.add(StatsCardAppearance.current.unitAtts(part.trim(), GradientConfig.foreground))
                    } else if (part.equals(context?.keyToString("sec"), ignoreCase = true) || part.equals(
                            "s",
                            ignoreCase = true
                        )
                    ) {
                        contentList.add(StatsCardAppearance.current.unitAtts(part.trim(), GradientConfig.foreground))
                    } else {
                        contentList.add(StatsCardAppearance.current.numberAtts(part.trim(), GradientConfig.foreground))
                    }
                }
            } else if (it.contains(" ")) {
                contentList.add(
                    StatsCardAppearance.current.numberAtts(
                        it.substring(
                            0, it.indexOf(" ")
                        ).trim(),
                        GradientConfig.foreground
                    )
                )
                contentList.add(
                    StatsCardAppearance.current.unitAtts(
                        it.substring(
                            it.indexOf(" "), it.length
                        ).trim(),
                        GradientConfig.foreground
                    )
                )
            } else {
                contentList.add(StatsCardAppearance.current.numberAtts(it.trim(), GradientConfig.foreground))
            }
        }
        // The pieces are built before this check, so a missing view only discards them.
        val binding = _binding ?: return
        binding.tvLatestValue.setContents(
            *contentList.toTypedArray()
        )
        binding.tvDateLabel.setContent(
            TextContent(
                headerModel.leftSubTitle.trim(),
                StatsCardAppearance.current.infoFont,
                StatsCardAppearance.current.infoColor(GradientConfig.foreground)
            )
        )
        // The change block is shown only when the right title is non-empty. It is parsed by the
        // same number and unit rules as the left title, and its subtitle goes to tvChangeDuration.
        if (headerModel.rightTitle != null && headerModel.rightTitle!!.isNotEmpty()) {
            val contentLis = mutableListOf<TextContent>()
            headerModel.rightTitle?.trim().orEmpty().let {
                if (viewModel.logType == ExerciseType.DURATION.value) {
                    val parts: List<String> = it.split(" ")
                    for (part in parts) {
                        if (part.equals(
                                context?.keyToString("min"),
                                ignoreCase = true
                            ) || part.equals("m", ignoreCase = true)
                        ) {
                            contentLis.add(StatsCardAppearance.current.unitAtts(part, GradientConfig.foreground))
                        } else if (part.equals(
                                context?.keyToString("sec"),
                                ignoreCase = true
                            ) || part.equals("s", ignoreCase = true)
                        ) {
                            contentLis.add(StatsCardAppearance.current.unitAtts(part, GradientConfig.foreground))
                        } else {
                            contentLis.add(StatsCardAppearance.current.numberAtts(part, GradientConfig.foreground))
                        }
                    }
                } else if (it.contains(" ")) {
                    contentLis.add(
                        StatsCardAppearance.current.numberAtts(
                            it.substring(
                                0,
                                it.indexOf(" ")
                            ).trim(), GradientConfig.foreground
                        )
                    )
                    contentLis.add(
                        StatsCardAppearance.current.unitAtts(
                            it.substring(
                                it.indexOf(" "),
                                it.length
                            ).trim(), GradientConfig.foreground
                        )
                    )
                } else {
                    contentLis.add(StatsCardAppearance.current.numberAtts(it.trim(), GradientConfig.foreground))
                }
            }

            binding.tvChangeInValue.setContents(
                *contentLis.toTypedArray()
            )
            binding.tvChangeDuration.setContent(
                TextContent(
                    headerModel.rightSubTitle?.trim(),
                    StatsCardAppearance.current.infoFont,
                    StatsCardAppearance.current.infoColor(GradientConfig.foreground)
                )
            )
            Visibility(true, binding.tvChangeInValue, binding.tvChangeDuration)
        } else {
            Visibility(false, binding.tvChangeInValue, binding.tvChangeDuration)
        }
        // The arrow is set even when the change block is hidden. false gives a down arrow, true an
        // up arrow, and null the no-progression icon, each tinted with the progress image colour.
        when (isPositive) {
            false -> {
                binding.tvChangeInValue.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_down_arrow_full, 0, 0, 0
                )
            }

            true -> {
                binding.tvChangeInValue.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_up_arrow_full, 0, 0, 0
                )
            }

            null -> {
                binding.tvChangeInValue.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_no_ex_progression, 0, 0, 0
                )
            }
        }
        TextViewCompat.setCompoundDrawableTintList(
            binding.tvChangeInValue, ColorStateList.valueOf(
                GraphColors.progressImage
            )
        )
    }

    /**
     * Rebuilds the tabs only when their count differs from the new list. A repeat call with the
     * same number of types keeps the existing tabs and their selection, even if the types
     * themselves differ.
     */
    override fun onTabLoaded(tabList: List<String>) {
        val binding = _binding ?: return
        if (binding.tabLayout.tabCount == tabList.size)
            return

        binding.tabLayout.removeAllTabs()
        val tabs = mutableListOf<TabLayout.Tab>()

        // With no types, the tabs are hidden and the type field is left as it was.
        if (tabList.isEmpty()) {
            Visibility(false, binding.tabLayout)
        } else if (tabList.size == 1) {
            // A single type needs no tabs, so the view model and the field are switched to it
            // directly.
            Visibility(false, binding.tabLayout)
            viewModel.changeLogType(tabList.first())
            type = tabList.first()
        } else {
            // This loop variable shadows the type field, which is not changed here. In this branch
            // the field changes only through the tab listener.
            for (type in tabList) {
                tabs.add(getTabByType(type))
            }
            for (tab in tabs) {
                binding.tabLayout.addTab(tab)
            }
            binding.tabLayout.invalidate()
            Visibility(true, binding.tabLayout)
            // The type from the arguments picks the starting tab once. It is then removed, so
            // later rebuilds don't force it again. If no tag matches, or the arguments hold no
            // type, this loop selects nothing.
            val type = arguments?.getSerializable(EXERCISE_TYPE) as? String
            arguments?.remove(EXERCISE_TYPE)
            for (i in 0..binding.tabLayout.tabCount) {
                if (binding.tabLayout.getTabAt(i)?.tag == type) {
                    binding.tabLayout.selectTab(binding.tabLayout.getTabAt(i))
                    break
                }
            }
        }
    }

    /**
     * Labels a tab by its type value and stores that value as the tag that onTabSelected reads
     * back. An unknown type gets an empty label but keeps its tag.
     */
    private fun getTabByType(type: String): TabLayout.Tab {
        // Requires a live binding. It is called only from onTabLoaded, after that method has
        // checked the binding.
        val binding = _binding!!
        return when (type) {
            ExerciseType.REPS_W_WEIGHT.value -> {
                val tab = binding.tabLayout.newTab()
                tab.text = getString(com.seltafen.fitness.R.string.weight)
                tab.tag = type
                tab
            }

            ExerciseType.REPS.value -> {
                val tab = binding.tabLayout.newTab()
                tab.text = getString(com.seltafen.fitness.R.string.reps).capitalize()
                tab.tag = type
                tab
            }

            ExerciseType.DURATION.value -> {
                val tab = binding.tabLayout.newTab()
                tab.text = getString(com.seltafen.fitness.R.string.duration)
                tab.tag = type
                tab
            }

            else -> {
                val tab = binding.tabLayout.newTab()
                tab.text = ""
                tab.tag = type
                tab
            }
        }

    }

    /**
     * The goal reaches only the line chart; the combined chart ignores it.
     */
    override fun onGraphLoaded(graph: List<GraphMultiEntryModel>, goal: Int) {
        inflateGraphData(graph, goal)
    }

    /**
     * The weight type uses the combined chart with its reps and weight legend. Every other type
     * uses the line chart. Only one of the two charts is visible at a time.
     */
    private fun inflateGraphData(graphEntriesList: List<GraphMultiEntryModel>, goal: Int) {
        val binding = _binding ?: return
        val isDuration = type == ExerciseType.DURATION.value
        val isCombinedChart = type == ExerciseType.WEIGHT.value
        Visibility(isCombinedChart, binding.combinedChart, binding.tvRepsIcon, binding.tvWeightsIcon)
        TextViewCompat.setCompoundDrawableTintList(
            binding.tvRepsIcon,
            ColorStateList.valueOf(StatsCardAppearance.graphLabelColor)
        )
        TextViewCompat.setCompoundDrawableTintList(
            binding.tvWeightsIcon,
            ColorStateList.valueOf(StatsCardAppearance.graphLabelColor)
        )
        Visibility(!isCombinedChart, binding.lineChart)
        binding.tvRepsIcon.setContent(
            TextContent(
                getString(com.seltafen.fitness.R.string.reps),
                StatsCardAppearance.graphLegendFont,
                StatsCardAppearance.graphLabelColor
            )
        )
        binding.tvWeightsIcon.setContent(
            TextContent(
                localUnit("weight"),
                StatsCardAppearance.graphLegendFont,
                StatsCardAppearance.graphLabelColor
            )
        )
        val chart =
            if (isCombinedChart) binding.combinedChart else binding.lineChart
        chart.apply {
            // The chart is reset and cleared before the new data is applied, so offsets and
            // entries from a previously shown type don't remain.
            resetViewPortOffsets()
            clear()
            setupViewBackGround()
            // For duration, values passed to the formatter are whole seconds shown as minutes and
            // seconds. For example, 125.7 truncates to 125 and shows as "2:05". Other types get no
            // formatter.
            val valueFormatter: ValueFormatter? = if (isDuration) object : ValueFormatter() {
                // Duration values are shown as minutes and seconds
                override fun getFormattedValue(value: Float): String {
                    val totalSeconds = value.toInt()
                    return "%d:%02d".format(totalSeconds / 60, totalSeconds % 60)
                }
            } else null
            // The line chart receives the goal and the formatter. The combined chart receives only
            // the entries.
            if (!isCombinedChart) requireContext().setUpLineChart(
                chart as LineChart,
                graphEntriesList,
                goal,
                null,
                valueFormatter
            ) else requireContext().setUpCombinedChart(
                chart as CombinedChart,
                graphEntriesList
            )
            // fitScreen resets zoom and drag, then the chart is told its data changed and is
            // redrawn.
            fitScreen()
            notifyDataSetChanged()
            invalidate()
        }
    }

    /**
     * Paints the header and the chart area with the workout card gradient, running right to left,
     * and sets the status bar to the gradient's end colour.
     */
    private fun setupViewBackGround(): GradientColor {
        val gradientColor = CardColor.Workout.gradient
        initStatusAndNavigationBar(
            statusColor = gradientColor.end,
        )
        _binding?.headerView?.background = gradientColor.getGradientDrawable(
            GradientDrawable.Orientation.RIGHT_LEFT
        )
        _binding?.layoutChart?.background = gradientColor.getGradientDrawable(
            GradientDrawable.Orientation.RIGHT_LEFT
        )
        return gradientColor
    }

    companion object {
        /**
         * The argument keys. EXERCISE_TYPE is also the key under which the selected type is saved
         * in the instance state.
         */
        const val EXERCISE_MODEL = "exercise"
        const val EXERCISE_TYPE = "type"
        const val GRAPH_MAX_ENTRY_SIZE_X = 8F
        const val GRAPH_MAX_ENTRY_SIZE_Y = 6F

        /**
         * Puts both values into the arguments. The model must be Serializable, because onCreate
         * reads it back with getSerializable and a cast.
         */
        fun newInstance(
            model: ProgressionExerciseCell,
            type: String?,
        ): ExerciseProgressionDetailFragment {
            val exerciseProgressionDetailFragment =
                ExerciseProgressionDetailFragment()
            exerciseProgressionDetailFragment.arguments = bundleOf(
                EXERCISE_MODEL to model,
                EXERCISE_TYPE to type
            )
            return exerciseProgressionDetailFragment
        }
    }
}
