/*
 * Hosts a web checkout page in a WebView and reports the payment outcome back to the caller as an
 * activity result. The URL comes from the launch intent, and the page loads once setViews has set
 * up the header and spinner. PaymentStatusObserverClient watches each URL added to history and
 * finishes with a success or error message when the page lands on a matching shop redirect.
 * PopupSupportWebChromeClient handles pages that open new windows by stacking a child WebView over
 * the main one. Its PopupWebViewClient sends non-web links out to other apps.
 */
package com.seltafen.fitness.ui.planpurchase

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout

import com.seltafen.fitness.databinding.ActivityWebviewBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.support.extension.pixelsToDp
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.core.BaseActivity
import com.seltafen.fitness.ui.core.BaseViewModel
import com.seltafen.fitness.views.HeaderMediaModel
import com.seltafen.repository.util.AnalyticsUtils

class CompletePurchaseWebViewActivity : BaseActivity<BaseViewModel, ActivityWebviewBinding>() {
    /**
     * Initialised in setViews and hidden by onPageFinished, so setViews must run before
     * loadWebView.
     */
    private lateinit var progressBar: ProgressBar

    override fun getViewModel(): BaseViewModel {
        TODO("Not yet implemented")
    }

    override fun getBindingView(inflater: LayoutInflater): ActivityWebviewBinding {
        return ActivityWebviewBinding.inflate(inflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty string and is passed to loadUrl without any check.
        val webViewUrl = intent.getStringExtra("web_url") ?: ""
        setViews()
        loadWebView(webViewUrl)
    }

    private fun setViews() {
        // The !! throws if the layout lacks this view, and the spinner is made visible before the
        // binding null check.
        progressBar = findViewById<ProgressBar>(com.seltafen.fitness.R.id.pbProgress)!!
        progressBar.visibility = View.VISIBLE
        val binding = get_binding() ?: return
        val parentLayout = findViewById<ConstraintLayout>(com.seltafen.fitness.R.id.root_parent)!!
        // Only the bottom padding changes, to 20 passed through pixelsToDp, while the other three
        // sides keep their current values.
        parentLayout.setPadding(
            parentLayout.paddingLeft, parentLayout.paddingTop,
            parentLayout.paddingRight, 20.pixelsToDp()
        )
        binding.fdHeader.setHeaderModel(
            HeaderMediaModel.getHeaderModel(
                binding.fdHeader.rootView.context.keyToString(
                    "completePurchaseTitle",
                    R.string.completePurchaseTitle
                )
            ),
            Colors.bg.primary,
            Colors.bg.default,
            Colors.bg.separator
        )
        // The back arrow logs the cancel event and then goes back without setting a payment result
        // here.
        binding.fdHeader.setLeftButton(R.drawable.ic_back) {
            AnalyticsUtils.logEvent(
                "plan_purchase_canceled", hashMapOf(
                    "source" to "app"
                )
            )
            onBackPressed()
        }
    }

    private fun loadWebView(webViewUrl: String) {
        val binding = get_binding() ?: return
        binding.webview.settings.javaScriptEnabled = true
        binding.webview.settings.domStorageEnabled = true
        // With this enabled, pages that open new windows reach onCreateWindow in
        // PopupSupportWebChromeClient.
        binding.webview.settings.setSupportMultipleWindows(true)
        // The token is appended to the existing user agent, not put in its place.
        binding.webview.settings.userAgentString += " Coachapp/Android/3456"
        binding.webview.webViewClient = PaymentStatusObserverClient()
        binding.webview.webChromeClient = PopupSupportWebChromeClient(this)
        binding.webview.loadUrl(webViewUrl)
    }

    // Finishes with the payment result once the page redirects to the success or error URL.
    inner class PaymentStatusObserverClient : WebViewClient() {

        /**
         * Paths differ, so at most one of the two messages is non-null, and success is checked
         * first. Loading stops before finishing so the redirect page does not keep rendering.
         */
        override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
            if (url != null) {
                val successMessage = redirectMessage(url, "/app", "success")
                val errorMessage = redirectMessage(url, "/packs", "error")
                if (successMessage != null) {
                    view?.stopLoading()
                    setPaymentStatusResultAndFinish(true, successMessage)
                } else if (errorMessage != null) {
                    view?.stopLoading()
                    setPaymentStatusResultAndFinish(false, errorMessage)
                }
            }
        }

        private fun redirectMessage(url: String, path: String, key: String): String? {
            val uri = Uri.parse(url)
            val host = uri.host ?: return null
            if (host != "shop.example" && !host.endsWith(".shop.example")) return null
            if (uri.path != path) return null
            val query = uri.encodedQuery ?: return null
            if (!query.startsWith("$key=")) return null
            // Everything after the marker is kept, so success=ok&x=1 yields "ok&x=1". Only %20
            // becomes a space, and other escapes stay as they are.
            return url.substringAfter("shop.example$path?$key=").replace("%20", " ")
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // Runs after every finished page, including the first one.
            progressBar.visibility = View.GONE
        }
    }

