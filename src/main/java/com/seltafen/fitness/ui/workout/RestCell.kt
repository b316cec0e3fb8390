package com.seltafen.fitness.ui.workout

import android.content.Context
import com.seltafen.fitness.R
import com.seltafen.repository.data.WOGroup

/**
 * Rest cell for a set; startTime and endTime default to 0 until set.
 */
class RestCell(
  var group: WOGroup,
  val duration1: Int,
  val duration2: Int,
  var currentSet: Int,
  val exKey: String,
  var lastInGroup: Boolean = true,
  var isFocused: Boolean = false,
  var startTime: Long = 0,
  var endTime: Long = 0,
) : BaseExCell(group, currentSet) {
  /** The rest in seconds: [minutes, seconds] of 1 and 30 give 90. */
  fun consideredDuration() = duration1 * 60 + duration2

  /** What is spoken as the rest starts, e.g. "Rest, 1 minute 30 seconds". */
  fun buildSpeech(context: Context) = "${context.getString(R.string.rest)}, ${formatSpeechDuration(consideredDuration())}"
}
