/*
 * Drives the main screen's profile view against a running server. The test registers a profile,
 * changes its location locally, launches the activity and checks that the profile fragment first
 * shows the locally saved fields. It then checks that running the queued PROFILE service request
 * replaces them with what the server holds. It repeats the check after opening a second fragment
 * over the profile and pressing back. State passes between steps only through the saved
 * ProfileModel and the service queue of the shadow application.
 */
package com.AlteZa.Productivity.MobileNumberTracker.activities;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.AlteZa.Productivity.MobileNumberTracker.MintlyApplication;
import com.AlteZa.Productivity.MobileNumberTracker.R;
import com.AlteZa.Productivity.MobileNumberTracker.fragments.ProfileFragment;
import com.AlteZa.Productivity.MobileNumberTracker.helpers.NetworkHelper;
import com.AlteZa.Productivity.MobileNumberTracker.models.ProfileModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.AlteZa.Productivity.MobileNumberTracker.TestSupport.launch;
import static com.AlteZa.Productivity.MobileNumberTracker.TestSupport.runStartedServices;
import static com.AlteZa.Productivity.MobileNumberTracker.TestSupport.waitForServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivity2Test {
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Joins the text of the four profile fields in a fixed order, each preceded by '|', and
     * substring(1) drops the leading bar, e.g. "Kiran Das|+919810120001|India|Mumbai, India".
     */
    static String shown(View profile) {
        int[] ids = {R.id.profile_name, R.id.profile_phone, R.id.profile_country, R.id.profile_location};
        StringBuilder text = new StringBuilder();
        for (int id : ids) text.append('|').append(((TextView) profile.findViewById(id)).getText());
        return text.substring(1);
    }

    @Test
    public void showsTheUsersProfileThenWhatTheServerHolds() throws Exception {
        // register below talks to the server, so the server has to be reachable first.
        waitForServer();
        ProfileModel me = ProfileModel.getUserProfile();
        me.socialID = "20001";
        me.backend = "facebook";
        me.accessToken = "fb-20001";
        me.username = "Kiran Das";
        me.email = "kiran.das@example.com";
        me.phone = "+919810120001";
        me.location = "Pune, India";
        me.country_long = "India";
        me.save();
        new NetworkHelper().register(me);
        // Reloaded after registering, so this edit and the serverid check further down use the
        // record as stored after register ran.
        me = ProfileModel.getUserProfile();
        me.location = "Mumbai, India"; // changed on the phone since registering
        me.save();

        ActivityController<MainActivity2> main = launch(new Intent(app, MainActivity2.class));
        // "&cd" is the screen-name field on the analytics tracker, so this shows which screen the
        // activity reported.
        assertEquals("Main Activity",
                ((MintlyApplication) app).getDefaultTracker().get("&cd"));
        Fragment fragment = main.get().getSupportFragmentManager().findFragmentById(R.id.mainContent);
        assertTrue(String.valueOf(fragment), fragment instanceof ProfileFragment);
        // Before any reply arrives, the fragment shows the local location (Mumbai), not the
        // registered one (Pune).
        assertEquals("Kiran Das|+919810120001|India|Mumbai, India", shown(fragment.getView()));

        // peek leaves the intent queued, so runStartedServices below still runs it.
        Intent request = shadowOf(app).peekNextStartedService();
        assertEquals(NetworkHelper.PingType.PROFILE, request.getSerializableExtra("PING_TYPE"));
        assertEquals(me.serverid, request.getLongExtra("PROFILE_ID", -1));
        runStartedServices();
        // The server's copy wins: username comes back as "kiran.das" and location as the
        // registered "Pune, India".
        assertEquals("kiran.das|+919810120001|India|Pune, India", shown(fragment.getView()));

        // Back from a fragment opened over it: the profile shown again gets the next reply.
        me = ProfileModel.getUserProfile();
        me.location = "Goa, India";
        me.save();
        // Adding the new fragment to the back stack and executing the transaction at once gives
        // onBackPressed an entry to pop.
        main.get().replaceFragment(new ProfileFragment(), true);
        main.get().getSupportFragmentManager().executePendingTransactions();
        main.get().onBackPressed();
        // Back restores the very same fragment instance, not a new one.
        assertEquals(fragment, main.get().getSupportFragmentManager().findFragmentById(R.id.mainContent));
        // On return the fragment shows the local edit (Goa) until the next reply is processed.
        assertEquals("kiran.das|+919810120001|India|Goa, India", shown(fragment.getView()));
        runStartedServices();
        assertEquals("kiran.das|+919810120001|India|Pune, India", shown(fragment.getView()));
        // Takes the activity through the rest of its lifecycle so it does not leak into later
        // tests.
        main.pause().stop().destroy();
    }
}
