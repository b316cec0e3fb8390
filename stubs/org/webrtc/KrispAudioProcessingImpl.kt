// Stand-in for the 100ms WebRTC build's KrispAudioProcessingImpl (Krisp noise cancellation), which no
// registry serves. It keeps the model blob and the disabled flag; no audio is processed.
package org.webrtc

class KrispAudioProcessingImpl : AudioProcessingFactory {
    private var modelBlob: ByteArray? = null
    private var disabled = true

    fun KrispInitBlob(blob: ByteArray) {
        modelBlob = blob
    }

    fun KrispDisable(disable: Boolean) {
        disabled = disable
    }

    fun IsKrispDisabled(): Boolean = disabled

    /**
     * Returns 0 here, while a real factory returns a native pointer.
     */
    override fun createNative(): Long = 0L
}
