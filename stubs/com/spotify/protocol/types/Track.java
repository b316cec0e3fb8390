// Stand-in for the Spotify App Remote SDK's Track (see SpotifyAppRemote).
package com.spotify.protocol.types;

public class Track {
    public final String name;
    public final String uri;
    public final Artist artist;
    public final ImageUri imageUri;

    public Track(String name, String uri, Artist artist, ImageUri imageUri) {
        this.name = name;
        this.uri = uri;
        this.artist = artist;
        this.imageUri = imageUri;
    }
}
