// Stand-in for the Spotify App Remote SDK's PlayerApi (see SpotifyAppRemote): with no Spotify app
// nothing plays; the player state has no track.
package com.spotify.android.appremote.api;

import com.spotify.protocol.client.CallResult;
import com.spotify.protocol.client.Subscription;
import com.spotify.protocol.types.PlayerState;

public class PlayerApi {
    public CallResult<PlayerState> getPlayerState() {
        return new CallResult<>(new PlayerState(null));
    }

    public CallResult<Void> resume() {
        return new CallResult<>(null);
    }

    /**
     * Ignores uri and does nothing, where the SDK starts playback in the Spotify app.
     */
    public CallResult<Void> play(String uri) {
        return new CallResult<>(null);
    }

    public CallResult<Void> pause() {
        return new CallResult<>(null);
    }

    public CallResult<Void> skipNext() {
        return new CallResult<>(null);
    }

    public CallResult<Void> skipPrevious() {
        return new CallResult<>(null);
    }

    public Subscription<PlayerState> subscribeToPlayerState() {
        return new Subscription<>();
    }
}
