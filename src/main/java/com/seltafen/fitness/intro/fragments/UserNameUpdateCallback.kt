/*
 * Sets the user name text only when non-empty, keeping the old text for null or empty, then always
 * calls onUserUpdate.
 */
package com.seltafen.fitness.intro.fragments

import com.seltafen.fitness.databinding.FragmentIntroBinding

internal class UserNameUpdateCallback(
    private val binding: FragmentIntroBinding,
    private val fragment: IntroFragment
) : (String?) -> Unit {
    override fun invoke(name: String?) {
        if ((name?.length ?: 0) > 0) {
            binding.tvUserName.text = name
        }
        fragment.viewModel.onUserUpdate()
    }
}
