// Stand-in for the Spotify App Remote SDK's SpotifyAppRemote (the SDK is served by no registry here).
// The Spotify app is a device app that is not rebuilt: it is never installed on this machine, so
// connecting always fails through the listener and no remote is ever connected.
package com.spotify.android.appremote.api;

import android.content.Context;

public class SpotifyAppRemote {
    private final PlayerApi playerApi = new PlayerApi();
    private final ImagesApi imagesApi = new ImagesApi();
    private final UserApi userApi = new UserApi();

    private SpotifyAppRemote() {
    }

    public static boolean isSpotifyInstalled(Context context) {
        return false;
    }

    public static void connect(Context context, ConnectionParams params, Connector.ConnectionListener listener) {
        // Fails before connect returns, with an IllegalStateException where the SDK reports
        // CouldNotFindSpotifyApp later.
        listener.onFailure(new IllegalStateException("The Spotify app is not installed"));
    }

    public static void disconnect(SpotifyAppRemote remote) {
    }

    public boolean isConnected() {
        return false;
    }

    public PlayerApi getPlayerApi() {
        return playerApi;
    }

    public ImagesApi getImagesApi() {
        return imagesApi;
    }

    public UserApi getUserApi() {
        return userApi;
    }
}
