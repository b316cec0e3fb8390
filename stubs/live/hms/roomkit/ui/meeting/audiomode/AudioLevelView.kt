// Stand-in for the 100ms room kit's AudioLevelView, which no registry serves: an empty view; no
// audio level is drawn.
package live.hms.roomkit.ui.meeting.audiomode

import android.content.Context
import android.util.AttributeSet
import android.view.View

class AudioLevelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs)
