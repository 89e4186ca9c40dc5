/*
 * Mutable bundle of one request's settings: ping type, URL, request type, profile, POST body and
 * an authorization flag that starts false.
 */
package com.AlteZa.Productivity.MobileNumberTracker.models;

import com.AlteZa.Productivity.MobileNumberTracker.helpers.NetworkHandler;
import com.AlteZa.Productivity.MobileNumberTracker.helpers.NetworkHelper;

public class NetParamModel {

    public NetworkHelper.PingType pingType;
    public String url;
    public NetworkHandler.RequestType requestType;
    public ProfileModel profile;
    public String postData;
    public boolean isAuthorized = false;

}
