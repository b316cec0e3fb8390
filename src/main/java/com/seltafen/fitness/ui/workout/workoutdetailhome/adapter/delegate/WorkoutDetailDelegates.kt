package com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate

import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.CellSimpleHeaderBinding
import com.seltafen.fitness.modules.workout.CardioCardDetailCell
import com.seltafen.fitness.modules.workout.CardioCardFooterCell
import com.seltafen.fitness.modules.workout.CardioCardHeaderCell
import com.seltafen.fitness.modules.workout.CardioCardHeartRateCell
import com.seltafen.fitness.modules.workout.CardioDurationCell
import com.seltafen.fitness.modules.workout.CardioHeaderCell
import com.seltafen.fitness.modules.workout.ManualWorkoutHeaderCell
import com.seltafen.fitness.modules.workout.WorkoutDetailCardHeaderCell
import com.seltafen.fitness.modules.workout.WorkoutDetailSegmentHeaderCell
import com.seltafen.fitness.modules.workout.WorkoutStatsCell
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.workout.formatMinutesOfExercise
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateLayoutContainerViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateLayoutContainer

/**
 * The text rows of the workout detail list: each shows its cell as a title, a line under it and,
 * where the row has an action, a tappable line.
 */
inline fun <reified T : Cell> textRowDelegate(
    crossinline texts: AdapterDelegateLayoutContainerViewHolder<T>.(T) -> Triple<String?, String?, String?>,
    noinline onCta: ((T) -> Unit)? = null,
    crossinline shows: (T) -> Boolean = { true }
) = adapterDelegateLayoutContainer<T, Cell>(R.layout.cell_simple_header, on = { item, _, _ -> item is T && shows(item) }) {
    val binding = CellSimpleHeaderBinding.bind(itemView)
    onCta?.let { action -> binding.tvCta.setOnClickListener { action(item) } }
    bind {
        val (title, subTitle, cta) = texts(item)
        binding.tvTitle.text = title
        binding.tvSubTitle.text = subTitle
        binding.tvCta.text = cta
        Visibility(!title.isNullOrBlank(), binding.tvTitle)
        Visibility(!subTitle.isNullOrBlank(), binding.tvSubTitle)
        Visibility(!cta.isNullOrBlank(), binding.tvCta)
    }
}

fun joined(vararg parts: String?) = parts.filterNot { it.isNullOrBlank() }.joinToString(" · ")

fun WorkoutStatsDelegate(listener: OnTabSelectListener) =
    textRowDelegate<WorkoutStatsCell>({ cell ->
        Triple(
            getString(R.string.completed),
            joined(
                cell.duration?.formatMinutesOfExercise(),
                getString(R.string.workoutStatsCals, cell.cals),
                cell.avgHr.takeIf { it > 0 }?.let { getString(R.string.workoutStatsHr, it) },
                cell.notes
            ),
            if (cell.showTabs) getString(R.string.repsAndWeight) else null
        )
    }, { listener.onTabSelected(OnTabSelectListener.REP_N_WEIGHT) })

fun WorkoutSegmentHeaderDelegate(theme: Theme.Style = Theme.style) =
    textRowDelegate<WorkoutDetailSegmentHeaderCell>({ Triple(it.title, it.description, null) })

fun WorkoutDetailUserRepsCardHeaderDelegate(theme: Theme.Style = Theme.style, isStructuralMode: Boolean = false) =
    textRowDelegate<WorkoutDetailCardHeaderCell>({
        Triple(context.resources.getQuantityString(R.plurals.workoutSets, it.setsCount, it.setsCount), it.notes, null)
    })

fun ManualWorkoutHeaderDelegate(listener: OnTabSelectListener) =
    textRowDelegate<ManualWorkoutHeaderCell>({ Triple(it.name, it.notes, null) })

fun CardioHeaderDelegate() = textRowDelegate<CardioHeaderCell>({ Triple(it.name, it.desc, null) })

fun CardioCardHeaderDelegate() = textRowDelegate<CardioCardHeaderCell>({ Triple(it.headerText, null, null) })

fun CardioDetailDelegate() = textRowDelegate<CardioCardDetailCell>({ cell ->
    Triple(joined(cell.cellValue?.toString(), cell.cellUnit), joined(cell.cellText, cell.cellSubText), null)
})

fun CardioHeartRateDelegate() = textRowDelegate<CardioCardHeartRateCell>({ cell ->
    Triple(joined(cell.heartRate, cell.heartRateUnit), joined(cell.avgHeartRate, cell.avgHeartRateSuffix), null)
})

fun CardioFooterDelegate() = textRowDelegate<CardioCardFooterCell>({ Triple(it.footerText, null, null) })

fun CardioDurationDelegate() = textRowDelegate<CardioDurationCell>({ cell ->
    Triple(joined(cell.duration.formatMinutesOfExercise(), cell.suffix), null, null)
})
