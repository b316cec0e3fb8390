/*
 * Builds the delegate for ShareOverlayCell rows as radio buttons whose label and checked state
 * come from the model on each bind.
 */
package com.seltafen.fitness.ui.checkin.adapter.delegates

import android.widget.RadioButton
import androidx.core.view.ViewCompat
import com.seltafen.fitness.R
import com.seltafen.fitness.modules.checkin.delegate.ShareOverlayCell
import com.seltafen.fitness.ui.cell.Cell
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateLayoutContainer

/** A choice of the share overlay or check-in picker: its date title, or its name, checked while chosen; a tap reports it. */
fun shareOverlayDelegate(onClick: (ShareOverlayCell) -> Unit): AdapterDelegate<List<Cell>> =
    adapterDelegateLayoutContainer<ShareOverlayCell, Cell>(R.layout.cell_share_overlay) {
        val button: RadioButton = ViewCompat.requireViewById(itemView, R.id.rbShareOverlay)
        // The listener is set once per holder, but item is read at click time, so it reports
        // whichever cell the holder is bound to then.
        button.setOnClickListener { onClick(item) }
        bind {
            // An empty title falls back to the name: title "" with name "Waist" shows "Waist".
            button.text = item.model.title.ifEmpty { item.model.name }
            // The checked state is rewritten from the model on every bind, so after the caller
            // updates isSelected and notifies, the buttons follow the models.
            button.isChecked = item.model.isSelected
        }
    }
