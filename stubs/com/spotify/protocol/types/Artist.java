// Stand-in for the Spotify App Remote SDK's Artist (see SpotifyAppRemote).
package com.spotify.protocol.types;

public class Artist {
    public final String name;

    public Artist(String name) {
        this.name = name;
    }
}
