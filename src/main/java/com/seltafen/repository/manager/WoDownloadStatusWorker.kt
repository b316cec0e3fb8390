package com.seltafen.repository.manager

/**
 * The two notification ids differ so a failure notice does not replace the progress notification.
 */
const val WO_DOWNLOAD_NOTIFICATION_ID = 2956
const val WO_DOWNLOAD_FAILED_NOTIFICATION_ID = 2957
const val WO_DOWNLOAD_CHANNEL_ID = "file_download"
const val WO_DOWNLOAD_CHANNEL_NAME = "Download Progress Notification"
