// Stand-in for the Spotify App Remote SDK's LibraryState (see SpotifyAppRemote).
package com.spotify.protocol.types;

public class LibraryState {
    public final String uri;
    public final boolean isAdded;

    public LibraryState(String uri, boolean isAdded) {
        this.uri = uri;
        this.isAdded = isAdded;
    }
}
