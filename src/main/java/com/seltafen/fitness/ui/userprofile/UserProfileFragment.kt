/*
 * The profile screen, rebuilt whole by updateHeaderView whenever the current user or trainer
 * LiveData emits while the view exists. Each rebuild reads the cached user and trainer from their
 * repositories. It fills the name, email, initials and the no-plan banner, then a cell list: a
 * plan header only with an active plan, four fixed entries, a rate-trainer entry only when the
 * trainer has a name, and a legal-links footer. Entry taps come back as section numbers through
 * setOnCellClick and open screens over this fragment's own container.
 */
package com.seltafen.fitness.ui.userprofile

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentUserProfileBinding
import com.seltafen.fitness.modules.profile.cell.UserProfileFooter
import com.seltafen.fitness.modules.profile.cell.UserProfileHeader
import com.seltafen.fitness.modules.profile.cell.UserProfileItemCell
import com.seltafen.fitness.modules.profile.models.ProfileFooter
import com.seltafen.fitness.reminder.ReminderActivity
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.contract.addFragments
import com.seltafen.fitness.ui.core.PlainFragment
import com.seltafen.fitness.ui.userprofile.aboutTrainer.SubmitReviewFragment
import com.seltafen.fitness.ui.userprofile.adapter.UserProfileAdapter
import com.seltafen.fitness.ui.userprofile.connectedapp.ConnectedAppFragment
import com.seltafen.fitness.ui.userprofile.editProfile.EditProfileFragment
import com.seltafen.fitness.ui.userprofile.settings.ProfileSettingsFragment
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository

/**
 * The signed-in user's profile: name, email and initials, the current plan, the profile entries
 * (editing it, settings, reminders, connected apps, rating the trainer) and the trainer's legal
 * links. It follows the user's profile document while shown.
 */
class UserProfileFragment : PlainFragment(), UserProfileAdapter.OnCellClickListener {

