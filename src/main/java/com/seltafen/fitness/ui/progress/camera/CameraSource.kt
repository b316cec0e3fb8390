/*
 * Enumerates two camera source modes: social share and single image.
 */
package com.seltafen.fitness.ui.progress.camera

enum class CameraSource {
    SOCIAL_SHARE,
    SINGLE_IMAGE,
}
