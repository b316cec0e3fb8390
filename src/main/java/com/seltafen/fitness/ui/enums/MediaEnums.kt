/*
 * Maps media records and raw type strings onto MediaEnums. Each receiver first matches its type
 * string exactly, then falls back to searching its URL for the vimeo or youtube value, while
 * inferredMediaType always yields a value by substituting UNKNOWN.
 */
package com.seltafen.fitness.ui.enums

import com.seltafen.repository.data.Media
import com.seltafen.repository.data.MediaModel
import com.seltafen.repository.data.RecipesMedia

/**
 * Exact, case-sensitive match of the receiver against each value; an unmatched string returns the
 * caller's default, so "video" gives VIDEO and "Video" gives enums.
 */
fun String.toMediaEnum(enums: MediaEnums? = null): MediaEnums? {
    var mEnums = enums;
    when (this) {
        MediaEnums.IMAGE.value.trim() -> {
            mEnums = MediaEnums.IMAGE
        }
        MediaEnums.VIDEO.value.trim() -> {
            mEnums = MediaEnums.VIDEO
        }
        MediaEnums.VIMEO.value.trim() -> {
            mEnums = MediaEnums.VIMEO
        }
        MediaEnums.YOUTUBE.value.trim() -> {
            mEnums = MediaEnums.YOUTUBE
        }
        MediaEnums.LINK.value.trim() -> {
            mEnums = MediaEnums.LINK
        }
        MediaEnums.FILE.value.trim() -> {
            mEnums = MediaEnums.FILE
        }
    }
    return mEnums
}

/**
 * A recognised type wins over the URL; with no match, a URL holding both names resolves to VIMEO
 * because it is tested first, and a null type and URL give null.
 */
fun MediaModel.toMediaEnum(): MediaEnums? {
    var enums: MediaEnums? = this.type?.toMediaEnum()

    if (enums == null) {
        if (this.url?.contains(MediaEnums.VIMEO.value) == true) {
            enums = MediaEnums.VIMEO
        } else if (this.url?.contains(MediaEnums.YOUTUBE.value) == true) {
            enums = MediaEnums.YOUTUBE
        }
    }

    return enums
}

fun Media.toMediaEnum(): MediaEnums? {
    var enums: MediaEnums? = this.type?.toMediaEnum()

    if (enums == null) {
        if (this.url?.contains(MediaEnums.VIMEO.value) == true) {
            enums = MediaEnums.VIMEO
        } else if (this.url?.contains(MediaEnums.YOUTUBE.value) == true) {
            enums = MediaEnums.YOUTUBE
        }
    }

    return enums
}

fun RecipesMedia.toMediaEnum(): MediaEnums? {

    var enums: MediaEnums? = this.type.toMediaEnum()

    if (enums == null) {
        if (this.urls.contains(MediaEnums.VIMEO.value)) {
            enums = MediaEnums.VIMEO
        } else if (this.urls.contains(MediaEnums.YOUTUBE.value)) {
            enums = MediaEnums.YOUTUBE
        }
    }

    return enums
}

/**
 * Never null. A "link" type is resolved only from the URL, checking YouTube before Vimeo, so LINK
 * itself is never returned; other unmatched types become UNKNOWN.
 */
fun Media.inferredMediaType(): MediaEnums {
    val type = this.type ?: ""
    val url = this.url ?: ""

    return if (type == MediaEnums.LINK.value) {
        when {
            url.contains(MediaEnums.YOUTUBE.value) -> MediaEnums.YOUTUBE
            url.contains(MediaEnums.VIMEO.value) -> MediaEnums.VIMEO
            else -> MediaEnums.UNKNOWN
        }
    } else {
        type.toMediaEnum() ?: MediaEnums.UNKNOWN
    }
}

enum class MediaEnums(val value: String) {
    IMAGE("image"),
    VIDEO("video"),
    VIMEO("vimeo"),
    YOUTUBE("youtube"),
    LINK("link"),
    FILE("file"),
    UNKNOWN("unknown")
}
