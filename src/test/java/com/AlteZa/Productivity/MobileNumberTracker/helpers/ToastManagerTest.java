/*
 * Follows rich toasts from the server to the screen. Items posted to the server are fetched for a
 * user into UserRichToastData rows keyed by phone. An incoming-call broadcast then shows a Toast
 * whose layout has one child per stored item of the caller, placed at fractions of the screen
 * size. Sprites the app lacks are downloaded into the external files dir. Numbers shorter than 10
 * characters show nothing.
 */
package com.AlteZa.Productivity.MobileNumberTracker.helpers;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.AlteZa.Productivity.MobileNumberTracker.R;
import com.AlteZa.Productivity.MobileNumberTracker.animation.FlakeView;
import com.AlteZa.Productivity.MobileNumberTracker.animation.Sprite;
import com.AlteZa.Productivity.MobileNumberTracker.models.ProfileModel;
import com.AlteZa.Productivity.MobileNumberTracker.models.UserRichToastData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static com.AlteZa.Productivity.MobileNumberTracker.TestSupport.register;
import static com.AlteZa.Productivity.MobileNumberTracker.TestSupport.waitFor;
import static com.AlteZa.Productivity.MobileNumberTracker.TestSupport.waitForServer;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToastManagerTest {
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * The sprite path is always under /static/toast_pics/, even for effects, e.g. snow.png gives
     * "/static/toast_pics/snow.png".
     */
    static JSONObject item(int seq, String name, String type, double x, double y, double rotation) throws Exception {
        return new JSONObject().put("seq", seq).put("sprite", "/static/toast_pics/" + name).put("name", name)
                .put("sprite_type", type).put("pos_x", x).put("pos_y", y).put("rotation", rotation);
    }

    static int post(JSONObject... items) throws Exception {
        // Sends a form body "toasts=" followed by the URL-encoded JSON array and returns
        // postToastData's result, which the tests expect to be 1.
        return new NetworkHelper().postToastData("toasts=" + URLEncoder.encode(new JSONArray(items).toString(), "UTF-8"));
    }

    @Test
    public void postedToastItemsComeBackForTheUsersPhone() throws Exception {
        waitForServer();
        // The returned id is the one passed to fetchUserToasts below.
        long id = register(ProfileModel.getUserProfile(), "40001", "+919810140001");
        assertEquals(1, post(item(1, "heart.png", "Anime", 0.25, 0.5, 30.5), item(2, "snow.png", "Effect", 0, 0, 0)));
        assertEquals(1, new NetworkHelper().fetchUserToasts(id));
        List<String> got = new ArrayList<>();
        // Rows come back in seq order, with doubles printed as Java writes them, e.g. 0 as "0.0".
        for (UserRichToastData t : UserRichToastData.getAllData("+919810140001"))
            got.add(t.seq + " " + t.name + " " + t.type + " " + t.x + " " + t.y + " " + t.rotation + " " + t.remoteuri);
        assertEquals("[1 heart.png Anime 0.25 0.5 30.5 /static/toast_pics/heart.png,"
                + " 2 snow.png Effect 0.0 0.0 0.0 /static/toast_pics/snow.png]", got.toString());
    }

    void ring(String number) {
        // The phone-state broadcast carries the caller in "incoming_number"; the idle runs the
        // receivers.
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE").putExtra("incoming_number", number));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static RelativeLayout shownToast() {
        return ShadowToast.getLatestToast().getView().findViewById(R.id.relativelayout_richtoast);
    }

    static View child(RelativeLayout toast, String name) {
        for (int i = 0; i < toast.getChildCount(); i++)
            if (((Sprite.SpriteTag) toast.getChildAt(i).getTag()).name.equals(name)) return toast.getChildAt(i);
        return null;
    }

    @Test
    public void incomingCallShowsTheCallersRichToast() throws Exception {
        waitForServer();
        // the caller saves a toast (heart in the app's assets, star only on the server, snow an
        // effect); then this phone's user signs in as another registered user
        String caller = "+919810150001";
        // The caller is registered on a separate ProfileModel, leaving the user's own profile free
        // for the second registration.
        register(new ProfileModel(), "50001", caller);
        post(item(1, "heart.png", "Anime", 0.25, 0.5, 0), item(2, "star.png", "Anime", 0, 0, 0),
                item(3, "snow.png", "Effect", 0, 0, 0));
        register(ProfileModel.getUserProfile(), "50002", "+919810150002");

        // Resetting means only toasts from this call are counted.
        ShadowToast.reset();
        ring(caller);
        // The first call fetches from the server, so the toast appears asynchronously.
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        RelativeLayout toast = shownToast();
        assertEquals(3, toast.getChildCount());
        DisplayMetrics screen = app.getResources().getDisplayMetrics();
        RelativeLayout.LayoutParams heart = (RelativeLayout.LayoutParams) child(toast, "heart.png").getLayoutParams();
        // Margins are the item's fractions of the screen, truncated to int, e.g. a 320-pixel-wide
        // screen gives leftMargin 80.
        assertEquals((int) (screen.widthPixels * 0.25) + "," + (int) (screen.heightPixels * 0.5),
                heart.leftMargin + "," + heart.topMargin);
        assertNotNull(((ImageView) child(toast, "heart.png")).getDrawable());
        assertNotNull(child(toast, "star.png"));
        assertTrue(child(toast, "snow.png") instanceof FlakeView);

        File star = new File(app.getExternalFilesDir("DIRECTORY_DOCUMENTS/toast_pics/"), "star.png");
        byte[] served = Files.readAllBytes(Paths.get("stubs/server/static/toast_pics/star.png"));
        // The download finishes asynchronously, so wait until the copy is as long as the served
        // file before comparing bytes.
        waitFor(() -> star.length() == served.length);
        assertArrayEquals(served, Files.readAllBytes(star.toPath()));

        ShadowToast.reset();
        ring(caller);
        // No wait is needed: the items fetched on the first call are shown straight away.
        assertTrue("shown at once from what is stored", ShadowToast.shownToastCount() > 0);
        assertEquals(3, shownToast().getChildCount());

        // under 10 characters nothing shows, even with items stored for it
        new UserRichToastData("heart.png", "Anime", 0, 0, "981015", true).save();
        ShadowToast.reset();
        ring("981015");
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
