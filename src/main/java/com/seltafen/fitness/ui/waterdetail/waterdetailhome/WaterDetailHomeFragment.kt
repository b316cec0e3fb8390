/*
 * Shows one day's water intake: a wave gauge with consumed and target amounts, a list of logged
 * entries, and controls to add a custom entry, open settings, go back, or quick-log by tapping the
 * gauge. viewInitialization first copies the date and week id from the arguments into the view
 * model, then styles the header from the theme, requests the water details and wires the click
 * handlers. setList and setAvlMaxWater are overrides that redraw the list and the gauge from the
 * values they receive. Each UI access goes through _binding, so a call made after the view is gone
 * does nothing.
 */
package com.seltafen.fitness.ui.waterdetail.waterdetailhome

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentWaterDetailHomeBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.modules.home.cell.homeActivity.WaterHomeListCell
import com.seltafen.fitness.modules.home.view.AbstractWaterDetailHomeFragment
import com.seltafen.fitness.support.extension.addSeparator
import com.seltafen.fitness.support.extension.format
import com.seltafen.fitness.support.extension.localeDouble
import com.seltafen.fitness.theme.ButtonAppearance
import com.seltafen.fitness.theme.CardColor
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.GradientConfig
import com.seltafen.fitness.theme.GraphColors
import com.seltafen.fitness.theme.StatsCardAppearance
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.contract.FragmentNavigation
import com.seltafen.fitness.ui.core.BaseActivity
import com.seltafen.fitness.ui.extension.toggleVisibility
import com.seltafen.fitness.ui.interfaces.OnCellClickListner
import com.seltafen.fitness.ui.waterdetail.adapter.WaterHomeListAdapter
import com.seltafen.fitness.ui.waterdetail.addwater.AddWaterFragment
import com.seltafen.fitness.ui.waterdetail.watersettings.WaterSettingsFragment
import com.seltafen.fitness.views.FDButton
import com.seltafen.fitness.views.getGradientDrawable
import com.seltafen.repository.components.localUnit
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.hubspot.HubSpotManager
import com.seltafen.repository.util.AnalyticsUtils

