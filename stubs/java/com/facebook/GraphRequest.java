/*
 * Stand-in for the Facebook SDK's Graph me request: it answers, on the main thread, the phone
 * account's fields among the "fields" asked for; a field that the account lacks is left out.
 * With no account on the phone by then, the request fails: the response holds no JSON object.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(GraphJSONObjectCallback callback) {
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject account = FacebookSdk.getPhoneAccount();
                JSONObject me = new JSONObject();
                String fields = parameters.getString("fields", "id,name");
                try {
                    for (String field : fields.split(",")) {
                        if (account != null && account.has(field.trim()))
                            me.put(field.trim(), account.get(field.trim()));
                    }
                } catch (JSONException e) {
                    throw new FacebookException(e.getMessage());
                }
                if (account == null) me = null;
                callback.onCompleted(me, new GraphResponse(me));
            }
        });
    }
}
