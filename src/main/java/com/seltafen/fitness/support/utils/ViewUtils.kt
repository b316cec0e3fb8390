/*
 * Turns views into bitmaps and bitmaps into JPEG files, hands file paths to the system media
 * scanner, builds gradient backgrounds and rewrites image URLs to a size bucket picked from the
 * screen width. getImageUriFromView draws a view onto a canvas and passes the bitmap to either the
 * cache writer, which returns a FileProvider content URI, or the external-storage writer, which
 * returns a file URI. Both writers return null when writing throws IOException. The cache writer
 * and saveMediaToStorage read the Koin-injected application, so Koin must be started before they
 * run. Every saved file is named from the current time in milliseconds.
 */
package com.seltafen.fitness.support.utils

import android.app.Application
import android.content.ContentValues
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.View

import androidx.core.content.FileProvider

import io.sentry.instrumentation.file.SentryFileOutputStream

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.net.URL

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.core.KoinComponent
import org.koin.core.inject

import timber.log.Timber

object ViewUtils: KoinComponent {
    const val VIDEO_LANDSCAPE_RATIO = "1.5"
    const val VIDEO_SQUARE_RATIO = "1"
    const val VIDEO_LANDSCAPE_SQUEEZE_RATIO = "2.2"

    /**
     * Koin resolves this lazily on first access, so an Application definition must be in the
     * started Koin graph by the time a method reads it.
     */
    private val application : Application by inject()

    fun getImageUriFromView(
        view: View,
        saveToExternalStorage: Boolean = false
    ): Uri? {
        // createBitmap rejects a zero width or height, so the view must already be laid out when
        // this is called.
        with(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)) {
            this.let {
                with(Canvas(this)) {
                    // draw returns Unit, so the elvis branch runs only when there is no
                    // background. The white fill gives the JPEG, which has no alpha channel, an
                    // opaque base instead of transparent pixels.
                    view.background?.draw(this) ?: this.drawColor(Color.WHITE)
                    view.draw(this)
                }

                return if (saveToExternalStorage) {
                    saveImageToExternalStorage(this)
                } else {
                    saveImageToCache(this)
                }
            }
        }
    }

    fun saveImageToCache(bitmap: Bitmap): Uri? {

        var url: Uri? = null
        // Files go to a Download folder inside the app cache directory, and mkdirs creates it on
        // first use.
        val myDir = File(application.cacheDir, Environment.DIRECTORY_DOWNLOADS)
        try {
            myDir.mkdirs()
            val file = File(
                myDir,
                "${System.currentTimeMillis()}.jpg"
            )
            val out = SentryFileOutputStream.Factory.create(FileOutputStream(file), file)
            // Quality 60 out of 100 keeps shared files small.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out)

            out.flush()
            out.close()

            // The authority must match a FileProvider entry whose configured paths include this
            // cache folder. The content URI it returns lets other apps read the file.
            url = FileProvider.getUriForFile(application,"${application.packageName}.contentprovider", file)
            "${application.packageName}.contentprovider".dump()
        } catch (e: IOException) {
            Timber.e(
                Exception(
                    "IOException while trying to write file for sharing: ${e.message}"
                )
            )
        }
        // Stays null if any write step threw.
        return url
    }


    /**
     * Declared for Java callers, because FileOutputStream and openOutputStream can throw this when
     * the target cannot be opened.
     */
    @Throws(FileNotFoundException::class)
    fun saveMediaToStorage(bitmap: Bitmap) {
        val filename = "${System.currentTimeMillis()}.jpg"
        var fos: OutputStream? = null
        // From Q on, the image goes through MediaStore into Pictures by RELATIVE_PATH. Older
        // versions write straight into the public Pictures directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            application.contentResolver?.also { resolver ->
                val contentValues = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
                    put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg")
                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                }
                val imageUri: Uri? = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                // fos stays null if the resolver or the insert returns null, and then nothing is
                // written.
                fos = imageUri?.let { resolver.openOutputStream(it) }
            }
        } else {
            val imagesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            val image = File(imagesDir, filename)
            fos = SentryFileOutputStream.Factory.create(FileOutputStream(image), image)
        }

        // use closes the stream even if compress throws. Quality 100 keeps full detail in the
        // stored copy.
        fos?.use {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
        }
    }

    private fun saveImageToExternalStorage(finalBitmap: Bitmap): Uri? {

        var url: Uri? = null
        val myDir = File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS)
        try {
            myDir.mkdirs()
            val file = File(
                myDir,
                "${System.currentTimeMillis()}.jpg"
            )
            val out = SentryFileOutputStream.Factory.create(FileOutputStream(file), file)
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 60, out)

            out.flush()
            out.close()

            url = Uri.fromFile(file)
        } catch (e: IOException) {
            Timber.e(
                Exception(
                    "IOException while trying to write file for sharing: ${e.message}"
                )
            )
        }
        return url
    }

    /**
     * Suspends the caller while the scan request is issued on the IO dispatcher.
     */
    suspend fun showImagesInGallery(context: Context, paths: Array<String>) {
        withContext(Dispatchers.IO) {
            kotlin.run {
                showImagesInGalleryBlock(paths, context)
            }
        }
    }

    /**
     * Fire-and-forget: it launches in a new scope that is not tied to any lifecycle and returns at
     * once.
     */
    fun scanFileThroughMediaScanner(context: Context, paths: Array<String>) {
        CoroutineScope(Dispatchers.IO).launch {
            scanFileThroughMediaScannerBlock(context, paths)
        }
    }

    /**
     * Null MIME types let the scanner infer the type from each file extension, and no completion
     * callback is passed.
     */
    private fun showImagesInGalleryBlock(paths: Array<String>, context: Context) =
        MediaScannerConnection.scanFile(context, paths, null, null)

    private fun scanFileThroughMediaScannerBlock(context: Context, paths: Array<String>) =
        MediaScannerConnection.scanFile(context, paths, null, null)

    /**
     * With radius null the corners stay square. For example, two colors with the default TR_BL
     * fade from top-right to bottom-left.
     */
    fun getGradientDrawable(
        colors: IntArray,
        orientation: GradientDrawable.Orientation = GradientDrawable.Orientation.TR_BL,
        radius: Float? = null
    ): GradientDrawable =
        GradientDrawable(orientation, colors).apply {
            gradientType = GradientDrawable.LINEAR_GRADIENT
            shape = GradientDrawable.RECTANGLE
            radius?.let {
                cornerRadius = it
            }
        }

    fun optimizedImageUrl(url: String): String {
        // if the input field is blank then don't do the transformation
        if (url.trim().isEmpty()) {
            return url
        } else {
            // %2F is a percent-encoded slash, so this matches a /240/ segment inside an encoded
            // path.
            val path = "%2F240%2F"
            // URL throws MalformedURLException for a non-blank string that is not an absolute URL.
            val host = URL(url).host
            val isGCP = host.contains("googleapis")
            val screen = Resources.getSystem().displayMetrics.widthPixels
            // the image fetch is equal to or less than 240 on 240
            // 640 if the image needed is on medium screens
            // 1280 if the image needed is on large screens and up
            // 1920 for 2K images
            val newPath = when { // take size in ascending order
                // For example, a 1080 px wide screen skips the first two branches and picks 1280,
                // while a 2560 px screen falls through to original.
                screen < 240 -> "240"
                screen < 640 -> "640"
                screen < 1280 -> "1280"
                screen < 1920 -> "1920"
                else -> "original"
            }
            // for GCP we wrap in escape sequence for other servers we don't
            return url.replace(
                path,
                if (isGCP) "%2F$newPath%2F"
                else newPath
            )
        }
    }
}
