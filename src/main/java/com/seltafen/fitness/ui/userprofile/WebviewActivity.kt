/*
 * A full-screen web page below a header whose back button calls onBackPressed. The progress bar
 * shows from creation until the WebViewClient reports a finished page. Both the title and URL
 * extras fall back to empty strings when absent.
 */
package com.seltafen.fitness.ui.userprofile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ActivityWebviewBinding
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.ui.core.BaseActivity
import com.seltafen.fitness.ui.core.BaseViewModel
import com.seltafen.fitness.views.HeaderMediaModel

/** Shows the page of the "web_url" extra under a header titled with the "title" extra. */
class WebviewActivity : BaseActivity<BaseViewModel, ActivityWebviewBinding>() {

    /**
     * Created directly and handed to the base class through getViewModel.
     */
    private val plainViewModel = BaseViewModel()

    override fun getViewModel(): BaseViewModel = plainViewModel

    override fun getBindingView(inflater: LayoutInflater): ActivityWebviewBinding =
        ActivityWebviewBinding.inflate(inflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a binding the header and page are not set up.
        val binding = get_binding() ?: return
        binding.fdHeader.setHeaderModel(
            HeaderMediaModel.getHeaderModel(intent.getStringExtra("title").orEmpty()),
            Colors.bg.primary,
            Colors.bg.default,
            Colors.bg.separator, false,
        )
        binding.fdHeader.setLeftButton(R.drawable.ic_back) { onBackPressed() }
        binding.pbProgress.visibility = View.VISIBLE
        // JavaScript runs in the pages loaded here.
        binding.webview.settings.javaScriptEnabled = true
        binding.webview.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Runs for every finished page, including links followed inside the view. The
                // binding is fetched again rather than captured from onCreate.
                get_binding()?.pbProgress?.visibility = View.GONE
            }
        }
        binding.webview.loadUrl(intent.getStringExtra("web_url").orEmpty())
    }
}
