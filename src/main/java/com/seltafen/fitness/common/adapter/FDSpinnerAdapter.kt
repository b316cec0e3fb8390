/*
 * Styles each row of an ArrayAdapter-based picker. The base adapter creates or reuses the row
 * view, and one styling step then serves both the closed view and the drop-down rows. That step
 * sets the item's text in the form label appearance and primary colour, and paints the popup
 * background.
 */
package com.seltafen.fitness.common.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent

/**
 * The options of a form picker, each row in the form's value font and colours.
 */
class FDSpinnerAdapter(context: Context, resource: Int, private val items: List<String>) :
    ArrayAdapter<String>(context, resource, items) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        style(super.getView(position, convertView, parent), position)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        style(super.getDropDownView(position, convertView, parent), position)

    /**
     * A row that is not a TextView keeps the text the base adapter gave it and only gets the
     * background.
     */
    private fun style(view: View, position: Int): View {
        (view as? TextView)?.setContent(TextContent(items[position], Appearance.form.label, Colors.fg.primary))
        view.setBackgroundColor(Colors.bg.popup)
        return view
    }
}
