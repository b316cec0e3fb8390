// Stand-in for the 100ms SDK's VideoFrameInfoListener, which no registry serves.
package live.hms.video.plugin.video.virtualbackground

interface VideoFrameInfoListener
