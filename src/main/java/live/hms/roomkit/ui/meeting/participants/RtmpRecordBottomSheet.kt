/*
 * Rewrites a meeting URL's /meeting/ segment to /preview/ and appends skip_preview=true.
 */
package live.hms.roomkit.ui.meeting.participants

private const val MIN_RTMP_URLS = 1

fun String.meetingToHlsUrl() =
        "${this.replace("/meeting/", "/preview/")}?skip_preview=true"
