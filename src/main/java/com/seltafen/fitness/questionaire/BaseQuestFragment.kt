/*
 * Base for questionnaire screens. viewInitialization takes the QuestionCell stored under
 * KEY_QUESTION_CELL in the arguments, keeps it in questionCell and passes it to the subclass's
 * onQuestion. onNext is where the subclass returns that cell with its answer. String lists are
 * stored in the injected SharedPreferences as JSON.
 */
package com.seltafen.fitness.questionaire

import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import com.seltafen.fitness.modules.profile.onboarding.QuestionCell
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.ui.core.BaseFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.koin.android.ext.android.inject

abstract class BaseQuestFragment<T : ViewBinding> : BaseFragment<BaseQuestionnaireViewModel, T>() {
    /**
     * Null until viewInitialization finds a parcelable under KEY_QUESTION_CELL. Subclasses read
     * and update it in onNext.
     */
    protected var questionCell: QuestionCell? = null
    abstract fun onQuestion(questionCell: QuestionCell)
    abstract fun onNext(): QuestionCell?
    private val preference: SharedPreferences by inject()

    override fun statusBarParsedColor(): Int? {
        return Colors.bg.secondary
    }

    override fun navigationBarParsedColor(): Int? {
        return Colors.bg.secondary
    }

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)

        arguments?.getParcelable<QuestionCell>(KEY_QUESTION_CELL)?.let {
            questionCell = it
            onQuestion(it)
        }

    }

    companion object {
        const val KEY_QUESTION_CELL = "key_question_cell"
    }

    fun saveArrayList(list: ArrayList<String>, key: String) {
        val editor = preference.edit()
        val gson = Gson()
        val json: String = gson.toJson(list)
        editor.putString(key, json)
        editor.apply()
    }

    /**
     * A missing or empty stored value gives a new empty list and never reaches Gson. Otherwise the
     * JSON written by saveArrayList is parsed back, so ["a","b"] becomes a two-element list.
     */
    fun getArrayList(key: String): ArrayList<String> {
        val gson = Gson()
        var json: String? = preference.getString(key, null)
        if (json.isNullOrEmpty())
            return ArrayList()

        val type = object : TypeToken<ArrayList<String?>?>() {}.type
        return gson.fromJson(json, type)
    }
}
