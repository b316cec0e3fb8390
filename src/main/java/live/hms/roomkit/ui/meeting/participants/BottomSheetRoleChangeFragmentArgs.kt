/*
 * Carries the role-change bottom sheet's navigation arguments and converts them to and from a
 * Bundle or a SavedStateHandle under the same three string keys. The write methods store every
 * field without checks. The companion readers check each key in turn and throw
 * IllegalArgumentException when remotePeerId or availableRoles is absent or null. A missing
 * remotePeerName falls back to the same default the constructor uses. Because toBundle writes
 * exactly the keys fromBundle reads, a round trip rebuilds the same values.
 */
package live.hms.roomkit.ui.meeting.participants

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * remotePeerName is the only optional argument, and callers that omit it get the same literal that
 * both readers substitute for an absent key.
 */
data class BottomSheetRoleChangeFragmentArgs(
  val remotePeerId: String,
  val availableRoles: Array<String>,
  val remotePeerName: String = "\"\""
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // These key strings must match the ones read in fromBundle; renaming one side alone makes
    // fromBundle throw for a required argument.
    result.putString("remotePeerId", this.remotePeerId)
    result.putStringArray("availableRoles", this.availableRoles)
    result.putString("remotePeerName", this.remotePeerName)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("remotePeerId", this.remotePeerId)
    result.set("availableRoles", this.availableRoles)
    result.set("remotePeerName", this.remotePeerName)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): BottomSheetRoleChangeFragmentArgs {
      // Setting the class loader before any get call lets the bundle unparcel its contents with
      // this class's loader.
      bundle.classLoader = BottomSheetRoleChangeFragmentArgs::class.java.classLoader
      val __remotePeerId : String?
      if (bundle.containsKey("remotePeerId")) {
        __remotePeerId = bundle.getString("remotePeerId")
        if (__remotePeerId == null) {
          throw IllegalArgumentException("Argument \"remotePeerId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"remotePeerId\" is missing and does not have an android:defaultValue")
      }
      val __availableRoles : Array<String>?
      if (bundle.containsKey("availableRoles")) {
        __availableRoles = bundle.getStringArray("availableRoles")
        if (__availableRoles == null) {
          throw IllegalArgumentException("Argument \"availableRoles\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"availableRoles\" is missing and does not have an android:defaultValue")
      }
      val __remotePeerName : String?
      if (bundle.containsKey("remotePeerName")) {
        __remotePeerName = bundle.getString("remotePeerName")
        if (__remotePeerName == null) {
          throw IllegalArgumentException("Argument \"remotePeerName\" is marked as non-null but was passed a null value.")
        }
      } else {
        __remotePeerName = "\"\""
      }
      return BottomSheetRoleChangeFragmentArgs(__remotePeerId, __availableRoles, __remotePeerName)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): BottomSheetRoleChangeFragmentArgs {
      val __remotePeerId : String?
      if (savedStateHandle.contains("remotePeerId")) {
        __remotePeerId = savedStateHandle["remotePeerId"]
        if (__remotePeerId == null) {
          throw IllegalArgumentException("Argument \"remotePeerId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"remotePeerId\" is missing and does not have an android:defaultValue")
      }
      val __availableRoles : Array<String>?
      if (savedStateHandle.contains("availableRoles")) {
        __availableRoles = savedStateHandle["availableRoles"]
        if (__availableRoles == null) {
          throw IllegalArgumentException("Argument \"availableRoles\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"availableRoles\" is missing and does not have an android:defaultValue")
      }
      val __remotePeerName : String?
      if (savedStateHandle.contains("remotePeerName")) {
        __remotePeerName = savedStateHandle["remotePeerName"]
        if (__remotePeerName == null) {
          throw IllegalArgumentException("Argument \"remotePeerName\" is marked as non-null but was passed a null value")
        }
      } else {
        __remotePeerName = "\"\""
      }
      return BottomSheetRoleChangeFragmentArgs(__remotePeerId, __availableRoles, __remotePeerName)
    }
  }
}
