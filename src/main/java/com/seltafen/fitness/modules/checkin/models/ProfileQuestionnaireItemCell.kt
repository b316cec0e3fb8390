package com.seltafen.fitness.modules.checkin.models

import com.seltafen.fitness.ui.cell.Cell

/**
 * One answered question of a check-in as the questionnaire list shows it: its title, the answers,
 * whether a divider follows, the question type, its position and whether it may be skipped.
 */
data class ProfileQuestionnaireItemCell(
    val title: String,
    val answers: List<String>,
    val showDivider: Boolean,
    val type: String,
    val index: Int,
    val optional: Boolean
) : Cell
