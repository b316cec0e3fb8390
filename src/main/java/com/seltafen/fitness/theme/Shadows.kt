/*
 * Keeps one shared Shadows instance whose four ShadowDetails (large, small, circular, pill) are
 * mutated in place by reset(), which recomputes them from Theme.template, Theme.style and
 * Theme.layout. The companion getters return those same objects, so references held elsewhere see
 * the new values after reset(). Until reset() is first called, every value is the all-zero
 * default. dropShadow and OverlayButtons are fixed presets that reset() does not touch.
 */
package com.seltafen.fitness.theme

import android.graphics.Color
import android.util.Size
import android.util.SizeF

import com.seltafen.repository.platform.data.domain.config.theme.ThemeConfig

class Shadows {

    val _large = ShadowDetails()
    val _small = ShadowDetails()
    val _circular = ShadowDetails()
    val _pill = ShadowDetails()

    companion object {
        // Never reassigned; reset() only mutates its fields.
        private var current = Shadows()

        fun reset() {
            current.update()
        }

        val large get() = current._large
        val small get() = current._small
        val circular get() = current._circular
        val pill get() = current._pill
        // A separate default instance that update() never touches.
        val noShadow = ShadowDetails()

        // Builds a new instance on every access, so callers may change it without affecting
        // others.
        val dropShadow get() = ShadowDetails().apply {
            update(
                opacity = 0.5f,
                ambientOpacity = 0.3f,
                blur = 2f,
                offset = 1f,
                corner = 0f,
                outline = false
            )
        }
    }

    fun update() {
        // The layout flag is chosen by style. When it is false, all four shadows are zeroed
        // through reset() and keep only corner and outline.
        val darkShadow =
            if (Theme.style == Theme.Style.Dark)
                Theme.layout.darkCardShadow
            else Theme.layout.cardShadow

        // Nullable. The Silbe template falls back to 10 for both card sizes; the other templates
        // fall back to 16 for large and 12 for small.
        val cardCorners = Theme.layout.cardCorner
        // The Silbe values are lighter and tighter than the other templates' values, for example
        // 0.06 against 0.08 spot opacity and an offset of 3 against 8.
        if (Theme.template == ThemeConfig.Template.Silbe) {
            if (darkShadow) {
                _large.update(
                    opacity = 0.06f,
                    ambientOpacity = 0.03f,
                    blur = 15f,
                    offset = 3f,
                    corner = cardCorners?.toFloat() ?: 10.0f,
                    outline = false
                )
                _small.update(
                    opacity = 0.06f,
                    ambientOpacity = 0.03f,
                    blur = 15f,
                    offset = 3f,
                    corner = cardCorners?.toFloat() ?: 10f,
                    outline = false
                )
                _circular.update(
                    opacity = 0.16f,
                    ambientOpacity = 0.05f,
                    blur = 15f,
                    offset = 6f,
                    corner = 10f,
                    outline = false
                )
                _pill.update(
                    opacity = 0.2f,
                    ambientOpacity = 0.05f,
                    blur = 1f,
                    offset = 1f,
                    corner = 0f,
                    outline = false
                )
            } else {
                _large.reset(cardCorners?.toFloat() ?: 10f, false)
                _small.reset(cardCorners?.toFloat() ?: 10f, false)
                // The circular shadow gets a zero corner in both no-shadow branches.
                _circular.reset(0f, false)
                // Only the pill keeps an outline when shadows are off, presumably to stay visible
                // without a shadow.
                _pill.reset(0f, true)
            }
        } else {
            if (darkShadow) {
                _large.update(
                    opacity = 0.08f,
                    ambientOpacity = 0.04f,
                    blur = 20f,
                    offset = 8f,
                    corner = cardCorners?.toFloat() ?: 16.0f,
                    outline = false
                )
                _small.update(
                    opacity = 0.08f,
                    ambientOpacity = 0.04f,
                    blur = 20f,
                    offset = 8f,
                    corner = cardCorners?.toFloat() ?: 12f,
                    outline = false
                )
                _circular.update(
                    opacity = 0.16f,
                    ambientOpacity = 0.03f,
                    blur = 15f,
                    offset = 6f,
                    corner = 0f,
                    outline = false
                )
                _pill.update(
                    opacity = 0.2f,
                    ambientOpacity = 0.03f,
                    blur = 1f,
                    offset = 1f,
                    corner = 0f,
                    outline = false
                )
            } else {
                _large.reset(cardCorners?.toFloat() ?: 16f, false)
                _small.reset(cardCorners?.toFloat() ?: 12f, false)
                _circular.reset(0f, false)
                _pill.reset(0f, true)
            }
        }
    }

    /**
     * Fixed constants for overlay buttons; offset is an integer Size of 0 across and 1 down,
     * unlike the float SizeF in ShadowDetails.
     */
    object OverlayButtons {
        val opacity = 0.5f
        val offset = Size(0, 1)
        val blur = 2f
    }

    /**
     * Mutable shadow parameters; color is fixed at construction and defaults to black.
     */
    class ShadowDetails(
        val color: Int = Color.BLACK,
        var spotOpacity: Float = 0f,
        var ambientOpacity: Float = 0f,
        var blur: Float = 0f,
        var offset: SizeF = SizeF(0f, 0f),
        var corner: Float = 0f,
        var hasOutline: Boolean = false
    ) {

        /**
         * The single offset value becomes a vertical-only SizeF, so 8f gives (0, 8).
         */
        fun update(
            opacity: Float,
            ambientOpacity: Float,
            blur: Float,
            offset: Float,
            corner: Float,
            outline: Boolean
        ) {
            spotOpacity = opacity
            this.ambientOpacity = ambientOpacity
            this.blur = blur
            this.offset = SizeF(0f, offset)
            this.corner = corner
            hasOutline = outline
        }

        /**
         * Zeroes opacities, blur and offset but keeps the given corner and outline, so shapes
         * still get rounded corners and an optional outline without a shadow.
         */
        fun reset(corner: Float, outline: Boolean) {
            this.corner = corner
            hasOutline = outline
            spotOpacity = 0f
            ambientOpacity = 0f
            blur = 0f
            offset = SizeF(0f,0f)
        }
    }
}
