/*
 * Declares a marker annotation with no members and source retention, so it is not available at
 * runtime.
 */
package live.hms.video.media.capturers.camera.utils

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
annotation class YuvType
