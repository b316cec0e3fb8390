/*
 * Shows a promotional bottom sheet built from an InterstitialCell passed in the fragment
 * arguments. The companion instance() factory parcels the cell under KEY_INTERSTITIAL, and
 * onViewCreated reads it back, hides the parts with no content, fills in the text and wires the
 * two buttons. Each button dismisses the sheet; when its action is an https link it also logs a
 * popup_click event and opens the link through DeepLinkNavigator.
 */
package com.seltafen.fitness.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.seltafen.fitness.R
import com.seltafen.fitness.common.framents.BaseBottomSheetFragment
import com.seltafen.fitness.databinding.LayoutHomeInterstitialBinding
import com.seltafen.fitness.modules.home.interstitial.InterstitialCell
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.support.utils.ViewUtils
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Shadows
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContents
import com.seltafen.fitness.ui.core.BaseActivity
import com.seltafen.fitness.ui.extension.loadImagePlaceHolder
import com.seltafen.fitness.utils.deeplink.DeepLinkNavigator
import com.seltafen.repository.util.AnalyticsUtils

class InterstitialFragment : BaseBottomSheetFragment<LayoutHomeInterstitialBinding>() {
  override fun getBindingView(
    layoutInflater: LayoutInflater,
    container: ViewGroup?
  ) = LayoutHomeInterstitialBinding.inflate(layoutInflater, container, false)

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The theme is applied in onCreate so it is in place before the sheet's dialog is built.
    setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    isCancelable = true
    _binding?.run {
      cardView.setCardBackgroundColor(Colors.bg.popup)
      cardView.radius = Shadows.large.corner.dpToPixels().toFloat()
      imageSeparator.setBackgroundColor(Colors.strokes.regular)
      // If the argument is missing, all content setup is skipped and only the styled card is
      // shown.
      arguments?.getParcelable<InterstitialCell>(KEY_INTERSTITIAL)
        ?.let { cell ->
          Visibility(!cell.imageUrl.isNullOrEmpty(), ivIntertitial, imageSeparator)
          Visibility(!cell.desc.isNullOrEmpty(), descTv)
          Visibility(!cell.cta2Title.isNullOrEmpty(), cta2)
          Visibility(!cell.cta1Title.isNullOrEmpty(), cta1)

          // An empty URL still passes this null check, but its view was already hidden above.
          cell.imageUrl?.let { imageUrl ->
            ivIntertitial.loadImagePlaceHolder(
              ViewUtils.optimizedImageUrl(imageUrl),
              R.drawable.ic_placeholder_big
            )
          }
          titleText.setContents(TextContent(cell.title, Appearance.sheet.title, Colors.fg.primary))
          descTv.setContents(TextContent(cell.desc, Appearance.sheet.detailLarge, Colors.fg.dark))

          // A null title becomes an empty label and whitespace is trimmed, e.g. "  Join now "
          // shows as "Join now".
          cta1.setTitle(cell.cta1Title?.trim() ?: "")
          cta2.setTitle(cell.cta2Title?.trim() ?: "")
          cta1.setOnClickListener {
            if (cell.cta1Action?.startsWith("https://") == true) {
              dismiss()
              cell.cta1Action?.let { action ->
                AnalyticsUtils.logEvent(
                  "popup_click", hashMapOf(
                    "popup_id" to cell.id,
                    "popup_name" to cell.refName,
                    "action" to "primary"
                  )
                )

                DeepLinkNavigator.navigateToDeepLinkDestination(
                  action,
                  requireActivity() as BaseActivity<*, *>
                )
              }
            } else {
              dismiss()
            }
          }
          cta2.setOnClickListener {
            // Same rule as the first button, but the click is logged as secondary.
            if (cell.cta2Action?.startsWith("https://") == true) {
              dismiss()
              cell.cta2Action?.let { action ->
                AnalyticsUtils.logEvent(
                  "popup_click", hashMapOf(
                    "popup_id" to cell.id,
                    "popup_name" to cell.refName,
                    "action" to "secondary"
                  )
                )

                DeepLinkNavigator.navigateToDeepLinkDestination(
                  action,
                  requireActivity() as BaseActivity<*, *>
                )
              }
            } else {
              dismiss()
            }
          }
        }
    }
  }

  companion object {
    const val KEY_INTERSTITIAL = "key_interstitial"

    fun instance(cell: InterstitialCell): InterstitialFragment {
      return InterstitialFragment().apply {
        arguments = Bundle().apply {
          putParcelable(KEY_INTERSTITIAL, cell)
        }
      }
    }
  }
}
