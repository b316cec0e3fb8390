/*
 * Hosts the group class screens in one content container. On creation it clears the shared
 * instance repository, asks the view model for the member's booking and then attaches a first
 * fragment chosen from the launch intent's extras. The order matters: the repository is cleared
 * before the booking request and before any fragment exists.
 */
package com.seltafen.fitness.groupClasses.activities

import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.Observer
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ActivityGroupClassBinding
import com.seltafen.fitness.groupClasses.fragments.GroupClassDetailFragment
import com.seltafen.fitness.groupClasses.fragments.GroupClassUpcomingFragment
import com.seltafen.fitness.modules.groupClasses.GroupClassViewModel
import com.seltafen.fitness.ui.contract.FragmentNavigation
import com.seltafen.fitness.ui.core.BaseScopeActivity
import com.seltafen.repository.core.GCInstanceRepository
import com.seltafen.repository.util.GCLaunchSource
import org.koin.androidx.viewmodel.ext.android.viewModel

class GroupClassActivity : BaseScopeActivity<GroupClassViewModel, ActivityGroupClassBinding>(),
    FragmentNavigation {
    override val viewModel: GroupClassViewModel by viewModel()

    override fun getBindingView(inflater: LayoutInflater): ActivityGroupClassBinding {
        return ActivityGroupClassBinding.inflate(inflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GCInstanceRepository.clear()
        viewModel.getMyGCBooking()
        // The observer ignores every value; it only gives bookingLiveData an active observer tied
        // to this activity's lifecycle.
        viewModel.bookingLiveData.observe(this, Observer { })

        val source = intent?.getStringExtra("source")
        val classId = intent?.getStringExtra("bundleClassId")
        val instanceId = intent?.getStringExtra("bundleInstanceId")

        // Only an exact match on the upcoming-sessions source opens the list. A missing extra or
        // any other source opens the detail fragment, which then receives classId and instanceId
        // even when either is null.
        val startFrag = if (source == GCLaunchSource.GC_UPCOMING_SESSIONS.value) {
            GroupClassUpcomingFragment.newInstance()
        } else {
            GroupClassDetailFragment.newInstance(classId, instanceId)
        }

        startFragment(this, R.id.fl_content, startFrag, false);
    }

    /**
     * The exit animation is set after super.finish(), so this screen slides out to the right as
     * the previous one slides in from the left.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right)
    }
}
