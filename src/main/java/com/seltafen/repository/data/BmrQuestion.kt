package com.seltafen.repository.data

/**
 * The choices of one BMR question (activity, diet or goal).
 */
data class BmrQuestion(var options: List<BmrOptions>? = null)
