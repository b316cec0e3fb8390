/*
 * Runs pre-call diagnostics: camera, microphone and speaker checks, plus a connectivity check that
 * joins a test room and reports a ConnectivityCheckResult. During the join, the delegate feeds the
 * transport listener. It fills the shared result with signalling, ICE, candidate and
 * network-quality data, while a stats observer stores RTC stats. The connectivity check runs in
 * order: startConnectivityCheck resets the result and fetches a token, joinConnectivityTestRoom
 * joins, and a leave is posted 20000 ms after join. The leave finishes the quality series and
 * calls handleTestCompletion, which reports and tears down. The mic check records to a cache file
 * that the speaker check plays back if present.
 */
package live.hms.video.diagnostics

import android.content.Context
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.IOException
import kotlinx.coroutines.launch
import live.hms.video.connection.stats.HMSRTCStatsReport
import live.hms.video.connection.stats.HMSStatsObserver
import live.hms.video.diagnostics.models.ConnectivityCheckResult
import live.hms.video.diagnostics.models.ConnectivityState
import live.hms.video.error.ErrorFactory
import live.hms.video.error.HMSException
import live.hms.video.media.settings.HMSVideoTrackSettings
import live.hms.video.media.tracks.HMSLocalVideoTrack
import live.hms.video.media.tracks.HMSTrack
import live.hms.video.media.tracks.HMSVideoTrack
import live.hms.video.sdk.HMSUpdateListener
import live.hms.video.sdk.SDKDelegate
import live.hms.video.sdk.models.HMSConfig
import live.hms.video.sdk.models.HMSMessage
import live.hms.video.sdk.models.HMSPeer
import live.hms.video.sdk.models.HMSRoleChangeRequest
import live.hms.video.sdk.models.HMSRoom
import live.hms.video.sdk.models.enums.HMSPeerUpdate
import live.hms.video.sdk.models.enums.HMSRoomUpdate
import live.hms.video.sdk.models.enums.HMSTrackUpdate
import live.hms.video.sdk.models.trackchangerequest.HMSChangeTrackStateRequest
import live.hms.video.utils.HMSCoroutineScope
import live.hms.video.utils.HMSLogger
import org.webrtc.CandidatePairChangeEvent
import org.webrtc.IceCandidate

/**
 * The audio manager is started once per instance, at construction, through the delegate.
 */
class HMSDiagnostics(private val delegate: SDKDelegate, customerUserId: String?) {

    /**
     * Set by startCameraCheck and only stopped, never cleared, by stopCameraCheck.
     */
    var videoTrack: HMSLocalVideoTrack? = null
    // Media Recorder requires file for recording audio of mic
    private var recordingPath: String? = null
    // Media Player used to play audio file. 
    private var mp: MediaPlayer? = null
    private var recorder: MediaRecorder? = null
    /**
     * Carries both the mic polling runnable and the delayed leave of the test room, so clearing it
     * in tearDownDiagnostic also ends mic polling.
     */
    val handler = Handler(Looper.getMainLooper())
    private var runnable: Runnable? = null
    private var connectivityCheckListener: ConnectivityCheckListener? = null
    /**
     * Time in milliseconds up to which quality scores have been filled in; it stays 0 until the
     * first score arrives.
     */
    private var lastNetworkQualityUpdatedAt: Long = 0L

    companion object {
       private const val TAG = "HMSDiagnostic"
    }

    /**
     * Stops a second MediaPlayer from being created while an asynchronous preparation is still
     * pending.
     */
    private var isPreparing = false


    init {
    
        delegate.startAudioManager();
    
    }

    /**
     * Replaced with a fresh instance at start and at teardown, so callbacks that arrive after
     * completion write into a new object rather than the reported one.
     */
    private var result = ConnectivityCheckResult()

