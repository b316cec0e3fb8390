// Stand-in for the Spotify App Remote SDK's CallResult (see SpotifyAppRemote): the answer of a
// player call, handed to the callback at once.
package com.spotify.protocol.client;

public class CallResult<T> {
    private final T result;

    public CallResult(T result) {
        this.result = result;
    }

    public CallResult<T> setResultCallback(ResultCallback<T> callback) {
        callback.onResult(result);
        return this;
    }

    public interface ResultCallback<T> {
        void onResult(T result);
    }
}
