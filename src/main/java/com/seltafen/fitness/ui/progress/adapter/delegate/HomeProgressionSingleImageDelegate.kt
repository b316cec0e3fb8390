/*
 * Binds left and right photo cells for a home progress comparison, each its own list row with one
 * photo and one date. Both delegates follow the same path: the type check records the list size,
 * bind loads the image through Glide and sets the date text, and the divider shows on every row
 * but the last. Neither sets a click listener.
 */
package com.seltafen.fitness.ui.progress.adapter.delegate

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import com.seltafen.fitness.R
import com.seltafen.fitness.modules.progress.cell.HomeProgressionLeftImageCell
import com.seltafen.fitness.modules.progress.cell.HomeProgressionRightImageCell
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.support.imageCompression.ImageCompressionUtil
import com.seltafen.fitness.theme.StatsCardAppearance
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.ui.cell.Cell
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateLayoutContainer

fun homeProgressionComparisonLeftImageDelegate(): AdapterDelegate<List<Cell>> {
    // Refreshed on every type check so bind sees the current list size
    var itemCount = 0

    return adapterDelegateLayoutContainer<HomeProgressionLeftImageCell, Cell>(
        R.layout.cell_home_progress_left_image_comparison,
        on = { item: Cell, list: List<Cell>, _: Int ->
            itemCount = list.size
            item is HomeProgressionLeftImageCell
        }
    ) {
        bind {
            val ivImage: ImageView = ViewCompat.requireViewById(itemView, R.id.ivImage)
            val tvDate: TextView = ViewCompat.requireViewById(itemView, R.id.tvDate)

            getRequestBuilder(ivImage, item.image)?.into(ivImage)
            // Bind keeps only the text of each piece, so the view shows day, line break, then
            // month and year.
            tvDate.text = getDisplayDate(item.date).joinToString("") { it.text ?: "" }

            // With 4 items, the divider shows at positions 0 to 2 and hides at 3.
            itemView.findViewById<View>(R.id.divider)?.isVisible = adapterPosition < itemCount - 1
        }
    }
}

/**
 * Matches the left delegate except for the cell type and layout it claims.
 */
fun homeProgressionComparisonRightImageDelegate(): AdapterDelegate<List<Cell>> {
    // Refreshed on every type check so bind sees the current list size
    var itemCount = 0

    return adapterDelegateLayoutContainer<HomeProgressionRightImageCell, Cell>(
        R.layout.cell_home_progress_right_image_comparison,
        on = { item: Cell, list: List<Cell>, _: Int ->
            itemCount = list.size
            item is HomeProgressionRightImageCell
        }
    ) {
        bind {
            val ivImage: ImageView = ViewCompat.requireViewById(itemView, R.id.ivImage)
            val tvDate: TextView = ViewCompat.requireViewById(itemView, R.id.tvDate)

            getRequestBuilder(ivImage, item.image)?.into(ivImage)
            tvDate.text = getDisplayDate(item.date).joinToString("") { it.text ?: "" }

            itemView.findViewById<View>(R.id.divider)?.isVisible = adapterPosition < itemCount - 1
        }
    }
}

/**
 * Yields null for a null or blank string, in which case bind starts no load; otherwise the string
 * is decoded and loaded as a bitmap.
 */
private fun getRequestBuilder(view: ImageView, url: String?): RequestBuilder<Bitmap>? {
    return url?.takeIf { it.isNotBlank() }?.let {
        Glide.with(view).asBitmap().load(ImageCompressionUtil.decode(it))
    }
}

/**
 * Makes two pieces from a date string using the patterns yyyyMMdd and dd, then yyyyMMdd and MMM
 * yyyy: the day in the number font, then a newline and month with year in the info font, both in
 * dark-style colours. A null result from formatDate leaves empty text around the line break.
 */
private fun getDisplayDate(
    displayDate: String?
): List<TextContent> {
    val date = mutableListOf<TextContent>()

    val day = DateHelper.formatDate(
        "yyyyMMdd",
        "dd",
        displayDate
    ) ?: ""
    val month = DateHelper.formatDate(
        "yyyyMMdd",
        "MMM yyyy",
        displayDate
    ) ?: ""

    date.add(
        TextContent(
            text = day,
            font = StatsCardAppearance.current.numberFont,
            color = StatsCardAppearance.current.titleColor(Theme.Style.Dark),
        )
    )
    date.add(
        TextContent(
            text = "\n$month",
            font = StatsCardAppearance.current.infoFont,
            color = StatsCardAppearance.current.infoColor(Theme.Style.Dark),
        )
    )


    return date
}
