/*
 * Only two constants exist; the enum itself holds no behavior or data.
 */
package com.seltafen.fitness.common.fragments

/** How a popup lays out its two buttons: side by side or one above the other. */
enum class PopupButtonMode {
    HORIZONTAL,
    VERTICAL
}
