/*
 * Shows the intro video's heading and full text in a bottom sheet, reusing the simple header cell
 * layout. It observes introVideoReadMoreLD on the shared IntroViewModel and then asks the view
 * model to publish the pair through introVideoReadMore.
 */
package com.seltafen.fitness.intro.fragments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.seltafen.fitness.databinding.CellSimpleHeaderBinding
import com.seltafen.fitness.intro.IntroViewModel
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.core.BaseBottomSheetDialogFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * The intro video's whole heading and text in a sheet.
 */
class IntroVideoReadMoreFragment : BaseBottomSheetDialogFragment<IntroViewModel, CellSimpleHeaderBinding>() {

    /**
     * Taken from the host activity, so the sheet reads the same intro state as the other intro
     * screens.
     */
    override val viewModel: IntroViewModel by sharedViewModel()

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?) =
        CellSimpleHeaderBinding.inflate(inflater, container, false)

    override fun viewInitialization(view: View) {
        _binding?.apply {
            root.setBackgroundColor(Colors.bg.default)
            // The reused layout's call-to-action and separator are not wanted in the sheet.
            Visibility(false, tvCta, separator)
            // The value is destructured, so it must have two components: the heading and then the
            // text.
            viewModel.introVideoReadMoreLD.observe(viewLifecycleOwner) { (heading, text) ->
                tvTitle.setContent(TextContent(heading, Font.title.bh18, Colors.fg.primary))
                tvSubTitle.setContent(TextContent(text, Font.body.regular, Colors.fg.dark))
            }
        }
        viewModel.introVideoReadMore()
    }
}
