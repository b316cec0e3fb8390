/*
 * Hosts the challenge leaderboard screen: onCreate builds the view binding through getBindingView,
 * paints the root with the primary background colour, then places a ChallengeLeaderboardFragment
 * for the id carried by the launching intent into R.id.container. The view model comes from Koin
 * and reaches the base activity through the overridden viewModel property.
 */
package com.seltafen.fitness.leaderboard

import android.os.Bundle
import android.view.LayoutInflater
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ActivityChallengeLeaderboardBinding
import com.seltafen.fitness.leaderboard.viewmodel.ChallengeLeaderboardViewModel
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.ui.contract.FragmentNavigation
import com.seltafen.fitness.ui.core.BaseScopeActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class ChallengeLeaderboardActivity :
    BaseScopeActivity<ChallengeLeaderboardViewModel, ActivityChallengeLeaderboardBinding>(),
    FragmentNavigation {

    override val viewModel by viewModel<ChallengeLeaderboardViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupView()
        setupListener()
        setupViewModelObserver()
        // Runs last so the view is set up before the fragment is attached; without a challenge_id
        // extra nothing is placed in the container.
        openDetailFragment()
    }

    override fun getBindingView(inflater: LayoutInflater): ActivityChallengeLeaderboardBinding {
        return ActivityChallengeLeaderboardBinding.inflate(inflater)
    }

    private fun setupView() {
        get_binding()?.apply {
            root.setBackgroundColor(Colors.bg.primary)
        }
    }

    private fun openDetailFragment() {
        intent?.getStringExtra("challenge_id")?.let { challengeId ->
            startWithClearBackStack(
                this,
                R.id.container,
                ChallengeLeaderboardFragment.newInstance(challengeId)
            )
        }
    }

    private fun setupListener() {
    }

    private fun setupViewModelObserver() {
    }

}
