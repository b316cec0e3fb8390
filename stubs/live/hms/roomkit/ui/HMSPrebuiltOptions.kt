// Stand-in for the 100ms room kit's HMSPrebuiltOptions, which no registry serves.
package live.hms.roomkit.ui

class HMSPrebuiltOptions(
    val userName: String? = null,
    val endPoints: HashMap<String, String>? = null,
    var uiStrings: HMSUIStrings? = null
)
