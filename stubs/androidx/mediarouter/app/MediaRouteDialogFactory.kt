// Stand-in for androidx.mediarouter's MediaRouteDialogFactory (mediarouter is not on the registries
// reached here): the factory a MediaRouteButton would open its route dialogs with.
package androidx.mediarouter.app

open class MediaRouteDialogFactory
