/*
 * Offers logging calls named like android.util.Log, but every body is empty, so each message and
 * exception passed to them is discarded and nothing reaches the log.
 */
package com.AlteZa.Productivity.MobileNumberTracker.helpers;

public class SLog {
    public static void d(String msg) {
    }

    public static void d(String tag, String msg) {
    }

    public static void d(String tag, String msg, Exception e) {
    }

    public static void v(String tag, String msg, Exception e) {
    }

    public static void i(String tag, String msg) {
    }

    public static void i(String tag, String msg, Exception e) {
    }
    public static void w(String tag, String msg, Exception e) {
    }
    public static void e(String tag, String msg, Exception e) {
    }
}
