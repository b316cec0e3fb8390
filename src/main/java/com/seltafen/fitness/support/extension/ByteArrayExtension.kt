/*
 * Decodes image bytes into bitmaps and writes them back out as quality-100 JPEG. The
 * three-argument cropImage applies the EXIF rotation to landscape images and copies a 2:3 strip at
 * an offset scaled from x and reqH. The overload with fromCrop re-encodes the bytes unchanged into
 * the file. mirrorHorizontal flips and rotates the image in memory and returns the new bytes.
 */
package com.seltafen.fitness.support.extension

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix

import androidx.exifinterface.media.ExifInterface

import com.seltafen.fitness.support.utils.dumpError

import io.sentry.instrumentation.file.SentryFileOutputStream

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

import kotlin.math.roundToInt

/**
 * The file stream is opened before decoding and is flushed and closed in finally. Only IOException
 * is caught, so other errors propagate after the close.
 */
fun ByteArray.cropImage(file: File, x: Float, reqH: Int): File {
    val outStr: OutputStream = SentryFileOutputStream.Factory.create(FileOutputStream(file), file)

    val original: Bitmap = BitmapFactory.decodeByteArray(this, 0, this.size)
    val bitOriginalH = original.height
    val bitOriginalW = original.width

    try {
        val exif = ExifInterface(ByteArrayInputStream(this))
        // A missing tag reads as 0; any orientation other than 90, 180 or 270 leaves the matrix as
        // identity.
        val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)

        val matrix = Matrix()
        dumpError("Orientation Crop $orientation")
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> {
                matrix.postRotate(90F)
            }
            ExifInterface.ORIENTATION_ROTATE_180 -> {
                matrix.postRotate(180F)
            }
            ExifInterface.ORIENTATION_ROTATE_270 -> {
                matrix.postRotate(270F)
            }
        }

        // Only landscape images are rotated before cropping
        val bitmap1 = if (bitOriginalH < bitOriginalW) {
            // The filter flag smooths resampling; portrait bitmaps are kept as decoded, whatever
            // their EXIF orientation.
            Bitmap.createBitmap(original, 0, 0, bitOriginalW, bitOriginalH, matrix, true)
        }  else {
            original
        }

        val h = bitmap1.height
        // The width is two-thirds of the height, a 2:3 portrait strip; h = 1500 gives w = 1000.
        val w = (h * (0.66666666667f)).roundToInt()

        val allPixels = IntArray(w * h)
        // This shadows the parameter and scales x from a reqH-tall space into the bitmap's height;
        // h = 1500, reqH = 750 and x = 100 give 200.
        val x = (((h * x / reqH)).roundToInt())

        // A strip that would overrun the right edge starts at 0 instead; with width 2000, x = 1200
        // and w = 1000, 2200 > 2000, so it is read from 0.
        bitmap1.getPixels(allPixels, 0, w, if (x + w > bitmap1.width) 0 else x, 0, w, h)

        Bitmap.createBitmap(allPixels, 0, w, w, h, Bitmap.Config.ARGB_8888).compress(
                Bitmap.CompressFormat.JPEG,
                100,
                outStr)

    } catch (ex: IOException) {
        ex.printStackTrace();
    } finally {
        outStr.flush()
        outStr.close()
    }

    return file
}

/**
 * Decodes and re-encodes the bytes at JPEG quality 100 into file with no rotation or crop; the
 * stream is closed in finally as above.
 */
fun ByteArray.cropImage(file: File, x: Float, reqH: Int, fromCrop : Boolean = false): File {
    val outStr: OutputStream = SentryFileOutputStream.Factory.create(FileOutputStream(file), file)

    var original: Bitmap? = null
    try {
        original = BitmapFactory.decodeByteArray(this, 0, this.size)
        original.compress(Bitmap.CompressFormat.JPEG, 100, outStr)

    } catch (ex: IOException) {
        ex.printStackTrace();
    } finally {
        outStr.flush()
        outStr.close()
    }

    return file
}


 /**
  * preScale mirrors left to right, then postRotate turns the result a quarter turn, swapping its
  * dimensions: a 1200x1600 image comes out as 1600x1200.
  */
 fun ByteArray.mirrorHorizontal():ByteArray{
     val original: Bitmap = BitmapFactory.decodeByteArray(this, 0, this.size)
    val outStr  = ByteArrayOutputStream()

     val matrix = Matrix()
     matrix.preScale(-1.0f, 1.0f)
     matrix.postRotate(90F)
     val bitmap1 = Bitmap.createBitmap(original, 0, 0, original.width, original.height, matrix, true)

     bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, outStr)

     val byteArray =outStr.toByteArray()

     return byteArray
}
