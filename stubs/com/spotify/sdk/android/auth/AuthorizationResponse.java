// Stand-in for the Spotify auth library's AuthorizationResponse (see AuthorizationRequest): the
// outcome a sign-in redirect carries in its address (access_token, code or error).
package com.spotify.sdk.android.auth;

import android.net.Uri;

public class AuthorizationResponse {
    public enum Type { TOKEN, CODE, ERROR, EMPTY, UNKNOWN }

    private final Type type;
    private final String code;
    private final String accessToken;
    private final String error;

    AuthorizationResponse(Type type, String code, String accessToken, String error) {
        this.type = type;
        this.code = code;
        this.accessToken = accessToken;
        this.error = error;
    }

    public static AuthorizationResponse fromUri(Uri uri) {
        if (uri == null) return new AuthorizationResponse(Type.EMPTY, null, null, null);
        Uri values = uri.getFragment() != null ? Uri.parse("x://x?" + uri.getFragment()) : uri;
        String error = values.getQueryParameter("error");
        if (error != null) return new AuthorizationResponse(Type.ERROR, null, null, error);
        // Only access_token is read here; expires_in and state, which the real response gives
        // through getExpiresIn and getState, are dropped.
        String token = values.getQueryParameter("access_token");
        if (token != null) return new AuthorizationResponse(Type.TOKEN, null, token, null);
        String code = values.getQueryParameter("code");
        if (code != null) return new AuthorizationResponse(Type.CODE, code, null, null);
        return new AuthorizationResponse(Type.EMPTY, null, null, null);
    }

    public Type getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getError() {
        return error;
    }
}
