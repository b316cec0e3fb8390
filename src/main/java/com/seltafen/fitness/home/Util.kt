/*
 * Styles dashboard tag cards, margins and buttons from theme values, and builds ordered lists of
 * styled text runs (TextContent) for durations, templates, dates and prices. The card and margin
 * helpers change the view in place and cast its layoutParams to MarginLayoutParams, so the view
 * must already hold such params. Several helpers come in pairs: one does the work and a plain or
 * Context-receiver wrapper forwards to it, with @JvmName where the two would share a JVM
 * signature. Durations are split into whole hours and minutes by integer division, so leftover
 * seconds are dropped.
 */
package com.seltafen.fitness.home

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.seltafen.fitness.R
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.modules.home.dashboard.AppointmentStatus
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.support.extension.getScreenWidth
import com.seltafen.fitness.support.extension.toCommaReadableString
import com.seltafen.fitness.support.extension.format
import com.seltafen.fitness.support.helper.format
import com.seltafen.fitness.theme.ButtonAppearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.FDFont
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.withAlpha
import com.seltafen.fitness.views.FDButton
import com.google.android.material.card.MaterialCardView

import java.util.ArrayList
import java.util.Currency

/**
 * Top margin is always 4dp; the sides are 15dp or 0; the bottom is 30dp for the last item in a
 * section, 15dp otherwise, and 0 when disabled. All values are converted to pixels before use.
 */
fun ViewGroup.rootMargins(lastInSection: Boolean, enableSideMargin: Boolean = true, enableBottomMargin: Boolean = true) {
    val margin = 4.dpToPixels()
    val side = if (enableSideMargin) 15f.dpToPixels() else 0
    val top = margin
    val bottom = if (enableBottomMargin) (if (lastInSection) 30f.dpToPixels() else 15f.dpToPixels()) else 0
    // The cast throws if layoutParams is null or is not MarginLayoutParams.
    val params = layoutParams as ViewGroup.MarginLayoutParams
    params.setMargins(side, top, side, bottom)
}

/**
 * Plain-function form for callers without extension syntax; both margin flags keep their default
 * of true.
 */
fun rootMargins(root: ViewGroup, lastInSection: Boolean) = root.rootMargins(lastInSection)

/**
 * Pill-style tag with dark-style stroke and translucent fill; vertical padding is half the
 * horizontal, e.g. 8dp sides and 4dp top and bottom, with the pixel value halved by integer
 * division.
 */
fun MaterialCardView.configureDashTag() {
    val p = 8f.dpToPixels()
    setContentPadding(p, p / 2, p, p / 2)

    val m = 10f.dpToPixels()
    val params = layoutParams as ViewGroup.MarginLayoutParams
    params.setMargins(m, m, 0, 0)
    cardElevation = 0f
    radius = 100.dpToPixels().toFloat()
    strokeWidth = 1
    strokeColor = Colors.strokes.prominent(Theme.Style.Dark)
    setCardBackgroundColor(Colors.bg.translucent(Theme.Style.Dark))
}

/**
 * The defaults read Theme.layout.lightBlurButton when the function is called. The returned color
 * is the label color that matches the chosen background.
 */
fun MaterialCardView.configureTag(
    forLeft: Boolean = true,
    margin: Float = 10f,
    contentPadding: Float = 8f,
    radius: Int = 100,
    strokeWidth: Int = if (Theme.layout.lightBlurButton) 0 else 1,
    strokeColor: Int = Colors.strokes.prominent(Theme.Style.Dark),
    cardBackgroundColor: Int = if (Theme.layout.lightBlurButton) Colors.primaryFg(Theme.Style.Light) else Colors.blurringOpacityColor
): Int {
    val p = contentPadding.dpToPixels()
    setContentPadding(p, p / 2, p, p / 2)

    val m = margin.dpToPixels()
    val params = layoutParams as ViewGroup.MarginLayoutParams
    // Only the side the tag is aligned to gets a margin: left and top when forLeft, otherwise
    // right and top.
    params.setMargins(if (forLeft) m else 0, m, if (forLeft) 0 else m, 0)

    (layoutParams as? ConstraintLayout.LayoutParams)?.apply {
        // Caps width at 70% of the screen minus both horizontal paddings, e.g. a 1080px screen
        // with p = 24 gives 756 - 48 = 708px; this is skipped when the parent is not a
        // ConstraintLayout.
        matchConstraintMaxWidth = getScreenWidth() * 70 / 100 - p * 2
    }

    cardElevation = 0f
    this.radius = radius.dpToPixels().toFloat()
    this.strokeWidth = strokeWidth
    this.strokeColor = strokeColor
    setCardBackgroundColor(cardBackgroundColor)

    return if (Theme.layout.lightBlurButton) Colors.toolbar(Theme.Style.Light) else Colors.fg.primary(Theme.Style.Dark)
}

