package com.seltafen.repository.core

/**
 * Field keys for chat documents; changing a value breaks reading existing stored data.
 */
const val authorId = "authorId"
const val timeStamp = "timestamp"
const val type = "type"
const val media = "media"
