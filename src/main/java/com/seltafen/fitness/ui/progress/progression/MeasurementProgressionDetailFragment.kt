/*
 * Shows the detail screen for one body measurement: a header with the latest value and the change,
 * a line chart, and a log list shown newest first. newInstance puts the measurement list and the
 * selected name into the arguments. viewInitialization reads them back and passes them to
 * viewModel.setMeasurement. The onHeaderLoaded, onGraphLoaded and onLogLoaded overrides then fill
 * the views. Tapping a log opens the add-measurement overlay to edit it, but only for users whose
 * plan state allows it. Code that touches views goes through _binding?.let, so it does nothing
 * once the binding is null.
 */
package com.seltafen.fitness.ui.progress.progression

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.seltafen.fitness.databinding.FragmentMeasurementProgressionDetailBinding
import com.seltafen.fitness.modules.progress.cell.GraphLogCell
import com.seltafen.fitness.modules.progress.model.GraphEntryModel
import com.seltafen.fitness.modules.progress.model.GraphHeaderModel
import com.seltafen.fitness.modules.progress.model.GraphMultiEntryModel
import com.seltafen.fitness.modules.progress.model.ProgressionMeasurementModel
import com.seltafen.fitness.modules.progress.view.AbstractMeasurementProgressionDetailFragment
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.CardColor
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.GradientConfig
import com.seltafen.fitness.theme.GraphColors
import com.seltafen.fitness.theme.StatsCardAppearance
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.theme.setContents
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.checkin.view.AddMeasurementFragment
import com.seltafen.fitness.ui.contract.FragmentNavigation
import com.seltafen.fitness.ui.core.BaseActivity
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.seltafen.fitness.ui.progress.MeasurementsUtil
import com.seltafen.fitness.ui.progress.adapter.DetailLogListAdapter
import com.seltafen.fitness.views.ChartUI
import com.seltafen.fitness.views.getGradientDrawable
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.PlanState
import com.seltafen.repository.platform.data.domain.config.theme.GradientColor

/**
 * Serves as its own FragmentNavigation, which supplies addFragments, and as the CellListener
 * passed to the log adapter.
 */
