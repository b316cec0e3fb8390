// Stand-in for the 100ms room kit's RoleSpinner, which no registry serves: a plain spinner.
package live.hms.roomkit.ui.meeting.participants

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSpinner

class RoleSpinner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatSpinner(context, attrs)
