/*
 * Carries one required navigation argument, meetingUrl, and moves it in and out of a Bundle or a
 * SavedStateHandle under the key "meetingUrl". The writers toBundle and toSavedStateHandle store
 * that key. The companion readers fromBundle and fromSavedStateHandle read the same key back, so
 * all four must share that exact string. Both readers throw IllegalArgumentException when the key
 * is absent or its value is null, rather than falling back to a default.
 */
package live.hms.roomkit.ui.meeting.participants

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class RtmpRecordBottomSheetArgs(
        val meetingUrl: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("meetingUrl", this.meetingUrl)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("meetingUrl", this.meetingUrl)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RtmpRecordBottomSheetArgs {
            // Sets the bundle's class loader to this class's loader before any value is read from
            // it.
            bundle.classLoader = RtmpRecordBottomSheetArgs::class.java.classLoader
            val __meetingUrl : String?
            if (bundle.containsKey("meetingUrl")) {
                __meetingUrl = bundle.getString("meetingUrl")
                // A key that is present but holds null is still rejected, because the meetingUrl
                // property is non-null.
                if (__meetingUrl == null) {
                    throw IllegalArgumentException("Argument \"meetingUrl\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"meetingUrl\" is missing and does not have an android:defaultValue")
            }
            return RtmpRecordBottomSheetArgs(__meetingUrl)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): RtmpRecordBottomSheetArgs {
            val __meetingUrl : String?
            if (savedStateHandle.contains("meetingUrl")) {
                // This applies the same presence and null checks as fromBundle, without the class
                // loader step.
                __meetingUrl = savedStateHandle["meetingUrl"]
                if (__meetingUrl == null) {
                    throw IllegalArgumentException("Argument \"meetingUrl\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"meetingUrl\" is missing and does not have an android:defaultValue")
            }
            return RtmpRecordBottomSheetArgs(__meetingUrl)
        }
    }
}
