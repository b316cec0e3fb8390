/*
 * Sets a faint background tinted by content type, then loads the url with Glide, cropped to fill
 * the view. The same placeholder drawable is shown while loading and on failure.
 */
package com.seltafen.fitness.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.withAlpha
import com.seltafen.fitness.ui.extension.PlaceHolderVariant
import com.seltafen.fitness.ui.extension.getPlaceHolder

/**
 * An image of a workout, a meal or anything else: while it loads, or when it fails, it shows the
 * placeholder on the tint of its kind of content.
 */
open class FBOverlayImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ShapeableImageView(context, attrs, defStyleAttr) {

    enum class ContentType { WORKOUT, MEAL, OTHER }

    fun loadImage(url: String?, placeHolderVariant: PlaceHolderVariant, contentType: ContentType) {
        val tint = when (contentType) {
            ContentType.WORKOUT -> Colors.tints.workout
            ContentType.MEAL -> Colors.tints.meal
            ContentType.OTHER -> Color.TRANSPARENT
        }
        // 15% alpha of the content tint shows behind the placeholder; for OTHER the tint is
        // transparent, so no background is visible.
        background = ColorDrawable(tint.withAlpha(0.15f))
        // Glide ties the request to this view, and a null url goes straight to the error drawable.
        Glide.with(this)
            .load(url)
            .centerCrop()
            .placeholder(getPlaceHolder(placeHolderVariant))
            .error(getPlaceHolder(placeHolderVariant))
            .into(this)
    }
}
