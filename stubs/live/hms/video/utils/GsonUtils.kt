// Stand-in for the 100ms SDK's GsonUtils, which no registry serves.
package live.hms.video.utils

import com.google.gson.Gson

object GsonUtils {
    val gson: Gson = Gson()
}
