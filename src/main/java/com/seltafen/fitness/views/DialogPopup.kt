/*
 * Collects a popup's settings in a Builder and gives that Builder to a new DialogPopup through
 * build() or show(). The fragment turns it into an AlertDialog when it creates its dialog.
 */
package com.seltafen.fitness.views

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import android.widget.LinearLayout
import com.seltafen.fitness.common.fragments.PopupButtonMode

/**
 * A popup with a title, a message and up to two buttons, built in steps:
 * `DialogPopup.setTitle(..).setMessage(..).setPositiveButtonText(..) { }.show(fragmentManager)`.
 * A button closes the popup and then runs its action.
 */
class DialogPopup : DialogFragment() {

    /**
     * Defaults to an empty Builder, which gives no title, message or buttons.
     */
    private var builder = Builder()

    class Builder {
        internal var title: String? = null
        internal var message: CharSequence? = null
        internal var buttonMode = PopupButtonMode.HORIZONTAL
        internal var positiveText: String? = null
        internal var positiveClick: () -> Unit = {}
        internal var negativeText: String? = null
        internal var negativeClick: () -> Unit = {}
        // Used both for back-press cancelling through isCancelable and for touches outside the
        // dialog.
        internal var cancellable = true

        fun setTitle(title: String) = apply { this.title = title }

        fun setMessage(message: CharSequence) = apply { this.message = message }

        fun setButtonMode(mode: PopupButtonMode) = apply { buttonMode = mode }

        // The action defaults to doing nothing, so a button that only closes the popup needs just
        // its text.
        fun setPositiveButtonText(text: String, onClick: () -> Unit = {}) = apply {
            positiveText = text
            positiveClick = onClick
        }

        fun setNegativeButtonText(text: String, onClick: () -> Unit = {}) = apply {
            negativeText = text
            negativeClick = onClick
        }

        fun isCancellable(cancellable: Boolean = true) = apply { this.cancellable = cancellable }

        fun build() = DialogPopup().also {
            it.builder = this
            it.isCancelable = cancellable
        }

        fun show(fm: FragmentManager): DialogPopup {
            val popup = DialogPopup()
            popup.builder = this
            popup.isCancelable = cancellable
            // If the FragmentManager has already saved its state, nothing is shown, but the popup
            // is still returned.
            if (!fm.isStateSaved) popup.show(fm, TAG)
            return popup
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val b = builder
        return AlertDialog.Builder(requireContext()).apply {
            b.title?.let { setTitle(it) }
            b.message?.let { setMessage(it) }
            // A button appears only when its text was set.
            b.positiveText?.let { text -> setPositiveButton(text) { _, _ -> b.positiveClick() } }
            b.negativeText?.let { text -> setNegativeButton(text) { _, _ -> b.negativeClick() } }
        }.create().apply {
            setCanceledOnTouchOutside(b.cancellable)
            // The button row exists only once the dialog is shown, so the show listener is where
            // the positive button's parent LinearLayout is turned vertical.
            if (b.buttonMode == PopupButtonMode.VERTICAL) setOnShowListener {
                (getButton(AlertDialog.BUTTON_POSITIVE)?.parent as? LinearLayout)?.orientation = LinearLayout.VERTICAL
            }
        }
    }

    companion object {
        const val TAG = "DialogPopup"

        fun builder() = Builder()

        fun setTitle(title: String) = Builder().setTitle(title)
    }
}
