/*
 * Numbers the camera's pose pages from zero: front, side, back.
 */
package com.seltafen.fitness.modules.progress.model

/** The pose pictures the progress camera takes, by their page index. */
enum class CameraPicture(val value: Int) {
    FRONT_PIC(0),
    SIDE_PIC(1),
    BACK_PIC(2)
}
