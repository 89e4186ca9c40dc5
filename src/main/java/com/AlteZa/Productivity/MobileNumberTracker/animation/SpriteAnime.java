/*
 * A sprite for pictures from the "toast_pics/" asset folder that adds an angle field. It can only
 * be constructed within this package.
 */
package com.AlteZa.Productivity.MobileNumberTracker.animation;

import android.graphics.drawable.Drawable;

@SuppressWarnings("unused")
public class SpriteAnime extends Sprite {

    public static final String ASSET_FOLDER = "toast_pics/";
    public static final String typeString = "Anime";

    SpriteAnime(Drawable _drawable){
        drawable = _drawable;
    }

    public int angle;
}
