// Stand-in for the Spotify auth library's AuthorizationRequest (the library is served by no registry
// reached here): what a sign-in asks for.
package com.spotify.sdk.android.auth;

public class AuthorizationRequest {
    public final String clientId;
    public final AuthorizationResponse.Type responseType;
    public final String redirectUri;
    public final String[] scopes;
    public final boolean showDialog;

    private AuthorizationRequest(Builder builder) {
        clientId = builder.clientId;
        responseType = builder.responseType;
        redirectUri = builder.redirectUri;
        scopes = builder.scopes;
        showDialog = builder.showDialog;
    }

    public static class Builder {
        private final String clientId;
        private final AuthorizationResponse.Type responseType;
        private final String redirectUri;
        private String[] scopes = new String[0];
        private boolean showDialog;

        public Builder(String clientId, AuthorizationResponse.Type responseType, String redirectUri) {
            this.clientId = clientId;
            this.responseType = responseType;
            this.redirectUri = redirectUri;
        }

        public Builder setScopes(String[] scopes) {
            this.scopes = scopes;
            return this;
        }

        public Builder setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
            return this;
        }

        public AuthorizationRequest build() {
            return new AuthorizationRequest(this);
        }
    }
}
