/*
 * Draws many rotating copies of one bitmap drifting across the view in the direction given by a
 * FlakeParam, wrapping each copy back in once it leaves the view. The constructor turns the
 * drawable into a bitmap and wires a ValueAnimator. Its update listener advances every flake by
 * speed times the real seconds since the previous tick, then calls invalidate so onDraw repaints.
 * Flakes are created only in onSizeChanged, because their placement ranges come from the view's
 * width and height; that method also resets the timing and starts the animator. prevTime is shared
 * by the listener, onSizeChanged and resume. numFlakes must match the list size because onDraw
 * indexes by it.
 */
package com.AlteZa.Productivity.MobileNumberTracker.animation;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.AlteZa.Productivity.MobileNumberTracker.helpers.Helper;
import com.AlteZa.Productivity.MobileNumberTracker.models.FlakeParam;

import java.io.IOException;
import java.util.ArrayList;

public class FlakeView extends View {

    /**
     * Kept equal to flakes.size() through setNumFlakes. onDraw loops up to this count, not the
     * list size.
     */
    int numFlakes = 0;
    /**
     * Taken from the FlakeParam once and used to rebuild the flakes on every size change.
     */
    int flakeCount = 0;
    ArrayList<Flake> flakes = new ArrayList<Flake>();
    Bitmap flakeBitmap;
    long startTime;
    long prevTime;
    Paint textPaint;
    /**
     * The animated 0..1 value is never read. The animator only supplies frame ticks, and motion is
     * timed by the wall clock.
     */
    ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    int frames = 0;
    float fps = 0;

    Matrix m = new Matrix();
    String fpsString = "";
    String numFlakesString = "";
    Context context;
    FlakeParam flakeParam;

    int getNumFlakes() {
        return numFlakes;
    }

    private void setNumFlakes(int quantity) {
        this.numFlakes = quantity;
        numFlakesString = "numFlakes: " + this.numFlakes;
    }

