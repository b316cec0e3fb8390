// Stand-in for androidx.mediarouter's MediaRouteButton (mediarouter is not on the registries reached
// here): a plain view; with no cast device around, a click opens no route chooser.
package androidx.mediarouter.app

import android.content.Context
import android.util.AttributeSet
import android.view.View

open class MediaRouteButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var dialogFactory: MediaRouteDialogFactory = MediaRouteDialogFactory()
        private set

    fun setDialogFactory(factory: MediaRouteDialogFactory) {
        dialogFactory = factory
    }

    fun setAlwaysVisible(alwaysVisible: Boolean) {
        if (alwaysVisible) visibility = VISIBLE
    }
}
