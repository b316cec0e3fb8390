/*
 * Renders a plan-purchase list item that describes a group-class package: the adapter picks this
 * delegate for PlanGroupClassCell items, inflates one holder layout, and on each bind rebuilds the
 * whole cell from the item. The holder composes a styled title line, then empties a container and
 * adds one checked row for each group class, then for each service, then one row for an optional
 * video call. Every bind fully replaces the rows, so a recycled holder never keeps rows from an
 * earlier item.
 */
package com.seltafen.fitness.ui.planpurchase.delegates

import android.view.LayoutInflater
import android.view.ViewGroup

import com.seltafen.fitness.R
import com.seltafen.fitness.common.recycler.AppHolder
import com.seltafen.fitness.databinding.CellPackGroupClassBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.home.gcFormatDuration
import com.seltafen.fitness.modules.purchase.cell.PlanGroupClassCell
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.theme.setContents
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.databinding.CellPackCheckedTextviewBinding
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

/**
 * Fills a mixed Cell list: it claims only PlanGroupClassCell items and leaves every other Cell
 * type to other delegates.
 */
class PlanGroupClassDelegate :
    AbsListItemAdapterDelegate<PlanGroupClassCell, Cell, PlanGroupClassDelegate.PackBulletViewHolder>() {

    /**
     * The adapter asks each delegate in turn, so this type check is what sends PlanGroupClassCell
     * items to this holder.
     */
    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int): Boolean {
        return item is PlanGroupClassCell
    }

    override fun onCreateViewHolder(parent: ViewGroup): PackBulletViewHolder {
        return PackBulletViewHolder(
            CellPackGroupClassBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    /**
     * Payloads are ignored, so a partial-change notification still runs the full compose below.
     */
    override fun onBindViewHolder(
        item: PlanGroupClassCell,
        holder: PackBulletViewHolder,
        payloads: MutableList<Any>
    ) {
        holder.bind(item)
    }

    /**
     * Wraps one inflated package cell; compose runs against its binding for each bound item.
     */
    inner class PackBulletViewHolder(val binding: CellPackGroupClassBinding) :
        AppHolder<CellPackGroupClassBinding, PlanGroupClassCell>(binding) {

        /**
         * Builds the title as a list of styled segments that is applied in one call, then rebuilds
         * the row container from the item's three optional sources.
         */
        override fun CellPackGroupClassBinding.compose(item: PlanGroupClassCell) {
            // The title view is shown or hidden from whether the title text is empty. Segments
            // below are still built either way.
            Visibility(item.title.isNotEmpty(), tvTitle)
            val contents = mutableListOf<TextContent>()
            // The title is read without a null check, so this block always runs and the title text
            // is always the first segment.
            item.title.let {
                contents.add(
                    TextContent(
                        it,
                        Appearance.explore.sectionTitle,
                        Colors.fg.primary
                    )
                )
                // Config segments come only when serviceConfig is present. Each adds a bullet and
                // the count, then either a frequency phrase or a call/calls word.
                item.serviceConfig?.let { config ->
                    contents.add(
                        TextContent(
                            " ${root.context.getString(R.string.bullet)} ",
                            Appearance.detail.sectionTitle,
                            Colors.fg.primary
                        )
                    )
                    contents.add(
                        TextContent(
                            config.count.toString(),
                            Appearance.explore.sectionTitle,
                            Colors.fg.primary
                        )
                    )
                    // Any frequency other than the literal "plan" is shown as a phrase followed by
                    // the raw frequency text. "plan" itself is replaced by a call/calls label.
                    if (config.frequency != "plan") {
                        contents.add(
                            TextContent(
                                "${
                                    root.context.keyToString(
                                        "callPackFrequencyInfo",
                                        com.seltafen.fitness.ui.R.string.callPackFrequencyInfo
                                    )
                                } ${config.frequency}",
                                Appearance.detail.feature.font,
                                Colors.fg.dark
                            )
                        )
                    } else {
                        // Only a count above one takes the plural key, and a null count is treated
                        // as 0. So a count of 1 shows "callTitle" and a count of 3 shows
                        // "callsTitle".
                        contents.add(
                            TextContent(
                                if ((config.count ?: 0) > 1) root.context.keyToString(
                                    "callsTitle",
                                    com.seltafen.fitness.ui.R.string.callsTitle
                                ) else root.context.keyToString(
                                    "callTitle",
                                    com.seltafen.fitness.ui.R.string.callTitle
                                ),
                                Appearance.detail.feature.font,
                                Colors.fg.dark
                            )
                        )
                    }
                }
            }
            tvTitle.setContents(*contents.toTypedArray())
            // Holders are reused, so old rows must be dropped before adding new ones. Without
            // this, rows from earlier items would pile up.
            gcContainer.removeAllViews()
            // Group-class rows come first, one per entry, each with a tinted check icon and only
            // the class title. A null list adds no rows.
            item.groupClassList?.forEach {
                // Inflated without attaching, so that addView below is the single point where the
                // row joins the container.
                val cellBinding = CellPackCheckedTextviewBinding.inflate(
                    LayoutInflater.from(
                        root.context
                    ), gcContainer, false
                )
                cellBinding.ivBullet.setImageResource(com.seltafen.fitness.ui.R.drawable.ic_check)
                cellBinding.ivBullet.setColorFilter(Colors.iconTint)
                cellBinding.tvSubTitle.setContent(
                    TextContent(
                        it.title,
                        Font.body.regular,
                        Colors.fg.dark
                    )
                )
                gcContainer.addView(cellBinding.root)
            }
            // Service rows follow the group-class rows and join the same container. Each shows the
            // title, a bullet, then duration segments.
            item.serviceList?.forEach {
                val cellBinding = CellPackCheckedTextviewBinding.inflate(
                    LayoutInflater.from(
                        root.context
                    ), gcContainer, false
                )
                cellBinding.ivBullet.setImageResource(com.seltafen.fitness.ui.R.drawable.ic_check)
                cellBinding.ivBullet.setColorFilter(Colors.iconTint)
                val contents = mutableListOf<TextContent>()
                contents.add(TextContent("${it.title} ", Font.body.regular, Colors.fg.dark))
                contents.add(
                    TextContent(
                        " ${root.context.getString(R.string.bullet)} ",
                        Font.body.regularHeavy,
                        Colors.fg.dark
                    )
                )
                // The duration is multiplied by 60 before formatting, and a null duration becomes
                // 0. For example, 45 is passed as 2700.
                contents.addAll(
                    root.context.gcFormatDuration(
                        (it.duration ?: 0) * 60,
                        Colors.fg.dark,
                        Font.body.regularHeavy.font,
                        Font.body.regular.font
                    )
                )

                cellBinding.tvSubTitle.setContents(*contents.toTypedArray())
                gcContainer.addView(cellBinding.root)
            }
            // At most one video-call row is added, after all other rows, and only when
            // videoCallCell is present.
            item.videoCallCell?.let {
                val cellBinding = CellPackCheckedTextviewBinding.inflate(
                    LayoutInflater.from(
                        root.context
                    ), gcContainer, false
                )
                cellBinding.ivBullet.setImageResource(com.seltafen.fitness.ui.R.drawable.ic_check)
                cellBinding.ivBullet.setColorFilter(Colors.iconTint)

                val contents = mutableListOf<TextContent>()

                // Unlike service rows, this row starts with the duration and puts the title-like
                // parts after the bullet.
                contents.addAll(
                    root.context.gcFormatDuration(
                        ((it.duration ?: 0) * 60),
                        Colors.fg.dark,
                        Font.body.regularHeavy.font,
                        Font.body.regular.font
                    )
                )
                contents.add(
                    TextContent(
                        " ${root.context.getString(R.string.bullet)} ",
                        Font.body.regularHeavy,
                        Colors.fg.dark
                    )
                )

                contents.add(
                    TextContent(
                        "${it.numSession} ",
                        Font.body.regularHeavy,
                        Colors.fg.dark
                    )
                )


                // Uses the same plural rule as the config label: a null or 1 numSession gives
                // "callTitle", and 2 or more gives "callsTitle".
                contents.add(
                    TextContent(
                        if ((it.numSession ?: 0) > 1) root.context.keyToString(
                            "callsTitle",
                            com.seltafen.fitness.ui.R.string.callsTitle
                        ) else root.context.keyToString("callTitle", com.seltafen.fitness.ui.R.string.callTitle),
                        Font.body.regular,
                        Colors.fg.dark
                    )
                )
                // Here "plan" adds nothing at all, since the call/calls word was already appended
                // above. Any other frequency adds the phrase.
                if (it.frequency != "plan") {
                    contents.add(
                        TextContent(
                            "${
                                root.context.keyToString(
                                    "callPackFrequencyInfo", com.seltafen.fitness.ui.R.string.callPackFrequencyInfo
                                )
                            } ${it.frequency}",
                            Font.body.regular,
                            Colors.fg.dark
                        )
                    )
                }

                cellBinding.tvSubTitle.setContents(*contents.toTypedArray())
                gcContainer.addView(cellBinding.root)
            }
        }
    }
}
