/*
 * Runs in one of two modes chosen by its arguments. It either plays an existing file, with stop
 * and send hidden, or starts recording at once into a new file under a random .m4a name.
 * Recording, playback and sending share audioFilePath, identifier and durationSeconds. Every path
 * that ends a recording calls stopRecording first, so the recorder is stopped and the duration
 * measured before the file is played or sent. The view model is shared with the activity, so close
 * and send reach the chat screen.
 */
package com.seltafen.fitness.ui.chat

import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.seltafen.fitness.databinding.FragmentAudioChatPlayerBinding
import com.seltafen.fitness.modules.chat.legacy.local.MessageType
import com.seltafen.fitness.modules.chat.legacy.utils.AudioChatAttachment
import com.seltafen.fitness.modules.chat.legacy.utils.AudioChatMode
import com.seltafen.fitness.modules.chat.legacy.utils.AudioConfig
import com.seltafen.fitness.modules.chat.legacy.utils.AudioRecorderUtils
import com.seltafen.fitness.modules.chat.legacy.utils.AudioRecorderUtils.startAudioRecording
import com.seltafen.fitness.modules.chat.legacy.utils.AudioRecorderUtils.stopAudioRecording
import com.seltafen.fitness.modules.chat.legacy.utils.ChatUtils
import com.seltafen.fitness.modules.chat.legacy.viewmodel.ChatPagedFragmentViewModel
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.ui.core.BaseFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.io.File
import java.util.UUID

/**
 * The voice message panel under the chat: records a new message to play back and send, or plays
 * one that is already on the device.
 */
class AudioChatPlayerFragment : BaseFragment<ChatPagedFragmentViewModel, FragmentAudioChatPlayerBinding>() {

    override val viewModel: ChatPagedFragmentViewModel by sharedViewModel()

    private var recorder: MediaRecorder? = null
    private var player: MediaPlayer? = null
    /**
     * Stays empty in play mode, and cancel relies on that to delete only a file this fragment
     * recorded.
     */
    private var identifier = ""
    private var audioFilePath = ""
    private var recordingStartedAt = 0L
    /**
     * Whole seconds, truncated, so 65,900 ms gives 65.
     */
    private var durationSeconds = 0

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentAudioChatPlayerBinding.inflate(inflater, container, false)

    fun fragmentTag(): String = javaClass.name

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        val binding = _binding ?: return
        binding.btnCancel.setOnClickListener {
            stopRecording()
            if (identifier.isNotEmpty()) File(audioFilePath).delete()
            viewModel.closeAudioChat()
        }
        binding.btnPlay.setOnClickListener {
            stopRecording()
            play()
        }
        // Any mode other than DIRECT_AUDIO_PLAY records, and the path argument is then ignored.
        if (arguments?.getSerializable(KEY_MODE) == AudioChatMode.DIRECT_AUDIO_PLAY) {
            audioFilePath = arguments?.getString(KEY_PATH).orEmpty()
            Visibility(false, binding.btnStop, binding.btnSend)
            play()
        } else {
            identifier = "${UUID.randomUUID()}.m4a"
            audioFilePath = ChatUtils.getChatAudioLocalPath(identifier, identifier)
            binding.btnStop.setOnClickListener { stopRecording() }
            binding.btnSend.setOnClickListener { send() }
            startRecording()
        }
    }

    private fun startRecording() {
        recorder = AudioRecorderUtils.getMediaRecorderInstance(
            requireContext(),
            AudioConfig(audioFilePath, MediaRecorder.AudioSource.MIC, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.AudioEncoder.AAC)
        ).apply { startAudioRecording() }
        recordingStartedAt = SystemClock.elapsedRealtime()
        _binding?.tvAudioDuration?.text = formatDuration(0)
    }

    private fun stopRecording() {
        // With no recorder there is nothing to stop, so repeated calls from cancel, play, send and
        // onDestroyView do nothing.
        val recording = recorder ?: return
        recording.stopAudioRecording()
        recorder = null
        durationSeconds = ((SystemClock.elapsedRealtime() - recordingStartedAt) / 1000).toInt()
        _binding?.tvAudioDuration?.text = formatDuration(durationSeconds)
    }

    private fun play() {
        // The previous player is released first, so repeated taps keep only one player.
        player?.release()
        player = MediaPlayer().apply {
            setDataSource(audioFilePath)
            prepare()
            // prepare() runs synchronously, so duration is known here; its milliseconds are shown
            // as m:ss.
            _binding?.tvAudioDuration?.text = formatDuration(duration / 1000)
            start()
        }
    }

    private fun send() {
        stopRecording()
        // identifier fills both name fields, and the file size is read only after the recorder has
        // been stopped.
        viewModel.sendAudioAttachment(
            AudioChatAttachment(identifier, MessageType.AUDIO, identifier, File(audioFilePath).length(), durationSeconds)
        )
        viewModel.closeAudioChat()
    }

    /**
     * For example, 125 seconds shows as 2:05.
     */
    private fun formatDuration(seconds: Int) = "%d:%02d".format(seconds / 60, seconds % 60)

    override fun onDestroyView() {
        // Ends any recording and releases the player when the view goes.
        stopRecording()
        player?.release()
        player = null
        super.onDestroyView()
    }

    companion object {
        private const val KEY_PATH = "key_audio_path"
        private const val KEY_MODE = "key_audio_mode"

        fun newInstance(audioFilePath: String, mode: AudioChatMode) = AudioChatPlayerFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_PATH, audioFilePath)
                putSerializable(KEY_MODE, mode)
            }
        }
    }
}
