/*
 * Maps a QuestionCell to the fragment that renders it by comparing the question's type to
 * QuestionType values, with each new fragment built from the cell; any type not matched falls back
 * to the free-text fragment.
 */
package com.seltafen.fitness.questionaire

import com.seltafen.fitness.modules.profile.onboarding.QuestionCell
import com.seltafen.repository.data.QuestionType

fun QuestionCell.toFragment(): BaseQuestFragment<*> {
    return when {
        question.type == QuestionType.BMR.value -> BmrQuestFragment.instance(this)
        question.type == QuestionType.SINGLE_SELECT.value -> BmrQuestFragment.instance(this)
        question.type == QuestionType.MULTI_SELECT.value -> BmrQuestFragment.instance(this)
        question.type == QuestionType.FREE_TEXT.value -> FreeTextQuestFragment.instance(this)
        question.type == QuestionType.SCALE.value -> ScaleQuestFragment.instance(this)
        else -> FreeTextQuestFragment.instance(this)
    }
}