class WaterDetailHomeFragment : AbstractWaterDetailHomeFragment<FragmentWaterDetailHomeBinding>(),
    FragmentNavigation , View.OnClickListener,OnCellClickListner{

    override fun statusBarColor(): Int {
        return R.color.water_blue
    }

    override fun navigationBarParsedColor(): Int? =  Colors.bg.primary
    /**
     * The status bar takes the start color of the water card gradient, and the navigation bar
     * takes the primary background.
     */
    override fun statusBarParsedColor(): Int?= CardColor.Water.gradient.start

    override  fun viewInitialization(view: View) {
        super.viewInitialization(view)
        _binding?.also {
            it.root.setBackgroundColor(Colors.bg.primary)
            // The wave animation duration is in milliseconds, so 3000 is three seconds per cycle.
            it.waterHeaderLayout.waveLoadingView.setAnimDuration(3000)
            it.waterHeaderLayout.waveLoadingView.setWaveColor(GraphColors.filledWaterHeavy)
            // Missing keys fall back to an empty string. These setters run before getTitleDate and
            // getWaterDetails below, so any use of the date or week id there sees the passed
            // values.
            arguments?.let {
                viewModel.setSelectedDate(it.getString("selectedDate", ""))
                viewModel.setWorkoutWeekId(it.getString("weekId", ""))
            }
            it.dateText.setContent(
                TextContent(
                    viewModel.getTitleDate(),
                    Font.title.h17,
                    Colors.fg.primary(GradientConfig.foreground)))

            // Theme.layout.tintOnColoredBg makes the same choice for the button placement, its
            // tint, text and border, and the back and edit icons: the toolbar foreground color
            // when true, otherwise the primary foreground.
            it.waterHeaderLayout.btnAddWater.setType(
                ButtonAppearance.ButtonType.Stroke,
                Theme.Style.Dark,
                 if (Theme.layout.tintOnColoredBg) FDButton.Placement.Default else FDButton.Placement.AlwaysNeutral
            )
            it.waterHeaderLayout.btnAddWater.setTint(if (Theme.layout.tintOnColoredBg) Colors.toolbar(GradientConfig.foreground) else Colors.fg.primary(GradientConfig.foreground))
            it.waterHeaderLayout.btnAddWater.setTextColor(if (Theme.layout.tintOnColoredBg) Colors.toolbar(GradientConfig.foreground) else Colors.fg.primary(GradientConfig.foreground))
            it.waterHeaderLayout.btnAddWater.updateBorder(
                Theme.sepWidth,
                if (Theme.layout.tintOnColoredBg) Colors.toolbar(GradientConfig.foreground) else Colors.fg.primary(GradientConfig.foreground))
            it.waterHeaderLayout.quickAdd.setColorFilter(Colors.fg.primary(GradientConfig.foreground))
            it.ivBack.setTint(if (Theme.layout.tintOnColoredBg) Colors.toolbar(GradientConfig.foreground) else Colors.fg.primary(GradientConfig.foreground))
            it.ivEdit.setTint(if (Theme.layout.tintOnColoredBg) Colors.toolbar(GradientConfig.foreground) else Colors.fg.primary(GradientConfig.foreground))

            viewModel.getWaterDetails()
            setValues()
            it.ivEdit.setOnClickListener(this)
            it.ivBack.setOnClickListener(this)
            it.tvNoLogs.setContent(
                TextContent(
                    keyToString(
                        requireContext(),
                        "noWaterLogPlaceholder",
                        com.seltafen.fitness.ui.R.string.noWaterLogPlaceholder),
                    Font.body.regular2,
                    Colors.fg.gray))
            it.waterHeaderLayout.btnAddWater.setTitle(keyToString(requireContext(), "addCustom", com.seltafen.fitness.ui.R.string.addCustom))
            it.waterHeaderLayout.waveLoadingView.setOnClickListener(this)
            it.waterHeaderLayout.btnAddWater.setOnClickListener(this)
            // The water card gradient is painted diagonally from top-right to bottom-left behind
            // the header.
            it.waterHeaderLayout.appCompatImageView2.setBackground(
                CardColor.Water.gradient.getGradientDrawable(GradientDrawable.Orientation.TR_BL))
            // run returns the same drawable after tinting it, so setBackground receives the tinted
            // glass. If the resource lookup returns null, the background is set to null.
            it.waterHeaderLayout.ivWaterglass.setBackground(
                ContextCompat.getDrawable(requireContext(),R.drawable.empty_water_glass)?.run {
                    setTint(Colors.fg.primary(GradientConfig.foreground))
                    this
                })


            // Logged on every view initialization, so recreating the view logs the screen again.
            AnalyticsUtils.logEvent(
                "screen_view",
                hashMapOf("screen_name" to "water"))
        }
    }

    /**
     * An empty list shows the no-logs placeholder, and a non-empty one hides it. A new adapter and
     * layout manager are attached on each call, replacing the previous ones.
     */
    override fun setList(list: List<Cell>) {
        _binding?.also {
            if(list.size != 0){
                it.tvNoLogs.toggleVisibility(false)
            }else{
                it.tvNoLogs.toggleVisibility(true)
            }
            val adapter = WaterHomeListAdapter(this as OnCellClickListner)
            it.waterDetailRecyclerview.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            it.waterDetailRecyclerview.adapter = adapter
            adapter.setData(list)
        }
    }

    /**
     * A null maxWater sets the gauge to 0 and returns early, leaving both amount texts as they
     * were. A null avlWater is shown as 0.0 but leaves the gauge progress untouched.
     */
    override fun setAvlMaxWater(avlWater:Double?, maxWater:Double?){
        _binding?.also {
            if(maxWater == null){
                it.waterHeaderLayout.waveLoadingView.progressValue = 0
                return
            }
            it.waterHeaderLayout.tvAvailableWater.setContent(TextContent(localeDouble(format(avlWater?.let { avl -> avl.localUnit("water") } ?: 0.0, 1)).addSeparator(),
                StatsCardAppearance.current.numberFont, Colors.fg.primary(GradientConfig.foreground)))
            // Show the target only when water is required or the user has a default water goal
            val targetString = if (viewModel.getWaterRequired() || UserRepository.getCurrentUser()?.user?.defaults?.get("defaultWater") != null)
                " / ${localeDouble(format(maxWater.localUnit("water"), 1)).addSeparator()} " + "water".localUnit() else "water".localUnit()
            // Without the condition above, only the unit label appears next to the consumed
            // amount, with no target.
            it.waterHeaderLayout.tvMaxWater.setContent(TextContent(targetString,
                StatsCardAppearance.current.unitFont, Colors.fg.primary(GradientConfig.foreground)))
            // The percentage uses the raw values, not the localUnit ones, and is truncated toward
            // zero. For example, 250 of 2000 gives 12. 10 of 2000 gives 0.5, which truncates to 0
            // and is replaced by -3. 2500 of 2000 is passed on as 125. If maxWater is 0, the
            // division gives infinity or NaN. Kotlin's toInt turns NaN into 0, which becomes -3,
            // and infinity into Int.MAX_VALUE.
            avlWater?.let { avl ->
                it.waterHeaderLayout.waveLoadingView.progressValue= if((avl / maxWater*100).toInt()==0) -3 else (avl / maxWater*100).toInt()
            }
        }
    }

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?): FragmentWaterDetailHomeBinding =
        FragmentWaterDetailHomeBinding.inflate(inflater, container, false)

    /**
     * Dispatches on the clicked view's id. Edit and add-custom push a fragment into addWaterFrame
     * with identical flags. If the activity is already gone, nothing happens.
     */
    override fun onClick(v: View?) {
        _binding?.also {
            when(v?.id){
                it.ivEdit.id->{
                    activity?.let { activity ->
                        addFragments(
                            activity as BaseActivity<*, *>,
                            WaterSettingsFragment(),
                            R.id.addWaterFrame,
                            true,
                            false,
                            true
                        )
                    }
                }
                 it.waterHeaderLayout.btnAddWater.id -> {
                     activity?.let { activity ->
                         addFragments(activity as BaseActivity<*, *>, AddWaterFragment(), R.id.addWaterFrame, true, false, true) }
                }
                 it.ivBack.id -> {
                    activity?.onBackPressed()
                }
                // The analytics values are read before addWater is called, so they reflect the
                // volume, target and date from before this quick add.
                it.waterHeaderLayout.waveLoadingView.id->{
                    AnalyticsUtils.logEvent(
                        "water_entry_quick_logged",
                        hashMapOf(
                            "water_volume" to viewModel.getVolume().toString(),
                            "target_volume" to viewModel.getMaximumWater().toString(),
                            "water_assigned_date" to viewModel.getWaterAssignedDate().toString()
                        )
                    )
                    // The external event is sent before the water is added, whatever the outcome
                    // of addWater.
                    HubSpotManager.logHubSpotEvent("client_logged_water")
                    viewModel.addWater(isQuickAdd = true)
                }
            }
        }
    }

    companion object {
        /**
         * The argument keys must match the ones read in viewInitialization, or the date and week
         * id fall back to empty strings.
         */
        fun newInstance(date : String, weekId: String) =
            WaterDetailHomeFragment().apply {
                arguments = Bundle().apply {
                    putString("selectedDate", date)
                    putString("weekId", weekId)
                }
            }
    }

    /**
     * Only WaterHomeListCell taps open AddWaterFragment, built from the tapped cell; any other
     * cell type is ignored. Unlike onClick, this uses requireActivity, which throws if the
     * fragment is not attached.
     */
    override fun onCellClick(cell: Cell) {
        if(cell is WaterHomeListCell){
          addFragments(requireActivity() as BaseActivity<*, *>,AddWaterFragment.newInstance(cell),R.id.addWaterFrame,true,false,true)
        }
    }
}