    public FlakeView(Context _context, Drawable drawable, FlakeParam _flakeParam, boolean isInfinite) throws IOException {
        super(_context);
        context = _context;
        flakeParam = _flakeParam;

        flakeBitmap = Helper.drawableToBitmap(drawable);
        flakeCount = flakeParam.count;
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0xffffffff);
        textPaint.setTextSize(24);
        flakes.clear();

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                long nowTime = System.currentTimeMillis();
                // Elapsed time drives movement, so speed stays the same at any frame rate.
                // Example: speed 200 px/s and a 16 ms gap give secs 0.016, so the flake moves 3.2
                // px.
                float secs = (float) (nowTime - prevTime) / 1000f;
                prevTime = nowTime;
                for (Flake flake : flakes) {
                    switch (flakeParam.direction) {
                        case SOUTH:
                            flake.y += (flake.speed * secs);
                            // A flake wraps only after it is a full flake height past the bottom
                            // edge. It restarts one height above the top, so it slides back in
                            // rather than popping into view.
                            if (flake.y > getHeight()+flake.height) {
                                flake.y = 0 - flake.height;
                            }
                            break;
                        case NORTH:
                            flake.y -= (flake.speed * secs);
                            if (flake.y < 0 - flake.height) {
                                flake.y = getHeight()+flake.height;
                            }
                            break;
                        case WEST:
                            flake.x -= (flake.speed * secs);
                            if (flake.x < 0 - flake.width) {
                                flake.x = getWidth()+flake.width;
                            }
                            break;
                        case EAST:
                            flake.x += (flake.speed * secs);
                            if (flake.x > getWidth()+flake.width) {
                                flake.x = 0 - flake.width;
                            }
                            break;
                        case SOUTH_EAST:
                            flake.x += (flake.speed * secs);
                            flake.y += (flake.speed * secs);
                            if (flake.y > getHeight()+flake.height || flake.x > getWidth()+flake.width) {
                                // For the southward diagonals, y restarts at a random value in
                                // [-yRange/3, 2*yRange/3). With yRange 900 that is -300 to 600, so
                                // some flakes re-enter above the top. xRange and yRange hold the
                                // view size recorded in addFlakes.
                                flake.y = (float) (Math.random() * flakeParam.yRange - flakeParam.yRange/3f);
                                flake.x = 0 - flake.width;
                            }
                            break;
                        case SOUTH_WEST:
                            flake.x -= (flake.speed * secs);
                            flake.y += (flake.speed * secs);
                            if (flake.y > getHeight()+flake.height || flake.x < 0 - flake.width) {
                                flake.y = (float) (Math.random() * flakeParam.yRange - flakeParam.yRange/3f);
                                flake.x = flakeParam.xRange+flake.width;
                            }
                            break;
                        case NORTH_EAST:
                            flake.x += (flake.speed * secs);
                            flake.y -= (flake.speed * secs);
                            if (flake.y < 0 - flake.height || flake.x > getWidth()+flake.width) {
                                // For the northward diagonals the random range is shifted down to
                                // [yRange/3, 4*yRange/3). With yRange 900 that is 300 to 1200, so
                                // flakes can start below the bottom edge.
                                flake.y = (float) (Math.random() * flakeParam.yRange + flakeParam.yRange/3f);
                                flake.x = 0 - flake.width;
                            }
                            break;
                        case NORTH_WEST:
                            flake.x -= (flake.speed * secs);
                            flake.y -= (flake.speed * secs);
                            if (flake.y < 0 - flake.height || flake.x < 0 - flake.width) {
                                flake.y = (float) (Math.random() * flakeParam.yRange + flakeParam.yRange/3f);
                                flake.x = flakeParam.xRange+flake.width;
                            }
                            break;

                    }
                    // Rotation grows without a bound. It is passed to postRotate, which reads it
                    // in degrees.
                    flake.rotation += flake.rotationSpeed * secs;
                }
                invalidate();
            }

        });
        // In the finite case, a repeat count of 3 means 4 runs of 3000 ms, so flakes stop moving
        // after about 12 seconds.
        if (isInfinite) {
            animator.setRepeatCount(ValueAnimator.INFINITE);
        } else {
            animator.setRepeatCount(3);
        }
        animator.setDuration(3000);
    }

    void addFlakes(int quantity) {
        for (int i = 0; i < quantity; i++) {
            // The view size is written into the shared FlakeParam before each createFlake. Before
            // layout, getWidth and getHeight are 0, which is why this runs from onSizeChanged.
            flakeParam.xRange = getWidth();
            flakeParam.yRange = getHeight();
            flakes.add(Flake.createFlake(context, flakeParam, flakeBitmap));
        }
        setNumFlakes(numFlakes + quantity);
    }

    void subtractFlakes(int quantity) {
        for (int i = 0; i < quantity; i++) {
            // Removes from the end. With numFlakes 10 and quantity 3, the indices are 9, 8, 7.
            // quantity must not exceed numFlakes, or the index goes negative.
            int index = (numFlakes - i - 1);
            flakes.remove(index);
        }
        setNumFlakes(numFlakes - quantity);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Stops ticks while the list is rebuilt. numFlakes is zeroed so that addFlakes leaves it
        // at exactly flakeCount. prevTime is reset so the first tick does not move flakes by the
        // time spent before layout.
        animator.cancel();
        flakes.clear();
        numFlakes = 0;
        addFlakes(flakeCount);
        startTime = System.currentTimeMillis();
        prevTime = startTime;
        frames = 0;
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < numFlakes; ++i) {
            Flake flake = flakes.get(i);
            // Moves the bitmap's centre to the origin, rotates it, then moves it back out so that
            // its top-left sits at (x, y) and it spins about its own centre.
            m.setTranslate(-flake.width / 2, -flake.height / 2);
            m.postRotate(flake.rotation);
            m.postTranslate(flake.width / 2 + flake.x, flake.height / 2 + flake.y);
            canvas.drawBitmap(flake.bitmap, m, null);
        }

        // Frame rate is averaged over windows just over one second. Example: 70 frames in 1.1 s
        // gives 63.6 fps. The counters then restart.
        frames++;
        long nowTime = System.currentTimeMillis();
        long deltaTime = nowTime - startTime;
        if (deltaTime > 1000) {
            float secs = (float) deltaTime / 1000f;
            fps = (float) frames / secs;
            fpsString = "fps: " + fps;
            startTime = nowTime;
            frames = 0;
        }
    }

    /**
     * cancel stops updates. resume resets prevTime, so the first update after it does not move
     * flakes by the whole paused interval.
     */
    public void pause() {
        animator.cancel();
    }

    public void resume() {
        prevTime = System.currentTimeMillis();
        animator.start();
    }

    public void recycle() {
        if (flakeBitmap != null) {
            flakes.clear();
        }
    }
}
