// Stand-in for the Spotify App Remote SDK's Subscription (see SpotifyAppRemote): with no Spotify
// app no event ever arrives; cancel only stops listening.
package com.spotify.protocol.client;

public class Subscription<T> {
    private EventCallback<T> callback;

    public Subscription<T> setEventCallback(EventCallback<T> callback) {
        this.callback = callback;
        return this;
    }

    public void cancel() {
        callback = null;
    }

    public interface EventCallback<T> {
        void onEvent(T data);
    }
}
