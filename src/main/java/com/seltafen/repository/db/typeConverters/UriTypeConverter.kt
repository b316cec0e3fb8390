/*
 * Stores a Uri as its string form and parses it back with Uri.parse; null passes through.
 */
package com.seltafen.repository.db.typeConverters

import android.net.Uri
import androidx.room.TypeConverter

class UriTypeConverter {

    @TypeConverter
    fun stringToUriType(value: String?): Uri? = value?.let { Uri.parse(it) }

    @TypeConverter
    fun uriToStringTye(uri: Uri?): String? = uri?.toString()
}