    /**
     * Registered with the delegate before joining; each callback writes into result, and the
     * state-changing ones also notify the listener, which is null after teardown.
     */
    private val transportListener = object : ITransportListener {
        override fun onInitFetched() {
            HMSLogger.d(TAG,"onInitFetched")
            result.signallingReport.isInitConnected = true
            result.connectivityState = ConnectivityState.INIT_FETCHED
            connectivityCheckListener?.onConnectivityStateChanged(
                state = ConnectivityState.INIT_FETCHED
            )
        }

        override fun onWebSocketConnected(websocketUrl: String) {
            HMSLogger.d(TAG,"onWebSocketConnected")
            connectivityCheckListener?.onConnectivityStateChanged(
                state = ConnectivityState.SIGNAL_CONNECTED
            )
            result.connectivityState = ConnectivityState.SIGNAL_CONNECTED
            result.signallingReport.isConnected = true
            result.signallingReport.websocketUrl = websocketUrl
        }

        // ICE_ESTABLISHED is reported only when both directions are connected, by whichever
        // arrives second. If publish connects first, no state is sent; the later subscribe
        // callback sees the publish flag and reports it.
        override fun onICEConnected(isPublish: Boolean) {
            HMSLogger.d(TAG, "onICEConnected , isPublish :: " + isPublish)
            if (isPublish) {
                result.mediaServerReport.isPublishICEConnected = true
                result.isPublishICEConnected = true

                if (result.isSubscribeICEConnected) {
                    result.connectivityState = ConnectivityState.ICE_ESTABLISHED
                    connectivityCheckListener?.onConnectivityStateChanged(
                        ConnectivityState.ICE_ESTABLISHED
                    )
                }
            } else {
                result.mediaServerReport.isSubcribeICEConnected = true
                result.isSubscribeICEConnected = true

                if (result.isPublishICEConnected) {
                    result.connectivityState = ConnectivityState.ICE_ESTABLISHED
                    connectivityCheckListener?.onConnectivityStateChanged(
                        ConnectivityState.ICE_ESTABLISHED
                    )
                }
            }
        }

        // Candidates are appended in arrival order to the list for their direction.
        override fun onIceCandidate(candidate: IceCandidate, isPublish: Boolean) {
            if (isPublish) {
                (result.mediaServerReport.publishIceCandidatesGathered as ArrayList<IceCandidate>).add(candidate)
            } else {
                (result.mediaServerReport.subscribeIceCandidatesGathered as ArrayList<IceCandidate>).add(candidate)
            }
        }

        override fun onMediaCaptured() {
            result.connectivityState = ConnectivityState.MEDIA_CAPTURED
            connectivityCheckListener?.onConnectivityStateChanged(ConnectivityState.MEDIA_CAPTURED)
        }

        override fun onMediaPublished() {
            result.connectivityState = ConnectivityState.MEDIA_PUBLISHED
            connectivityCheckListener?.onConnectivityStateChanged(ConnectivityState.MEDIA_PUBLISHED)
        }

        // Only the latest selected pair per direction is kept; each change overwrites the previous
        // one.
        override fun onSelectedCandidatePairChanged(
            event: CandidatePairChangeEvent,
            isPublish: Boolean
        ) {
            if (isPublish) {
                result.mediaServerReport.publishICECandidatePairSelected.local = event?.local
                result.mediaServerReport.publishICECandidatePairSelected.remote = event?.remote
            } else {
                result.mediaServerReport.subscribeICECandidatePairSelected.local = event?.local
                result.mediaServerReport.subscribeICECandidatePairSelected.remote = event?.remote
            }
        }

        override fun onCompleted() {
        }

        override fun onError(error: HMSException) {
        }

        // Builds a series with one entry per elapsed second, so the average weighs each score by
        // how long it was in effect.
        override fun onNetworkQuality(quality: Int) {
            // Negative quality values are ignored
            if (quality < 0) {
                return
            }

            /*
            * We need to fill up the values for all the quality score from last update to this update
            * Since the last score was set at last, we add the new score to the list < Add pending quality score until now)
            * */
            if (result.networkQualityValues.size == 0) {
                // Initial known score
                result.networkQualityValues.add(quality.toFloat())
                // The first score starts the one-second fill clock.
                lastNetworkQualityUpdatedAt = System.currentTimeMillis()
            } else {
                // Example: score 4 arrives at t=0, then score 2 at t=3500 ms. Three copies of 4
                // are added and then the 2, giving [4,4,4,4,2] and an average of 3.6. The leftover
                // 500 ms is dropped because the clock resets to now.
                addPendingCQSTillNow()
                result.networkQualityValues.add(quality.toFloat())
            }

            updateAverageCQSInResult()
        }
    }

