/*
 * Copies files picked by the user, or files already on the device, into per-category folders under
 * the app's external files directory. Each copy gets a random UUID name plus an extension mapped
 * from its MIME type. MIME lookup feeds the extension mapping, which feeds path building; the copy
 * methods then stream bytes through Sentry-instrumented streams and return the new absolute path.
 * The Application is injected by Koin, so Koin must be started before any method here runs.
 */
package com.seltafen.fitness.support.utils

import android.app.Application
import android.content.ContentResolver
import android.net.Uri
import android.webkit.MimeTypeMap
import com.seltafen.fitness.support.extension.ifNull
import io.sentry.instrumentation.file.SentryFileInputStream
import io.sentry.instrumentation.file.SentryFileOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID
import org.koin.core.KoinComponent
import org.koin.core.inject

object FileUtilsUpdate : KoinComponent {
    private val application: Application by inject()

    const val EXTENSION_PNG = ".png"
    const val EXTENSION_JPG = ".jpg"
    const val EXTENSION_MP4 = ".mp4"
    const val EXTENSION_MP3 = ".mp3"
    const val EXTENSION_MOV = ".mov"
    const val COMPRESSED_PREFIX = "compress_"

    /**
     * Each folderName becomes one subdirectory under the external files directory.
     */
    enum class AppFileType(val folderName: String) {
        APP_FILE("app_file"),
        APP_IMAGE("app_image"),
        APP_VIDEO("app_video"),
        APP_DOCUMENT("app_document"),
        APP_CHAT_IMAGE("app_chat_image"),
        APP_CHAT_VIDEO("app_chat_video"),
        APP_CHAT_DOCUMENT("app_chat_document"),
        APP_CHAT_AUDIO("app_chat_audio"),
        APP_CHECKIN_IMAGE("app_checkin_image"),
        APP_PROFILE_IMAGE("app_profile_image");
    }

    /**
     * Only these five MIME types map to an extension; anything else, including null, gives null.
     */
    private fun getFileExtensionType(mimeType: String?): String? {
        return when (mimeType) {
            "image/jpeg", "image/jpg" -> EXTENSION_JPG
            "image/png" -> EXTENSION_PNG
            "video/quicktime" -> EXTENSION_MOV
            "video/mp4" -> EXTENSION_MP4
            "audio/mpeg" -> EXTENSION_MP3
            else -> null
        }
    }

    /**
     * Content URIs ask the resolver, while other URIs guess from the URL's extension, which is
     * lowercased before the lookup.
     */
    fun getFileMimeType(uri: Uri): String? {
        return if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
            application.contentResolver.getType(uri)
        } else {
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                MimeTypeMap.getFileExtensionFromUrl(uri.toString()).lowercase()
            )
        }
    }

    private fun createAppFolderFileFor(
        type: AppFileType,
        extension: String?
    ): String {
        // getExternalFilesDir can return null when external storage is unavailable, and the !!
        // then throws.
        val rootDir =
            application.getExternalFilesDir(null)!!.absolutePath + File.separator + type.folderName + File.separator
        val directory = File(rootDir)

        if (directory.exists().not()) {
            directory.mkdirs()
        }

        // A null extension gives a bare UUID name; only the path is returned, and the file itself
        // is not created here.
        val fileName = UUID.randomUUID().toString() + extension.ifNull { "" }

        val file = File(directory, fileName)

        return file.absolutePath
    }

    /**
     * Unlike createAppFolderFileFor, this does not create the folder, so a caller that writes must
     * create it first.
     */
    fun getAppFolderFileFor(type: AppFileType, fileName: String): String {
        val rootDir =
            application.getExternalFilesDir(null)!!.absolutePath + File.separator + type.folderName + File.separator
        val directory = File(rootDir)
        return File(directory, fileName).absolutePath
    }

    /**
     * For example, "/x/app_image/a.jpg" becomes "/x/app_image/compress_a.jpg".
     */
    fun getAppFolderFileForCompression(filePath: String): String {

        val fileName = File(filePath).name
        return filePath.replace(fileName, COMPRESSED_PREFIX + fileName)
    }

    /**
     * Returns null when the MIME type is unknown or unmapped, or when the resolver gives no input
     * stream.
     */
    fun copyFileUriToAppFolder(uri: Uri, type: AppFileType): String? {
        val mimeType = getFileMimeType(uri) ?: return null
        val extension = getFileExtensionType(mimeType) ?: return null
        val destinationPath = createAppFolderFileFor(type, extension)

        application.contentResolver.openInputStream(uri)?.use { inputStream ->
            SentryFileOutputStream.Factory.create(
                FileOutputStream(destinationPath), destinationPath
            ).use { outputStream ->
                val buffer = ByteArray(4 * 1024)
                var bytesRead: Int
                // read returns -1 at end of stream, which ends the loop.
                while ((inputStream.read(buffer).also { bytesRead = it }) >= 0) {
                    outputStream.write(buffer, 0, bytesRead)
                }
                outputStream.flush()
            }
            // Returning inside use closes both streams before the path is handed back.
            return destinationPath
        }
        return null
    }

    fun copyInternalFileToAppFolder(uri: Uri, type: AppFileType): String? {
        val mimeType = getFileMimeType(uri)
        if (uri.path == null) return null
        val file = File(uri.path!!)

        // Unlike copyFileUriToAppFolder, an unmapped type does not fail here; the copy just gets a
        // name with no extension.
        val extension = getFileExtensionType(mimeType).ifNull { "" }
        val destinationPath = getAppFolderFileFor(type, UUID.randomUUID().toString() + extension)
        val destinationFile = File(destinationPath)
        // The parent folder is created because getAppFolderFileFor only builds the path.
        destinationFile.parentFile?.let {
            if (it.exists() == false) {
                it.mkdirs()
            }
        }
        return try {
            SentryFileInputStream.Factory.create(FileInputStream(file), file).use { input ->
                SentryFileOutputStream.Factory.create(
                    FileOutputStream(destinationPath), destinationPath
                ).use { output ->
                    val buffer = ByteArray(1024)
                    var length: Int
                    while (input.read(buffer).also { length = it } != -1) {
                        output.write(buffer, 0, length)
                    }
                    output.flush() // Ensure all data is written to the output stream
                }
            }
            destinationFile.absolutePath
        } catch (e: IOException) {
            // The new exception carries only the original message text, not the original exception
            // as its cause.
            throw IOException("Error copying file: ${e.message}")
        }
    }
}
