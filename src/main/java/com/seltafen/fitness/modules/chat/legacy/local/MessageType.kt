/*
 * Lets chat code use the repository's MessageType under this package.
 */
package com.seltafen.fitness.modules.chat.legacy.local

typealias MessageType = com.seltafen.repository.data.MessageType
