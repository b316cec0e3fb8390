package com.seltafen.fitness.support.imageCompression

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import kotlin.math.roundToInt

/**
 * Shrinks photos before upload and turns small previews into Base64 text and back.
 */
object ImageCompressionUtil {

    /** The side of the small preview that travels as Base64 with a message or check-in. */
    private const val THUMBNAIL_SIZE = 48

    class CompressedResult(val file: File, val width: Int, val height: Int)

    /**
     * Writes [imageFile] to [destinationPath] in [mimeType], scaled down so that its height is at
     * most [maxHeight]; a smaller picture keeps its size.
     */
    fun compressImage(
        imageFile: File,
        mimeType: Bitmap.CompressFormat,
        maxHeight: Float,
        quality: Int,
        destinationPath: String
    ): CompressedResult {
        val source = BitmapFactory.decodeFile(imageFile.absolutePath)
            ?: throw java.io.IOException("Not an image: ${imageFile.absolutePath}")
        val scale = if (source.height > maxHeight) maxHeight / source.height else 1f
        val bitmap = if (scale < 1f) Bitmap.createScaledBitmap(
            source, (source.width * scale).roundToInt().coerceAtLeast(1), maxHeight.roundToInt(), true
        ) else source
        val destination = File(destinationPath)
        destination.absoluteFile.parentFile?.mkdirs()
        FileOutputStream(destination).use { bitmap.compress(mimeType, quality, it) }
        return CompressedResult(destination, bitmap.width, bitmap.height)
    }

    /** A small JPEG preview of [bitmap] as Base64 text. */
    fun encode(bitmap: Bitmap): String {
        val scale = THUMBNAIL_SIZE.toFloat() / maxOf(bitmap.width, bitmap.height, 1)
        val small = if (scale < 1f) Bitmap.createScaledBitmap(
            bitmap, (bitmap.width * scale).roundToInt().coerceAtLeast(1),
            (bitmap.height * scale).roundToInt().coerceAtLeast(1), true
        ) else bitmap
        val out = ByteArrayOutputStream()
        small.compress(Bitmap.CompressFormat.JPEG, 60, out)
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
    }

    /** The preview of the picture at [path]; empty when it is not a picture. */
    fun encode(path: String): String = BitmapFactory.decodeFile(path)?.let { encode(it) } ?: ""

    fun encode(uri: Uri): String = encode(uri.path ?: "")

    fun encodeFile(file: File): String = encode(file.absolutePath)

    /** The picture of a Base64 preview; a blank 1x1 picture when the text is not one. */
    fun decode(base64: String): Bitmap {
        val bytes = runCatching { Base64.decode(base64, Base64.DEFAULT) }.getOrNull()
        return bytes?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
            ?: Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
    }
}
