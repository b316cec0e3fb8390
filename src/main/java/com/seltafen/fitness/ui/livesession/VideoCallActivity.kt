package com.seltafen.fitness.ui.livesession

import android.os.Bundle
import android.view.LayoutInflater
import com.seltafen.fitness.databinding.ActivityVideoCallBinding
import com.seltafen.fitness.support.model.DataState
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.core.BaseScopeActivity
import com.seltafen.fitness.ui.livesession.viewmodel.VideoCallViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Stand-in for the Twilio video call screen (the Twilio video SDK is not served): it fetches the
 * booking's room from the booking API and shows it, with a button that leaves the call.
 */
class VideoCallActivity : BaseScopeActivity<VideoCallViewModel, ActivityVideoCallBinding>() {

    override val viewModel: VideoCallViewModel by viewModel()

    override fun getBindingView(inflater: LayoutInflater) = ActivityVideoCallBinding.inflate(inflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = _binding ?: return
        binding.btnEndCall.setTitle(getString(R.string.endCall))
        binding.btnEndCall.setOnClickListener { finish() }
        viewModel.roomLiveData.observe(this) {
            binding.tvRoom.text = when (it) {
                is DataState.Success -> getString(R.string.videoCallRoom, it.data.roomCode ?: "")
                is DataState.Failure -> it.errorMessage
                else -> ""
            }
        }
        intent.getStringExtra("key_meeting_date")?.let { viewModel.getRoom(it) } ?: finish()
    }
}
