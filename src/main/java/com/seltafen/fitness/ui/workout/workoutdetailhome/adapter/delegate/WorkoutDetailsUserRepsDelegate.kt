/*
 * Renders one exercise row, of type WorkoutUserRepCell, in a RecyclerView list of Cells, with its
 * thumbnail, name, a target summary and, when sets have been logged, one numbered child line per
 * logged set. The delegate claims only WorkoutUserRepCell items and builds a view holder that
 * carries the theme, the structural-mode flag and two optional listeners. On each bind the holder
 * restyles the row, chooses what the add button does from advanceMode and isStructuralMode,
 * composes the summary text and rebuilds the log lines. The options popup is built lazily once per
 * holder and reused; each menu click rewires its items to the cell from that bind.
 */
package com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ChildUserRepsBinding
import com.seltafen.fitness.databinding.PopupOptionsAdvanceModeBinding
import com.seltafen.fitness.databinding.WorkoutUserRepsDelegateBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.modules.workout.WorkoutUserRepCell
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Appearance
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
import com.seltafen.fitness.ui.workout.OnAdvanceModeOptions
import com.seltafen.repository.components.TAGS
import com.seltafen.repository.core.TagsRepository
import com.seltafen.repository.core.TrainerRepository
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import java.util.Locale
import com.seltafen.fitness.ui.R as UiR

/**
 * Adapter delegate for WorkoutUserRepCell rows; the constructor values are handed unchanged to
 * every holder it creates, so all rows share one theme, mode and pair of listeners.
 */
