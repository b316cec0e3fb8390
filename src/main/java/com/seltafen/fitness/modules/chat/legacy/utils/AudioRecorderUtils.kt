/*
 * Builds a MediaRecorder that is already prepared from an AudioConfig, and wraps starting and
 * stopping so that their exceptions are swallowed; stopping also releases the recorder, so each
 * instance records only once.
 */
package com.seltafen.fitness.modules.chat.legacy.utils

import android.content.Context
import android.media.MediaRecorder
import android.os.Build

object AudioRecorderUtils {

  fun getMediaRecorderInstance(context: Context, config: AudioConfig): MediaRecorder {
    val mediaRecorder = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) MediaRecorder() else
      MediaRecorder(context)
    mediaRecorder.prepareAudioRecorder(config)
    return mediaRecorder
  }

  private fun MediaRecorder.prepareAudioRecorder(config: AudioConfig) {
    // The source must be set before the output format, and the format before the file and encoder,
    // ahead of prepare(); MediaRecorder rejects other orders.
    setAudioSource(config.audioSrc)
    setOutputFormat(config.audioOutputFormat)
    setOutputFile(config.audioFilePath)
    setAudioEncoder(config.audioEncoder)
    prepare()
  }

  fun MediaRecorder.startAudioRecording() {
    try {
      start()
    } catch (e: Exception) {
      // ignore exception
    }
  }

  fun MediaRecorder.stopAudioRecording() {
    try {
      stop()
    } catch (e: Exception) {
      // ignore exception
    } finally {
      // This runs even when stop() fails, so the recorder is still freed.
      release()
    }
  }

  fun MediaRecorder.pauseRecording() {
    pause()
  }
}