    /**
     * When no score has arrived, the list is empty and connectionQualityScore keeps its previous
     * value.
     */
    private fun updateAverageCQSInResult() {
        if (result.networkQualityValues.isNotEmpty()) {
            result.mediaServerReport.connectionQualityScore =
                result.networkQualityValues.average().toFloat()
        }
    }


    /**
     * Runs on a coroutine, so the listener is called off the caller's thread. Only HMSException is
     * caught, and the video input passes once the capturer has started and the listener has the
     * track.
     */
    fun startCameraCheck(
        cameraFacing : HMSVideoTrackSettings.CameraFacing = HMSVideoTrackSettings.CameraFacing.FRONT,
        listener: HMSCameraCheckListener
    ) {
        HMSCoroutineScope.launch {
            try {
                videoTrack = delegate.getLocalVideoTrack() as HMSLocalVideoTrack
                (videoTrack as HMSLocalVideoTrack).capturer.start()
                listener.onVideoTrack(localVideoTrack = videoTrack as HMSVideoTrack)
                result.deviceTestReport.videoInputReport.passed = true
            } catch (e: HMSException) {
                listener.onError(e)
                result.deviceTestReport.videoInputReport.passed = false
            }
        }
    }

    /**
     * Only capturing stops; the track object is kept and reused by nothing else here.
     */
    fun stopCameraCheck() {
        videoTrack?.stopCapturing()
    }

