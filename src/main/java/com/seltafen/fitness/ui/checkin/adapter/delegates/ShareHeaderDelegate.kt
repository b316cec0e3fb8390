/*
 * Builds the adapter delegate for MeasurementHeaderCell rows. The three text views are looked up
 * once, when the view holder is created. Each bind then only writes the model's title and column
 * labels into them, with their styles.
 */
package com.seltafen.fitness.ui.checkin.adapter.delegates

import android.widget.TextView
import androidx.core.view.ViewCompat
import com.seltafen.fitness.R
import com.seltafen.fitness.modules.checkin.delegate.MeasurementHeaderCell
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.StatsCardAppearance
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateLayoutContainer

/** The header of a comparison section: its title over the two columns' labels. */
fun shareHeaderDelegate(): AdapterDelegate<List<Cell>> =
    adapterDelegateLayoutContainer<MeasurementHeaderCell, Cell>(R.layout.cell_share_header) {
        // requireViewById fails at once if the layout lacks the id, instead of giving a null view
        // at bind time.
        val tvTitle: TextView = ViewCompat.requireViewById(itemView, R.id.tvTitle)
        val tvStartTitle: TextView = ViewCompat.requireViewById(itemView, R.id.tvStartTitle)
        val tvEndTitle: TextView = ViewCompat.requireViewById(itemView, R.id.tvEndTitle)
        bind {
            // Styles are read from StatsCardAppearance.current on every bind, so a holder rebound
            // after the appearance changes picks up the new fonts. The title uses the primary
            // foreground colour and the two column labels use the info colour.
            tvTitle.setContent(TextContent(item.model.title, StatsCardAppearance.current.sectionTitleFont, Colors.fg.primary))
            tvStartTitle.setContent(TextContent(item.model.startTitle, StatsCardAppearance.current.infoFont, StatsCardAppearance.current.infoColor()))
            tvEndTitle.setContent(TextContent(item.model.endTitle, StatsCardAppearance.current.infoFont, StatsCardAppearance.current.infoColor()))
        }
    }
