/*
 * Shows a hosted privacy policy page inside a WebView, under a header with a back button. onCreate
 * runs the base setup, then builds the header, then configures and starts the page load. A
 * progress bar is shown before loading begins and is hidden when the page finishes or an error is
 * reported. Every view is reached through get_binding, and each step quietly does nothing if it
 * returns null.
 */
package com.seltafen.fitness.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.seltafen.fitness.databinding.ActivityWebviewBinding
import com.seltafen.fitness.modules.home.viewmodel.TrackerResultViewModel
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.ui.core.BaseScopeActivity
import com.seltafen.fitness.views.HeaderMediaModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class HealthConnectPrivacyPolicyActivity :
    BaseScopeActivity<TrackerResultViewModel, ActivityWebviewBinding>() {
    override val viewModel: TrackerResultViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupHeader()
        loadContent()
    }

    override fun getBindingView(inflater: LayoutInflater): ActivityWebviewBinding {
        return ActivityWebviewBinding.inflate(inflater)
    }

    private fun setupHeader() {
        // If the binding is not available yet, the header is left unset instead of failing.
        val binding = get_binding() ?: return
        binding.fdHeader.let { header ->
            header.setHeaderModel(
                HeaderMediaModel.getHeaderModel(getString(R.string.privacyPolicy)),
                Colors.bg.primary,
                Colors.bg.default,
                Colors.bg.separator, false,
            )
            header.setLeftButton(R.drawable.ic_back) {
                onBackPressed()
            }
        }
    }

    private fun loadContent() {
        // The literal token CID in the template is replaced with a fixed identifier, so this
        // screen always requests the same page.
        val url = "https://CID.privacy-host.example/privacy-policy?embed=2".replace(
            "CID",
            "samplecoach"
        )
        get_binding()?.pbProgress?.visibility = View.VISIBLE
        get_binding()?.webview?.settings?.javaScriptEnabled = true

        // The client is attached before loadUrl, so its finish and error callbacks apply to this
        // load.
        get_binding()?.webview?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                get_binding()?.pbProgress?.visibility = View.GONE
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // The bar is hidden on errors as well as on finish, so a failed load does not
                // leave it visible.
                get_binding()?.pbProgress?.visibility = View.GONE
            }
        }
        get_binding()?.webview?.loadUrl(url)
    }
}
