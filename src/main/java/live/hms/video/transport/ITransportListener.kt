/*
 * Callbacks for reporting transport errors, signal connection and ICE connection.
 */
package live.hms.video.transport

import live.hms.video.error.HMSException

interface ITransportListener {

    fun onError(error: HMSException)
    fun onSignalConnected()
    fun onICEConnected()
}