class WorkoutDetailsUserRepsDelegate(
    val theme: Theme.Style = Theme.style,
    val isStructuralMode: Boolean = false,
    private val onCellSelectListener: OnCellSelectListener?,
    private val onAdvanceModeOptions: OnAdvanceModeOptions? = null,
) :
    AbsListItemAdapterDelegate<WorkoutUserRepCell, Cell, WorkoutDetailsUserRepsDelegate.WorkoutUserRepsViewHolder>() {

    /**
     * Inflates with the parent only for layout params and attachToRoot false, since RecyclerView
     * attaches the item view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup): WorkoutUserRepsViewHolder {
        return WorkoutUserRepsViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.workout_user_reps_delegate, parent, false),
            theme,
            isStructuralMode,
            onCellSelectListener,
            onAdvanceModeOptions
        )
    }

    override fun isForViewType(
        item: Cell,
        items: MutableList<Cell>,
        position: Int
    ): Boolean =
        item is WorkoutUserRepCell

    /**
     * Payloads are ignored, so even a partial change triggers a full rebind through bind.
     */
    override fun onBindViewHolder(
        item: WorkoutUserRepCell,
        holder: WorkoutUserRepsViewHolder,
        payloads: MutableList<Any>
    ) {
        holder.bind(item)
    }

    /**
     * The binding defaults to binding itemView once at construction, so bind reuses the same view
     * references every time the holder is recycled.
     */
    class WorkoutUserRepsViewHolder(
        itemView: View,
        private val theme: Theme.Style,
        private val isStructuralMode: Boolean,
        private val onCellSelectListener: OnCellSelectListener?,
        private val onAdvanceModeOptions: OnAdvanceModeOptions? = null,
        private val workoutUserRepsDelegateBinding: WorkoutUserRepsDelegateBinding = WorkoutUserRepsDelegateBinding.bind(
            itemView
        )
    ) : RecyclerView.ViewHolder(itemView) {

        fun bind(cell: WorkoutUserRepCell) {
            workoutUserRepsDelegateBinding.apply {
                vVerticalBar.setBackgroundColor(
                    Colors.connectorLine(theme)
                )
                tVerticalBar.setBackgroundColor(
                    Colors.connectorLine(theme)
                )

                // The translucent highlight needs both a selected cell and structural mode; in any
                // other case the row background is reset to transparent, clearing the colour left
                // over from a recycled row.
                clExerciseLayout.setBackgroundColor(
                    if (cell.isSelected && isStructuralMode) Colors.bg.translucent(theme) else Color.TRANSPARENT
                )

                holderImage.cardElevation = 0F
                holderImage.strokeWidth = Theme.sepWidth
                holderImage.strokeColor = Colors.strokes.regular(theme)

                // The check icon and its background appear only when the cell is both in advance
                // mode and complete.
                cell.advanceMode.let {
                    Visibility(
                        it && cell.isComplete,
                        ivSelectedIcon,
                        vSelectedBg
                    )
                }

                // Square image setting uses a small corner radius, otherwise a round thumbnail
                if (TrainerRepository.trainer?.trainer?.appConfig?.sqrImg == true) {
                    holderImage.radius =
                        root.resources.getDimension(R.dimen.dimen_8)
                } else {
                    holderImage.radius =
                        root.resources.getDimension(R.dimen.dimen_34)
                }

                addBtn.setTheme(theme)

                // Three behaviours for the add button: a direct add-logs action in advance plus
                // structural mode, an options menu in advance mode otherwise, and a non-clickable
                // add icon outside advance mode.
                if (cell.advanceMode) {
                    if (isStructuralMode) {
                        addBtn.setIcon(UiR.drawable.ic_add_button)
                        addBtn.setOnClickListener {
                            onAdvanceModeOptions?.onAddLogs(cell)
                        }
                    } else {
                        addBtn.setIcon(UiR.drawable.three_dot_menu)
                        addBtn.setOnClickListener {
                            // Reading popUpWindow here triggers its lazy construction on the first
                            // menu tap; later taps reuse the same window and view, so every item
                            // listener is reassigned to capture the cell from this bind.
                            val popBinding = PopupOptionsAdvanceModeBinding.bind(
                                popUpWindow.contentView
                            )

                            // show history and alternates options only when the cell has them
                            Visibility(cell.hasHistory, popBinding.tvPrevLogs)
                            Visibility(cell.hasAlts, popBinding.tvAlts)

                            // Each menu action forwards the cell to onAdvanceModeOptions and then
                            // closes the popup; with no options listener the popup still closes
                            // but nothing else happens.
                            popBinding.tvAddLogs.setOnClickListener {
                                onAdvanceModeOptions?.onAddLogs(cell)
                                popUpWindow.dismiss()
                            }
                            popBinding.tvPrevLogs.setOnClickListener {
                                onAdvanceModeOptions?.onPrevLogs(cell)
                                popUpWindow.dismiss()
                            }
                            popBinding.tvAlts.setOnClickListener {
                                onAdvanceModeOptions?.onAlternates(cell)
                                popUpWindow.dismiss()
                            }
                            popBinding.tvViewDetails.setOnClickListener {
                                onAdvanceModeOptions?.onViewDetails(cell)
                                popUpWindow.dismiss()
                            }

                            // The height fixed when the window was built may no longer match after
                            // items were hidden or shown, so the view is measured again and the
                            // window height is reset from measuredHeight.
                            popUpView.measure(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                            popUpWindow.height = popUpView.measuredHeight
                            popUpWindow.showAsDropDown(addBtn)
                        }
                    }
                } else {
                    // Outside advance mode the add icon is shown but made non-clickable.
                    addBtn.setIcon(UiR.drawable.ic_add_button)
                    addBtn.isClickable = false
                }

                tvExerciseType.setContent(TextContent(cell.name, Appearance.list.title, Colors.fg.primary(theme)))

                ivIcon.loadShapeableImage(
                    cell.thumbnail,
                    PlaceHolderVariant.SMALL,
                    PlaceHolderVariant.LOGO
                )

                addBtn.setTint(
                    Colors.toolbar(
                        theme
                    )
                )

                clExerciseLayout.setOnClickListener {
                    onCellSelectListener?.onCellSelected(
                        cell
                    )
                }
                // The add button stays visible in advance mode; otherwise it shows only while
                // nothing has been logged, e.g. a non-advance cell with two logged pairs hides it.
                Visibility(cell.advanceMode || cell.primaryLoggedPairs.isEmpty(), addBtn)

                // The log container is shown only when primaryLoggedPairs has entries, and only
                // then are the child lines rebuilt.
                if (cell.primaryLoggedPairs.isNotEmpty()) {
                    layoutContainer.isVisible = true
                    inflateLogs(itemView, cell)
                } else {
                    layoutContainer.isVisible = false
                }

                // The sides tag text for cell.suffix is shortened by replacing the long "per"
                // string with the short symbol, matched case-insensitively, then lowercased; e.g.
                // if the long string were "per" and the short one "/", a tag "Per Side" would
                // become "/ side". A missing tag or suffix value leaves perCompleteTag null.
                val workoutSuffix = TagsRepository.getTagWrap(TAGS.SIDES.value)
                val per = root.context.getString(UiR.string.perLong)
                val perShort = root.context.keyToString("woPerSideSymbol", UiR.string.perShort)
                val perCompleteTag = workoutSuffix?.valueOf(cell.suffix)
                    ?.replace(per, perShort, true)
                    ?.lowercase(Locale.getDefault())
                // Missing values and notations render as empty strings rather than the text
                // "null".
                val primaryValue = cell.primaryValue ?: ""
                val primaryNotation = cell.primaryNotation ?: ""
                val secondaryValue = cell.secondaryValue ?: ""
                val secondaryNotation = cell.secondaryNotation ?: ""

                // The tag is appended after a space only when it has text, e.g. notation "reps"
                // with tag "/ side" becomes "reps / side"; otherwise the notation stands alone.
                val updatedPrimaryNotation =
                    if (!perCompleteTag.isNullOrEmpty()) "$primaryNotation $perCompleteTag"
                    else primaryNotation

                val bullet = root.context.getString(R.string.bullet)
                val textContentList = mutableListOf(
                    TextContent(primaryValue, Font.number.sm, Colors.fg.gray(theme)),
                    TextContent(updatedPrimaryNotation, Font.number.mdUnit, Colors.fg.gray(theme)),
                )

                // The bullet and secondary segment are added only when the raw secondary value has
                // non-whitespace text; a blank value drops the whole segment, including its
                // notation.
                if (!cell.secondaryValue.isNullOrBlank()) {
                    textContentList.addAll(
                        listOf(
                            TextContent(bullet, Font.number.sm, Colors.fg.gray(theme)),
                            TextContent(secondaryValue, Font.number.sm, Colors.fg.gray(theme)),
                            TextContent(secondaryNotation, Font.number.mdUnit, Colors.fg.gray(theme))
                        )
                    )
                }

                tvExerciseReps.setContents(*textContentList.toTypedArray())

                // On the last item of a group the connector bar is made invisible rather than
                // gone, so it keeps its space in the layout.
                if (cell.lastGroupIndex) {
                    vVerticalBar.isInvisible = true
                } else {
                    vVerticalBar.isVisible = true
                }
            }
        }

        /**
         * The popup content is inflated eagerly with a null parent when the holder is created; it
         * must be initialised before popUpWindow, whose lazy block binds and measures this same
         * view.
         */
        private val popUpView: View = LayoutInflater.from(workoutUserRepsDelegateBinding.root.context)
            .inflate(R.layout.popup_options_advance_mode, null)

        /**
         * Built on first use only, the window applies the theme once to the card, the icons and
         * the labels, and is created focusable; its initial height comes from measuring the
         * content with every item present.
         */
        private val popUpWindow by lazy {
            val binding = PopupOptionsAdvanceModeBinding.bind(popUpView)
            binding.root.setCardBackgroundColor(Colors.bg.card(theme))
            // Each option gets a tinted icon on its start side only; a drawable that fails to load
            // leaves that side empty because of the safe call.
            binding.tvAddLogs.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(
                    binding.root.context,
                    UiR.drawable.ic_add_button
                )?.apply {
                    setTint(Colors.fg.primary(theme))
                },
                null,
                null,
                null
            )
            binding.tvPrevLogs.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(
                    binding.root.context,
                    R.drawable.ic_log_history_ui
                )?.apply {
                    setTint(Colors.fg.primary(theme))
                },
                null,
                null,
                null
            )
            binding.tvAlts.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(
                    binding.root.context,
                    R.drawable.ic_alt
                )?.apply {
                    setTint(Colors.fg.primary(theme))
                },
                null,
                null,
                null
            )
            binding.tvViewDetails.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(
                    binding.root.context,
                    UiR.drawable.ic_more_info
                )?.apply {
                    setTint(Colors.fg.primary(theme))
                },
                null,
                null,
                null
            )


            // Labels are looked up through keyToString with a key, passing a string resource as
            // the fallback.
            binding.tvAddLogs.setContent(
                TextContent(
                    binding.root.context.keyToString("addLogs", UiR.string.addLogs),
                    Font.title.h17,
                    Colors.fg.primary(theme)
                )
            )
            binding.tvPrevLogs.setContent(
                TextContent(
                    binding.root.context.keyToString("previousLogs", UiR.string.previousLogs),
                    Font.title.h17,
                    Colors.fg.primary(theme)
                )
            )
            binding.tvAlts.setContent(
                TextContent(
                    binding.root.context.keyToString("alternateTitle", R.string.alternateTitle),
                    Font.title.h17,
                    Colors.fg.primary(theme)
                )
            )
            binding.tvViewDetails.setContent(
                TextContent(
                    binding.root.context.keyToString("viewDetails", UiR.string.viewDetails),
                    Font.title.h17,
                    Colors.fg.primary(theme)
                )
            )

            popUpView.measure(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            PopupWindow(
                popUpView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                popUpView.measuredHeight,
                true
            ).apply {
                // The popup elevation is 5 dp converted to pixels.
                elevation = 5.dpToPixels().toFloat()
            }
        }

        /**
         * Rebuilds the log lines from scratch: all children are removed first, so a recycled
         * holder never keeps lines from a previous cell. One line is added per primary pair, and
         * secondary pairs and alternate names are matched by the same index.
         */
        private fun inflateLogs(
            itemView: View,
            item: WorkoutUserRepCell
        ) {
            workoutUserRepsDelegateBinding.clUserRepsLayout.removeAllViews()
            val inflater = LayoutInflater.from(workoutUserRepsDelegateBinding.clUserRepsLayout.context)

            val primaryPairs = item.primaryLoggedPairs
            val secondaryPairs = item.secondaryLoggedPairs
            val bullet = workoutUserRepsDelegateBinding.root.context.getString(R.string.bullet)

            primaryPairs.forEachIndexed { index, primaryLoggedPair ->
                val childBinding = ChildUserRepsBinding.inflate(
                    inflater,
                    workoutUserRepsDelegateBinding.clUserRepsLayout,
                    false
                )

                // A missing alternate name at this index becomes empty and a missing secondary
                // pair becomes null, so the lists may be shorter than primaryPairs.
                val altName = item.altNames.getOrNull(index) ?: ""
                val secondaryPair = secondaryPairs.getOrNull(index)

                // Lines are numbered from 1, e.g. index 0 shows "1.".
                childBinding.setsValue.setContent(
                    TextContent(
                        "${index + 1}.",
                        Font.number.sm2,
                        Colors.fg.gray(theme)
                    )
                )
                childBinding.altName.setContent(
                    TextContent(
                        altName,
                        Font.number.mdUnit,
                        Colors.fg.gray(theme)
                    )
                )
                // The alternate name shows only when it is non-empty and the values are not both
                // "0"; e.g. primary "0" with no secondary pair still shows it, since the null
                // secondary value is not equal to "0".
                Visibility(
                    altName.isNotEmpty() && (primaryLoggedPair.first != "0" || secondaryPair?.first != "0"),
                    childBinding.altName
                )

                val textContentList = mutableListOf<TextContent>()

                // A single dash is shown when the primary value is "-" after trimming and, if a
                // secondary pair exists, its value is "-" as well; e.g. ("-","kg") with
                // ("-","reps") shows "-", while ("-","kg") with ("10","reps") shows both segments.
                if (if (secondaryPair != null) {
                        primaryLoggedPair.first.trim() == "-" && secondaryPair.first.trim() == "-"
                    } else {
                        primaryLoggedPair.first.trim() == "-"
                    }) {
                    textContentList.add(
                        TextContent(
                            "-",
                            Font.number.md3,
                            Colors.fg.primary(theme)
                        )
                    )
                } else {
                    // Each pair is drawn as the first value in the number font followed by the
                    // second in the unit font.
                    textContentList.addAll(
                        listOf(
                            TextContent(
                                primaryLoggedPair.first,
                                Font.number.md3,
                                Colors.fg.primary(theme)
                            ),
                            TextContent(
                                primaryLoggedPair.second,
                                Font.number.mdUnit,
                                Colors.fg.primary(theme)
                            )
                        )
                    )
                    // The bullet and secondary segment follow only when a secondary pair exists
                    // for this index.
                    if (secondaryPair != null) {
                        textContentList.addAll(
                            listOf(
                                TextContent(bullet, Font.number.md3, Colors.fg.primary(theme)),
                                TextContent(
                                    secondaryPair.first,
                                    Font.number.md3,
                                    Colors.fg.primary(theme)
                                ),
                                TextContent(
                                    secondaryPair.second,
                                    Font.number.mdUnit,
                                    Colors.fg.primary(theme)
                                )
                            )
                        )
                    }
                }

                childBinding.tvRepsValue.setContents(*textContentList.toTypedArray())

                workoutUserRepsDelegateBinding.clUserRepsLayout.addView(childBinding.root)
            }

            // Tapping the log container reports the same cell to onCellSelectListener as tapping
            // the exercise row.
            workoutUserRepsDelegateBinding.clUserRepsLayout.setOnClickListener {
                onCellSelectListener?.onCellSelected(
                    item
                )
            }
        }
    }
}
