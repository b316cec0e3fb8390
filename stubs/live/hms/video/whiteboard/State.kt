// Stand-in for the 100ms SDK's whiteboard State, which no registry serves.
package live.hms.video.whiteboard

enum class State { Started, Stopped }
