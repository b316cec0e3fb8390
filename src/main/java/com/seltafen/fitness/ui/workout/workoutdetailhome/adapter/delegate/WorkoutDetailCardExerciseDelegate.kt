/*
 * Renders one exercise row of a workout detail list as an adapter delegate. The delegate claims
 * every WorkoutDetailCardExerciseCell among the list's Cell items, inflates the exercise card
 * layout and passes each item to its inner view holder. On each bind the holder reapplies theme
 * colors and fills in the name, thumbnail, reps-and-side text and label. It also toggles the
 * connector bars and icons from the cell's flags and wires row, alternative and info clicks to the
 * optional callbacks. Holders are recycled, so each bind sets every view's state and listener
 * again instead of relying on earlier values.
 */
package com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.WorkoutDetailCardExerciseBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.modules.workout.WorkoutDetailCardExerciseCell
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.ButtonAppearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.theme.setContents
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.OnCellSelectListener
import com.seltafen.fitness.ui.extension.PlaceHolderVariant
import com.seltafen.fitness.ui.extension.loadShapeableImage
import com.seltafen.repository.components.TAGS
import com.seltafen.repository.core.TagsRepository
import com.seltafen.repository.core.TrainerRepository
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import java.util.Locale

/**
 * A null callback turns its click into a no-op, because every call site uses a safe call.
 */
