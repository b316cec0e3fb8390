// Stand-in for the Spotify App Remote SDK's Track (see SpotifyAppRemote).
package com.spotify.protocol.types;

public class Track {
    public final String name;
    public final String uri;

    public Track(String name, String uri) {
        this.name = name;
        this.uri = uri;
    }
}
