/*
 * Copies the picked image into a cache file, compresses it into the chat image path under a random
 * .jpg name, and deletes the copy whatever happens. Any exception yields no preview. The UI-thread
 * step then hides the chat fragment's loading and, only when there is a preview, stores it and
 * either opens or sends it.
 */
package com.seltafen.fitness.ui.chat

import android.graphics.Bitmap
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.seltafen.fitness.modules.chat.legacy.local.ImagePreview
import com.seltafen.fitness.modules.chat.legacy.local.MessageType
import com.seltafen.fitness.modules.chat.legacy.utils.ChatUtils
import com.seltafen.fitness.modules.chat.legacy.viewmodel.ChatPagedFragmentViewModel
import com.seltafen.fitness.support.imageCompression.ImageCompressionUtil
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.io.File
import java.util.UUID

/**
 * Compresses the picked picture into the chat image folder and keeps it as the view model's
 * image preview; a gallery pick opens the preview, a camera capture is sent at once.
 */
internal fun ChatUtils.compressAndSendImageWork(uri: Uri, activity: FragmentActivity?, isFromGallery: Boolean) {
    // Without an activity nothing is done.
    activity ?: return
    val identifier = "${UUID.randomUUID()}.jpg"
    val source = File(activity.cacheDir, identifier)
    val preview = try {
        activity.contentResolver.openInputStream(uri)?.use { input ->
            source.outputStream().use { input.copyTo(it) }
        }
        val result = ImageCompressionUtil.compressImage(
            source, Bitmap.CompressFormat.JPEG, 1920f, 80, getChatImagePath(identifier)
        )
        // The aspect is width over height, so 1920 by 1080 gives about 1.78.
        ImagePreview(
            ImageCompressionUtil.encode(result.file.path),
            MessageType.IMAGE,
            identifier,
            result.width.toFloat() / result.height
        )
    } catch (e: Exception) {
        null
    } finally {
        source.delete()
    }
    // Fragment and view-model work runs on the UI thread; runOnUiThread runs at once if the caller
    // is already there.
    activity.runOnUiThread {
        val chatFragment = activity.supportFragmentManager.fragments
            .filterIsInstance<AbstractChatPagedFragment<*>>().firstOrNull()
        // Loading is hidden even when compression failed.
        chatFragment?.showLoading(false)
        preview ?: return@runOnUiThread
        val viewModel = activity.getViewModel<ChatPagedFragmentViewModel>()
        viewModel.imagePreview = preview
        if (isFromGallery) chatFragment?.showImagePreview() else viewModel.sendPreviewMessage()
    }
}
