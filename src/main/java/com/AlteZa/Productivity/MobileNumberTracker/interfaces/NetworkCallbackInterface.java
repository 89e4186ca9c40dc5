/*
 * Splits an HTTP response by status code into handlers that each return an int result. The 200 and
 * 201 handlers get the response body, profile, ping type and request parameters, and may throw
 * JSONException while parsing; the 400, 401 and 500 handlers take no arguments.
 */
package com.AlteZa.Productivity.MobileNumberTracker.interfaces;

import com.AlteZa.Productivity.MobileNumberTracker.helpers.NetworkHelper;
import com.AlteZa.Productivity.MobileNumberTracker.models.NetParamModel;
import com.AlteZa.Productivity.MobileNumberTracker.models.ProfileModel;

import org.json.JSONException;

public interface NetworkCallbackInterface {
    int statusCode200(String response, ProfileModel profile, NetworkHelper.PingType pingType, NetParamModel netParamModel) throws JSONException;
    int statusCode201(String response, ProfileModel profile, NetworkHelper.PingType pingType, NetParamModel netParamModel) throws JSONException;
    int statusCode400();
    int statusCode401();
    int statusCode500();
}
