/*
 * Event payload with counts of total, completed and failed uploads, notification text and a
 * completion flag.
 */
package com.seltafen.fitness.support.common

data class NotificationUploadData(
    var totalCount: Int,
    var completedCount: Int,
    var failedCount: Int,
    var title: String,
    var contentMsg: String,
    var allProcessed: Boolean
) : BaseEventClass()