/**
 * There are two looks: with light blur buttons in the light style, a solid default background with
 * no stroke and an elevation shadow; otherwise the blurring color with a separator-width stroke
 * and no elevation. The returned text color comes from whichever branch ran.
 */
fun MaterialCardView.configureBBTag(
    forLeft: Boolean = true,
    margin: Float = 10f,
    contentPadding: Float = 10f,
    radius: Int = 100,
): Int {
    val p = contentPadding.dpToPixels()
    setContentPadding(p, p / 2, p, p / 2)

    val m = margin.dpToPixels()
    val params = layoutParams as ViewGroup.MarginLayoutParams
    // Left, top and bottom always get the margin; right gets it only when forLeft is false.
    params.setMargins(m, m, if (forLeft) 0 else m, m)

    this.radius = radius.dpToPixels().toFloat()

    val textColor = if (Theme.layout.lightBlurButton && Theme.style == Theme.Style.Light) {
        setCardBackgroundColor(Colors.bg.default)
        strokeWidth = 0
        strokeColor = 0
        // Outline shadow colors exist only from API 28; a transparent ambient shadow leaves only
        // the black spot shadow at the configured opacity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            outlineAmbientShadowColor = Color.TRANSPARENT
            outlineSpotShadowColor = withAlpha(Color.BLACK, ButtonAppearance.Shadow.opacity)
        }
        cardElevation = ButtonAppearance.BlurShadow.blur.dpToPixels().toFloat()
        Colors.toolbar(Theme.Style.Light)
    } else {
        setCardBackgroundColor(Colors.blurringOpacityColor)
        strokeWidth = Theme.sepWidth
        strokeColor = Colors.strokes.regular(Theme.Style.Dark)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            outlineAmbientShadowColor = Color.TRANSPARENT
            outlineSpotShadowColor = withAlpha(Color.BLACK, ButtonAppearance.Shadow.opacity)
        }
        cardElevation = 0f.dpToPixels().toFloat()
        // This branch also runs when lightBlurButton is true but the style is dark, which then
        // yields the dark toolbar color.
        if (!Theme.layout.lightBlurButton) Colors.fg.primary(Theme.Style.Dark) else Colors.toolbar(Theme.Style.Dark)
    }

    return textColor
}

/**
 * Opacity and enabled state are set together so the button never looks active while ignoring taps,
 * or the reverse.
 */
fun FDButton.disableBtn(isDisabled: Boolean) {
    if (isDisabled) {
        alpha = ButtonAppearance.Style.disabledOpacity
        isEnabled = false
    } else {
        alpha = 1f
        isEnabled = true
    }
}

/**
 * Gives Java callers a separate name for the forwarding form.
 */
@JvmName("disableButton")
fun disableBtn(button: FDButton, isDisabled: Boolean) = button.disableBtn(isDisabled)

/**
 * Same shape as configureDashTag but with light-style colors and a Theme.sepWidth stroke, and it
 * leaves cardElevation unchanged.
 */
fun MaterialCardView.configureGcTag() {
    val p = 8f.dpToPixels()
    setContentPadding(p, p / 2, p, p / 2)

    val m = 10f.dpToPixels()
    val params = layoutParams as ViewGroup.MarginLayoutParams
    params.setMargins(m, m, 0, 0)
    radius = 100.dpToPixels().toFloat()
    strokeWidth = Theme.sepWidth
    strokeColor = Colors.strokes.prominent(Theme.Style.Light)
    setCardBackgroundColor(Colors.bg.translucent(Theme.Style.Light))
}

/**
 * Splits on "%s" and follows each piece with the next value, e.g. "Do %s of %s" with ["5", "10"]
 * gives "Do ", "5", " of ", "10", "". Empty pieces are kept; when values outnumber placeholders,
 * one extra value follows the last piece and any further values are dropped.
 */
fun String.unwrapTemplate(value: List<String>, font: FDFont, color: Int, valueFont: FDFont, valueColor: Int): List<TextContent> {
    val text = ArrayList<TextContent>()
    // Values are consumed from a local copy, so the caller's list is left unchanged.
    val value = ArrayList<String>().also { it.addAll(value) }
    split("%s").forEach {
        text.add(TextContent(it, font, color))
        val v = value.firstOrNull()
        if (v != null) {
            text.add(TextContent(v, valueFont, valueColor))
            value.removeFirst()
        }
    }
    return text
}

