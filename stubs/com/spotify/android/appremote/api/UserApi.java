// Stand-in for the Spotify App Remote SDK's UserApi (see SpotifyAppRemote): with no Spotify app
// the library stays empty.
package com.spotify.android.appremote.api;

import com.spotify.protocol.client.CallResult;
import com.spotify.protocol.types.LibraryState;

public class UserApi {
    public CallResult<Void> addToLibrary(String uri) {
        return new CallResult<>(null);
    }

    public CallResult<Void> removeFromLibrary(String uri) {
        return new CallResult<>(null);
    }

    public CallResult<LibraryState> getLibraryState(String uri) {
        // Always reports the item as not in the library; the real SDK asks the Spotify app.
        return new CallResult<>(new LibraryState(uri, false));
    }
}
