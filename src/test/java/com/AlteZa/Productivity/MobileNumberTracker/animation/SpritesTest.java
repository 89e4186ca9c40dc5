/*
 * Checks how sprites are loaded and shown. SpriteList reads the asset image sprites, snow effects
 * and profile frames, and copies them to the app's external files. SpriteList and PictureManager
 * then read those copies, so files that exist only as copies also count. The tests look up sprites
 * by name and type and check how addSpriteToView places each kind in a RelativeLayout. FlakeView
 * is checked for moving flakes in their direction and wrapping them at the edge. The qualifier
 * makes one dp one pixel at the 1080-pixel reference width.
 */
package com.AlteZa.Productivity.MobileNumberTracker.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.AlteZa.Productivity.MobileNumberTracker.elements.DraggableProfilePic;
import com.AlteZa.Productivity.MobileNumberTracker.models.FlakeParam;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1080dp-h1920dp-mdpi") // 1080 px wide: the sprites' reference width
public class SpritesTest {
    final Context context = RuntimeEnvironment.getApplication();

    /**
     * Path of a sprite's copy. The folder name is used literally under "DIRECTORY_DOCUMENTS/",
     * e.g. copy("toast_pics/", "heart.png") names DIRECTORY_DOCUMENTS/toast_pics/heart.png in the
     * external files dir.
     */
    File copy(String folder, String name) {
        return new File(context.getExternalFilesDir("DIRECTORY_DOCUMENTS/" + folder), name);
    }

