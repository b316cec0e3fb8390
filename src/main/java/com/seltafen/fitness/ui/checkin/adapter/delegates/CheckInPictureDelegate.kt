/*
 * Turns a Base64 image string into a Glide bitmap request tied to the ImageView, or returns null
 * when there is no image.
 */
package com.seltafen.fitness.ui.checkin.adapter.delegates

import android.graphics.Bitmap
import android.widget.ImageView
import com.seltafen.fitness.support.imageCompression.ImageCompressionUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder

internal fun getRequestBuilder(imageView: ImageView, base64String: String?): RequestBuilder<Bitmap>? {
    // Null, empty and whitespace-only strings all return null, which the caller must handle. This
    // check is why the !! below cannot throw.
    return if (!base64String.isNullOrBlank()) {
        val bitmap = ImageCompressionUtil.decode(base64String!!)
        Glide.with(imageView).asBitmap().load(bitmap)
    } else {
        null
    }
}