class MeasurementProgressionDetailFragment :
    AbstractMeasurementProgressionDetailFragment<FragmentMeasurementProgressionDetailBinding>(),
    FragmentNavigation, DetailLogListAdapter.CellListener {
    /**
     * Created in setupRecyclerView; while it is null, onLogLoaded drops the logs without showing
     * them.
     */
    var mAdapter: DetailLogListAdapter? = null
    var typePopup: PopupWindow? = null

    /**
     * The base setup runs first, then the views are styled and the adapter is created, and the
     * click listeners are attached last.
     */
    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        setupView()
        setupListener()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    /**
     * The back icon hands off to the activity's back handling. The add icon opens the add screen
     * with nothing to edit.
     */
    private fun setupListener() {
        _binding?.let {
            it.ivBack.setSafeOnClickListener {
                activity?.onBackPressed()
            }

            it.ivAdd.setSafeOnClickListener {
                openAddMeasurement()
            }
        }
    }

    /**
     * With a null editMeasurement the overlay starts a new entry; with a GraphLogCell it edits
     * that log. The screen is added to the fl_content_overlay container and is keyed by the view
     * model's selected measurement.
     */
    private fun openAddMeasurement(editMeasurement: GraphLogCell? = null) {
        addFragments(
            activity as BaseActivity<*, *>,
            AddMeasurementFragment.newInstance(
                viewModel.getSelectedMeasurementKey(), editMeasurement
            ), com.seltafen.fitness.R.id.fl_content_overlay, true, false, true, true
        )
    }

    /**
     * When the list argument is missing or is not an array of ProgressionMeasurementModel, the
     * view model gets no data and the title stays unset. The colours and the recycler view are
     * still set up.
     */
    private fun setupView() {
        _binding?.let { binding ->
            val selectedMeasurement = arguments?.getString(MEASUREMENT_SELECTED)
            val measurementList =
                arguments?.getSerializable(MEASUREMENT_LIST) as? Array<ProgressionMeasurementModel>
            measurementList?.let {
                viewModel.setMeasurement(
                    it.toMutableList(), selectedMeasurement
                )
                binding.tvTitle.setContents(
                    TextContent(
                        selectedMeasurement,
                        Font.title.h17,
                        Colors.fg.primary(GradientConfig.foreground),
                    )
                )

            }
            binding.root.setBackgroundColor(Colors.bg.primary)
            binding.tabDivider.setBackgroundColor(Colors.strokes.regular)
            // The back icon is tinted with the toolbar colour on themes that tint on a coloured
            // background, and with the primary foreground colour otherwise.
            binding.ivBack.setTint(
                if (Theme.layout.tintOnColoredBg) Colors.toolbar(GradientConfig.foreground)
                else Colors.fg.primary(GradientConfig.foreground)
            )

            Visibility(false, binding.ivAdd)
            setupRecyclerView()
        }
    }

    /**
     * Passes this fragment as the listener, so taps on log cells reach onCellClick.
     */
    private fun setupRecyclerView() {
        _binding?.let {
            if (it.rvLogs != null) {
                it.rvLogs.layoutManager = LinearLayoutManager(context)
                mAdapter = DetailLogListAdapter(this)
                it.rvLogs.adapter = mAdapter
            }
        }
    }

    /**
     * Opens the editor only when there is a current user, the plan state is Activated or InGrace,
     * and the tapped cell is a GraphLogCell. In every other case the tap does nothing.
     */
    override fun onCellClick(cell: Cell) {
        UserRepository.getCurrentUser()?.let { user ->
            user.planState()?.let {
                if (it == PlanState.Activated || it == PlanState.InGrace) {
                    if (cell is GraphLogCell) {
                        openAddMeasurement(cell)
                    }
                }
            }
        }
    }

    /**
     * Reverses the incoming order, so [A, B, C] is shown as [C, B, A]. A null list becomes an
     * empty list, and the adapter also gets the no-logs text.
     */
    override fun onLogLoaded(logs: List<GraphLogCell>?) {
        mAdapter?.setData(
            logs?.reversed()?.toMutableList()
                ?: mutableListOf(),
            resources.getString(com.seltafen.fitness.ui.R.string.noLogsAvailable)
        )
    }

    override fun onHeaderLoaded(
        headerModel: GraphHeaderModel, isPositiveChange: Boolean?, isEndValueMax: Boolean
    ) {
        _binding?.let { binding ->
            // Titles come as "<number> <unit>", split them to style each part
            val summaryValue = arrayListOf<TextContent>()
            // Splits at the first space. "72.5 kg" gives the number "72.5" and the unit "kg". With
            // no space, the whole title is the number and no unit part is added.
            summaryValue.add(
                StatsCardAppearance.current.numberAtts(
                    headerModel.leftTitle.substring(
                        0,
                        if (headerModel.leftTitle.indexOf(" ") == -1) headerModel.leftTitle.length else headerModel.leftTitle.indexOf(
                            " "
                        )
                    ).trim(), GradientConfig.foreground
                )
            )
            if (headerModel.leftTitle.contains(" ")) {
                summaryValue.add(
                    StatsCardAppearance.current.unitAtts(
                        headerModel.leftTitle.substring(
                            headerModel.leftTitle.indexOf(" "),
                            headerModel.leftTitle.length
                        ).trim(), GradientConfig.foreground
                    )
                )
            }
            binding.tvLatestValue.setContents(*summaryValue.toTypedArray())
            binding.tvDateLabel.setContent(
                TextContent(
                    headerModel.leftSubTitle,
                    StatsCardAppearance.current.infoFont,
                    StatsCardAppearance.current.infoColor(GradientConfig.foreground)
                )
            )

            // Splits at the second space when there is one. For "+ 2.5 kg" the first space is at
            // 1, temp is "2.5 kg", and the second space is 3 + 2 = 5, giving "+ 2.5" and "kg". For
            // "2.5 kg", temp has no space, so the result is -1 + 4 = 3 and the split falls on the
            // first space. For a title with no spaces the result is -1 + 0 = -1 and everything is
            // the number.
            headerModel.rightTitle?.let {
                val deltaValue = arrayListOf<TextContent>()
                val indexOfFirstSpace = headerModel.rightTitle?.indexOf(" ") ?: 0
                val temp = headerModel.rightTitle?.substring(indexOfFirstSpace.plus(1))
                val indexOfSecondSpace = temp?.indexOf(" ")?.plus(indexOfFirstSpace.plus(1)) ?: -1
                deltaValue.add(
                    StatsCardAppearance.current.numberAtts(
                        headerModel.rightTitle?.substring(
                            0,
                            if (indexOfSecondSpace == -1) it.length else indexOfSecondSpace
                        )?.trim(), GradientConfig.foreground
                    )
                )
                if (indexOfSecondSpace != -1) {
                    deltaValue.add(
                        StatsCardAppearance.current.unitAtts(
                            headerModel.rightTitle?.substring(
                                indexOfSecondSpace,
                                it.length
                            )?.trim(), GradientConfig.foreground
                        )
                    )
                }
                binding.tvChangeInValue.setContents(*deltaValue.toTypedArray())
                binding.tvChangeDuration.setContents(
                    TextContent(
                        headerModel.rightSubTitle,
                        StatsCardAppearance.current.infoFont,
                        StatsCardAppearance.current.infoColor(GradientConfig.foreground)
                    )
                )
            }

            // When there is a change direction, the arrow follows isEndValueMax, not the value of
            // isPositiveChange. When there is none, the no-progression icon is shown, unless the
            // change text is empty; then 0 leaves no drawable.
            if (isPositiveChange != null) {
                binding.tvChangeInValue.setCompoundDrawablesWithIntrinsicBounds(
                    if (isEndValueMax) com.seltafen.fitness.ui.R.drawable.ic_up_arrow_full
                    else com.seltafen.fitness.ui.R.drawable.ic_down_arrow_full, 0, 0, 0
                )
            } else {
                binding.tvChangeInValue.setCompoundDrawablesWithIntrinsicBounds(
                    if (binding.tvChangeInValue.text.isEmpty()) 0 else com.seltafen.fitness.ui.R.drawable.ic_no_progression,
                    0,
                    0,
                    0
                )
            }
            // The progress tint is applied whichever icon was chosen, including none.
            TextViewCompat.setCompoundDrawableTintList(
                binding.tvChangeInValue, ColorStateList.valueOf(
                    GraphColors.progressImage
                )
            )
        }
    }

    /**
     * A fractional goal is truncated, so 72.9 becomes 72. A null goal is passed on as 0.
     */
    override fun onGraphLoaded(graph: List<GraphEntryModel>, goal: Double?) {
        inflateGraphData(graph, goal?.toInt() ?: 0)
    }

    override fun getBindingView(
        inflater: LayoutInflater, container: ViewGroup?
    ): FragmentMeasurementProgressionDetailBinding {
        return FragmentMeasurementProgressionDetailBinding.inflate(inflater, container, false)
    }

    /**
     * Resets the offsets and clears the chart before adding new data, so repeated loads replace
     * the series instead of adding to it.
     */
    private fun inflateGraphData(graphEntriesList: List<GraphEntryModel>, goal: Int) {
        _binding?.lineChart?.let {
            it.resetViewPortOffsets()
            it.clear()

            // Also recolours the header, the chart card and the bars each time the graph loads.
            val gradient: GradientColor = setupViewBackGround()
            val daysList = mutableListOf<String>()
            for (entry in graphEntriesList) {
                daysList.add(
                    DateHelper.formatDate(
                        "yyyyMMdd", "MM/dd", entry.date
                    ) ?: "N/A"
                )

            }
            // Each entry becomes a GraphMultiEntryModel with the same date and value and a null
            // third field. The line uses the gradient's start colour and the measurement
            // progress-bar colour.
            ChartUI.setUpLineChart(
                requireContext(),
                it,
                graphEntriesList.map { GraphMultiEntryModel(it.date, it.value, null) },
                goal,
                gradient.start,
                null,
                MeasurementsUtil.progressBarColor
            )
            // Tells the chart its data changed, then asks for a redraw so the new series appears.
            it.notifyDataSetChanged()
            it.invalidate()
        }
    }

    /**
     * Uses the measurement card gradient: its end colour goes to the bottom system bar, and the
     * whole gradient, running right to left, fills both the header and the chart container. The
     * gradient is returned so the chart can use its start colour.
     */
    private fun setupViewBackGround(): GradientColor {
        val gradient = CardColor.Measurement.gradient
        initStatusAndNavigationBar(
            bottomColor = gradient.end
        )

        _binding?.let {
            it.headerView.background =
                getGradientDrawable(
                    gradient, GradientDrawable.Orientation.RIGHT_LEFT
                )
            it.layoutChart.background =
                getGradientDrawable(
                    gradient, GradientDrawable.Orientation.RIGHT_LEFT
                )
        }
        return gradient
    }


    companion object {
        private const val MEASUREMENT_LIST = "measurement_list"
        private const val MEASUREMENT_SELECTED = "measurement_selected"
        /**
         * The list is stored as an array because the arguments take a Serializable. setupView
         * reads it back under the same key together with the selected name.
         */
        fun newInstance(
            measurement: List<ProgressionMeasurementModel>, selected: String
        ): MeasurementProgressionDetailFragment {
            val args = Bundle()
            val fragment = MeasurementProgressionDetailFragment()
            args.putSerializable(MEASUREMENT_LIST, measurement.toTypedArray())
            args.putString(MEASUREMENT_SELECTED, selected)
            fragment.arguments = args
            return fragment
        }
    }
}
