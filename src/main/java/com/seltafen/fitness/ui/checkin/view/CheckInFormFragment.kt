/*
 * Holds the form shared by the add, edit and measurement screens. Subclasses supply title and
 * onSave, build rows with measurementCells, hand them to setCells, and read enteredValues when
 * saving. Rows hold values in the local unit and enteredValues converts them back to server units,
 * so both directions depend on each row's unitKey. The cells list is the adapter's items and is
 * changed in place by onCalculated.
 */
package com.seltafen.fitness.ui.checkin.view

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.common.adapterDelegates.CellFormInputDelegate
import com.seltafen.fitness.common.adapterDelegates.UserInputSeparatorDelegate
import com.seltafen.fitness.modules.checkin.utils.MeasurementUnitUtils
import com.seltafen.fitness.support.extension.localeDouble
import com.seltafen.fitness.support.extension.toDecimalOrIntString
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.contract.addFragments
import com.seltafen.fitness.ui.core.PlainFragment
import com.seltafen.fitness.ui.genericCells.UserInputCell
import com.seltafen.fitness.ui.genericCells.UserInputSeparatorCell
import com.seltafen.fitness.ui.genericDelegates.FormCellListener
import com.seltafen.fitness.ui.onboarding.fragments.BodyFatCalculatorFragment
import com.seltafen.repository.components.TAGS
import com.seltafen.repository.components.localUnit
import com.seltafen.repository.components.serverUnit
import com.seltafen.repository.core.TagsRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.SUBTYPES
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter

/**
 * The measurement form of the check-in screens: one input row per measurement and a save button;
 * a body fat calculated elsewhere is filled into its rows.
 */
abstract class CheckInFormFragment : PlainFragment(), FormCellListener {

    /**
     * This same list object is the adapter's item list, so changing a cell's value and notifying
     * is enough to redraw it.
     */
    protected val cells = mutableListOf<Cell>()
    private val adapter = ListDelegationAdapter<List<Cell>>(CellFormInputDelegate(this), UserInputSeparatorDelegate())

    abstract fun title(): String

    abstract fun onSave()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_check_in_form, container, false)

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        ViewCompat.requireViewById<TextView>(view, R.id.tvFormTitle).text = title()
        ViewCompat.requireViewById<RecyclerView>(view, R.id.rvFormCells).let {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
        ViewCompat.requireViewById<View>(view, R.id.btnFormSave).setOnClickListener { onSave() }
    }

    /** Shows the typed input rows of [list] and its separators. */
    fun setCells(list: List<Cell>) {
        cells.clear()
        // Disabled input rows and every other cell type are dropped; separators are kept.
        cells.addAll(list.filter { it is UserInputCell && it.etEnabled || it is UserInputSeparatorCell })
        adapter.items = cells
        adapter.notifyDataSetChanged()
    }

    /** The calculated body fat and the measurements it was calculated from go into their rows. */
    fun onCalculated(fatValue: Double, subtypeValues: HashMap<SUBTYPES, Double>) {
        // Subtype values are keyed by their string value, and body fat is added last, so it
        // overrides a subtype with the same key.
        val values = subtypeValues.mapKeys { it.key.value } + (SUBTYPES.BODY_FAT.value to fatValue)
        // Only rows whose firestoreKey matches a key get a value, formatted by
        // toDecimalOrIntString with one decimal.
        cells.filterIsInstance<UserInputCell>().forEach { cell ->
            values[cell.firestoreKey]?.let { cell.value = toDecimalOrIntString(it, 1) }
        }
        adapter.notifyDataSetChanged()
    }

    /** A row for each tracked measurement that [include] keeps, holding its value from [values]. */
    protected fun measurementCells(values: Map<String, String>, include: (String) -> Boolean = { true }): List<Cell> {
        val tags = TagsRepository.getTagWrap(TAGS.MEASUREMENTS.value)
        // The measurement union is filtered by include, with a null key passed as "" and giving an
        // empty firestoreKey.
        return MeasurementUnitUtils.getMeasurementsUnion(true).filter { include(it.key ?: "") }.map {
            // The unit is lowercased; a blank unit shows no notation and skips the server-unit
            // conversion on save.
            val unit = it.unit?.lowercase() ?: ""
            UserInputCell(
                tags?.valueOf(it.key) ?: it.value,
                value = values[it.key] ?: "",
                unitNotation = if (unit.isBlank()) "" else localUnit(unit),
                unitKey = unit,
                firestoreKey = it.key ?: "",
                textInputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            )
        }
    }

    /** The entered values by measurement key, in server units. */
    protected fun enteredValues(): HashMap<String, Double> = HashMap(
        cells.filterIsInstance<UserInputCell>().filter { !it.value.isNullOrBlank() }.associate {
            // Values in rows with a unit are parsed with localeDouble and converted to the server
            // unit; unitless values are stored as parsed. If two rows share a key, the later one
            // wins.
            it.firestoreKey to if (it.unitKey.isBlank()) localeDouble(it.value!!) else localeDouble(it.value!!).serverUnit(it.unitKey)
        }
    )

    protected fun close() {
        // Returns by popping the parent fragment manager's back stack.
        parentFragmentManager.popBackStack()
    }

    /**
     * These callbacks do nothing here; the form reads cell values only when enteredValues is
     * called.
     */
    override fun onItemClick(selectedText: String, cell: Cell, position: Int) {}

    override fun onTextChange(changedText: String, cell: Cell) {}

    override fun onKeyboardNextClicked(position: Int, cell: UserInputCell) {}

    /** The body fat row's calculate button opens the calculator, filled with the entered measurements and the profile's height. */
    override fun onImageClicked(cell: Cell) {
        val values = enteredValues()
        // Only subtypes that have an entered value go in, and those values are already in server
        // units.
        val prefilled = HashMap(SUBTYPES.values().filter { values[it.value] != null }.associateWith { values[it.value]!! })
        // The profile height overrides an entered height.
        UserRepository.currentUser?.user?.profile?.height?.let { prefilled[SUBTYPES.HEIGHT] = it }
        // The gender passed is null when no user is signed in.
        requireActivity().addFragments(BodyFatCalculatorFragment.newInstance(UserRepository.currentUser?.getGender(), prefilled), id)
    }
}
