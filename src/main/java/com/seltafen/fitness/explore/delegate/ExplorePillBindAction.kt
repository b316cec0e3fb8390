/*
 * Binds an explore pill cell: it pulls the card up and toward the start with negative margins,
 * then styles the card and title in one of two ways depending on the app-wide theme template. The
 * Silbe template gives a shadowed, borderless card with a small heavy title. Other templates give
 * a flat bordered card whose border colour comes from the signed-in user's pill theme setting.
 * Both paths end with the same corner radius and a click handler built from the listener and this
 * holder.
 */
package com.seltafen.fitness.explore.delegate

import android.view.ViewGroup
import com.seltafen.fitness.databinding.ItemExplorePillBinding
import com.seltafen.fitness.explore.adapter.ExploreAdapter
import com.seltafen.fitness.modules.explore.ExplorePillCell
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.Shadows
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.seltafen.fitness.views.setShadow
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.ExplorePillTheme
import com.seltafen.repository.platform.data.domain.config.theme.ThemeConfig
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateLayoutContainerViewHolder

@Suppress("DEPRECATION")
internal class ExplorePillBindAction(
    private val binding: ItemExplorePillBinding,
    private val holder: AdapterDelegateLayoutContainerViewHolder<ExplorePillCell>,
    private val listener: ExploreAdapter.ExploreCellClickListener
) : (List<Any>) -> Unit {

    override fun invoke(list: List<Any>) {
        //Set Page costraint margins
        val lp = binding.layoutCard.layoutParams as ViewGroup.MarginLayoutParams
        // The same negative value is used for left and top, so the card overlaps its container by
        // 10 dp on those two sides while right and bottom stay at zero.
        val shielding = -10.dpToPixels()
        lp.setMargins(shielding, shielding, 0, 0)

        if (Theme.template == ThemeConfig.Template.Silbe) {
            binding.layoutCard.setShadow(Shadows.small)
            binding.layoutCard.strokeWidth = 0
            binding.layoutCard.setCardBackgroundColor(Colors.bg.card)
            binding.tvTitle.setContent(
                TextContent(
                    holder.item.textTitle,
                    Font.body.infoHeavySmall,
                    Colors.toolbar
                )
            )
            binding.tvTitle.setPadding(
                14.dpToPixels(),
                6.dpToPixels(),
                14.dpToPixels(),
                6.dpToPixels()
            )
        } else {
            // With no current user the theme is null, so the regular stroke colour is chosen
            // below.
            val currUser = UserRepository.getCurrentUser()
            val theme = currUser?.explorePillTheme
            binding.layoutCard.setShadow(Shadows.noShadow)
            binding.layoutCard.strokeColor =
                if (theme == ExplorePillTheme.BORDER_PRIMARY) Colors.primary else Colors.strokes.regular
            binding.layoutCard.strokeWidth = Theme.sepWidth
            binding.layoutCard.setCardBackgroundColor(Colors.bg.offPrimary)
            binding.tvTitle.setContent(
                TextContent(
                    holder.item.textTitle,
                    Font.body.regular,
                    Colors.fg.primary
                )
            )
            binding.tvTitle.setPadding(
                18.dpToPixels(),
                8.dpToPixels(),
                18.dpToPixels(),
                8.dpToPixels()
            )
        }
        // This is set after both branches so every pill gets the same rounding; the card radius is
        // a pixel value and is not converted from dp.
        binding.layoutCard.radius = 60f
        // A new click action, holding the listener and this holder, is attached on every bind.
        holder.itemView.setSafeOnClickListener(ExplorePillClickAction(listener, holder))
    }
}
