// Stand-in for the 100ms SDK's HMSCoroutineScope, which no registry serves.
package live.hms.video.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object HMSCoroutineScope : CoroutineScope by CoroutineScope(SupervisorJob() + Dispatchers.Default)
