/*
 * Drives the app's network service from WelcomeScreenActivity. Each request Bundle is started as a
 * service and run by runStartedServices. Its outcome is observed through the local broadcasts
 * FETCH_COMPLETE and FETCH_ERROR and through the latest toast. The test waits for a test server,
 * creates accounts there with register, and checks that a call-log search saves the profiles it
 * finds into the local database.
 */
package com.AlteZa.Productivity.MobileNumberTracker.services;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.AlteZa.Productivity.MobileNumberTracker.activities.WelcomeScreenActivity;
import com.AlteZa.Productivity.MobileNumberTracker.helpers.NetworkHelper;
import com.AlteZa.Productivity.MobileNumberTracker.models.ProfileModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.AlteZa.Productivity.MobileNumberTracker.TestSupport.launch;
import static com.AlteZa.Productivity.MobileNumberTracker.TestSupport.register;
import static com.AlteZa.Productivity.MobileNumberTracker.TestSupport.runStartedServices;
import static com.AlteZa.Productivity.MobileNumberTracker.TestSupport.waitForServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class NetworkServiceTest {
    static final String NET_ERROR = "Error connecting to internet, check you internet connection";
    final Application app = RuntimeEnvironment.getApplication();
    final List<String> results = new ArrayList<>();
    /**
     * Records the action with the PING_TYPE extra, so a request without a ping type shows as
     * "null".
     */
    final BroadcastReceiver recorder = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            results.add(intent.getAction() + " " + intent.getSerializableExtra("PING_TYPE"));
        }
    };

    /** Runs the request from the activity and returns the results broadcast, and the last toast. */
    String request(WelcomeScreenActivity activity, Bundle request) throws Exception {
        // Clearing both first makes the returned string describe only this request's broadcasts
        // and toast. The toast text is null when none was shown.
        results.clear();
        ShadowToast.reset();
        activity.startNetworkService(request);
        runStartedServices();
        return results + " " + ShadowToast.getTextOfLatestToast();
    }

    /**
     * The second argument given to register comes back here as socialID.
     */
    static String found(ProfileModel p) {
        return p.serverid + " " + p.phone + " " + p.socialID;
    }

    @Test
    public void eachRequestEndsInOneResultThatReachesTheForegroundActivity() throws Exception {
        waitForServer();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);
        broadcasts.registerReceiver(recorder, new IntentFilter("FETCH_COMPLETE"));
        broadcasts.registerReceiver(recorder, new IntentFilter("FETCH_ERROR"));
        ActivityController<WelcomeScreenActivity> welcome = launch(new Intent(app, WelcomeScreenActivity.class));
        try {
            // An empty Bundle has no ping type and ends in FETCH_ERROR with the connection toast.
            assertEquals("[FETCH_ERROR null] " + NET_ERROR, request(welcome.get(), new Bundle()));

            String[] phones = {"+919810130001", "+919810130002", "+919810139999"};
            Bundle search = new Bundle();
            search.putSerializable("PING_TYPE", NetworkHelper.PingType.FETCH_CALLLOG_REMOTE);
            search.putStringArray("PH_DATA", phones);
            // not registered yet: the server refuses the search
            assertEquals("[FETCH_ERROR FETCH_CALLLOG_REMOTE] " + NET_ERROR, request(welcome.get(), search));

            long first = register(new ProfileModel(), "30001", phones[0]);
            long second = register(new ProfileModel(), "30002", phones[1]);
            register(ProfileModel.getUserProfile(), "30003", "+919810130003");
            // Once the device's own profile is registered, the same search completes with no
            // toast.
            assertEquals("[FETCH_COMPLETE FETCH_CALLLOG_REMOTE] null", request(welcome.get(), search));
            assertEquals(first + " " + phones[0] + " 30001", found(ProfileModel.getByServerID(first)));
            assertEquals(second + " " + phones[1] + " 30002", found(ProfileModel.getProfileforPhone(phones[1])));
            // The third phone has no account on the server, so no local profile is created for it.
            assertNull(ProfileModel.getProfileforPhone(phones[2]).getId());

            // Once paused, the error is still broadcast but no toast appears.
            welcome.pause();
            assertEquals("[FETCH_ERROR null] null", request(welcome.get(), new Bundle()));
        } finally {
            broadcasts.unregisterReceiver(recorder);
            welcome.pause().stop().destroy();
        }
    }
}
