/*
 * Shows one switch per reminder kind held in the view model's reminders list and writes each
 * toggle back through setEnabled. The observer rebuilds the whole list on every emission, so the
 * switches always mirror the latest list. Colours and title styling come from the theme objects,
 * not from the layout.
 */
package com.seltafen.fitness.reminder

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.widget.SwitchCompat
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ActivityReminderBinding
import com.seltafen.fitness.modules.reminder.ReminderViewModel
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.core.BaseScopeActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The reminder settings: one switch for each kind of reminder the trainer offers.
 */
class ReminderActivity : BaseScopeActivity<ReminderViewModel, ActivityReminderBinding>() {

    override val viewModel: ReminderViewModel by viewModel()

    override fun getBindingView(inflater: LayoutInflater) = ActivityReminderBinding.inflate(inflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a binding from the base class the screen stays unstyled and nothing is observed.
        val binding = _binding ?: return
        binding.root.setBackgroundColor(Colors.bg.default)
        binding.tvTitle.setContent(TextContent(getString(R.string.reminders), Appearance.explore.title, Colors.fg.primary))
        viewModel.reminders.observe(this) { list ->
            binding.llReminders.removeAllViews()
            list.forEach { (type, enabled) ->
                binding.llReminders.addView(SwitchCompat(this).apply {
                    text = type.name
                    setTextColor(Colors.fg.primary)
                    isChecked = enabled
                    // The listener is attached after isChecked is set, so filling in the stored
                    // state does not call setEnabled.
                    setOnCheckedChangeListener { _, checked -> viewModel.setEnabled(type, checked) }
                })
            }
        }
        viewModel.load()
    }
}
