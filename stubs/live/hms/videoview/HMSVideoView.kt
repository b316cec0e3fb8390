// Stand-in for the 100ms video view (live.hms.videoview), which no registry serves. No video is
// rendered: it is an empty frame.
package live.hms.videoview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class HMSVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
