// Stand-in for the 100ms SDK's ErrorFactory, which no registry serves: builds the HMSExceptions
// that the diagnostics files raise.
package live.hms.video.error

object ErrorFactory {
    enum class Action { DIAGNOSTICS, TRACK }

    object APIErrors {
        fun EndpointUnreachable(action: Action, message: String, cause: Throwable? = null) =
            HMSException("Endpoint is unreachable: $message", action.name, false, cause)

        fun HTTPError(code: Int, action: Action, message: String) =
            HMSException("HTTP error $code: $message", action.name)
    }

    object GenericErrors {
        fun JsonParsingFailed(action: Action, json: String, message: String, cause: Throwable? = null) =
            HMSException("Failed to parse JSON: $message in $json", action.name, false, cause)
    }

    object TracksErrors {
        fun CantAccessCaptureDevice(action: Action, device: String, message: String, isTerminal: Boolean) =
            HMSException("Cannot access $device: $message", action.name, isTerminal)
    }
}