    /**
     * Set in onCreateView and cleared in onDestroyView. updateHeaderView returns early while it is
     * null, so a call after the view is gone does nothing.
     */
    private var _binding: FragmentUserProfileBinding? = null
    /**
     * Created on first use and kept across view recreation, only reattached to the new
     * RecyclerView.
     */
    private val adapter by lazy { UserProfileAdapter(this) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FragmentUserProfileBinding.inflate(inflater, container, false).also { _binding = it }.root
    }

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        _binding?.apply {
            rvUserDetails.layoutManager = LinearLayoutManager(requireContext())
            rvUserDetails.adapter = adapter
            ivBack.setOnClickListener { parentFragmentManager.popBackStack() }
        }
        // Both observers ignore the emitted value and rebuild from the repositories' cached user
        // and trainer.
        UserRepository.current.observe(viewLifecycleOwner) { updateHeaderView() }
        // If TrainerRepository.current is null, no trainer observer is registered. Trainer data
        // still appears on each rebuild the user triggers.
        TrainerRepository.current?.observe(viewLifecycleOwner) { updateHeaderView() }
    }

    /**
     * Shows the user's name, email and initials and rebuilds the list from the cached profile.
     */
    fun updateHeaderView() {
        val binding = _binding ?: return
        val userWrap = UserRepository.getCurrentUser()
        val profile = userWrap?.user?.profile
        val name = profile?.name.orEmpty()
        binding.tvUserName.text = name
        binding.tvUserEmail.text = profile?.email.orEmpty()
        // The initials are the first letters of the first two non-blank words, uppercased: "ada
        // van lee" gives "AV". Repeated spaces produce blank pieces that are filtered out, and an
        // empty name gives "".
        binding.placeholderInitials.text = name.split(" ").filter { it.isNotBlank() }.take(2)
            .joinToString("") { it.first().uppercase() }
        // False when there is no cached user, which shows the no-plan banner.
        val hasActivePlan = userWrap?.hasActivePlan() == true
        binding.noActivePlan.visibility = if (hasActivePlan) View.GONE else View.VISIBLE
        binding.tvNoActivePlan.text = getString(R.string.noActivePlan)

        val cells = mutableListOf<Cell>()
        if (userWrap != null && hasActivePlan) {
            val user = userWrap.user
            // Start and end dates are reformatted from yyyyMMdd to dd MMM yyyy. Null dates, and
            // dates DateHelper cannot format, are dropped. Two remaining dates are joined with " -
            // ", one stands alone, and none gives "".
            cells.add(
                UserProfileHeader(
                    name, profile?.email.orEmpty(), user.duration ?: 0, user.durationType.orEmpty(),
                    listOfNotNull(user.startDate, user.endDate).mapNotNull { DateHelper.formatDate("yyyyMMdd", "dd MMM yyyy", it) }.joinToString(" - "),
                    profile?.image, profile?.imageData, null
                )
            )
        }
        // These four entries always appear, in this order, after the header if there is one.
        cells.add(UserProfileItemCell(getString(R.string.edit_profile), SECTION_EDIT_PROFILE))
        cells.add(UserProfileItemCell(getString(R.string.settings), SECTION_SETTINGS))
        cells.add(UserProfileItemCell(getString(R.string.reminders), SECTION_REMINDERS))
        cells.add(UserProfileItemCell(getString(R.string.connectedApps), SECTION_CONNECTED_APPS))
        // Read once per rebuild. A blank or missing trainer name leaves out the rate-trainer
        // entry.
        val trainerProfile = TrainerRepository.getTrainer()?.trainer?.profile
        trainerProfile?.name?.takeIf { it.isNotBlank() }?.let {
            cells.add(UserProfileItemCell(getString(R.string.txt_rate_trainer_name, it), SECTION_REVIEW))
        }
        // The footer is always added. Each side gets its text only when its link is non-blank,
        // while the link itself is passed as it is.
        cells.add(
            UserProfileFooter(
                ProfileFooter(
                    leftText = trainerProfile?.termConditions?.takeIf { it.isNotBlank() }
                        ?.let { getString(R.string.terms_and_conditions) },
                    leftLink = trainerProfile?.termConditions,
                    rightText = trainerProfile?.privacyPolicy?.takeIf { it.isNotBlank() }
                        ?.let { getString(R.string.privacy_policy) },
                    rightLink = trainerProfile?.privacyPolicy
                )
            )
        )
        // Replaces the whole list on every rebuild.
        adapter.setData(cells)
    }

    /**
     * Section numbers without a case are ignored. Reminders opens an activity, and the other
     * sections add a fragment through open.
     */
    override fun setOnCellClick(section: Int) {
        when (section) {
            SECTION_EDIT_PROFILE -> open(EditProfileFragment())
            SECTION_SETTINGS -> open(ProfileSettingsFragment())
            SECTION_REMINDERS -> startActivity(Intent(requireContext(), ReminderActivity::class.java))
            SECTION_CONNECTED_APPS -> open(ConnectedAppFragment.getInstance())
            // The trainer's name is read again at tap time, not taken from the cell.
            SECTION_REVIEW -> open(SubmitReviewFragment.getInstance(TrainerRepository.getTrainer()?.trainer?.profile?.name.orEmpty()))
        }
    }

    /** Opens [fragment] over the profile; back returns to it. */
    private fun open(fragment: Fragment) = requireActivity().addFragments(fragment, id)

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view is not held and later rebuilds stop early.
        _binding = null
    }

    /**
     * The numbers the item cells carry back to setOnCellClick. They must stay distinct for the
     * when there to route correctly.
     */
    companion object {
        const val SECTION_REMINDERS = 1
        const val SECTION_REVIEW = 2
        const val SECTION_EDIT_PROFILE = 3
        const val SECTION_SETTINGS = 4
        const val SECTION_CONNECTED_APPS = 5
    }
}