class WorkoutDetailCardExerciseDelegate(
    val theme: Theme.Style = Theme.style,
    val isStructuralMode: Boolean = false,
    private val onCellSelectListener: OnCellSelectListener?,
    private val onAltClicked: ((WorkoutDetailCardExerciseCell) -> Unit)?,
    private val onInfoClicked: ((WorkoutDetailCardExerciseCell) -> Unit)? = null
) : AbsListItemAdapterDelegate<WorkoutDetailCardExerciseCell, Cell, WorkoutDetailCardExerciseDelegate.WorkoutDetailCardHeaderViewHolder>() {

    /**
     * Inflates with attachToRoot false so that RecyclerView can attach the view itself, and hands
     * over the delegate's theme and selection listener.
     */
    override fun onCreateViewHolder(parent: ViewGroup): WorkoutDetailCardHeaderViewHolder {
        return WorkoutDetailCardHeaderViewHolder(
           LayoutInflater.from(parent.context).inflate(R.layout.workout_detail_card_exercise, parent, false),
        theme,
        onCellSelectListener
        )
    }

    /**
     * Picks rows only by runtime type; the list and position are not consulted.
     */
    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int): Boolean {
        return item is WorkoutDetailCardExerciseCell
    }

    /**
     * Payloads are ignored, so a partial update rebinds the whole row.
     */
    override fun onBindViewHolder(item: WorkoutDetailCardExerciseCell, holder: WorkoutDetailCardHeaderViewHolder, payloads: MutableList<Any>) {
       holder.bind(item)
    }

    /**
     * Declared inner so it can read onAltClicked and onInfoClicked from the delegate, while theme
     * and the selection listener come in through the constructor.
     */
    inner class WorkoutDetailCardHeaderViewHolder(
        itemView: View,
        private val theme: Theme.Style,
        private val onCellSelectListener: OnCellSelectListener?,
        private val workoutDetailCardExerciseBinding: WorkoutDetailCardExerciseBinding = WorkoutDetailCardExerciseBinding.bind(itemView)
    ) : RecyclerView.ViewHolder(itemView){
        fun bind(cell: WorkoutDetailCardExerciseCell) {
            // Colors
            workoutDetailCardExerciseBinding.tVerticalBar.setBackgroundColor(Colors.connectorLine(theme))
            workoutDetailCardExerciseBinding.bVerticalBar.setBackgroundColor(Colors.connectorLine(theme))
            workoutDetailCardExerciseBinding.selectedBg.setBackgroundColor(Colors.bg.translucent(theme))
            workoutDetailCardExerciseBinding.infoIcon.setColorFilter(Colors.fg.gray(theme))
            // Flattens the image card and outlines it with a separator-width stroke instead of a
            // shadow.
            workoutDetailCardExerciseBinding.holderImage.cardElevation = 0f
            workoutDetailCardExerciseBinding.holderImage.strokeWidth = Theme.sepWidth
            workoutDetailCardExerciseBinding.holderImage.setStrokeColor(Colors.strokes.regular(theme))

            workoutDetailCardExerciseBinding.tvExerciseName.setContent(TextContent(cell.name, Appearance.list.title, Colors.fg.primary(theme)))
            workoutDetailCardExerciseBinding.ivIcon.loadShapeableImage(cell.thumbnail, PlaceHolderVariant.SMALL, PlaceHolderVariant.LOGO)

            // Uses the dimen_8 corner radius only when the trainer config says sqrImg is true; a
            // false value or any null along the chain falls back to dimen_34.
            if (TrainerRepository.getTrainer()?.trainer?.appConfig?.sqrImg == true) {
                workoutDetailCardExerciseBinding.holderImage.radius = workoutDetailCardExerciseBinding.root.resources.getDimension(R.dimen.dimen_8)
            } else workoutDetailCardExerciseBinding.holderImage.radius = workoutDetailCardExerciseBinding.root.resources.getDimension(R.dimen.dimen_34)

            // Both this inner layout and the whole itemView (set further down) report the same
            // selection.
            workoutDetailCardExerciseBinding.clExerciseLayout.setOnClickListener {
                onCellSelectListener?.onCellSelected(cell)
            }
            val textContentList = arrayListOf<TextContent>()
            // Looks up the display text for cell.side in the SIDES tag, swaps the long "per"
            // string for the short side symbol (case-insensitive), then lowercases it with the
            // default locale. The result is null if the tag or value is missing.
            val side = TagsRepository.getTagWrap(TAGS.SIDES.value)?.valueOf(cell.side)?.replace(workoutDetailCardExerciseBinding.root.context.getString(com.seltafen.fitness.ui.R.string.perLong), workoutDetailCardExerciseBinding.root.context.keyToString("woPerSideSymbol", com.seltafen.fitness.ui.R.string.perShort), true)?.lowercase(Locale.getDefault())
            // Missing values become empty strings so that every TextContent gets non-null text.
            val primaryValue = cell.primaryValue ?: ""
            val primaryNotation = cell.primaryNotation ?: ""
            val secondaryValue = cell.secondaryValue ?: ""
            val secondaryNotation = cell.secondaryNotation ?: ""

            // For example, notation "reps" and side "s" give "reps s"; with no side the notation
            // stands alone.
            val primaryNotationStr = if (side.isNullOrEmpty()) primaryNotation else "${primaryNotation.plus(" ")}$side"
            val bullet = workoutDetailCardExerciseBinding.root.context.getString(R.string.bullet)

            textContentList.add(TextContent(primaryValue, Font.number.sm, Colors.fg.gray(theme)))
            textContentList.add(TextContent(primaryNotationStr, Font.number.mdUnit, Colors.fg.gray(theme)))
            // Checks the raw secondaryValue, so a null, empty or whitespace-only value leaves out
            // the bullet and the whole secondary segment.
            if (!cell.secondaryValue.isNullOrBlank()){
                textContentList.add(TextContent(bullet, Font.number.sm, Colors.fg.gray(theme)))
                textContentList.add(TextContent(secondaryValue, Font.number.sm, Colors.fg.gray(theme)))
                textContentList.add(TextContent(secondaryNotation, Font.number.mdUnit, Colors.fg.gray))
            }
            // Spans keep their insertion order: primary value, notation, then an optional bullet,
            // secondary value and notation.
            workoutDetailCardExerciseBinding.tvExerciseReps.setContents(*textContentList.toTypedArray())

            Visibility(cell.showBottomBar, workoutDetailCardExerciseBinding.bVerticalBar)
            Visibility(cell.showTopBar, workoutDetailCardExerciseBinding.tVerticalBar)
            Visibility(cell.showAlts, workoutDetailCardExerciseBinding.altCTA)
            // The label view's visibility follows emptiness, while its text is set either way;
            // uppercasing uses Locale.ROOT so case mapping does not depend on the device language.
            Visibility(cell.label.isNotEmpty(), workoutDetailCardExerciseBinding.tvLabel)
            Visibility(false, workoutDetailCardExerciseBinding.divider)
            workoutDetailCardExerciseBinding.tvLabel.setContent(TextContent(cell.label.uppercase(Locale.ROOT), Appearance.detail.uppercaseTitle, Colors.tints.workout))

            // Both branches set the button type so that a recycled holder never keeps the previous
            // row's style; the floating style also gets an offPrimary background.
            if (cell.showAltSelected) {
                workoutDetailCardExerciseBinding.altCTA.setType(ButtonAppearance.ButtonType.Primary, theme)
            } else {
                workoutDetailCardExerciseBinding.altCTA.setType(ButtonAppearance.ButtonType.Floating, theme)
                workoutDetailCardExerciseBinding.altCTA.setButtonBackgroundColor(Colors.bg.offPrimary(theme))
            }
            Visibility(cell.showInfo, workoutDetailCardExerciseBinding.infoIcon)
            Visibility(cell.showSelected, workoutDetailCardExerciseBinding.selectedBg, workoutDetailCardExerciseBinding.ivSelectedIcon, workoutDetailCardExerciseBinding.vSelectedBg)
            // The icon container stays visible whenever at least one of its icons is shown.
            Visibility(cell.showInfo || cell.showAlts, workoutDetailCardExerciseBinding.iconContainer)
            itemView.setOnClickListener { onCellSelectListener?.onCellSelected(cell) }
            // Listeners are replaced on every bind so that they capture the current cell rather
            // than the cell a recycled holder showed before.
            workoutDetailCardExerciseBinding.altCTA.setOnClickListener { onAltClicked?.invoke(cell) }
            workoutDetailCardExerciseBinding.infoIcon.setOnClickListener { onInfoClicked?.invoke(cell) }
        }
    }
}
