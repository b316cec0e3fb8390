/*
 * One fragment class serves two screens: the settings list, and the unit system picker when the
 * unit_system argument is true. Each emission of the current user LiveData reloads, asking the
 * view model either for the settings or for the unit system details. The results come back on two
 * LiveData and both go through show. SettingRowDelegate draws the rows and passes taps to
 * onRowClick, where the unit system row stacks a flagged instance and the spinner row opens a
 * popup whose pick is stored for the user.
 */
package com.seltafen.fitness.ui.userprofile.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.common.adapterDelegates.SeparatorDelegate
import com.seltafen.fitness.databinding.CellFormInputSpinnerBinding
import com.seltafen.fitness.modules.profile.cell.unitsystem.UnitSystemSpinnerCell
import com.seltafen.fitness.modules.profile.cell.unitsystem.UnitValueSpinnerCell
import com.seltafen.fitness.modules.profile.cell.usersettings.SettingUnitSystemCell
import com.seltafen.fitness.modules.profile.enums.UnitSystemEnum
import com.seltafen.fitness.modules.profile.viewmodel.ProfileSettingsViewModel
import com.seltafen.fitness.support.model.DataState
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.contract.addFragments
import com.seltafen.fitness.ui.core.PlainFragment
import com.seltafen.fitness.ui.genericCells.ListDisplayCell
import com.seltafen.fitness.ui.genericCells.SeparatorCell
import com.seltafen.repository.core.UserRepository
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The profile's settings: the unit system in use, whose row opens the unit system's choices (this
 * screen with [UNIT_SYSTEM]), where the picked system is stored for the user. Both follow the
 * user's profile document.
 */
class ProfileSettingsFragment : PlainFragment() {

    private val viewModel: ProfileSettingsViewModel by viewModel()
    /**
     * SettingRowDelegate claims every cell that is not a SeparatorCell, and SeparatorDelegate
     * takes the separators.
     */
    private val adapter = ListDelegationAdapter<List<Cell>>(SettingRowDelegate(::onRowClick), SeparatorDelegate())
    /**
     * Read from the arguments on every access. With no arguments it is false, which gives the
     * settings list.
     */
    private val unitSystem get() = arguments?.getBoolean(UNIT_SYSTEM) == true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_check_in_form, container, false)

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        ViewCompat.requireViewById<TextView>(view, R.id.tvFormTitle).text =
            getString(if (unitSystem) R.string.unitSystem else R.string.settings)
        // There is no save step: a unit system pick is written as soon as it is made.
        ViewCompat.requireViewById<View>(view, R.id.btnFormSave).visibility = View.GONE
        ViewCompat.requireViewById<RecyclerView>(view, R.id.rvFormCells).let {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
        // Only Success states are shown; loading and error states leave the list as it is.
        viewModel.profileSettingListLiveData.observe(viewLifecycleOwner) {
            (it.peekContent() as? DataState.Success)?.let { state -> show(state.data) }
        }
        viewModel.unitSystemLiveData.observe(viewLifecycleOwner) { show(it) }
        UserRepository.current.observe(viewLifecycleOwner) {
            // The picker always passes METRIC's value to getUnitSystemDetails, whatever system is
            // stored.
            if (unitSystem) viewModel.getUnitSystemDetails(UnitSystemEnum.METRIC.value) else viewModel.getSettingData()
        }
    }

    // The view model refills one list for every load, so the adapter keeps a copy
    private fun show(cells: List<Cell>) {
        // Copying the cells means a later refill of the view model's list cannot change the
        // adapter's items between notifications.
        adapter.items = cells.toList()
        adapter.notifyDataSetChanged()
    }

    /**
     * Only the unit system row and the spinner row react; other cells are ignored.
     */
    private fun onRowClick(cell: Cell, anchor: View) {
        when (cell) {
            is SettingUnitSystemCell ->
                requireActivity().addFragments(ProfileSettingsFragment().apply { arguments = bundleOf(UNIT_SYSTEM to true) }, id)
            // The choices are listed in the order of UnitSystemEnum
            is UnitSystemSpinnerCell -> ListPopupWindow(anchor.context).apply {
                // The popup hangs under the value text view the row passed as its anchor.
                anchorView = anchor
                setAdapter(ArrayAdapter(anchor.context, R.layout.spinner_dropdown_item, cell.values))
                setOnItemClickListener { _, _, index, _ ->
                    dismiss()
                    // The popup index is the enum index, so cell.values must be listed in
                    // UnitSystemEnum order: picking index 1 stores the second constant's value.
                    viewModel.setUserSelectedUnitOnFirebase(UnitSystemEnum.values()[index].value)
                }
            }.show()
        }
    }

    companion object {
        /**
         * An argument key that exists only in instances stacked from the unit system row.
         */
        private const val UNIT_SYSTEM = "unit_system"
    }
}

/** A settings row: its title and value; a tap hands on the cell and the value's view. */
private class SettingRowDelegate(private val onClick: (Cell, View) -> Unit) :
    AbsListItemAdapterDelegate<Cell, Cell, SettingRowDelegate.ViewHolder>() {

    /**
     * Everything but separators is handled here, including cell types the bind cannot title, which
     * show as blank rows.
     */
    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int) = item !is SeparatorCell

    override fun onCreateViewHolder(parent: ViewGroup) =
        ViewHolder(CellFormInputSpinnerBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(item: Cell, holder: ViewHolder, payloads: MutableList<Any>) {
        // For spinner cells selectedPosition must lie within values. UnitValueSpinnerCell values
        // are pairs, and only the first part is shown.
        val (title, value) = when (item) {
            is SettingUnitSystemCell -> item.title to item.value
            is UnitSystemSpinnerCell -> item.title to item.values[item.selectedPosition]
            is UnitValueSpinnerCell -> item.title to item.values[item.selectedPosition].first
            is ListDisplayCell -> item.title to item.value
            else -> "" to ""
        }
        holder.binding.tvKey.setContent(TextContent(title, Appearance.form.label, Colors.fg.dark))
        holder.binding.tvValue.setContent(TextContent(value, Appearance.form.value, Colors.input))
        holder.binding.divider.setBackgroundColor(Colors.strokes.regular)
        // The value view is handed on so the popup can anchor to it.
        holder.binding.root.setOnClickListener { onClick(item, holder.binding.tvValue) }
    }

    /**
     * Holds the inflated form row so the bind can reach its key, value and divider.
     */
    class ViewHolder(val binding: CellFormInputSpinnerBinding) : RecyclerView.ViewHolder(binding.root)
}