    /**
     * Polling is posted before the recorder is prepared. Each poll reports the current max
     * amplitude and reposts itself about every 10 ms. An IllegalStateException ends polling
     * because the catch does not repost.
     */
    fun startMicCheck(context: Context, listener: HMSAudioDeviceCheckListener) {
        recorder = MediaRecorder()
        // Polls the recorder's max amplitude about every 10 ms by reposting itself on the
        // main-looper handler. The polling stops when stopMicCheck removes it from the handler.
        runnable = Runnable {
            try {
                // Getting Amplitude
                val amplitude = recorder?.maxAmplitude?.toFloat() ?: 0
                listener.onAudioLevelChanged(amplitude.toInt());
                if (runnable != null)
                    handler.postDelayed(runnable!!, 10);
            } catch (e: IllegalStateException) {
                // ignore illegal state exception when mediarecorder.stop is called at other place.
            }
        }
        try {
            recorder?.setAudioSource(MediaRecorder.AudioSource.MIC);
            if (runnable != null)
                handler.postDelayed(runnable!!, 10);
            recorder?.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            recorder?.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);

            // A fixed file name in the cache dir, so each mic check overwrites the previous
            // recording that startSpeakerCheck plays back.
            recordingPath =
                File(context.cacheDir, "MediaUtil#micAvailTestFile").absolutePath;


            recorder?.setOutputFile(recordingPath)
            recorder?.prepare();
            recorder?.start();
            listener.onSuccess()
            result.deviceTestReport.audioInputReport.passed = true
        } catch (e: Exception) {
            val message = e.message
            // A null or empty exception message falls back to a fixed text so the error always
            // carries a description.
            val msg = (if (message != null && message.isNotEmpty()) message else "Exception in starting mic")
            listener.onError(
                ErrorFactory.TracksErrors.CantAccessCaptureDevice(
                    ErrorFactory.Action.TRACK,
                    "microphone", msg, false
                )
            )
            result.deviceTestReport.audioInputReport.passed = false
        }
    }

    /**
     * The recorder is released and nulled, but recordingPath is kept so a later speaker check can
     * still play the recording.
     */
    fun stopMicCheck() {
        // Only the mic polling runnable is removed, so a pending leave of the connectivity test
        // room still runs.
        runnable?.let { handler.removeCallbacks(it) }
        try {
            recorder?.stop();
        } catch (e: RuntimeException) {
            // ignore when the recorder was never started or is stopped right after start
        }
        recorder?.release();
        recorder = null
    }

    /**
     * Returns early while playing or preparing. The mic recording is played if a mic check set a
     * path; otherwise a remote test source is used. The output report is marked passed once
     * preparation is started, before any audio has actually played.
     */
    fun startSpeakerCheck() {
        if (mp?.isPlaying == true || isPreparing) {
            return;
        }
        try {
            mp = MediaPlayer();
            isPreparing = true
            if (recordingPath.isNullOrEmpty()) {
                mp?.setDataSource("https://audio-test.example/test-audio.wav")
            } else {

                mp?.setDataSource(recordingPath);
            }
            mp?.setOnPreparedListener {
                it.start()
                // The preparing flag is cleared in the prepared callback, on a preparation error,
                // on a failed data source, or when the speaker check is stopped.
                isPreparing = false
            };
            mp?.setOnErrorListener { _, _, _ ->
                isPreparing = false
                false
            }
            mp?.prepareAsync();
            result.deviceTestReport.audioOutputReport.passed = true
        } catch (e: IOException) {
            HMSLogger.e(TAG ," error while playing :" + e.message);
            isPreparing = false
            result.deviceTestReport.audioOutputReport.passed = false
        }
    }

    /**
     * stop can throw if the player never reached a playable state; release and the flag reset
     * happen regardless.
     */
    fun stopSpeakerCheck() {
        try {
            mp?.stop();
        } catch (e: IllegalStateException) {
            // ignore illegal state exception
        }
        mp?.release();
        mp = null
        isPreparing = false
    }

    /**
     * Must run after the listener is stored so STARTING reaches it; testTimestamp marks the start
     * of this run.
     */
    private fun setConnectivityCheckValues() {
        result = ConnectivityCheckResult()
        result.connectivityState = ConnectivityState.STARTING
        connectivityCheckListener?.onConnectivityStateChanged(
            ConnectivityState.STARTING
        )
        result.testTimestamp = System.currentTimeMillis()
    }

    /**
     * The listener is stored first so every state change, including STARTING, reaches it. A failed
     * token fetch is recorded in errors and completes the test at once, without joining.
     */
    fun startConnectivityCheck(region: String?, listener: ConnectivityCheckListener) {
        HMSLogger.d(TAG,"startConnectivityCheck called")
        connectivityCheckListener = listener
        setConnectivityCheckValues();
        HMSCoroutineScope.launch {
            try {
                val response = DiagnosticTokenService.getDiagnosticRoomToken(
                    region, null
                )
                response.token?.let { token ->
                    joinConnectivityTestRoom(token)
                }
            } catch (e: HMSException) {
                HMSLogger.e(TAG,"Error in getting token from Diagnostic API :: " + e.message)
                (result.errors as ArrayList<HMSException>).add(e)
                handleTestCompletion()
            }
        }
    }

    /**
     * Leaves early; the pending 20 s leave is later removed by the teardown that follows
     * completion.
     */
    fun stopConnectivityCheck() {
        HMSLogger.d(TAG,"stopConnectivityCheck called")
        leaveConnectivityTestRoom()
    }

    /**
     * Clears every pending handler callback, including the delayed leave and the mic poll. It
     * drops the listener, resets result and restarts the quality clock.
     */
    private fun tearDownDiagnostic() {
        handler.removeCallbacksAndMessages(null)
        connectivityCheckListener = null
        result = ConnectivityCheckResult()
        lastNetworkQualityUpdatedAt = 0L
    }

    /**
     * After leaving, the seconds since the last score are filled in and the average recomputed, so
     * the final score covers the time up to the leave.
     */
    private fun leaveConnectivityTestRoom() {
        HMSCoroutineScope.launch {

            delegate.leave()
            HMSLogger.d(TAG, "Left diagnostic room")

            addPendingCQSTillNow()
            updateAverageCQSInResult()
            handleTestCompletion()
        }
    }

    /*
    *  We need to add all the quality score from last update to (to current time </now>)
    * */
    private fun addPendingCQSTillNow() {
        // Does nothing before the first score, so the initial 0 timestamp never produces a huge
        // fill.
        if (result.networkQualityValues.size > 0) {
            // Integer division floors partial seconds, so 2999 ms adds two entries.
            var pendingSeconds =
                ((System.currentTimeMillis() - lastNetworkQualityUpdatedAt) / 1000)
            while (pendingSeconds > 0) {
                result.networkQualityValues.add(result.networkQualityValues.last())
                pendingSeconds--
            }
            lastNetworkQualityUpdatedAt = System.currentTimeMillis()
        }
    }

    /**
     * The order matters: the listener gets COMPLETED and the finished result before teardown
     * replaces result and nulls the listener.
     */
    private fun handleTestCompletion() {
        result.connectivityState = ConnectivityState.COMPLETED
        connectivityCheckListener?.onConnectivityStateChanged(
            ConnectivityState.COMPLETED
        )
        connectivityCheckListener?.onCompleted(result)
        tearDownDiagnostic()
    }

    /**
     * The transport listener is added before join so init, websocket and ICE events during the
     * join are captured.
     */
    private fun joinConnectivityTestRoom(authToken: String?) {
        delegate.addDiagnosticListener(transportListener)

        val config = HMSConfig(
            username = "diagnostic-test",
            authtoken = authToken
        )

        HMSCoroutineScope.launch {
            delegate.join(config, object : HMSUpdateListener {
                override fun onChangeTrackStateRequest(details: HMSChangeTrackStateRequest) {}

                override fun onError(error: HMSException) {
                    HMSLogger.e(TAG,"error :: " + error.message)
                    (result.errors as ArrayList<HMSException>).add(error)

                    // Non-terminal errors are only recorded; a terminal one ends the test
                    // immediately.
                    if(error.isTerminal  ){
                        HMSLogger.e(TAG,"Terminal error received. Completing the test")
                        
                        handleTestCompletion()
                    }
                }

                // Each stats report overwrites the previous one, so the result holds the latest
                // cumulative report.
                override fun onJoin(room: HMSRoom) {
                    HMSLogger.d(TAG,"Joined Diagnostic room");
                    delegate.addStatsObserver(object : HMSStatsObserver {
                        override fun onRTCStats(rtcStats: HMSRTCStatsReport) {
                            HMSLogger.d(TAG,"Cumulative stats: $rtcStats")
                            result.mediaServerReport.stats = rtcStats
                        }
                    })
                    val leaveRunnable = Runnable {
                        leaveConnectivityTestRoom()
                    }

                    // The test window is 20000 ms after join; posting it on the main handler lets
                    // teardown cancel it.
                    handler.postDelayed(leaveRunnable, 20000)
                }

                override fun onMessageReceived(message: HMSMessage) {}

                override fun onPeerUpdate(type: HMSPeerUpdate, peer: HMSPeer) {}

                // Fills the seconds up to the reconnection so the series and average are current
                // even if no further scores come.
                override fun onReconnecting(error: HMSException) {
                    HMSLogger.e(TAG.toString(),"onReconnecting")
                    addPendingCQSTillNow()
                    updateAverageCQSInResult()
                }

                override fun onRoleChangeRequest(request: HMSRoleChangeRequest) {
                }


                override fun onRoomUpdate(type: HMSRoomUpdate, hmsRoom: HMSRoom) {
                }

                override fun onTrackUpdate(type: HMSTrackUpdate, track: HMSTrack, peer: HMSPeer) {
                    HMSLogger.d(TAG,"onTrackUpdate :: " + type);
                }
            })
        }
    }
}
