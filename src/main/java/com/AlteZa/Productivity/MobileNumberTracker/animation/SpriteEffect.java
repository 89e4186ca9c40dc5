/*
 * A sprite that pairs its drawable with FlakeParam motion settings, the same type FlakeView takes.
 * Its folder constant ends with "/" to suit PictureManager's path concatenation.
 */
package com.AlteZa.Productivity.MobileNumberTracker.animation;

import android.graphics.drawable.Drawable;

import com.AlteZa.Productivity.MobileNumberTracker.models.FlakeParam;

public class SpriteEffect extends Sprite {
    public static final String ASSET_FOLDER = "toast_effects/";
    public static final String typeString = "Effect";
    public FlakeParam flakeParam;
    SpriteEffect(Drawable _drawable, FlakeParam _flakeParam){
        drawable = _drawable;
        flakeParam = _flakeParam;
    }
}
