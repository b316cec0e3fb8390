package com.seltafen.fitness.support.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.seltafen.fitness.support.extension.showShortToast

object ClipBoardUtils {

    /** Puts [content] on the clipboard under [label]; with [showToast], says so with [text]. */
    fun copyTextToClipboard(context: Context, content: String, label: String, showToast: Boolean, text: String = "") {
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        manager.setPrimaryClip(ClipData.newPlainText(label, content))
        if (showToast && text.isNotEmpty()) context.showShortToast(text)
    }
}
