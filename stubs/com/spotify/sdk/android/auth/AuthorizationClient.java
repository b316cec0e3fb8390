// Stand-in for the Spotify auth library's AuthorizationClient (see AuthorizationRequest). Spotify's
// sign-in service is not rebuilt: opening the login shows nothing, so no sign-in comes back; a
// result that does come back is read from its redirect address.
package com.spotify.sdk.android.auth;

import android.app.Activity;
import android.content.Intent;

public class AuthorizationClient {
    public static void openLoginActivity(Activity activity, int requestCode, AuthorizationRequest request) {
    }

    public static void openLoginInBrowser(Activity activity, AuthorizationRequest request) {
    }

    public static AuthorizationResponse getResponse(int resultCode, Intent intent) {
        return AuthorizationResponse.fromUri(intent == null ? null : intent.getData());
    }
}
