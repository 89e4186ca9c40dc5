/*
 * Sends HTTPS requests and hands their results back through a callback. getConnection builds a
 * configured connection and writes any request body before returning it. getFileData reads the
 * reply as raw bytes, while downloadUrl reads it as text and pairs it with the status code in a
 * WebReply. ping runs downloadUrl and passes the text of a 200 or 201 reply to the listener,
 * returning the listener's int result, so setCallbackListener must be called before ping.
 */
package com.AlteZa.Productivity.MobileNumberTracker.helpers;

import android.util.Log;

import com.AlteZa.Productivity.MobileNumberTracker.interfaces.NetworkCallbackInterface;
import com.AlteZa.Productivity.MobileNumberTracker.models.NetParamModel;
import com.AlteZa.Productivity.MobileNumberTracker.models.ProfileModel;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class NetworkHandler {

    /**
     * Stays null until setCallbackListener is called; ping dereferences it for status 200 and 201.
     */
    NetworkCallbackInterface listener;

    public void setCallbackListener(NetworkCallbackInterface callback) {
        listener = callback;
    }

    public enum RequestType {
        POST("POST"),
        GET("GET"),
        DELETE("DELETE"),
        HEAD("HEAD");

        private final String text;

        RequestType(String requestType) {
            this.text = requestType;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    /**
     * Reads the whole stream as UTF-8, line by line, and appends "\n" after every line, so
     * "a\r\nb" becomes "a\nb\n" and an empty stream gives "". A read error goes to SLog and the
     * text read so far is returned; the stream is closed in every case.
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
     * Copies the stream into memory in chunks of up to 16384 bytes until read returns -1; unlike
     * the text reader, it leaves the stream open.
     */
    private byte[] convertStreamToBytes( InputStream is ) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        int nRead;
        byte[] data = new byte[16384];

        while ((nRead = is.read(data, 0, data.length)) != -1) {
            buffer.write(data, 0, nRead);
        }

        buffer.flush();

        return buffer.toByteArray();
    }

    /**
     * The returned connection is configured but not yet connected, unless urlParameters is
     * non-null, because writing the body opens the connection.
     */
    private HttpURLConnection getConnection(URL url, RequestType requestType, boolean isAuthorized, ProfileModel profile, String urlParameters) throws IOException {
        // The cast requires an https URL; any other scheme makes openConnection return a type that
        // fails the cast with ClassCastException.
        HttpURLConnection conn = (HttpsURLConnection) url.openConnection();
        conn.setReadTimeout(10000 /* milliseconds */);
        conn.setConnectTimeout(15000 /* milliseconds */);
        conn.setRequestMethod(requestType.toString());
        conn.setDoInput(true);

        //Set Request Headers for Authorizations and User Agent
        if(isAuthorized) {
            conn.setRequestProperty("User-Agent", VALUES.HTTP_HEADER);
            conn.setRequestProperty("Accept", "application/json");
            conn.setRequestProperty("Content-Type", "application/json");
            // Only authorized requests carry these headers, and they need a non-null profile whose
            // remoteToken is sent as "Token <remoteToken>".
            conn.setRequestProperty("Authorization", "Token " + profile.remoteToken);
        }

        // Any non-null string, even an empty one, enables output and is written as the body, with
        // Content-Length set to its byte count.
        if(urlParameters !=null) {
            //Set Post Parameters
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Length", Integer.toString(urlParameters.getBytes().length));
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(urlParameters);
            writer.flush();
            writer.close();
            os.close();
        }
        return conn;
    }

    /**
     * Always sends the authorized headers, so profile must be non-null; returns the body as bytes,
     * or null when any IOException occurs.
     */
    public byte[] getFileData( String networkURL, RequestType requestType, ProfileModel profile) {
        InputStream is = null;
        byte[] content = null;
        try {
            URL url = new URL( networkURL );
            SLog.d(url.toString());
            HttpURLConnection conn = getConnection(url, requestType, true, profile,null);
            conn.connect();
            int response = conn.getResponseCode();
            Log.d("Network", "The response code is: " + response);
            is = conn.getInputStream();

            // Convert the InputStream into bytes
            content = convertStreamToBytes(is);
            if ( is != null ) is.close();

        } catch (IOException e) {
            SLog.d("Error", "Stacktrace", e);
        }
        return content;
    }

    //Returns format <Content, HTTP Status code>
    public WebReply downloadUrl(NetParamModel paramModel) throws IOException {
        InputStream is = null;
        WebReply reply;
        try {
            URL url = new URL( paramModel.url );
            SLog.d(url.toString());

            HttpURLConnection conn = getConnection(url, paramModel.requestType, paramModel.isAuthorized, paramModel.profile, paramModel.postData);

            // Starts the query
            conn.connect();
            // For a status of 400 or more, getInputStream below throws IOException, which leaves
            // through finally, so only replies below 400 become a WebReply.
            int response = conn.getResponseCode();
            Log.d("Network", "The response code is: " + response);
            is = conn.getInputStream();

            // Convert the InputStream into a string
            String contentAsString = convertStreamToString(is);
            // The reply may carry the auth token, so only its length is logged
            Log.d("Network", "The reply length is: " + contentAsString.length());
            reply = new WebReply(contentAsString, response);

        } finally {
            if (is != null) {
                is.close();
            }
        }
        return reply;
    }

    /**
     * Exceptions from downloadUrl or the listener reach the caller; otherwise the result is the
     * listener's value for 200 or 201, and 0 for any other status, such as 204.
     */
    public int ping(NetParamModel param) throws Exception {
        WebReply reply = downloadUrl(param);
        int result = 0;
        switch (reply.statusCode){
            case HttpURLConnection.HTTP_OK:
                result = listener.statusCode200(reply.content, param.profile, param.pingType, param);
                break;
            case HttpURLConnection.HTTP_CREATED:
                result = listener.statusCode201(reply.content, param.profile, param.pingType, param);
                break;
            default:
                result = 0;
        }
        return result;
    }

    /**
     * Holds one reply: the body text from convertStreamToString and the HTTP status code. As an
     * inner class, each instance is tied to a NetworkHandler.
     */
    class WebReply {
        public String content;
        public int     statusCode;

        WebReply(String content, int statusCode) {
            this.content = content;
            this.statusCode = statusCode;
        }
    }
}
