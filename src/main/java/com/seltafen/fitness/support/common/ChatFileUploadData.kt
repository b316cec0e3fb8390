/*
 * Event payload reporting a chat file upload's percentage, status and identifier.
 */
package com.seltafen.fitness.support.common

data class ChatFileUploadData(val uploadPercentage: Int, val status: Int, val identifier: String) :
    BaseEventClass()
