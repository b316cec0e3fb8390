/*
 * Renders BodyPartScoreCell items for a delegation adapter. It claims only cells of that type,
 * inflates the score layout for each new holder, and binds value, title and description with fixed
 * fonts and colors. Payloads are ignored, so every bind redraws the whole row.
 */
package com.seltafen.fitness.ui.workout

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.databinding.LayoutBodyPartScoreInfoBinding
import com.seltafen.fitness.modules.workout.BodyPartScoreCell
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

class BodyPartScoreDelegate : AbsListItemAdapterDelegate<BodyPartScoreCell, Cell, BodyPartScoreDelegate.ScoreViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup): ScoreViewHolder {
        val binding = LayoutBodyPartScoreInfoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ScoreViewHolder(binding)
    }

    /**
     * Cells of any other type fall through to the adapter's other delegates.
     */
    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int): Boolean {
        return item is BodyPartScoreCell
    }

    override fun onBindViewHolder(item: BodyPartScoreCell, holder: ScoreViewHolder, payloads: MutableList<Any>) {
        holder.bind(item)
    }

    /**
     * Declared inner, so each holder keeps a reference to its delegate; the binding is kept so
     * bind can reach the views directly.
     */
    inner class ScoreViewHolder(private val binding: LayoutBodyPartScoreInfoBinding): RecyclerView.ViewHolder(binding.root) {

        @SuppressLint("ResourceAsColor")
        fun bind(cell: BodyPartScoreCell) {
            (binding.tvScoreValue.background as? GradientDrawable)?.setStroke(
                Theme.sepWidth,
                ColorStateList.valueOf(Colors.fg.primary)
            )
            binding.tvScoreValue.setContent(TextContent( cell.value, Font.number.md, Colors.fg.primary))
            binding.tvTitle.setContent(TextContent(cell.title, Font.body.mediumHeavy, Colors.fg.primary))
            binding.tvDescription.setContent(TextContent(cell.description, Font.body.regular, Colors.fg.gray))
        }
    }
}
