// Stand-in for the 100ms SDK's HMSLocalVideoTrack, which no registry serves. No camera is driven
// and there is no GL texture helper.
package live.hms.video.media.tracks;

import org.webrtc.SurfaceTextureHelper;

public class HMSLocalVideoTrack extends HMSVideoTrack {
    public final Capturer capturer = new Capturer();

    public HMSLocalVideoTrack(String trackId) {
        super(trackId);
    }

    public SurfaceTextureHelper getTextureHelper() {
        return null;
    }

    public void stopCapturing() {
        capturer.stop();
    }

    public static class Capturer {
        public void start() {
        }

        public void stop() {
        }
    }
}
