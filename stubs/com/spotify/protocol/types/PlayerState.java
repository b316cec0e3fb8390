// Stand-in for the Spotify App Remote SDK's PlayerState (see SpotifyAppRemote).
package com.spotify.protocol.types;

public class PlayerState {
    public final Track track;
    public final boolean isPaused;

    public PlayerState(Track track) {
        this.track = track;
        // Always true in this stub; the real player state reports whether the Spotify app is
        // paused.
        this.isPaused = true;
    }
}
