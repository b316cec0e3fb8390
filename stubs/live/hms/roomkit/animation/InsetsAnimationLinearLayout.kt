// Stand-in for the 100ms room kit's InsetsAnimationLinearLayout, which no registry serves: a plain
// LinearLayout; the keyboard inset animation is not rebuilt.
package live.hms.roomkit.animation

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class InsetsAnimationLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs)
