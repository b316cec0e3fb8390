/*
 * Receives audio device check outcomes; handling level updates is optional.
 */
package live.hms.video.diagnostics

import live.hms.video.error.HMSException

interface HMSAudioDeviceCheckListener {

    fun onError(error: HMSException)

    fun onSuccess()

    fun onAudioLevelChanged(decibel: Int) {}

}
