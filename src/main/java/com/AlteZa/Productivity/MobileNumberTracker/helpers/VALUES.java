/*
 * Holds app-wide constants: build flags, server base URLs, string keys, logging tags, result
 * codes, drag-touch limits and a sticker limit, plus a BackendType enum. The two URL getters
 * choose the test or the production address from the same DEBUG flag, so switching that one flag
 * moves both the site and API addresses together. Since DEBUG is a final false constant, both
 * getters currently return the production addresses.
 */
package com.AlteZa.Productivity.MobileNumberTracker.helpers;

import java.util.concurrent.TimeUnit;

public class VALUES {
    public static final boolean SHOW_LOG = false;
    public static final boolean DEBUG = false;
    public static final boolean DISPLAY_FPS = false;

    public static final int INVALID_POINTER_ID = 0;

    private static final String PROD_SERVER = "https://server.example/";
    private static final String PROD_SERVERAPI = "https://server.example/api";

    private static final String TEST_SERVER = "http://192.168.0.102:8000/";
    private static final String TEST_SERVERAPI = "http://192.168.0.102:8000/api";

    /**
     * Returns the site root with a trailing slash, whereas getServerAPIURL returns the API root
     * with no trailing slash, so paths appended to the API root need their own leading slash.
     */
    public static String getServerURL() {
        if (DEBUG)
            return TEST_SERVER;
        else
            return PROD_SERVER;
    }

    public static String getServerAPIURL() {
        if (DEBUG)
            return TEST_SERVERAPI;
        else
            return PROD_SERVERAPI;
    }

    /**
     * Not final, so other code could reassign it; it starts as 24 × 60 × 60 × 1000 = 86,400,000
     * milliseconds.
     */
    public static long MILLISECONDS_IN_A_DAY = TimeUnit.DAYS.toMillis(1);

    public static final String ADDRESS = "ADDRESS";
    public static final String DIRECTORY_DOCUMENTS = "DIRECTORY_DOCUMENTS";
    public static final String PH_DATA = "PH_DATA";

    public static final String DUMMY = "0";

    //REGISTRATION FLAGS
    public static final String REGISTERED_YES = "YES";
    public static final String REGISTERED_NO = "NO";
    public static final String HTTP_HEADER = "AndroidApp";
    public static final String FETCH_COMPLETE = "FETCH_COMPLETE";
    public static final String FETCH_ERROR = "FETCH_ERROR";
    public static final String PROFILE_ID = "PROFILE_ID";
    public static final String PING_TYPE = "PING_TYPE";
    public static final String PROFILE_MODEL = "PROFILE_MODEL";

    //Logging
    public static final String TAG_UI = "UI";
    public static final String TAG_NET = "Network";

    public static final int SUCCESS = 1;
    public static final int FAIL = 0;

    /**
     * Each backend carries a lowercase label separate from its constant name.
     */
    public enum BackendType {
        FACEBOOK("facebook"),
        TWITTER("twitter");

        private final String text;

        BackendType(String text){
            this.text = text;
        }

        /**
         * Returns the label rather than the constant name, so FACEBOOK.toString() gives
         * "facebook", and any string concatenation or comparison uses the label.
         */
        @Override
        public String toString() {
            return text;
        }
    }

    public static final int DRAGGABLEIMG_TOUCHDOWN_MIN_MOVED = 10;
    public static final int DRAGGABLEIMG_TOUCHDOWN_TIME = 1000;

    public static final int MAX_STICKERS = 6;
}