    /**
     * Creates a child WebView for each window a page opens, inside the WebView that asked for it.
     */
    class PopupSupportWebChromeClient(val activity: Activity) : WebChromeClient() {

        override fun onCreateWindow(
            view: WebView,
            isDialog: Boolean,
            isUserGesture: Boolean,
            resultMsg: Message
        ): Boolean {
            return supportPopup(view, resultMsg)
        }

        private fun supportPopup(view: WebView, resultMsg: Message): Boolean {

            // The popup gets JavaScript and DOM storage like the main view but uses
            // PopupWebViewClient rather than the payment observer.
            val popupWebView = WebView(view.context)
            with(popupWebView.settings) {
                this.javaScriptEnabled = true
                this.domStorageEnabled = true
            }

            popupWebView.webViewClient = PopupWebViewClient()
            popupWebView.webChromeClient = object : WebChromeClient() {
                override fun onCloseWindow(window: WebView?) {
                    super.onCloseWindow(window)
                    // When the popup page closes itself, its view is removed from the parent
                    // WebView.
                    view.removeView(popupWebView)
                }
            }
            val layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            )
            popupWebView.layoutParams = layoutParams
            // Added as a child of the main WebView with MATCH_PARENT sizes, so it covers the main
            // page.
            view.addView(popupWebView)

            (resultMsg.obj as WebView.WebViewTransport).webView = popupWebView
            resultMsg.sendToTarget()
            return true
        }


        inner class PopupWebViewClient : WebViewClient() {

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest
            ): Boolean {
                val url = request.url.toString()
                return when {
                    // Any URL starting with "http" (which also covers https) returns false and
                    // stays in the popup. Other schemes, such as mailto:a@b, are handed to an
                    // ACTION_VIEW intent.
                    !url.startsWith("https") && !url.startsWith("http") -> {
                        try {
                            val uriRequest = Uri.parse(request.url.toString())
                            val intent = Intent(Intent.ACTION_VIEW, uriRequest)
                            // If no app can handle the link, the exception is swallowed, and true
                            // is returned either way, so the popup never tries to load that scheme
                            // itself.
                            activity.startActivityForResult(intent, 2001)
                        } catch (ex: ActivityNotFoundException) {
                        }
                        true
                    }
                    else -> false
                }
            }
        }
    }

    /**
     * The result code is RESULT_OK for both outcomes. Callers must read the pay_status boolean and
     * the pay_mssg text to tell success from failure.
     */
    private fun setPaymentStatusResultAndFinish(isPaymentSuccess: Boolean, completionMessage: String) {
        val intent = Intent()
        intent.putExtra("pay_status", isPaymentSuccess)
        intent.putExtra("pay_mssg", completionMessage)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
