// Stand-in for the 100ms room kit's InsetPill, which no registry serves: a plain frame that holds
// the inset video tile.
package live.hms.roomkit.ui.inset

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class InsetPill @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
