/*
 * Stand-in for the Facebook SDK's access token: it carries the account's id ("fb-" + id), so that
 * the server replacement can tell the user's Facebook id. The current token is kept in the app's
 * preferences, as a signed-in phone keeps it.
 */
package com.facebook;

public class AccessToken {
    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public static AccessToken getCurrentAccessToken() {
        String userId = FacebookSdk.preferences(FacebookSdk.getApplicationContext()).getString("userId", null);
        return userId == null ? null : new AccessToken("fb-" + userId, userId);
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        FacebookSdk.preferences(FacebookSdk.getApplicationContext()).edit()
                .putString("userId", accessToken == null ? null : accessToken.userId).apply();
    }
}
