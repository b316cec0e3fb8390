/*
 * Maps font faces to typefaces. load rebuilds the shared default once a Context exists, and get
 * returns null for any face it left out.
 */
package com.seltafen.fitness.theme

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat

/**
 * The typefaces of the font faces, read from the app's res/font by each face's resource name.
 */
class FontManager(private val typefaces: Map<FontFace, Typeface>) {

    fun get(face: FontFace): Typeface? = typefaces[face]

    companion object {
        /**
         * Empty until load runs, so every get returns null before then.
         */
        var default = FontManager(emptyMap())
            private set

        /** Loads every face the app ships; a face without a font file stays unset. */
        fun load(context: Context) {
            val res = context.resources
            default = FontManager(FontFace.values().mapNotNull { face ->
                val id = res.getIdentifier(face.resourceName, "font", context.packageName)
                // getIdentifier gives 0 for a name with no font resource, and a font whose load
                // throws is also dropped.
                if (id == 0) null
                else runCatching { ResourcesCompat.getFont(context, id) }.getOrNull()?.let { face to it }
            }.toMap())
        }
    }
}
