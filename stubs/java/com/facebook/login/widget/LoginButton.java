/*
 * Stand-in for the Facebook SDK's log-in button: a click signs in the phone's one account
 * (onSuccess with a new current AccessToken), or cancels when the phone holds none. It logs in
 * also when the app has set its own OnClickListener, which runs first.
 */
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginResult;

import org.json.JSONObject;

public class LoginButton extends Button {
    private OnClickListener appListener;
    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context) {
        super(context);
        init();
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoginButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appListener != null) appListener.onClick(v);
                logIn();
            }
        });
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        appListener = listener;
    }

    public void setReadPermissions(String... permissions) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    private void logIn() {
        if (callback == null) return;
        FacebookSdk.sdkInitialize(getContext());
        JSONObject account = FacebookSdk.getPhoneAccount();
        if (account == null) {
            callback.onCancel();
            return;
        }
        String id = account.optString("id");
        AccessToken token = new AccessToken("fb-" + id, id);
        AccessToken.setCurrentAccessToken(token);
        callback.onSuccess(new LoginResult(token));
    }
}
