/*
 * Binds a home-screen cell that shows two progress photos, each with its own date. The delegate's
 * type check records the list size so bind can hide the divider on the last row. Images load
 * through Glide from strings decoded by ImageCompressionUtil. Both dates are turned into styled
 * day and month pieces whose text is set on the views, and tapping the row reports the cell to the
 * ComparisonInteractionListener.
 */
package com.seltafen.fitness.ui.progress.adapter.delegate

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import com.seltafen.fitness.R
import com.seltafen.fitness.modules.progress.cell.HomeProgressionImageCell
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.support.imageCompression.ImageCompressionUtil
import com.seltafen.fitness.theme.StatsCardAppearance
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.progress.adapter.HomeProgressComparisonImageAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateLayoutContainer

/**
 * Each call makes a new delegate with its own itemCount, so separate instances do not share the
 * recorded size.
 */
fun homeProgressionComparisonImageDelegate(
    interactionListener: HomeProgressComparisonImageAdapter.ComparisonInteractionListener
): AdapterDelegate<List<Cell>> {
    // Refreshed on every type check so bind sees the current list size
    var itemCount = 0

    return adapterDelegateLayoutContainer<HomeProgressionImageCell, Cell>(
        R.layout.cell_home_progress_image_comparison,
        on = { item: Cell, list: List<Cell>, _: Int ->
            itemCount = list.size
            item is HomeProgressionImageCell
        }
    ) {
        bind {
            val ivImage: ImageView = ViewCompat.requireViewById(itemView, R.id.ivImage)
            val ivCompareImage: ImageView = ViewCompat.requireViewById(itemView, R.id.ivCompareImage)
            val tvDate: TextView = ViewCompat.requireViewById(itemView, R.id.tvDate)
            val tvCompareDate: TextView = ViewCompat.requireViewById(itemView, R.id.tvCompareDate)

            // A null or blank image skips loading and clears the view, so a recycled view does
            // not keep the bitmap it showed before.
            getRequestBuilder(ivImage, item.image)?.into(ivImage)
                ?: run { Glide.with(ivImage).clear(ivImage); ivImage.setImageDrawable(null) }
            getRequestBuilder(ivCompareImage, item.compareImage)?.into(ivCompareImage)
                ?: run { Glide.with(ivCompareImage).clear(ivCompareImage); ivCompareImage.setImageDrawable(null) }

            val (date, compareDate) = getDisplayDate(item.date, item.compareDate)
            // Only each piece's text is joined into the view, giving the day, a line break, then
            // month and year.
            tvDate.text = date.joinToString("") { it.text ?: "" }
            tvCompareDate.text = compareDate.joinToString("") { it.text ?: "" }

            // Hides the divider only on the last row: with 3 items, positions 0 and 1 show it and
            // position 2 hides it.
            itemView.findViewById<View>(R.id.divider)?.isVisible = adapterPosition < itemCount - 1
            itemView.setOnClickListener { interactionListener.onComparisonClicked(item) }
        }
    }
}

/**
 * Returns null for a null or blank string so the caller can clear the view; otherwise it decodes
 * the string and asks Glide for a bitmap load tied to the view.
 */
private fun getRequestBuilder(view: ImageView, url: String?): RequestBuilder<Bitmap>? {

    return url?.takeIf { it.isNotBlank() }?.let {
        Glide.with(view).asBitmap().load(ImageCompressionUtil.decode(it))
    }
}

/**
 * Builds two pieces per date using the patterns yyyyMMdd and dd, then yyyyMMdd and MMM yyyy: the
 * day in the number font, then a newline and the month and year in the info font, both in
 * dark-style colours. If formatDate returns null, that piece falls back to empty, so the text
 * becomes just a line break.
 */
private fun getDisplayDate(
    displayDate: String?,
    compareDisplayDate: String?
): Pair<List<TextContent>, List<TextContent>> {
    val date = mutableListOf<TextContent>()
    val compareDate = mutableListOf<TextContent>()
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

    // The compare date goes through the same steps, so both dates get the same shape of text.
    val compareDay = DateHelper.formatDate(
        "yyyyMMdd",
        "dd",
        compareDisplayDate
    ) ?: ""
    val compareMonth = DateHelper.formatDate(
        "yyyyMMdd",
        "MMM yyyy",
        compareDisplayDate
    ) ?: ""

    compareDate.add(
        TextContent(
            text = compareDay,
            font = StatsCardAppearance.current.numberFont,
            color = StatsCardAppearance.current.titleColor(Theme.Style.Dark),
        )
    )
    compareDate.add(
        TextContent(
            text = "\n$compareMonth",
            font = StatsCardAppearance.current.infoFont,
            color = StatsCardAppearance.current.infoColor(Theme.Style.Dark),
        )
    )
    return Pair(date, compareDate)
}
