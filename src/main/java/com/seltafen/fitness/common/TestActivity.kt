/*
 * Hosts the theme preview layout in an activity backed by a Koin-provided TestViewModel, tints the
 * navigation bar with the elevated toolbar colour and titles the primary button once created.
 */
package com.seltafen.fitness.common

import android.os.Bundle
import android.view.LayoutInflater
import com.seltafen.fitness.databinding.FragmentThemePreviewBinding
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.ui.contract.FragmentNavigation
import com.seltafen.fitness.ui.core.BaseScopeActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class TestActivity : BaseScopeActivity<TestViewModel, FragmentThemePreviewBinding>(),
    FragmentNavigation {

    override val viewModel: TestViewModel by viewModel()

    override fun navigationBarParsedColor(): Int? = Colors.bg.toolbarElevated

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs after super.onCreate; the safe call skips setting the title when no binding is set.
        _binding?.apply {
            fdButtonPrimary.setTitle("Save")
        }
    }

    /**
     * Inflates the preview binding with no parent view.
     */
    override fun getBindingView(inflater: LayoutInflater): FragmentThemePreviewBinding {
        return FragmentThemePreviewBinding.inflate(inflater)
    }

    override fun onStop() {
        super.onStop()
    }
}
