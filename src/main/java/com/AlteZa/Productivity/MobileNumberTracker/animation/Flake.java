package com.AlteZa.Productivity.MobileNumberTracker.animation;

import android.content.Context;
import android.graphics.Bitmap;

import com.AlteZa.Productivity.MobileNumberTracker.models.FlakeParam;

/**
 * One moving copy of a FlakeView's bitmap: its place, size, speed and turn, which FlakeView reads
 * and moves.
 */
public class Flake {
    float x, y;
    float width, height;
    float speed;
    float rotation;
    float rotationSpeed;
    Bitmap bitmap;

    /**
     * Sized by FlakeParam.getFlakeSize, placed at random within xRange and yRange, with the
     * parameters' speed, rotation and rotation speed.
     */
    static Flake createFlake(Context context, FlakeParam flakeParam, Bitmap originalBitmap) {
        Flake flake = new Flake();
        int size = Math.max(1, flakeParam.getFlakeSize(context));
        flake.width = size;
        flake.height = Math.max(1, size * originalBitmap.getHeight() / originalBitmap.getWidth());
        flake.x = (float) Math.random() * flakeParam.xRange;
        flake.y = (float) Math.random() * flakeParam.yRange;
        flake.speed = flakeParam.getSpeed();
        flake.rotation = flakeParam.getRotation();
        flake.rotationSpeed = flakeParam.getRotationSpeed();
        flake.bitmap = Bitmap.createScaledBitmap(originalBitmap, (int) flake.width, (int) flake.height, true);
        return flake;
    }
}
