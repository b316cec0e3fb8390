// Stand-in for the 100ms video filters library's VideoFilter types, which no registry serves.
package live.hms.videofilters

enum class VideoFilter { SHARPNESS, BRIGHTNESS, CONTRAST, REDNESS, SMOOTHHNESS }
