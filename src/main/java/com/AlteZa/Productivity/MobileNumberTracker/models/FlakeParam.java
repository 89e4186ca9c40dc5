/*
 * Randomization settings for animated flakes, with defaults usable as is or replaced from a JSON
 * object. The getters draw a fresh value from Math.random on every call, so each flake can get its
 * own speed, rotation and size. The max fields act as the width of a random range and the min
 * fields as an offset, so the results are not clamped between min and max.
 */
package com.AlteZa.Productivity.MobileNumberTracker.models;

import android.content.Context;
import android.graphics.Point;

import com.AlteZa.Productivity.MobileNumberTracker.helpers.Helper;

import org.json.JSONException;
import org.json.JSONObject;

public class FlakeParam {

    public float xRange;
    public float yRange;

    public int maxSpeed = 150;
    public int minSpeed = 50;

    public float maxRotation = 180;
    public float minRotation = 90;

    public float maxRotationSpeed = 90f;
    public float minRotationSpeed = 45;

    public int maxSize = 50;
    public int minSize = 10;

    public FlakeDirection direction = FlakeDirection.SOUTH;

    public int version = 1;

    public int count = 16;


    public enum FlakeDirection {
        SOUTH,
        NORTH,
        EAST,
        WEST,
        SOUTH_EAST,
        SOUTH_WEST,
        NORTH_EAST,
        NORTH_WEST;
    }

    /**
     * Computes random × maxRotation − minRotation; with the defaults 180 and 90 this gives a value
     * in [−90, 90).
     */
    public float getRotation() {
        return (float) Math.random() * maxRotation - minRotation;
    }

    /**
     * With the defaults 90 and 45 the result lies in [−45, 45), so flakes may spin either way.
     */
    public float getRotationSpeed() {
        return (float) Math.random() * maxRotationSpeed - minRotationSpeed;
    }

    /**
     * Computes minSpeed + random × maxSpeed; with the defaults 50 and 150 this gives a value in
     * [50, 200), so maxSpeed is added on top of minSpeed rather than capping it.
     */
    public float getSpeed() {
        return minSpeed + (float) Math.random() * maxSpeed;
    }

    /**
     * Creates a new Helper and queries the display size on every call. With the defaults 10 and 50
     * the raw size is in [10, 60); on a 1536-pixel-wide display it doubles to [20, 120), and the
     * int cast then truncates the fraction.
     */
    public int getFlakeSize(Context _context) {
        final Helper helper = new Helper();
        final Point displaysize = helper.getDisplaySize(_context);
        // Scale the random size relative to a 768px wide display
        final float randsize = (minSize + (float) Math.random() * maxSize) * displaysize.x / 768.0f;
        return (int) randsize;
    }

    /**
     * Every numeric key and "direction" must be present with a usable type, or the JSONObject
     * getters throw JSONException and no partial FlakeParam is returned.
     */
    public static FlakeParam getFlakeParamForJSON(JSONObject jData) throws JSONException{
        final FlakeParam flakeParam = new FlakeParam();
        flakeParam.version = jData.getInt("flakeversion");

        flakeParam.maxSpeed = jData.getInt("maxSpeed");
        flakeParam.minSpeed = jData.getInt("minSpeed");

        flakeParam.maxRotation = (float) jData.getDouble("maxRotation");
        flakeParam.minRotation = (float) jData.getDouble("minRotation");

        flakeParam.maxRotationSpeed = (float) jData.getDouble("maxRotationSpeed");
        flakeParam.minRotationSpeed = (float) jData.getDouble("minRotationSpeed");

        flakeParam.maxSize = jData.getInt("maxSize");
        flakeParam.minSize = jData.getInt("minSize");

        flakeParam.count = jData.getInt("count");

        String jsonDirection = jData.getString("direction");

        // Direction codes match case-insensitively, so "ne" and "NE" both give NORTH_EAST; any
        // other text, including "", falls back to SOUTH.
        if (jsonDirection.equalsIgnoreCase("N"))
            flakeParam.direction = FlakeDirection.NORTH;
        else if (jsonDirection.equalsIgnoreCase("S"))
            flakeParam.direction = FlakeDirection.SOUTH;
        else if (jsonDirection.equalsIgnoreCase("E"))
            flakeParam.direction = FlakeDirection.EAST;
        else if (jsonDirection.equalsIgnoreCase("W"))
            flakeParam.direction = FlakeDirection.WEST;
        else if (jsonDirection.equalsIgnoreCase("NE"))
            flakeParam.direction = FlakeDirection.NORTH_EAST;
        else if (jsonDirection.equalsIgnoreCase("NW"))
            flakeParam.direction = FlakeDirection.NORTH_WEST;
        else if (jsonDirection.equalsIgnoreCase("SE"))
            flakeParam.direction = FlakeDirection.SOUTH_EAST;
        else if (jsonDirection.equalsIgnoreCase("SW"))
            flakeParam.direction = FlakeDirection.SOUTH_WEST;
        else //Default
            flakeParam.direction = FlakeDirection.SOUTH;

        return flakeParam;
    }
}
