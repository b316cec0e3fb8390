// Stand-in for the Spotify App Remote SDK's ConnectionParams (see SpotifyAppRemote): what a
// connection asks for.
package com.spotify.android.appremote.api;

public class ConnectionParams {
    public final String clientId;
    public final String redirectUri;
    public final boolean showAuthView;

    private ConnectionParams(Builder builder) {
        clientId = builder.clientId;
        redirectUri = builder.redirectUri;
        showAuthView = builder.showAuthView;
    }

    public static class Builder {
        private final String clientId;
        private String redirectUri;
        private boolean showAuthView;

        public Builder(String clientId) {
            this.clientId = clientId;
        }

        public Builder setRedirectUri(String redirectUri) {
            this.redirectUri = redirectUri;
            return this;
        }

        public Builder showAuthView(boolean showAuthView) {
            this.showAuthView = showAuthView;
            return this;
        }

        public ConnectionParams build() {
            return new ConnectionParams(this);
        }
    }
}
