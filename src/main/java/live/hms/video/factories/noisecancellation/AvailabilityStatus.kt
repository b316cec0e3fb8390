/*
 * Availability check result: available, or not available with a reason.
 */
package live.hms.video.factories.noisecancellation

sealed class AvailabilityStatus {
    object Available : AvailabilityStatus()
    data class NotAvailable(val reason: String) : AvailabilityStatus()
}