/**
 * Example: 3720s gives h = 1 and m = 2, shown as "1" hr "2" mins, or "1" "h" "2" "m" when
 * truncated. The short "h"/"m" units apply only when both parts are present, so 7200s truncated
 * still reads "2" hrs.
 */
fun formatDuration(context: Context, seconds: Int, color: Int, heavyFont: FDFont = DashboardStyle.TextOnSide.detailFontHeavy, lightFont: FDFont = DashboardStyle.TextOnSide.detailFont, isTruncated:Boolean=false): List<TextContent> {
    val text = ArrayList<TextContent>()
    val min = context.keyToString("min", R.string.min)
    val mins = context.keyToString("mins", R.string.mins)
    val hr = context.keyToString("hr", R.string.hr)
    val hrs = context.keyToString("hrs", R.string.hrs)
    val h = seconds / (60 * 60)
    val m = (seconds % (60 * 60)) / 60
    // Also covers negative inputs above -60s; negative values of a minute or more match neither
    // positive branch and return an empty list.
    if (h == 0 && m == 0) {
        text.add(secondaryContent(lightFont, color, "<"))
        text.add(primaryContent(heavyFont, color, "1"))
        text.add(secondaryContent(lightFont, color, min))
    } else {
        if (h > 0) {
            text.add(primaryContent(heavyFont, color, "$h"))
            if (m > 0 && isTruncated) {
                text.add(TextContent("h", lightFont, color))
            } else {
                if (h > 1) text.add(secondaryContent(lightFont, color, hrs))
                else text.add(secondaryContent(lightFont, color, hr))
            }
        }
        if (m > 0) {
            text.add(primaryContent(heavyFont, color, "$m"))
            if (h > 0 && isTruncated) {
                text.add(TextContent("m", lightFont, color))
            } else {
                if (m > 1) text.add(secondaryContent(lightFont, color, mins))
                else text.add(secondaryContent(lightFont, color, min))
            }
        }
    }
    return text
}

/**
 * Both helpers build the same TextContent; only the font passed in differs.
 */
private fun primaryContent(font: FDFont, color: Int, string: String) = TextContent(string, font, color)
private fun secondaryContent(font: FDFont, color: Int, string: String) = TextContent(string, font, color)

/**
 * Forwards with isTruncated left false.
 */
fun Context.formatDuration(seconds: Int, color: Int, heavyFont: FDFont = DashboardStyle.TextOnSide.detailFontHeavy, lightFont: FDFont = DashboardStyle.TextOnSide.detailFont): List<TextContent> =
    formatDuration(this, seconds, color, heavyFont, lightFont)

/**
 * Plain-string version with the same rules, words joined by spaces, e.g. 3720s gives "1 <hr> 2
 * <mins>" using the resolved strings. Converting to whole minutes first gives the same h and m as
 * the styled version.
 */
fun formatDuration(context: Context, seconds: Int,  isTruncated:Boolean=false): String {
    val text = ArrayList<String>()
    val min = context.keyToString("min", R.string.min)
    val mins = context.keyToString("mins", R.string.mins)
    val hr = context.keyToString("hr", R.string.hr)
    val hrs = context.keyToString("hrs", R.string.hrs)
    // total minutes
    val mm = seconds / 60
    val h = mm / (60  )
    val m = mm % (60 )
    if (h == 0 && m == 0) {
        text.add("<")
        text.add("1")
        text.add(min)
    } else {
        if (h > 0) {
            text.add("$h")
            if (m > 0 && isTruncated) {
                text.add("h")
            } else {
                if (h > 1) text.add(hrs)
                else text.add(hr)
            }
        }
        if (m > 0) {
            text.add("$m")
            if (h > 0 && isTruncated) {
                text.add("m")
            } else {
                if (m > 1) text.add(mins)
                else text.add(min)
            }
        }
    }
    return text.joinToString(" ")
}

/**
 * Without a distinct JVM name this would compile to the same signature as formatDuration(Context,
 * Int, Boolean).
 */
@JvmName("formatDurationText")
fun Context.formatDuration(seconds: Int, isTruncated: Boolean = false) = formatDuration(this, seconds, isTruncated)

/**
 * Same as formatDuration but always truncated, so mixed durations use "h"/"m".
 */
fun gcFormatDuration(context: Context, seconds: Int, color: Int, heavyFont: FDFont = DashboardStyle.TextOnSide.detailFontHeavy, lightFont: FDFont = DashboardStyle.TextOnSide.detailFont) = formatDuration(context, seconds, color, heavyFont, lightFont, true)

/**
 * The renaming avoids a JVM signature clash with the plain gcFormatDuration.
 */
