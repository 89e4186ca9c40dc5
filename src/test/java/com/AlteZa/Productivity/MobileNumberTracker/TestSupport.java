package com.AlteZa.Productivity.MobileNumberTracker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.AlteZa.Productivity.MobileNumberTracker.helpers.NetworkHelper;
import com.AlteZa.Productivity.MobileNumberTracker.models.ProfileModel;
import com.AlteZa.Productivity.MobileNumberTracker.services.NetworkService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: waiting while the app's threads and main looper run, the bundled number
 * database put in place, and started services handed their intent as Android would.
 */
public final class TestSupport {

    /** Starts the activity that the manifest gives for the intent, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> launch(Intent intent) throws Exception {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no activity for " + intent, info);
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Class<T> type = (Class<T>) TestSupport.class.getClassLoader().loadClass(info.activityInfo.name);
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The activity that the manifest gives for an intent that the app started. */
    public static String resolve(Intent intent) {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        return info == null ? null : info.activityInfo.name;
    }

    /** Runs the main looper until the condition holds, for at most 15 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("timed out waiting");
    }

    /** The "mobile" database as FirstLoad would leave it, from the bundled copy. */
    public static void installMobileDatabase() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        context.getDatabasePath("mobile").getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open("mobile");
             OutputStream out = new FileOutputStream(context.getDatabasePath("mobile"))) {
            in.transferTo(out);
        }
    }

    /** Hands each started NetworkService intent to the service, and waits until it stops itself. */
    public static void runStartedServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            final ServiceController<NetworkService> service =
                    Robolectric.buildService(NetworkService.class, intent).create().startCommand(0, 1);
            waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
            service.destroy();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits until the server replacement that the test command started listens. */
    public static void waitForServer() throws Exception {
        waitFor(() -> {
            try (Socket socket = new Socket("127.0.0.1", 443)) {
                return true;
            } catch (Exception e) {
                return false;
            }
        });
    }

    /** Registers on the server; the reply's token and id land on the app user's profile. */
    public static long register(ProfileModel profile, String fbId, String phone) throws Exception {
        profile.socialID = fbId;
        profile.backend = "facebook";
        profile.accessToken = "fb-" + fbId;
        profile.email = "u" + fbId + "@example.com";
        profile.location = "Kolkata, India";
        profile.phone = phone;
        if (profile.getId() != null) profile.save(); // the app user's own, as log-in saves it
        new NetworkHelper().register(profile);
        return ProfileModel.getUserProfile().serverid;
    }
}
