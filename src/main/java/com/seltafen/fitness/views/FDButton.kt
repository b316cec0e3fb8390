/*
 * Builds a clickable FrameLayout holding a centred row with a 24dp icon and a title, both hidden
 * until given content, over a GradientDrawable. applyType picks the fill, stroke and foreground
 * from type, style and placement, and it runs at construction and on every type or theme change. A
 * colour from setTextColor stays in force across those changes. Layout attributes are read after
 * the first styling, so an XML title gets the styled colour.
 */
package com.seltafen.fitness.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.theme.ButtonAppearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Shadows
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.theme.withAlpha

/**
 * The app's button: a rounded shape with an optional icon and a title, styled by its
 * [ButtonAppearance.ButtonType] in the light or dark style.
 */
class FDButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** Where the button sits: [AlwaysNeutral] keeps it in the neutral colours on a tinted background. */
    enum class Placement { Default, AlwaysNeutral }

    private val iconView = AppCompatImageView(context)
    private val titleView = TextView(context)
    private val shape = GradientDrawable()

    var type: ButtonAppearance.ButtonType = ButtonAppearance.ButtonType.Primary
        private set
    private var style: Theme.Style? = null
    private var placement = Placement.Default
    /**
     * Null means the foreground follows the type; once set, it is never cleared.
     */
    private var textColor: Int? = null

    var title: CharSequence?
        get() = titleView.text
        set(value) = setTitle(value?.toString() ?: "")

    init {
        isClickable = true
        isFocusable = true
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
        }
        iconView.visibility = GONE
        titleView.gravity = Gravity.CENTER
        titleView.visibility = GONE
        row.addView(iconView, LinearLayout.LayoutParams(24.dpToPixels(), 24.dpToPixels()))
        row.addView(titleView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        val padding = 8.dpToPixels()
        setPadding(padding, padding, padding, padding)
        // A radius beyond half the button height draws as fully round ends; the radius property
        // changes it.
        shape.cornerRadius = 100f.dpToPixels().toFloat()
        background = shape
        applyType()
        // A plain view ignores android:enabled, android:src and android:text in its layout, so the button reads them itself
        context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.enabled, android.R.attr.src, android.R.attr.text)).apply {
            // Indices 0, 1 and 2 follow the order of the array above; keep its ids in ascending
            // order when adding one, as obtainStyledAttributes expects.
            isEnabled = getBoolean(0, true)
            getDrawable(1)?.let { setIcon(it) }
            getString(2)?.let { setTitle(it) }
            recycle()
        }
    }

    fun setTitle(title: String) {
        // An empty title hides the text, so the icon alone is centred.
        titleView.visibility = if (title.isEmpty()) GONE else VISIBLE
        // Uses the custom text colour if set, otherwise the colour the type computes, so retitling
        // keeps the current styling.
        titleView.setContent(TextContent(title, type.font, textColor ?: foregroundColor()))
        contentDescription = title
    }

    fun setIcon(resId: Int) {
        setIcon(ContextCompat.getDrawable(context, resId))
    }

    fun setIcon(drawable: Drawable?) {
        iconView.setImageDrawable(drawable)
        iconView.visibility = if (drawable == null) GONE else VISIBLE
    }

    /**
     * Only the icon is tinted, and the next setType or setTheme replaces this tint with the
     * foreground colour.
     */
    fun setTint(color: Int) {
        iconView.imageTintList = ColorStateList.valueOf(color)
    }

    fun setTextColor(color: Int) {
        textColor = color
        titleView.setTextColor(color)
    }

    /**
     * Style and placement are replaced too, so a call without them drops a style set earlier by
     * setTheme.
     */
    fun setType(type: ButtonAppearance.ButtonType, style: Theme.Style? = null, placement: Placement = Placement.Default) {
        this.type = type
        this.style = style
        this.placement = placement
        applyType()
    }

    fun setTheme(style: Theme.Style) {
        this.style = style
        applyType()
    }

    /**
     * Lasts only until the next applyType, which sets the fill from the type again.
     */
    fun setButtonBackgroundColor(color: Int) {
        shape.setColor(color)
    }

    var radius: Int
        get() = shape.cornerRadius.toInt()
        set(value) { shape.cornerRadius = value.toFloat() }

    fun setShadow(shadow: Shadows.ShadowDetails) {
        elevation = dpToPixels(shadow.blur).toFloat()
        outlineSpotShadowColor = shadow.color.withAlpha(shadow.spotOpacity)
        outlineAmbientShadowColor = shadow.color.withAlpha(shadow.ambientOpacity)
    }

    /** A soft shadow behind the button; [darkMode] draws it lighter, for a dark background. */
    fun updateBorder(width: Int, color: Int) {
        shape.setStroke(width, color)
    }

    /**
     * In dark mode the elevation is removed, so no shadow is drawn; otherwise the button gets 2dp
     * with the shadow opacity from ButtonAppearance.
     */
    fun updateShadow(darkMode: Boolean) {
        elevation = if (darkMode) 0f else 2f.dpToPixels().toFloat()
        outlineSpotShadowColor = withAlpha(Color.BLACK, ButtonAppearance.Shadow.opacity)
    }

    fun addUnderline() {
        titleView.paintFlags = titleView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    private fun neutral() = placement == Placement.AlwaysNeutral

    /**
     * Primary buttons are filled, so their text must contrast with the fill: neutral placement
     * puts the background colour on a foreground fill. Other types have no coloured fill, so their
     * text takes the primary colour, or the foreground colour when neutral.
     */
    private fun foregroundColor(): Int = when (type) {
        ButtonAppearance.ButtonType.Primary ->
            if (neutral()) Colors.bg.primary(style) else Colors.primaryFg(style)
        else -> if (neutral()) Colors.fg.primary(style) else Colors.primary(style)
    }

    private fun applyType() {
        val fg = textColor ?: foregroundColor()
        when (type) {
            ButtonAppearance.ButtonType.Primary -> {
                shape.setColor(if (neutral()) Colors.fg.primary(style) else Colors.primary(style))
                shape.setStroke(0, Color.TRANSPARENT)
            }
            ButtonAppearance.ButtonType.Stroke -> {
                shape.setColor(Color.TRANSPARENT)
                // The outline uses the foreground colour, so a custom text colour also colours the
                // stroke.
                shape.setStroke(Theme.sepWidth, fg)
            }
            ButtonAppearance.ButtonType.Floating -> {
                shape.setColor(Colors.bg.popup(style))
                shape.setStroke(0, Color.TRANSPARENT)
            }
        }
        titleView.setTextColor(fg)
        iconView.imageTintList = ColorStateList.valueOf(fg)
        // Re-applies the title so its font follows the new type; this is skipped for an empty
        // title, which stays hidden.
        if (titleView.text.isNotEmpty()) setTitle(titleView.text.toString())
    }
}
