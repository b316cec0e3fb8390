/*
 * Applies TextContent values to TextViews. One content sets typeface, size, spacing, colour and
 * paint flags on the view itself. Several become one spanned text with a typeface, size, colour
 * and decoration span for each piece. setReplaceableContent splits a template at its placeholders
 * into pieces and hands them to setContents.
 */
package com.seltafen.fitness.theme

import android.graphics.Paint
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.widget.TextView
import com.seltafen.fitness.support.utils.CustomTypefaceSpan

private fun TextView.applyFont(font: FDFont) {
    typeface = font.typeface
    // forcedPx sizes are pixels; the rest are sp.
    setTextSize(if (font.forcedPx) TypedValue.COMPLEX_UNIT_PX else TypedValue.COMPLEX_UNIT_SP, font.size)
}

private fun TextView.applySpacing(spec: FontSpec?) {
    val extra = spec?.lineSpacing ?: 0f
    // Extra dp become pixels with multiplier 1, so 4 dp at density 2.5 adds 10 px; a null spec
    // resets the extra spacing to none.
    setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, extra, resources.displayMetrics), 1f)
}

private fun CharSequence.trimmedIf(content: TextContent): CharSequence =
    if (content.noTrailingSpace) trimEnd() else this

/** Shows [content]: its text in its font, size and colour, with its line spacing. */
fun TextView.setContent(content: TextContent) {
    applyFont(content.font)
    applySpacing(content.spec)
    // A null colour leaves the view's current text colour.
    content.color?.let { setTextColor(it) }
    // Both decoration flags are cleared first so a reused view keeps none from its last content.
    var flags = paintFlags and (Paint.STRIKE_THRU_TEXT_FLAG or Paint.UNDERLINE_TEXT_FLAG).inv()
    if (content.strikeThrough) flags = flags or Paint.STRIKE_THRU_TEXT_FLAG
    if (content.underline) flags = flags or Paint.UNDERLINE_TEXT_FLAG
    paintFlags = flags
    text = content.text?.trimmedIf(content)
}

fun TextView.setContent(content: CharSequence?, font: FDFont, color: Int?) =
    setContent(TextContent(content, font, color))

private fun SpannableStringBuilder.appendStyled(text: CharSequence, content: TextContent, density: Float) {
    val start = length
    append(text)
    val end = length
    // Empty text gets no spans.
    if (start == end) return
    val font = content.font
    setSpan(CustomTypefaceSpan("", font.typeface), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    // AbsoluteSizeSpan with dip false takes pixels, so 16 sp at scaledDensity 3 becomes 48 px.
    setSpan(
        AbsoluteSizeSpan(if (font.forcedPx) font.size.toInt() else (font.size * density).toInt(), false),
        start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    content.color?.let { setSpan(ForegroundColorSpan(it), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
    if (content.strikeThrough) setSpan(StrikethroughSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    if (content.underline) setSpan(UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}

/**
 * Shows the contents one after the other, each in its own font and colour and followed by a space
 * unless it has noTrailingSpace; the view takes the first content's font and the largest line spacing.
 */
fun TextView.setContents(vararg contents: TextContent) {
    if (contents.isEmpty()) {
        text = ""
        return
    }
    // A single content needs no spans, so it goes through setContent and its decorations become
    // paint flags.
    if (contents.size == 1) return setContent(contents[0])
    // The view's typeface and size act as defaults; the spans override them piece by piece.
    applyFont(contents[0].font)
    applySpacing(contents.mapNotNull { it.spec }.maxByOrNull { it.lineSpacing })
    contents[0].color?.let { setTextColor(it) }
    val density = resources.displayMetrics.scaledDensity
    val builder = SpannableStringBuilder()
    contents.forEachIndexed { i, content ->
        content.text?.let { builder.appendStyled(it.trimmedIf(content), content, density) }
        // A space goes between pieces only: never after the last, and never after a null text.
        if (i < contents.lastIndex && content.text != null && !content.noTrailingSpace) builder.append(" ")
    }
    text = builder
}

@JvmName("setContentsOn")
fun setContents(view: TextView, vararg contents: TextContent) = view.setContents(*contents)

@JvmName("setContentOn")
fun setContent(view: TextView, content: TextContent) = view.setContent(content)

/**
 * Shows the first content's text with each placeholder (%s, %1$s, %@) replaced, in order, by the
 * text of the next content in that content's own font and colour; contents left over follow the text.
 */
fun TextView.setReplaceableContent(vararg contents: TextContent) {
    // With no contents the view is left as it is.
    val template = contents.firstOrNull() ?: return
    val replacements = contents.drop(1)
    val source = template.text?.toString() ?: ""
    val placeholder = Regex("%(\\d+\\$)?s|%@")
    val parts = mutableListOf<TextContent>()
    var last = 0
    var index = 0
    // A positional %2$s picks replacement 1, its number minus one; a plain %s picks by the count
    // of placeholders filled so far. A placeholder with no content stays in the text as written,
    // because last and index do not move.
    placeholder.findAll(source).forEach { match ->
        val replacement = replacements.getOrNull(
            match.groups[1]?.value?.dropLast(1)?.toIntOrNull()?.minus(1) ?: index
        ) ?: return@forEach
        // For "Do %s now" with one replacement R, the pieces are "Do ", R and " now", the literals
        // in the template's font and colour.
        parts.add(TextContent(source.substring(last, match.range.first), template.font, template.color))
        parts.add(replacement)
        last = match.range.last + 1
        index++
    }
    parts.add(TextContent(source.substring(last), template.font, template.color))
    // Leftovers are counted by filled placeholders: after two, drop(2) appends from the third
    // replacement on.
    parts.addAll(replacements.drop(index))
    // Empty pieces are dropped; if none remain, the template itself is shown.
    setContents(*parts.filter { !it.text.isNullOrEmpty() }.toTypedArray().ifEmpty { arrayOf(template) })
}
