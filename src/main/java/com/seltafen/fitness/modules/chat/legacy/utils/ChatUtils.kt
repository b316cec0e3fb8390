/*
 * Builds where chat media goes: private copies under filesDir/chat, storage references through
 * ImageReferenceUtils, and public Downloads, Movies or Music files for saving to the device. It
 * also checks whether a message's media already has a local copy, sorts picked URIs into image or
 * video by MIME type, reads a video's size and formats message dates. A local copy is found by the
 * message's media identifier, with the message body as the file name. The private path builders
 * create their folders on every call.
 */
package com.seltafen.fitness.modules.chat.legacy.utils

import android.app.Application
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Environment
import android.webkit.MimeTypeMap
import com.seltafen.fitness.support.utils.ImageReferenceUtils
import com.seltafen.fitness.support.utils.UploadFileSource
import com.seltafen.repository.db.entities.UserChatMessage
import com.google.firebase.storage.StorageReference
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Where chat media lives on the device and in storage, and how picked files are recognised.
 */
object ChatUtils : KoinComponent {

    /**
     * Comes from Koin, so Koin must be started before the first call that needs filesDir or
     * contentResolver.
     */
    private val context: Application by inject()

    val supportedImageMimeType = ChatImageType.values().map { it.mimeType }
    val supportedVideoMimeType = listOf("video/mp4", "video/3gpp", "video/quicktime", "video/webm")

    /**
     * The parts are nested in order under filesDir/chat, and mkdirs runs on every call. For
     * example, ("videos", "abc") gives filesDir/chat/videos/abc.
     */
    private fun chatDir(vararg parts: String): File =
        parts.fold(File(context.filesDir, "chat")) { dir, part -> File(dir, part) }.apply { mkdirs() }

    /**
     * Images sit flat under images by identifier. The other types get a folder per identifier, for
     * example attachments/abc/report.pdf.
     */
    fun getChatImagePath(identifier: String): String = File(chatDir("images"), identifier).path

    fun getChatAttachmentLocalPath(identifier: String, fileName: String): String =
        File(chatDir("attachments", identifier), fileName).path

    fun getChatVideoLocalPath(identifier: String, fileName: String): String =
        File(chatDir("videos", identifier), fileName).path

    fun getChatAudioLocalPath(identifier: String, fileName: String): String =
        File(chatDir("audio", identifier), fileName).path

    /**
     * The file name is the message body, or the identifier when the body is null. A message
     * without media or identifier gives false. The check itself creates the folder.
     */
    fun isAttachmentLocalCopyAvailable(chat: UserChatMessage): Boolean = chat.media?.identifier?.let {
        File(getChatAttachmentLocalPath(it, chat.body ?: it)).exists()
    } ?: false

    fun isVideoLocalCopyAvailable(chat: UserChatMessage): Boolean = chat.media?.identifier?.let {
        File(getChatVideoLocalPath(it, chat.body ?: it)).exists()
    } ?: false

    fun isAudioLocalCopyAvailable(chat: UserChatMessage): Boolean = chat.media?.identifier?.let {
        File(getChatAudioLocalPath(it, chat.body ?: it)).exists()
    } ?: false

    /**
     * These four differ only in the UploadFileSource passed on.
     */
    fun getFileStoragePath(identifier: String, groupId: String?): StorageReference =
        ImageReferenceUtils.getUploadStorageRef(UploadFileSource.CHAT, identifier, groupId)

    fun getFileStoragePathForAttachment(identifier: String, groupId: String?): StorageReference =
        ImageReferenceUtils.getUploadStorageRef(UploadFileSource.CHAT_ATTACHMENT, identifier, groupId)

    fun getFileStoragePathForVideo(identifier: String, groupId: String?): StorageReference =
        ImageReferenceUtils.getUploadStorageRef(UploadFileSource.CHAT_VIDEO, identifier, groupId)

    fun getFileStoragePathForAudio(identifier: String, groupId: String?): StorageReference =
        ImageReferenceUtils.getUploadStorageRef(UploadFileSource.CHAT_AUDIO, identifier, groupId)

    /**
     * Forwards to ImageReferenceUtils with the arguments reordered to its order.
     */
    fun getDownloadStorageRef(
        identifier: String,
        isFullView: Boolean,
        source: UploadFileSource,
        baseUrl: String
    ): StorageReference = ImageReferenceUtils.getDownloadStorageRef(source, identifier, isFullView, baseUrl)

    /**
     * Gives null when the public directory is missing and cannot be made; the returned file is not
     * created.
     */
    private fun publicFile(type: String, fileName: String): File? {
        val dir = Environment.getExternalStoragePublicDirectory(type)
        return if (dir.exists() || dir.mkdirs()) File(dir, fileName) else null
    }

    fun getFileFilePathForDownload(fileName: String): File? = publicFile(Environment.DIRECTORY_DOWNLOADS, fileName)

    fun getVideoFilePathForDownload(fileName: String): File? = publicFile(Environment.DIRECTORY_MOVIES, fileName)

    fun getAudioFilePathForDownload(fileName: String): File? = publicFile(Environment.DIRECTORY_MUSIC, fileName)

    /**
     * The content resolver's type comes first; the extension in the URI string is used only when
     * it gives none. A null result matches no supported list.
     */
    private fun mimeTypeOf(uri: Uri): String? = context.contentResolver.getType(uri)
        ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(
            MimeTypeMap.getFileExtensionFromUrl(uri.toString()).lowercase(Locale.ROOT)
        )

    fun isImageFile(uri: Uri): Boolean = mimeTypeOf(uri) in supportedImageMimeType

    fun isVideoFile(uri: Uri): Boolean = mimeTypeOf(uri) in supportedVideoMimeType

    /**
     * Takes the text after the last dot, lowercased, so "Report.DOCX" gives DOCX. A name without a
     * dot, or an unlisted extension, gives null.
     */
    fun getExtensionType(fileName: String): ChatAttachmentType? {
        val extension = fileName.substringAfterLast('.', "").lowercase(Locale.ROOT)
        return ChatAttachmentType.values().firstOrNull { it.extension == extension }
    }

    /**
     * Ratio (width over height), width and height of the video at [path]; a square when the file
     * gives no size.
     */
    fun getAspectRatioOfVideo(path: String): Triple<Double, Double, Double> {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            // Missing or unreadable metadata becomes 0.0, which selects the square fallback. For
            // example, 1920 by 1080 gives (1.777…, 1920.0, 1080.0).
            val width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toDoubleOrNull() ?: 0.0
            val height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toDoubleOrNull() ?: 0.0
            if (width > 0 && height > 0) Triple(width / height, width, height) else Triple(1.0, 1.0, 1.0)
        } catch (e: Exception) {
            Triple(1.0, 1.0, 1.0)
        } finally {
            // Released on every path, including failures.
            retriever.release()
        }
    }

    /**
     * A new formatter is built on each call, using the device's default locale.
     */
    fun getChatDate(date: Date, format: String): String =
        SimpleDateFormat(format, Locale.getDefault()).format(date)

    /**
     * Time of day for today's messages, the date otherwise.
     */
    fun getChatBriefDate(date: Date): String {
        val today = Calendar.getInstance()
        val then = Calendar.getInstance().apply { time = date }
        // Year and day of year are compared in the device's time zone. Today gives a 12-hour time
        // with an AM/PM marker; any other day gives day, short month and year.
        val sameDay = today.get(Calendar.YEAR) == then.get(Calendar.YEAR) &&
                today.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)
        return getChatDate(date, if (sameDay) "hh:mm a" else "dd MMM yyyy")
    }
}
