// Stand-in for Firebase Auth's GetTokenResult: the ID token of the Auth stand-in's user.
package com.google.firebase.auth;

public final class GetTokenResult {
    private final String token;

    GetTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
