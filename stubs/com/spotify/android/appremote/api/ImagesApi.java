// Stand-in for the Spotify App Remote SDK's ImagesApi (see SpotifyAppRemote): with no Spotify app
// there is no cover art.
package com.spotify.android.appremote.api;

import android.graphics.Bitmap;
import com.spotify.protocol.client.CallResult;
import com.spotify.protocol.types.ImageUri;

public class ImagesApi {
    /**
     * Ignores imageUri and answers null.
     */
    public CallResult<Bitmap> getImage(ImageUri imageUri) {
        return new CallResult<>(null);
    }
}
