/*
 * Applies a theme shadow description to a CardView. Corner and elevation are converted from dp to
 * pixels, and the spot and ambient colours are one colour at two opacities. Only a
 * MaterialCardView also gets the outline stroke.
 */
package com.seltafen.fitness.views

import android.graphics.Color
import androidx.cardview.widget.CardView
import com.google.android.material.card.MaterialCardView
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Shadows
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.withAlpha

/**
 * Gives the card the corner, elevation and shadow colours of [shadow], and the regular stroke
 * when the shadow asks for an outline.
 */
fun CardView.setShadow(shadow: Shadows.ShadowDetails) {
    radius = dpToPixels(shadow.corner).toFloat()
    cardElevation = dpToPixels(shadow.blur).toFloat()
    outlineSpotShadowColor = shadow.color.withAlpha(shadow.spotOpacity)
    outlineAmbientShadowColor = shadow.color.withAlpha(shadow.ambientOpacity)
    (this as? MaterialCardView)?.apply {
        strokeWidth = if (shadow.hasOutline) Theme.sepWidth else 0
        strokeColor = if (shadow.hasOutline) Colors.strokes.regular else Color.TRANSPARENT
    }
}

/**
 * The top-level function and the extension would compile to the same static signature, so this one
 * needs its own JVM name.
 */
@JvmName("setShadowOf")
fun setShadow(card: CardView, shadow: Shadows.ShadowDetails) = card.setShadow(shadow)
