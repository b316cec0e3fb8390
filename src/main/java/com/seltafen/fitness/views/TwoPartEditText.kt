/*
 * A centred horizontal row of four children in order: first number field, its suffix, second
 * number field, its suffix. Each part is configured separately with a range filter, a suffix, a
 * colour and text sizes. Callers read or watch the values through the exposed field and the change
 * listeners.
 */
package com.seltafen.fitness.views

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.doAfterTextChanged
import com.seltafen.fitness.ui.helper.IntegerFilterMinMax

/**
 * Two number fields in a row, each followed by its suffix, for values typed in two parts such as
 * minutes and seconds.
 */
class TwoPartEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Public, so callers can read the first value directly; the second field is reached only
     * through the methods here.
     */
    val firstPartET = AppCompatEditText(context)
    private val firstSuffix = AppCompatTextView(context)
    private val secondPartET = AppCompatEditText(context)
    private val secondSuffix = AppCompatTextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        listOf(firstPartET, firstSuffix, secondPartET, secondSuffix).forEach { addView(it) }
        firstPartET.inputType = InputType.TYPE_CLASS_NUMBER
        secondPartET.inputType = InputType.TYPE_CLASS_NUMBER
    }

    fun configFirstPart(min: Int, max: Int, suffix: String, color: Int, textSize: Float, suffixSize: Float) =
        config(firstPartET, firstSuffix, min, max, suffix, color, textSize, suffixSize)

    fun configSecondPart(min: Int, max: Int, suffix: String, color: Int, textSize: Float, suffixSize: Float) =
        config(secondPartET, secondSuffix, min, max, suffix, color, textSize, suffixSize)

    private fun config(
        field: AppCompatEditText, suffixView: AppCompatTextView, min: Int, max: Int,
        suffix: String, color: Int, textSize: Float, suffixSize: Float
    ) {
        // Assigning a new array replaces any filters already on the field, so the range filter
        // becomes the only one.
        field.filters = arrayOf(IntegerFilterMinMax(min, max))
        field.setTextColor(color)
        // Field and suffix sizes are both in sp.
        field.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        suffixView.text = suffix
        suffixView.setTextColor(color)
        suffixView.setTextSize(TypedValue.COMPLEX_UNIT_SP, suffixSize)
    }

    /**
     * setText notifies text watchers, so listeners added through the change methods also run for
     * values set here.
     */
    fun setFirstPartValue(value: String) = firstPartET.setText(value)

    fun setSecondPartValue(value: String) = secondPartET.setText(value)

    /**
     * Each call adds another listener; earlier ones are not removed.
     */
    fun addFirstTextChangeListener(listener: (Editable?) -> Unit) {
        firstPartET.doAfterTextChanged(listener)
    }

    fun addSecondTextChangeListener(listener: (Editable?) -> Unit) {
        secondPartET.doAfterTextChanged(listener)
    }

    fun requestFirstPartFocus() {
        firstPartET.requestFocus()
    }
}
