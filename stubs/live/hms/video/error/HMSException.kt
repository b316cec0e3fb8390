// Stand-in for the 100ms SDK's HMSException, which no registry serves.
package live.hms.video.error

/**
 * No error code or description is kept here, unlike the 100ms exception, which carries both.
 */
class HMSException(
    override val message: String,
    val action: String,
    val isTerminal: Boolean = false,
    cause: Throwable? = null
) : Exception(message, cause)
