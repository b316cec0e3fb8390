/*
 * Opens ChallengeDetailFragment in R.id.container for the id read from the intent's challenge-id
 * extra. The view model comes from Koin and is scoped to this activity. With no extra, no fragment
 * is added and the container stays empty.
 */
package com.seltafen.fitness.leaderboard

import android.os.Bundle
import android.view.LayoutInflater
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ActivityChallengeDetailsBinding
import com.seltafen.fitness.leaderboard.viewmodel.ChallengeDetailViewModel
import com.seltafen.fitness.ui.contract.FragmentNavigation
import com.seltafen.fitness.ui.core.BaseScopeActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/** A challenge's detail on a screen of its own, for the challenge named by the "challenge_id" extra. */
class ChallengeDetailsActivity :
    BaseScopeActivity<ChallengeDetailViewModel, ActivityChallengeDetailsBinding>(),
    FragmentNavigation {

    override val viewModel by viewModel<ChallengeDetailViewModel>()

    override fun getBindingView(inflater: LayoutInflater) = ActivityChallengeDetailsBinding.inflate(inflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key is the fragment's own CHALLENGE_ID constant, so callers must put the id under
        // that same key.
        intent?.getStringExtra(ChallengeDetailFragment.CHALLENGE_ID)?.let { challengeId ->
            startWithClearBackStack(this, R.id.container, ChallengeDetailFragment.newInstance(challengeId))
        }
    }
}
