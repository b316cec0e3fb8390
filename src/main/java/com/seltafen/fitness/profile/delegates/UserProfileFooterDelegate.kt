/*
 * Binds the two legal links under a profile, left and right, from a UserProfileFooter. Both sides
 * go through bindLink, so they share the same rule for hiding. They also share the same tap
 * behaviour: either the optional listener or WebviewActivity.
 */
package com.seltafen.fitness.profile.delegates

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.seltafen.fitness.databinding.ItemUserProfileFooterBinding
import com.seltafen.fitness.modules.profile.cell.UserProfileFooter
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.userprofile.WebviewActivity
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

/**
 * The legal links under a profile; a side without text is hidden, a tap hands on its title and
 * link, or without a listener opens the link under its title in the app's web view.
 */
class UserProfileFooterDelegate(private val listener: ((String, String) -> Unit)? = null) :
    AbsListItemAdapterDelegate<UserProfileFooter, Cell, UserProfileFooterDelegate.ViewHolder>() {

    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int) = item is UserProfileFooter

    override fun onCreateViewHolder(parent: ViewGroup) =
        ViewHolder(ItemUserProfileFooterBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(item: UserProfileFooter, holder: ViewHolder, payloads: MutableList<Any>) {
        val footer = item.profileFooter
        // Each side is bound on its own, so one may be hidden while the other shows.
        bindLink(holder.binding.tvFooterLeft, footer.leftText, footer.leftLink)
        bindLink(holder.binding.tvFooterRight, footer.rightText, footer.rightLink)
    }

    private fun bindLink(view: TextView, text: String?, link: String?) {
        // A null or blank text hides its side, even when a link is present.
        view.visibility = if (text.isNullOrBlank()) View.GONE else View.VISIBLE
        view.text = text
        view.setOnClickListener {
            // The listener receives empty strings in place of null text or link.
            if (listener != null) listener.invoke(text.orEmpty(), link.orEmpty())
            else view.context.startActivity(Intent(view.context, WebviewActivity::class.java).putExtra("title", text).putExtra("web_url", link))
        }
    }

    class ViewHolder(val binding: ItemUserProfileFooterBinding) : RecyclerView.ViewHolder(binding.root)
}
