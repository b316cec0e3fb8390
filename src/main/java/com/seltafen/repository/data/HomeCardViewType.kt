/*
 * View types of a home card; no_view_all is the only one defined.
 */
package com.seltafen.repository.data

enum class HomeCardViewType(val v: String) {
    NO_VIEW_ALL("no_view_all")
}
