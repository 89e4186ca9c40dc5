/*
 * Exercises the launcher welcome screen. At start it routes by sign-in state, and its login button
 * runs a login whose steps are tracked here: the profile is saved, a FETCH_COUNTRY request is
 * queued for NetworkService, and once services run the user is registered and MainActivity2 opens.
 * The tests also cover the error toasts and the dialog that asks for a missing phone number.
 * open() starts the activity the way a launcher would and records the controller, and
 * closeActivities tears down every controller after each test. Preferences and the saved profile
 * persist across several open() calls within one test, which is how the retry cases are checked.
 */
package com.AlteZa.Productivity.MobileNumberTracker.activities;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.AlteZa.Productivity.MobileNumberTracker.R;
import com.AlteZa.Productivity.MobileNumberTracker.helpers.NetworkHelper;
import com.AlteZa.Productivity.MobileNumberTracker.models.PrefModel;
import com.AlteZa.Productivity.MobileNumberTracker.models.ProfileModel;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.AlteZa.Productivity.MobileNumberTracker.TestSupport.launch;
import static com.AlteZa.Productivity.MobileNumberTracker.TestSupport.resolve;
import static com.AlteZa.Productivity.MobileNumberTracker.TestSupport.runStartedServices;
import static com.AlteZa.Productivity.MobileNumberTracker.TestSupport.waitForServer;
import static com.AlteZa.Productivity.MobileNumberTracker.models.PrefModel.PrefName.USER_LOGGED_IN;
import static com.AlteZa.Productivity.MobileNumberTracker.models.PrefModel.PrefName.USER_REGISTERED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeScreenActivityTest {
    /**
     * Must match the app's toast text character for character, including its spelling.
     */
    static final String NET_ERROR = "Error connecting to internet, check you internet connection";
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller created by open(), destroyed in closeActivities.
     */
    final List<ActivityController<?>> opened = new ArrayList<>();

    WelcomeScreenActivity open() throws Exception {
        // An explicit launcher intent (ACTION_MAIN with CATEGORY_LAUNCHER), so the activity starts
        // as it would from the home screen.
        ActivityController<WelcomeScreenActivity> c = launch(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app.getPackageName(), WelcomeScreenActivity.class.getName()));
        opened.add(c);
        return c.get();
    }

    @After
    public void closeActivities() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    /**
     * Reads the stored boolean of a preference flag.
     */
    static boolean pref(PrefModel.PrefName name) {
        return PrefModel.getPreference(name).boolValue;
    }

    /**
     * Only ever sets a flag to true; the tests rely on the app to clear it.
     */
    static void setPref(PrefModel.PrefName name) {
        PrefModel pref = PrefModel.getPreference(name);
        pref.boolValue = true;
        pref.save();
    }

    void logIn(WelcomeScreenActivity welcome, String fbId, String name, String location, String line1) {
        FacebookSdk.setPhoneAccount(app, fbId, name, name.toLowerCase() + "@example.com", location);
        shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number(line1);
        welcome.findViewById(R.id.login_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The FETCH_COUNTRY request started next, as its address. */
    String fetchCountryAddress() {
        // peek, not get, so the request stays queued for runStartedServices.
        Intent request = shadowOf(app).peekNextStartedService();
        assertEquals("com.AlteZa.Productivity.MobileNumberTracker.services.NetworkService",
                request.getComponent().getClassName());
        assertEquals(NetworkHelper.PingType.FETCH_COUNTRY, request.getSerializableExtra("PING_TYPE"));
        return request.getStringExtra("ADDRESS");
    }

    @Test
    public void startRoutesBySignInAndLogInWithoutAccountIsCancelled() throws Exception {
        // USER_REGISTERED is set with no Facebook token present, so opening the screen must clear
        // it.
        setPref(USER_REGISTERED);
        WelcomeScreenActivity welcome = open();
        assertFalse("signed out clears registered", pref(USER_REGISTERED));
        View button = welcome.findViewById(R.id.login_button);
        // Without an account the login is refused: a toast appears, the button is enabled again,
        // and no service or activity starts.
        button.performClick();
        assertEquals("Error connecting to faceboook, Please authorize minlty app to login",
                ShadowToast.getTextOfLatestToast());
        assertTrue(button.isEnabled());
        assertFalse(pref(USER_LOGGED_IN));
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(welcome).getNextStartedActivity());

        // With a current token and the registered flag, start skips the login and goes straight to
        // MainActivity2.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-10009", "10009"));
        setPref(USER_REGISTERED);
        welcome = open();
        assertEquals(MainActivity2.class.getName(), resolve(shadowOf(welcome).getNextStartedActivity()));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void logInSavesProfileThenRegistersAndOpensMain() throws Exception {
        waitForServer();
        WelcomeScreenActivity welcome = open();
        // The SIM number "+91 98101 23456" is saved without spaces as "+919810123456".
        logIn(welcome, "10001", "Asha", "Mumbai, India", "+91 98101 23456");
        ProfileModel me = ProfileModel.getUserProfile();
        assertEquals("10001|facebook|Asha|asha@example.com|Mumbai, India|+919810123456|fb-10001",
                String.join("|", me.socialID, me.backend, me.username, me.email, me.location, me.phone, me.accessToken));
        assertTrue(me.isself);
        assertTrue(pref(USER_LOGGED_IN));
        // The country lookup is sent the profile's location as its address.
        assertEquals("Mumbai, India", fetchCountryAddress());

        // Runs FETCH_COUNTRY and the registration that follows it.
        runStartedServices();
        me = ProfileModel.getUserProfile();
        assertEquals("India|IN", me.country_long + "|" + me.country_short);
        // The remote token is expected to be exactly 32 lowercase hex characters.
        assertTrue(me.remoteToken, me.remoteToken.matches("[0-9a-f]{32}"));
        assertTrue(pref(USER_REGISTERED));
        assertEquals(MainActivity2.class.getName(), resolve(shadowOf(welcome).getNextStartedActivity()));
        assertTrue(welcome.isFinishing());
        // what the server now holds for this user's id (the profile reply overwrites these fields)
        new NetworkHelper().fetchProfile(me.serverid);
        me = ProfileModel.getUserProfile();
        // The server's username is the lowercased "asha"; phone, location and social id match what
        // was sent.
        assertEquals("asha|+919810123456|Mumbai, India|10001", me.username + "|" + me.phone + "|" + me.location + "|" + me.socialID);
    }

    @Test
    public void failedMeRequestLetsTheUserRetryAndMissingEmailOrLocationStillRegisters() throws Exception {
        WelcomeScreenActivity welcome = open();
        View button = welcome.findViewById(R.id.login_button);
        FacebookSdk.setPhoneAccount(app, "10004", "Nisha", null, null);
        shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number("+919810100004");
        button.performClick();
        // the account is gone when the me request runs, so it fails
        app.getSharedPreferences("com.facebook.standin", 0).edit().clear().commit();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Error connecting to faceboook, check you internet connection", ShadowToast.getTextOfLatestToast());
        // After the failure the button is enabled again, so the user can retry.
        assertTrue(button.isEnabled());
        assertFalse(pref(USER_LOGGED_IN));

        // email and location not granted
        FacebookSdk.setPhoneAccount(app, "10004", "Nisha", null, null);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ProfileModel me = ProfileModel.getUserProfile();
        // String.join would write "null" for a null field, so the two empty slots show that email
        // and location are stored as empty strings.
        assertEquals("10004|Nisha|||+919810100004", String.join("|", me.socialID, me.username, me.email, me.location, me.phone));
        assertTrue(pref(USER_LOGGED_IN));
        // The country request is still queued, with an empty address.
        assertEquals("", fetchCountryAddress());
    }

    @Test
    public void addressWithoutCountryGivesNetworkErrorAndNextStartRetries() throws Exception {
        waitForServer();
        WelcomeScreenActivity welcome = open();
        // "Atlantis" yields no country, so the FETCH_COUNTRY run ends in the network error toast
        // and registration stops there.
        logIn(welcome, "10002", "Ravi", "Atlantis", "+919810100002");
        runStartedServices();
        assertEquals(NET_ERROR, ShadowToast.getTextOfLatestToast());
        assertNull(ProfileModel.getUserProfile().remoteToken);
        assertFalse(pref(USER_REGISTERED));
        assertNull(shadowOf(welcome).getNextStartedActivity());

        // The logged-in but unregistered user is retried on the next start with the same stored
        // address.
        open();
        assertEquals("Atlantis", fetchCountryAddress());
    }

    /**
     * Types into the phone-number dialog and confirms it. executePendingTransactions attaches the
     * "RegisterDialogFragment" first, so findFragmentByTag can see it. The final idle runs
     * whatever the positive button posted.
     */
    static void answer(WelcomeScreenActivity welcome, String typed) {
        welcome.getFragmentManager().executePendingTransactions();
        DialogFragment fragment = (DialogFragment) welcome.getFragmentManager().findFragmentByTag("RegisterDialogFragment");
        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        assertTrue(dialog.isShowing());
        ((EditText) find(dialog.getWindow().getDecorView())).setText(typed);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null if the tree has
     * none.
     */
    static View find(View view) {
        if (view instanceof EditText) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void withoutPhoneNumberTheDialogAsksForIt() throws Exception {
        WelcomeScreenActivity welcome = open();
        logIn(welcome, "10003", "Meera", "Delhi, India", null);
        assertTrue(pref(USER_LOGGED_IN));
        // A blank answer leaves the phone null and starts no service.
        answer(welcome, " ");
        assertNull(ProfileModel.getUserProfile().phone);
        assertNull(shadowOf(app).getNextStartedService());

        // Reopening asks again; "+91 98101-00003" is saved with spaces and the hyphen removed, as
        // "+919810100003".
        answer(open(), "+91 98101-00003");
        assertEquals("+919810100003", ProfileModel.getUserProfile().phone);
        assertEquals("Delhi, India", fetchCountryAddress());
    }
}
