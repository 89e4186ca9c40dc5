/*
 * Builds requests to the app's server and to the Google geocoding service, runs each through a new
 * NetworkHandler with itself as the callback, and parses successful replies into local models.
 * Each fetch or post method fills a NetParamModel with a URL, method, auth flag, profile and
 * PingType, then returns the int from ping. statusCode200 picks a parser by that PingType; the
 * parsers save ProfileModel, CountryModel or UserRichToastData records and return a success flag.
 * Each call blocks on network I/O until the reply is read.
 */
package com.AlteZa.Productivity.MobileNumberTracker.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.AlteZa.Productivity.MobileNumberTracker.interfaces.NetworkCallbackInterface;
import com.AlteZa.Productivity.MobileNumberTracker.models.CountryModel;
import com.AlteZa.Productivity.MobileNumberTracker.models.NetParamModel;
import com.AlteZa.Productivity.MobileNumberTracker.models.ProfileModel;
import com.AlteZa.Productivity.MobileNumberTracker.models.UserRichToastData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkHelper implements NetworkCallbackInterface {

    /**
     * Travels in NetParamModel and comes back to statusCode200 or statusCode201, where it selects
     * how the reply is parsed. In statusCode200, FETCH_CALLLOG_REMOTE, FETCH_CONTACT_REMOTE and
     * OTHER fall to the default and give 0.
     */
    public enum PingType {
        REGISTER,
        FETCH_COUNTRIES,
        FETCH_COUNTRY,
        FETCH_CALLLOG_REMOTE,
        FETCH_CONTACT_REMOTE,
        FETCH_PHDATA,
        PROFILE,
        FETCH_TOAST_DATA,
        SAVE_TOAST_DATA,
        OTHER
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        //should check null because in airplane mode it will be null
        return (netInfo != null && netInfo.isConnected());
    }

    /**
     * Uses the same UTF-8 line reading as in NetworkHandler: every line gets a trailing "\n", a
     * read error yields the text read so far, and the stream is always closed.
     */
    public static String convertStreamToString(InputStream is) throws UnsupportedEncodingException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        StringBuilder sb = new StringBuilder();

        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            SLog.d("Error", "Stacktrace", e);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                SLog.d("Error", "Stacktrace", e);
            }
        }
        return sb.toString();
    }

    /**
     * profile.backend goes into the path; the access token, phone, email and location go into the
     * query, each URL-encoded. URLEncoder.encode throws on null, so backend, accessToken, email
     * and location must be set, while a null phone is sent as the text "null" because of the + "".
     */
    public int register(ProfileModel profile) throws Exception {
        String url;

        url = VALUES.getServerAPIURL() + "/register-by-token/" + URLEncoder.encode(profile.backend, "utf-8")
                + "/?access_token=" + URLEncoder.encode(profile.accessToken, "utf-8")
                + "&phonestring=" + URLEncoder.encode(profile.phone + "", "utf-8")
                + "&email=" + URLEncoder.encode(profile.email , "utf-8")
                + "&country=" + URLEncoder.encode(profile.location , "utf-8");

        NetworkHandler nHandler = new NetworkHandler();
        nHandler.setCallbackListener(this);

        NetParamModel param = new NetParamModel();
        param.url = url;
        param.pingType = PingType.REGISTER;
        param.requestType = NetworkHandler.RequestType.GET;
        // Unauthorized, so no headers are sent at all. A 200 reply stores its token and id on the
        // profile from ProfileModel.getUserProfile, not necessarily on the profile passed in.
        param.isAuthorized = false;
        param.profile = profile;

        return nHandler.ping(param);
    }

    public int fetchCountry(String address) throws Exception {
        //Use the Location to fetch Country Info.
        NetworkHandler nHandler = new NetworkHandler();
        nHandler.setCallbackListener(this);

        NetParamModel netParams = new NetParamModel();
        netParams.requestType = NetworkHandler.RequestType.GET;
        netParams.pingType = PingType.FETCH_COUNTRY;
        // decodeCountry handles the reply and keeps only the country part of the first result.
        netParams.url = "https://maps.googleapis.com/maps/api/geocode/json?address="
                + URLEncoder.encode(address, "UTF-8");
        return nHandler.ping(netParams);
    }

    public int fetchPhoneData(String[] phNumberList) throws Exception {
        NetworkHandler nHandler = new NetworkHandler();

        // For example, {"5551234567"} becomes ["5551234567"], which is URL-encoded into the phdata
        // query value. savePhoneProfileData expects back an array of [serverId, phone, socialID]
        // arrays.
        JSONArray json = new JSONArray(Arrays.asList(phNumberList));

        nHandler.setCallbackListener(this);

        NetParamModel netParams = new NetParamModel();
        netParams.requestType = NetworkHandler.RequestType.GET;
        netParams.isAuthorized = true;
        netParams.profile = ProfileModel.getUserProfile();
        netParams.pingType = PingType.FETCH_PHDATA;
        netParams.url = VALUES.getServerAPIURL() + "/searchmany/?phdata=" + URLEncoder.encode(json.toString(), "UTF-8");
        return nHandler.ping(netParams);
    }

    public int fetchProfile(long serverId) throws Exception {
        NetworkHandler nHandler = new NetworkHandler();

        nHandler.setCallbackListener(this);

        NetParamModel netParams = new NetParamModel();
        netParams.requestType = NetworkHandler.RequestType.GET;
        netParams.isAuthorized = true;
        netParams.profile = ProfileModel.getUserProfile();
        netParams.pingType = PingType.PROFILE;
        netParams.url = VALUES.getServerAPIURL() + "/users/" + URLEncoder.encode(serverId+"", "UTF-8") + "/";
        return nHandler.ping(netParams);
    }

    public int fetchUserToasts(long serverId) throws Exception {
        NetworkHandler nHandler = new NetworkHandler();

        nHandler.setCallbackListener(this);

        NetParamModel netParams = new NetParamModel();
        netParams.requestType = NetworkHandler.RequestType.GET;
        netParams.isAuthorized = true;
        netParams.profile = ProfileModel.getUserProfile();
        netParams.pingType = PingType.FETCH_TOAST_DATA;
        netParams.url = VALUES.getServerAPIURL() + "/users/" + URLEncoder.encode(serverId+"", "UTF-8") + "/toasts/";
        return nHandler.ping(netParams);
    }

    public int postToastData(String toastData) throws Exception {
        NetworkHandler nHandler = new NetworkHandler();

        nHandler.setCallbackListener(this);

        NetParamModel netParams = new NetParamModel();
        netParams.requestType = NetworkHandler.RequestType.POST;
        netParams.isAuthorized = true;
        netParams.profile = ProfileModel.getUserProfile();
        netParams.pingType = PingType.SAVE_TOAST_DATA;
        // toastData is appended to the query string unchanged, so the caller must pass an already
        // encoded string such as "a=1&b=2". A 200 reply is accepted without being read.
        netParams.url = VALUES.getServerAPIURL() + "/savetoasts/?" + toastData;
        return nHandler.ping(netParams);
    }

    @Override
    public int statusCode200(String reply, ProfileModel profile, PingType ping, NetParamModel param) throws JSONException {
        // Returns what the chosen parser returns. REGISTER and SAVE_TOAST_DATA break out and
        // return 1. A missing key or malformed JSON throws JSONException, which passes through
        // ping to the caller.
        switch(ping) {
            case REGISTER:
                JSONObject json = new JSONObject(reply);
                ProfileModel profileLocal = ProfileModel.getUserProfile();
                // REGISTER expects {"token": ..., "id": ...}; both are written to the stored user
                // profile before it is saved.
                profileLocal.remoteToken = json.getString("token");
                profileLocal.serverid = json.getInt("id");
                profileLocal.save();
                break;
            case FETCH_COUNTRIES:
                return saveCountries(new JSONObject(reply));
            case FETCH_COUNTRY:
                return decodeCountry(reply);
            case FETCH_PHDATA:
                return savePhoneProfileData(reply);
            case PROFILE:
                return saveProfileData(reply);
            case FETCH_TOAST_DATA:
                return saveToastData(reply);
            case SAVE_TOAST_DATA:
                break;
            default:
                return 0;
        }
        return 1;
    }

    @Override
    public int statusCode201(String reply, ProfileModel profile, PingType ping, NetParamModel param) throws JSONException {
        // A 201 counts as success only for OTHER; every other type gives 0.
        switch(ping) {
            case OTHER:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * The 400, 401 and 500 handlers always return 0; ping in NetworkHandler calls only the 200 and
     * 201 handlers.
     */
    @Override
    public int statusCode400() {
        return 0;
    }

    @Override
    public int statusCode401() {
        return 0;
    }

    @Override
    public int statusCode500() {
        return 0;
    }

    /**
     * Expects {"results": [...]}, where each entry has id, length, name, shortname and code; each
     * entry is written onto the CountryModel found by its server id and saved. Returns 1 when at
     * least one country came back, and 0 for an empty list.
     */
    private int saveCountries(JSONObject countryObjs) throws JSONException {
        JSONArray countryArray = countryObjs.getJSONArray("results");
        for(int i = 0; i < countryArray.length(); i++) {
            JSONObject countryObj = countryArray.getJSONObject(i);
            CountryModel country = CountryModel.getByServerID(countryObj.getInt("id"));

            country.length = countryObj.getInt("length");
            country.name   = countryObj.getString("name");
            country.shortname   = countryObj.getString("shortname");
            country.code = countryObj.getInt("code");
            country.save();
        }
        return countryArray.length() > 0 ? 1 : 0;
    }

    /**
     * Reads only the address_components of the first result; an empty results array makes
     * getJSONObject(0) throw JSONException.
     */
    private int decodeCountry(String reply) throws JSONException {
        JSONArray address = (new JSONObject(reply)).getJSONArray("results")
                .getJSONObject(0)
                .getJSONArray("address_components");

        ProfileModel profile = ProfileModel.getUserProfile();
        for(int i=0; i < address.length(); i++) {
            JSONObject component = address.getJSONObject(i);
            JSONArray addressTypes = component.getJSONArray("types");

            // The break leaves only the types loop, so the scan of components goes on, and a later
            // component typed "country" would overwrite these values. If none matches, the profile
            // is saved unchanged and 1 is still returned.
            for(int j=0; j < addressTypes.length(); j++) {
                if(addressTypes.getString(j).equalsIgnoreCase("country")) {
                    profile.country_short = component.getString("short_name");
                    profile.country_long = component.getString("long_name");
                    break;
                }
            }
        }
        profile.save();

        return 1;
    }

    private int saveProfileData(String reply) throws JSONException {
        JSONObject json = new JSONObject(reply);
        // Reads from two levels: username, email, uid and provider from the top object, and phone
        // and region from the nested info object, with region stored as location. A missing key
        // throws before save, so nothing is saved.
        long id = json.getLong("id");

        ProfileModel profile = ProfileModel.getByServerID(id);
        profile.username = json.getString("username");
        profile.email = json.getString("email");

        JSONObject info = json.getJSONObject("info");

        profile.phone = info.getString("phone");
        profile.location    = info.getString("region");
        profile.socialID = json.getString("uid");
        profile.backend  = json.getString("provider");

        profile.save();
        return 1;
    }

    private int savePhoneProfileData(String reply) throws JSONException {
        JSONArray json = new JSONArray(reply);
        for(int i = 0; i < json.length(); i++) {
            // Each entry is positional: index 0 is the server id, 1 the phone and 2 the social id,
            // e.g. [42, "5551234567", "abc"]. An empty outer array saves nothing and still returns
            // 1.
            JSONArray phdata = json.getJSONArray(i);
            //Save to local Storage
            ProfileModel profile = ProfileModel.getByServerID(phdata.getInt(0));
            profile.phone = phdata.getString(1);
            profile.socialID = phdata.getString(2);
            profile.save();
        }
        return 1;
    }

    private int saveToastData(String reply) throws JSONException {
        JSONObject json = new JSONObject(reply);
        // The phone from info is copied onto every toast row, tying each toast to that phone
        // number.
        String phoneString = json.getJSONObject("info").getString("phone");
        JSONArray jArr = json.getJSONArray("toasts");
        // Each toast creates and saves a new UserRichToastData. pos_x and pos_y stay doubles and
        // rotation is narrowed to float; ToastManager multiplies positive positions by the display
        // size, so 0.5 on a 1080-pixel width gives 540.
        for(int i = 0; i < jArr.length(); i++){
            UserRichToastData toastData = new UserRichToastData();
            JSONObject item = jArr.getJSONObject(i);
            toastData.seq = item.getInt("seq");
            toastData.remoteuri = item.getString("sprite");
            toastData.name = item.getString("name");
            toastData.type = item.getString("sprite_type");
            toastData.x = item.getDouble("pos_x");
            toastData.y = item.getDouble("pos_y");
            toastData.rotation = (float) item.getDouble("rotation");
            toastData.phone = phoneString;
            toastData.save();
        }

        return 1;
    }
}
