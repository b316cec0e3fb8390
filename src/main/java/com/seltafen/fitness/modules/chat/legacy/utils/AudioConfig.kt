/*
 * The output path and MediaRecorder settings that AudioRecorderUtils applies.
 */
package com.seltafen.fitness.modules.chat.legacy.utils

data class AudioConfig(
  val audioFilePath: String,
  val audioSrc: Int,
  val audioOutputFormat: Int,
  val audioEncoder: Int
)
