/*
 * Builds the add-serving row once per view holder: the views are looked up and their listeners
 * attached at creation, and bind only copies the current AddServingCell into them. Every edit is
 * written straight into the mutable cell before onCellChange is called, so the listener reads the
 * new values from the cell itself. The binding flag keeps the two apart. While bind sets text,
 * adapters and selections, the listeners see the flag and stay quiet, so refilling a recycled row
 * never reports a change the user did not make.
 */
package com.seltafen.fitness.nutrition.delegates

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.widget.doAfterTextChanged
import com.seltafen.fitness.R
import com.seltafen.fitness.nutrition.AddServingCell
import com.seltafen.fitness.nutrition.adapters.FoodDetailAdapter
import com.seltafen.fitness.support.extension.format
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.repository.core.TagsRepository
import com.seltafen.repository.data.TAGS
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateLayoutContainer

/**
 * The serving picker: the meal when the cell offers meals to pick from, a quantity, a serving and
 * the button that logs the food, or, for a food already logged, updates it; the remove button shows
 * only then. Each change of the meal, the quantity or the serving goes to the listener.
 */
@Suppress("FunctionName")
fun AddServingsDelegate(listener: FoodDetailAdapter.AddFoodListener): AdapterDelegate<List<Cell>> =
    adapterDelegateLayoutContainer<AddServingCell, Cell>(R.layout.item_add_serving) {
        val spMeal = itemView.findViewById<AppCompatSpinner>(R.id.spMeal)!!
        val etQuantity = itemView.findViewById<AppCompatEditText>(R.id.etQuantity)!!
        val spServing = itemView.findViewById<AppCompatSpinner>(R.id.spServing)!!
        val btnAdd = itemView.findViewById<AppCompatButton>(R.id.btnAdd)!!
        val btnRemove = itemView.findViewById<AppCompatButton>(R.id.btnRemove)!!
        // Shared by every listener of this holder, because the listeners are attached once and
        // outlive each bind.
        var binding = false
        etQuantity.doAfterTextChanged {
            // An empty or unreadable quantity counts as zero, which adding refuses.
            val quantity = it?.toString()?.toDoubleOrNull() ?: 0.0
            // Only a real change reaches the listener. For example, editing "2.0" to "2" parses to
            // the same value and is dropped.
            if (!binding && quantity != item.quantity) {
                item.quantity = quantity
                listener.onCellChange(item)
            }
        }
        spMeal.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // A position outside the meal list is ignored instead of throwing.
                val meal = item.meals.getOrNull(position) ?: return
                // Picking the meal the cell already holds sends nothing.
                if (!binding && meal != item.category) {
                    item.category = meal
                    listener.onCellChange(item)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        spServing.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val serving = item.list.getOrNull(position) ?: return
                // Servings are compared by equality, so picking one equal to the current serving
                // sends nothing.
                if (!binding && serving != item.selectedSpinner) {
                    item.selectedSpinner = serving
                    listener.onCellChange(item)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // One button covers both cases: a food already logged is saved with its new values, and a
        // new one is added.
        btnAdd.setOnClickListener { if (item.isAdded) listener.saveFood(item) else listener.addFood(item) }
        btnRemove.setOnClickListener { listener.removeFood(item) }
        bind {
            binding = true
            // Meal keys are shown by their tag value when the meal-categories tag and its value
            // exist, otherwise as the raw key. Positions still map back to item.meals.
            val tags = TagsRepository.getTagWrap(TAGS.MEAL_CATEGORIES.value)
            spMeal.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, item.meals.map { tags?.valueOf(it) ?: it })
            // A category missing from the list gives indexOf -1, which is clamped to the first
            // entry. False means the selection is not animated.
            spMeal.setSelection(maxOf(0, item.meals.indexOf(item.category)), false)
            // The meal spinner shows only when the cell offers meals to pick from.
            Visibility(item.meals.isNotEmpty(), spMeal)
            // The text watcher fires here too, but the binding flag blocks it.
            etQuantity.setText(format(item.quantity, 2))
            // A serving without a label shows as an empty entry, so positions stay aligned with
            // item.list.
            spServing.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, item.list.map { it.label ?: "" })
            spServing.setSelection(maxOf(0, item.list.indexOf(item.selectedSpinner)), false)
            // Uses the same isAdded check as the click handler, so the label always matches the
            // action the button takes.
            btnAdd.setText(if (item.isAdded) R.string.update else R.string.add)
            Visibility(item.isAdded, btnRemove)
            // Cleared last, so only edits made after bind are reported.
            binding = false
        }
    }
