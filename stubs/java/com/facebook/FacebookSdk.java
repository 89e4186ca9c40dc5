/*
 * Stand-in for the Facebook SDK's sign-in (com.facebook), a service that can't be had here. It
 * signs in the one account that the phone holds, which a run or a test gives it through
 * setPhoneAccount; the app never calls that.
 */
package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public final class FacebookSdk {
    private static Context applicationContext;

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    /**
     * Puts the phone's one account (the stand-in's own call, for a run or a test). A null field is
     * one the account lacks.
     */
    public static void setPhoneAccount(Context context, String id, String name, String email, String location) {
        JSONObject account = new JSONObject();
        try {
            account.put("id", id).put("name", name).put("email", email);
            if (location != null) account.put("location", new JSONObject().put("name", location));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        preferences(context).edit().putString("account", account.toString()).apply();
    }

    public static JSONObject getPhoneAccount() {
        String account = preferences(applicationContext).getString("account", null);
        try {
            return account == null ? null : new JSONObject(account);
        } catch (JSONException e) {
            return null;
        }
    }

    static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("com.facebook.standin", Context.MODE_PRIVATE);
    }

    static Context getApplicationContext() {
        return applicationContext;
    }
}
