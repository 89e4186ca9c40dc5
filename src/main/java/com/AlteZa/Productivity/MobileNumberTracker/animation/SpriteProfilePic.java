/*
 * Sprite that holds a user photo URI and a scale factor, which SpriteList multiplies into the base
 * on-screen size when placing it.
 */
package com.AlteZa.Productivity.MobileNumberTracker.animation;

public class SpriteProfilePic extends Sprite {
    public static final String typeString = "Profile";
    public static final String ASSET_FOLDER = "toast_profiles/";

    public float size;
    public String photoURI;
    public SpriteProfilePic(String URI, float size1)
    {
        size = size1;
        photoURI = URI;
    }

}
