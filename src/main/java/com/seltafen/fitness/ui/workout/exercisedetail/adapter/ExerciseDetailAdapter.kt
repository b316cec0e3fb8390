/*
 * Shows exercise detail through two adapter delegates: a header-offset row and one detail row
 * whose text views are built in code. update swaps in a whole new list. updateHeaderOffset
 * replaces only the first row, so the blank space follows the header's media type without
 * rebinding the rest.
 */
package com.seltafen.fitness.ui.workout.exercisedetail.adapter

import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.common.adapterDelegates.headerOffsetDelegate
import com.seltafen.fitness.explore.cell.HeaderOffsetCell
import com.seltafen.fitness.modules.workout.ExerciseDetailData
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.views.HeaderMediaModel
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter

/**
 * The exercise detail list: a blank row as tall as the header, then the exercise's name,
 * description, muscles, equipment, body parts and numbered steps.
 */
class ExerciseDetailAdapter : ListDelegationAdapter<List<Cell>>() {

    /**
     * The item list starts empty, so the adapter reports zero rows until update is called.
     */
    init {
        delegatesManager.addDelegate(headerOffsetDelegate()).addDelegate(ExerciseDetailDelegate())
        items = emptyList()
    }

    fun update(list: List<Cell>) {
        // The caller's list is stored as is, without a copy.
        items = list
        notifyDataSetChanged()
    }

    /** Resizes the first row to the header's new media type. */
    fun updateHeaderOffset(model: HeaderMediaModel) {
        // Works on a copy, so the list given to update is not modified.
        val list = items.toMutableList()
        // An empty list, or one whose first row is not a HeaderOffsetCell, is left unchanged.
        if (list.firstOrNull() is HeaderOffsetCell) {
            list[0] = HeaderOffsetCell(model.mediaType)
            items = list
            notifyItemChanged(0)
        }
    }

    /**
     * isForViewType claims only ExerciseDetailData cells, and the base class casts bound items to
     * that type.
     */
    private class ExerciseDetailDelegate :
        AbsListItemAdapterDelegate<ExerciseDetailData, Cell, ExerciseDetailDelegate.DetailHolder>() {

        override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int) = item is ExerciseDetailData

        /**
         * The row is a vertical LinearLayout with 15 dp padding on every side, built without XML.
         */
        override fun onCreateViewHolder(parent: ViewGroup) = DetailHolder(LinearLayout(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            orientation = LinearLayout.VERTICAL
            setPadding(dpToPixels(15), dpToPixels(15), dpToPixels(15), dpToPixels(15))
        })

        override fun onBindViewHolder(item: ExerciseDetailData, holder: DetailHolder, payloads: MutableList<Any>) {
            // Cleared first because a recycled holder keeps the text views of its previous item;
            // otherwise lines would pile up.
            holder.column.removeAllViews()
            holder.add(item.name, Appearance.form.title, Colors.fg.primary)
            holder.add(item.exercise_desc, Appearance.form.label, Colors.fg.dark)
            holder.add(item.muscles, Appearance.form.label, Colors.fg.gray)
            holder.add(item.equipments, Appearance.form.label, Colors.fg.gray)
            holder.add(item.body_parts, Appearance.form.label, Colors.fg.gray)
            // Steps are numbered from 1: steps a and b show as "1. a" and "2. b".
            item.steps.forEachIndexed { index, step ->
                holder.add("${index + 1}. ${step.desc}", Appearance.form.label, Colors.fg.dark)
            }
        }

        class DetailHolder(val column: LinearLayout) : RecyclerView.ViewHolder(column) {
            fun add(text: String?, font: com.seltafen.fitness.theme.FDFont, color: Int) {
                // Null or blank fields add no view, so a missing field leaves no empty line.
                if (text.isNullOrBlank()) return
                column.addView(AppCompatTextView(column.context).apply {
                    setContent(TextContent(text, font, color))
                    // Adds 5 dp above and below each line.
                    setPadding(0, dpToPixels(5), 0, dpToPixels(5))
                })
            }
        }
    }
}
