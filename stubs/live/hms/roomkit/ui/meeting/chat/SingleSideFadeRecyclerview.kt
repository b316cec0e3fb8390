// Stand-in for the 100ms room kit's SingleSideFadeRecyclerview, which no registry serves: a plain
// RecyclerView without the one-sided fading edge.
package live.hms.roomkit.ui.meeting.chat

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class SingleSideFadeRecyclerview @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs)
