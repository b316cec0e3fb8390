// Stand-in for androidx.percentlayout's PercentFrameLayout, which no registry reached here serves:
// a plain FrameLayout without percentage sizes.
package androidx.percentlayout.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class PercentFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
