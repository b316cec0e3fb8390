/*
 * Document types allowed as attachments, matched by ChatUtils.getExtensionType on the lowercase
 * extension.
 */
package com.seltafen.fitness.modules.chat.legacy.utils

enum class ChatAttachmentType(val extension: String) {
    PDF("pdf"),
    DOC("doc"),
    DOCX("docx"),
    PPT("ppt"),
    PPTX("pptx"),
    XLS("xls"),
    XLSX("xlsx")
}
