/*
 * Bottom sheet with a notice and one button that opens the store page for the Web Video Cast
 * package through a market link, then closes.
 */
package com.seltafen.fitness.ui.workout.sheets

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.seltafen.fitness.R

/**
 * Shown when Web Video Cast should play the workout but is not installed: offers its store page.
 */
class WVCInstallSheetFragment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val options = inflater.inflate(R.layout.layout_sheet_options, container, false) as LinearLayout
        options.addView(TextView(options.context).apply { setText(R.string.wvcNotInstalled) })
        options.addView(Button(options.context).apply {
            setText(R.string.wvcInstall)
            setOnClickListener {
                // If no app handles the market link, the ActivityNotFoundException is caught and
                // nothing opens.
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$WVC_PACKAGE")))
                } catch (ex: ActivityNotFoundException) {
                }
                // Runs whether or not the store opened.
                dismiss()
            }
        })
        return options
    }

    companion object {
        /**
         * Package id placed into the store link.
         */
        private const val WVC_PACKAGE = "com.instantbits.cast.webvideo"
    }
}
