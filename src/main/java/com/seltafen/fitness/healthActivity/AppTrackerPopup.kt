/*
 * Builds and shows a dialog that offers fitness trackers to connect. A fluent Builder collects the
 * title, the message, an optional action for each tracker and an optional end action. Builder.show
 * creates the popup, hands it the builder and shows it. onViewCreated then reads the builder. A
 * tracker whose action is null gets no visible button. Every button dismisses the popup before it
 * runs its action.
 */
package com.seltafen.fitness.healthActivity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentAppTrackerDialogBinding
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.ButtonAppearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent

/**
 * Asks which fitness tracker to connect: one button for each tracker the app offers, built in
 * steps (`AppTrackerPopup.setTitle(..).setMessage(..).setFitbitListener(enabled) { }.show(fm)`).
 * A button closes the popup and then runs its action.
 */
class AppTrackerPopup : DialogFragment() {

    /**
     * Holds whatever show() passed in. An instance that the framework creates on its own keeps
     * this default Builder, so it has no title, no message, no tracker buttons and no end text.
     */
    private var builder = Builder()

    class Builder {
        internal var title: String? = null
        internal var message: String? = null
        // This is copied to the dialog's isCancelable in show(). With false, back presses and taps
        // outside do not close the popup.
        internal var cancellable = true
        internal var healthConnect: (() -> Unit)? = null
        internal var googleFit: (() -> Unit)? = null
        internal var fitbit: (() -> Unit)? = null
        internal var endText: String? = null
        // The default is a no-op. The end action text is visible only when endText is non-null.
        internal var endAction: () -> Unit = {}

        fun setTitle(title: String) = apply { this.title = title }

        fun setMessage(message: String) = apply { this.message = message }

        fun isCancellable(cancellable: Boolean = true) = apply { this.cancellable = cancellable }

        /** Offers Health Connect when [enabled]. */
        fun setHealthConnectListener(enabled: Boolean, action: () -> Unit) = apply { healthConnect = action.takeIf { enabled } }

        // As with Health Connect, takeIf stores null when the tracker is disabled, and a null
        // action hides that button.
        fun setGoogleFitListener(enabled: Boolean, action: () -> Unit) = apply { googleFit = action.takeIf { enabled } }

        fun setFitbitListener(enabled: Boolean, action: () -> Unit) = apply { fitbit = action.takeIf { enabled } }

        fun setEndActionText(text: String, action: () -> Unit) = apply {
            endText = text
            endAction = action
        }

        // Call this last. The builder is handed over by reference, so setters called on it after
        // show() are still seen if they run before onViewCreated.
        fun show(fragmentManager: FragmentManager): AppTrackerPopup {
            val popup = AppTrackerPopup()
            popup.builder = this
            popup.isCancelable = cancellable
            // Showing after the manager has saved its state would throw, so in that case the popup
            // is returned without being shown.
            if (!fragmentManager.isStateSaved) popup.show(fragmentManager, TAG)
            return popup
        }
    }

    private var binding: FragmentAppTrackerDialogBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FragmentAppTrackerDialogBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = builder
        // The local binding shadows the field, so the click lambdas below use a non-null binding.
        val binding = binding ?: return
        binding.dialogParent.setBackgroundColor(Colors.bg.popup)
        binding.title.setContent(TextContent(b.title, Appearance.sheet.title, Colors.fg.primary))
        binding.message.setContent(TextContent(b.message, Appearance.sheet.detail, Colors.fg.dark))
        binding.ivAppIcon.setImageResource(R.mipmap.ic_launcher_foreground)
        // Each tracker becomes a (button, action, label) triple. All three buttons are styled and
        // wired the same way, and only their visibility depends on the action.
        listOf(
            Triple(binding.btnHealthConnect, b.healthConnect, R.string.healthConnect),
            Triple(binding.btnGoogleFit, b.googleFit, R.string.googleFit),
            Triple(binding.btnFitBit, b.fitbit, R.string.fitbit)
        ).forEach { (button, action, title) ->
            Visibility(action != null, button)
            button.setType(ButtonAppearance.ButtonType.Stroke)
            button.setTitle(getString(title))
            button.setOnClickListener {
                // The popup is dismissed first, so any screen or dialog the action opens appears
                // over a closing popup rather than under it.
                dismiss()
                action?.invoke()
            }
        }
        Visibility(b.endText != null, binding.tvEndAction)
        // If endText is null, the view is hidden by the line above.
        binding.tvEndAction.setContent(TextContent(b.endText, Appearance.list.cta, Colors.primary))
        binding.tvEndAction.setOnClickListener {
            dismiss()
            b.endAction()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is released because the fragment can outlive its view, for example while it
        // sits on the back stack.
        binding = null
    }

    companion object {
        const val TAG = "AppTrackerPopup"

        /**
         * This is the entry point of the chain and starts a fresh Builder with the title set.
         */
        fun setTitle(title: String) = Builder().setTitle(title)
    }
}
