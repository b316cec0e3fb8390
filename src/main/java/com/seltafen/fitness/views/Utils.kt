/*
 * Shared view helpers for the fitness screens: converting sp sizes to pixels, building linear
 * gradient backgrounds from a start and end colour, colouring placeholder images and check icons,
 * and filling an included error layout. Colours are read from the global theme objects at call
 * time, so each result follows whichever theme is current when the helper runs.
 */
package com.seltafen.fitness.views

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.seltafen.fitness.BuildConfig
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.LayoutIncludeErrorBinding
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.repository.platform.data.domain.config.theme.GradientColor
import com.seltafen.repository.platform.data.domain.config.theme.ThemeConfig

/**
 * Scales this value as sp using the display metrics, then toInt truncates toward zero, so a result
 * of 20.6 px becomes 20.
 */
fun Float.spToPx(context: Context) = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_SP,
    this,
    context.resources.displayMetrics
).toInt()

fun GradientColor.getGradientDrawable(
    orientation: GradientDrawable.Orientation = GradientDrawable.Orientation.TR_BL,
    radius: Float? = null,
): Drawable {
    // The colours run from start to end along the orientation, which by default is top-right to
    // bottom-left.
    return GradientDrawable(orientation, intArrayOf(start, end)).let {
        it.gradientType = GradientDrawable.LINEAR_GRADIENT
        it.shape = GradientDrawable.RECTANGLE
        // The corner radius is set only when one is passed; otherwise the corners stay square.
        radius?.let { r -> it.cornerRadius = r }
        it
    }
}

/**
 * The extension above also compiles to a static getGradientDrawable taking a GradientColor first,
 * so this overload needs its own JVM name to avoid a signature clash.
 */
@JvmName("gradientDrawableOf")
fun getGradientDrawable(
    gradient: GradientColor,
    orientation: GradientDrawable.Orientation = GradientDrawable.Orientation.TR_BL,
    radius: Float? = null,
): Drawable = gradient.getGradientDrawable(orientation, radius)

/**
 * Always uses the dark-style card colour, whatever the current style, and returns it so callers
 * can reuse the same colour.
 */
fun ImageView.configureForDarkPlaceholder(): Int = Colors.bg.card(Theme.Style.Dark).apply {
    setBackgroundColor(this)
}

fun ImageView.configureForOnCardDarkPlaceholder() {
    setBackgroundColor(Colors.bg.onCardDark)
}

// Debug-only: long press copies the cell's description to the clipboard
fun View.captureDetails(cell: Cell) {
    // Release builds install no listener at all.
    if (!BuildConfig.DEBUG) return

    setOnLongClickListener {
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?)?.setPrimaryClip(
            ClipData.newPlainText("captureId", cell.toString())
        )
        // Returning true marks the long press as handled.
        true
    }
}

fun AppCompatImageView.setOn(on: Boolean) {
    if (on) {
        setImageResource(R.drawable.ic_food_selected)
        imageTintList = ColorStateList.valueOf(Colors.toolbar)
    } else {
        setImageResource(R.drawable.unchecked_checkview)
        imageTintList = ColorStateList.valueOf(
            when (Theme.template) {
                ThemeConfig.Template.Golu -> Colors.primary
                else -> Colors.fg.dark
            }
        )
    }
}

fun LayoutIncludeErrorBinding.setup(
    title: String,
    subTitle: String? = null,
    bgColor: Int = Colors.bg.primary,
    errorImage: Int = FBError.image(FBError.PlaceHolderImage.DEFAULT_ERROR),
    tint: ColorStateList? = FBError.tintColor(FBError.PlaceHolderImage.DEFAULT_ERROR)?.let { ColorStateList.valueOf(it) }
) {

    root.setBackgroundColor(bgColor)

    tvTitle.setContent(
        TextContent(
            title,
            Font.title.h17,
            Colors.fg.primary
        )
    )

    tvSubtitle.setContent(
        TextContent(
            subTitle,
            Font.body.regular,
            Colors.fg.gray,
        )
    )

    ivError.setImageResource(errorImage)
    // A null tint clears any tint already on the image.
    ivError.imageTintList = tint
}
