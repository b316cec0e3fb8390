/*
 * Registers the custom loaders before returning Glide's request manager, so the first request
 * built from it can already load those models; after the first call, registration returns at once.
 */
package com.seltafen.fitness.support.glide

import android.content.Context
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * The app's entry to Glide, which also knows how to load a [LocalStorageFile] or a bare StorageReference.
 */
object GlideApp {

    fun with(view: View): RequestManager {
        LocalStorageFile.register(view.context)
        return Glide.with(view)
    }

    fun with(context: Context): RequestManager {
        LocalStorageFile.register(context)
        return Glide.with(context)
    }
}