@JvmName("contextGcFormatDuration")
fun Context.gcFormatDuration(seconds: Int, color: Int, heavyFont: FDFont = DashboardStyle.TextOnSide.detailFontHeavy, lightFont: FDFont = DashboardStyle.TextOnSide.detailFont) = gcFormatDuration(this, seconds, color, heavyFont, lightFont)

/**
 * Runs come in the order day name, bulleted separator, day of month, month. isShortDay picks the
 * "EEE" pattern over "EEEE", and a null date passes null text into every date run.
 */
fun gcDateFormatValue(context: Context, date: Long?, isShortDay: Boolean, dateFont: FDFont = DashboardStyle.TextBelowImage.titleFont, dateColor: Int = DashboardStyle.TextBelowImage.titleColor, otherFont: FDFont = DashboardStyle.TextBelowImage.titleFont, otherColor: Int = DashboardStyle.TextBelowImage.titleColor): List<TextContent>  {
    val separator = TextContent(" ${context.getString(R.string.bullet)} ", otherFont, otherColor)
    val dateContent = TextContent(date?.format("dd"), dateFont, dateColor)
    val month = TextContent(date?.format("MMM"), dateFont, dateColor)
    val day = TextContent(if(isShortDay) date?.format("EEE") else date?.format("EEEE"), otherFont, otherColor)
    val items = ArrayList<TextContent>()
    items.add(day)
    items.add(separator)
    items.add(dateContent)
    items.add(month)
    return items
}

/**
 * STARTED and COMPLETED use keyed lookups with resource fallbacks; every status not listed maps to
 * an empty string.
 */
fun getTextForTag(status: AppointmentStatus, context: Context): String {
    return  when (status) {
        AppointmentStatus.STARTED -> context.keyToString("callStarted", R.string.callStarted)
        AppointmentStatus.COMPLETED -> context.keyToString("callEnded", R.string.callEnded)
        AppointmentStatus.WAITLISTED -> context.getString(R.string.gcStatusWaitlisted)
        AppointmentStatus.CANCELLABLE -> context.getString(R.string.gcStatusBooked)
        AppointmentStatus.JOIN_WAITLIST -> context.getString(R.string.gcSlotFewLeftTxt)
        AppointmentStatus.FULLY_BOOKED-> context.getString(R.string.gcStatusFullyBooked)
        else -> ""
    }
}

/**
 * Statuses are grouped into blue, red, yellow and green; SLOT_TEXT and every unlisted status get
 * fg.dark.
 */
fun getColorForTag(status: AppointmentStatus): Int {
    return  when (status) {
        AppointmentStatus.STARTED,  AppointmentStatus.NON_CANCELLABLE,  AppointmentStatus.STARTING -> Colors.blue
        AppointmentStatus.COMPLETED, AppointmentStatus.FULLY_BOOKED, AppointmentStatus.COMPLETED_WITH_BUFFER-> Colors.red
        AppointmentStatus.WAITLISTED,  AppointmentStatus.JOIN_WAITLIST -> Colors.yellow
        AppointmentStatus.CANCELLABLE-> Colors.green
        AppointmentStatus.SLOT_TEXT -> Colors.fg.dark
        else -> Colors.fg.dark
    }
}

/**
 * Acts only when the background is a GradientDrawable: fills it translucent and sets a zero-width
 * stroke.
 */
fun setupTagUi(tagView : AppCompatTextView) {
    (tagView.background as? GradientDrawable)?.setColor(
        ColorStateList.valueOf(
            Colors.bg.translucent
        )
    )
    (tagView.background as? GradientDrawable?)?.setStroke(
        0,
        ColorStateList.valueOf(Colors.bg.translucent)
    )
}
/**
 * A null or blank code yields a single "--" run. Otherwise a currency-symbol run is followed by
 * the amount passed through format(2) and toCommaReadableString. Currency.getInstance throws
 * IllegalArgumentException for a code that is not a known ISO 4217 code.
 */
fun formatPrice(price: Float, currencyCode: String?, color: Int = Colors.fg.primary, font: FDFont = DashboardStyle.TextOnSide.detailFontHeavy, currencyColor: Int = color, currencyFont: FDFont = font): List<TextContent> {
    val text = ArrayList<TextContent>()
    if (currencyCode.isNullOrBlank()) {
        text.add(TextContent("--", font, color))
    } else {
        val currency = Currency.getInstance(currencyCode)
        text.add(TextContent(currency.symbol, currencyFont, currencyColor))
        text.add(TextContent("${price.toDouble().format(2).toCommaReadableString()}", font, color))
    }
    return text
}