    /**
     * Reads a whole asset file; try-with-resources closes the stream.
     */
    byte[] asset(String path) throws Exception {
        try (InputStream in = context.getAssets().open(path)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void spriteListLoadsTheAssetSpritesEffectAndProfileFramesAndAnswersByType() throws Exception {
        SpriteList list = new SpriteList(context);

        SpriteAnime[] sprites = list.getAllSprites();
        // heart.png is the only image sprite among the assets, and it is 64 pixels wide.
        assertEquals(1, sprites.length);
        assertEquals("heart.png", sprites[0].tag.name);
        assertEquals(Sprite.SpriteType.Image, sprites[0].type);
        assertEquals(64, sprites[0].drawable.getIntrinsicWidth());

        SpriteEffect[] effects = list.getAllEffects();
        assertEquals(1, effects.length);
        assertEquals("snow.png", effects[0].tag.name);
        FlakeParam p = effects[0].flakeParam;
        JSONObject json = new JSONObject(new String(asset("toast_effects/snow.json"), StandardCharsets.UTF_8));
        // Each flake parameter is compared against the same field of the asset JSON, so the test
        // follows that file's values.
        assertEquals(json.getInt("count"), p.count);
        assertEquals(json.getInt("maxSpeed"), p.maxSpeed);
        assertEquals(json.getInt("minSize"), p.minSize);
        assertEquals((float) json.getDouble("maxRotationSpeed"), p.maxRotationSpeed, 0f);
        assertEquals(FlakeParam.FlakeDirection.SOUTH, p.direction);

        List<Float> sizes = new ArrayList<>();
        for (SpriteProfilePic pic : list.getAllProfilePics()) {
            sizes.add(pic.size);
            assertNotNull(pic.drawable);
        }
        // Profile frames come back in this size order, largest first.
        assertEquals(Arrays.asList(1.2f, 1.0f, 0.75f, 0.5f, 0.33f), sizes);

        // Lookups return the same instances held in the lists. Type names match regardless of
        // case: "effect" here and "Effect" elsewhere both find snow.png. An unknown type such as
        // "Sound" gives null.
        assertSame(sprites[0], list.getSprite("heart.png", "Anime"));
        assertSame(effects[0], list.getSprite("snow.png", "effect"));
        // The frame named profile0_50.png carries size 0.5.
        assertEquals(0.5f, ((SpriteProfilePic) list.getSprite("profile0_50.png", "Profile")).size, 0f);
        assertNull(list.getSprite("star.png", "Anime"));
        assertNull(list.getSprite("rain.png", "Effect"));
        assertNull(list.getSprite("star.png", "Profile"));
        assertNull(list.getSprite("heart.png", "Sound"));
    }

    @Test
    public void assetsAreCopiedToExternalFilesAndReadBackFromThereNextTime() throws Exception {
        SpriteList list = new SpriteList(context);
        // Building the SpriteList has already copied the assets byte for byte.
        assertArrayEquals(asset("toast_pics/heart.png"), Files.readAllBytes(copy("toast_pics/", "heart.png").toPath()));
        assertArrayEquals(asset("toast_effects/snow.json"), Files.readAllBytes(copy("toast_effects/", "snow.json").toPath()));

        String changed = new JSONObject(new String(asset("toast_effects/snow.json"), StandardCharsets.UTF_8))
                .put("count", 3).put("direction", "w").toString();
        Files.write(copy("toast_effects/", "snow.json").toPath(), changed.getBytes(StandardCharsets.UTF_8));
        // PictureManager reads the edited copy, not the asset, so count 3 and direction "w" give
        // WEST.
        FlakeParam p = new PictureManager(context).getFlakeParamForSprite("toast_effects/", "snow.json");
        assertEquals(3, p.count);
        assertEquals(FlakeParam.FlakeDirection.WEST, p.direction);
        Files.write(copy("toast_effects/", "snow.json").toPath(), "{\"count\":".getBytes(StandardCharsets.UTF_8));
        // Truncated JSON gives null rather than an exception.
        assertNull(new PictureManager(context).getFlakeParamForSprite("toast_effects/", "snow.json"));

        // Sprites fetched from the server exist only as copies; an effect needs its .json too.
        Files.write(copy("toast_pics/", "star.png").toPath(), asset("toast_pics/heart.png"));
        Files.write(copy("toast_effects/", "fire.png").toPath(), asset("toast_effects/snow.png"));
        Files.write(copy("toast_effects/", "rain.png").toPath(), asset("toast_effects/snow.png"));
        Files.write(copy("toast_effects/", "fire.json").toPath(), changed.getBytes(StandardCharsets.UTF_8));
        // star.png exists only as a copy, yet it is found and decoded at the same 64-pixel width.
        Sprite star = list.getSprite("star.png", "Anime");
        assertEquals("star.png", star.tag.name);
        assertEquals(64, star.drawable.getIntrinsicWidth());
        SpriteEffect fire = (SpriteEffect) list.getSprite("fire.png", "Effect");
        assertEquals(3, fire.flakeParam.count);
        // rain.png has no rain.json beside it, so it is not an effect.
        assertNull(list.getSprite("rain.png", "Effect"));
    }

    @Test
    public void addSpriteToViewPlacesImagesProfilePicsAndOneEffect() {
        SpriteList list = new SpriteList(context);
        RelativeLayout layout = new RelativeLayout(context);
        Sprite heart = list.getSprite("heart.png", "Anime");
        // Image sprite added at alpha 0.5, expected to be centred horizontally with width 250.
        list.addSpriteToView(null, heart, layout, 0.5f, false, false);
        Sprite profile = list.getSprite("profile0_50.png", "Profile");
        // x 30.7 becomes a leftMargin of 30, truncated rather than rounded.
        profile.x = 30.7;
        profile.y = 40;
        list.addSpriteToView(null, profile, layout, 1f, false, false);
        list.addSpriteToView(null, list.getSprite("snow.png", "Effect"), layout, 1f, false, true);
        View firstEffect = layout.getChildAt(2);
        // A second effect replaces the first, so the layout keeps three children and the new
        // FlakeView carries alpha 0.8.
        list.addSpriteToView(null, list.getSprite("snow.png", "Effect"), layout, 0.8f, false, false);

        assertEquals(3, layout.getChildCount());
        ImageView image = (ImageView) layout.getChildAt(0);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) image.getLayoutParams();
        assertSame(heart.drawable, image.getDrawable());
        assertEquals(0.5f, image.getAlpha(), 0f);
        assertEquals(250, lp.width);
        assertTrue(lp.getRules()[RelativeLayout.CENTER_HORIZONTAL] != 0);

        DraggableProfilePic pic = (DraggableProfilePic) layout.getChildAt(1);
        lp = (RelativeLayout.LayoutParams) pic.getLayoutParams();
        assertEquals(125, lp.width);
        assertEquals(30, lp.leftMargin);
        assertEquals(40, lp.topMargin);
        assertEquals(0, lp.getRules()[RelativeLayout.CENTER_HORIZONTAL]);
        assertSame(profile.tag, pic.getTag());

        assertTrue(layout.getChildAt(2) instanceof FlakeView);
        assertEquals(-1, layout.indexOfChild(firstEffect));
        assertEquals(0.8f, layout.getChildAt(2).getAlpha(), 0f);
    }

    /**
     * Builds a FlakeView whose flakes all move at exactly 100 px/s. After layout to 400 by 800 it
     * must hold count (4) flakes. All flakes are then put at (200, 300), so any shift is easy to
     * measure.
     */
    FlakeView flakeView(FlakeParam.FlakeDirection direction) throws Exception {
        FlakeParam param = new FlakeParam();
        param.direction = direction;
        param.minSpeed = 100; // exactly 100 px/s
        param.maxSpeed = 0;
        param.count = 4;
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        FlakeView view = new FlakeView(context, new BitmapDrawable(context.getResources(), bitmap), param, true);
        view.layout(0, 0, 400, 800);
        assertEquals(4, view.flakes.size());
        for (Flake flake : view.flakes) {
            flake.x = 200;
            flake.y = 300;
        }
        return view;
    }

    // FlakeView times its steps by the wall clock (prevTime), and Robolectric plays the whole
    // animation in one idle: flakes move 100 px/s times the real time from layout to last step.
    @Test
    public void flakeViewMovesFlakesAsItsDirectionSaysAndWrapsAtTheEdge() throws Exception {
        FlakeView south = flakeView(FlakeParam.FlakeDirection.SOUTH);
        // prevTime is in milliseconds, so at 100 px/s the distance moved is the elapsed time
        // divided by 10, e.g. 350 ms gives 35 px.
        long southStart = south.prevTime;
        FlakeView west = flakeView(FlakeParam.FlakeDirection.WEST);
        long westStart = west.prevTime;
        Flake edge = south.flakes.get(0);
        // Puts this flake one pixel short of leaving the bottom edge, so its first step must wrap
        // it.
        edge.y = 800 + edge.height - 1;
        // The view uses the wall clock, so real time must pass: 0.3 s at 100 px/s is at least 30
        // px for the first step.
        Thread.sleep(300); // the first step moves 30 px or more
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        float moved = (south.prevTime - southStart) / 10f;
        assertTrue(moved >= 30);
        for (Flake flake : south.flakes.subList(1, 4)) {
            assertEquals(200, flake.x, 0f);
            assertEquals(300 + moved, flake.y, 0.1f);
        }
        // The first step (at least 30 px) wraps the flake to about -height, and the later steps
        // move it at most moved - 30 further; 0.1 allows for float rounding.
        assertTrue("wrapped to the top: " + edge.y, edge.y >= -edge.height && edge.y <= moved - 30 - edge.height + 0.1f);
        moved = (west.prevTime - westStart) / 10f;
        // West flakes keep their y and lose moved pixels of x.
        for (Flake flake : west.flakes) {
            assertEquals(300, flake.y, 0f);
            assertEquals(200 - moved, flake.x, 0.1f);
        }
    }
}
