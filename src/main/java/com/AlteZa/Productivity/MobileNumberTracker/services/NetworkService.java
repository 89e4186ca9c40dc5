/*
 * Runs one network request per incoming intent on the IntentService worker thread and reports the
 * outcome through LocalBroadcastManager. The PING_TYPE extra selects which NetworkHelper call runs
 * and which extras it reads. The same ping type is copied into the reply so that receivers can
 * tell which request finished. Any exception from the helper sends FETCH_ERROR instead of
 * FETCH_COMPLETE.
 */
package com.AlteZa.Productivity.MobileNumberTracker.services;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.AlteZa.Productivity.MobileNumberTracker.helpers.NetworkHelper;
import com.AlteZa.Productivity.MobileNumberTracker.helpers.VALUES;
import com.AlteZa.Productivity.MobileNumberTracker.models.ProfileModel;

public class NetworkService extends IntentService {

    public NetworkService() {
        super("NetworkService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        NetworkHelper networkHelper = new NetworkHelper();

        NetworkHelper.PingType mPing = (NetworkHelper.PingType) intent.getSerializableExtra(VALUES.PING_TYPE);
        final Intent mIntent = new Intent();
        mIntent.putExtra(VALUES.PING_TYPE, mPing);

        try{

            //perform action based on purpose
            switch (mPing){
                case REGISTER :
                    ProfileModel profileModel = (ProfileModel)intent.getSerializableExtra(VALUES.PROFILE_MODEL);
                    networkHelper.register(profileModel);
                    break;
                case FETCH_COUNTRY :
                    String addr = intent.getStringExtra(VALUES.ADDRESS);
                    networkHelper.fetchCountry(addr);
                    break;
                // Call log and contact requests both pass the PH_DATA string array to
                // fetchPhoneData.
                case FETCH_CALLLOG_REMOTE:
                    String[] args = intent.getStringArrayExtra(VALUES.PH_DATA);
                    networkHelper.fetchPhoneData(args);
                   break;
                case FETCH_CONTACT_REMOTE:
                    String[] bargs = intent.getStringArrayExtra(VALUES.PH_DATA);
                    networkHelper.fetchPhoneData(bargs);
                   break;
                case PROFILE :
                   // A missing PROFILE_ID extra falls back to 0.
                   long profile_id = intent.getLongExtra(VALUES.PROFILE_ID, 0);
                   networkHelper.fetchProfile(profile_id);
                   break;
            }

            // This point is reached only if no exception was thrown, so a ping type with no
            // matching case is also reported as a success.
            mIntent.setAction(VALUES.FETCH_COMPLETE);
            LocalBroadcastManager.getInstance(this).sendBroadcast(mIntent);

        }
        catch (Exception e){
            e.printStackTrace();
            // A null PING_TYPE also ends up here, because a switch on a null enum throws
            // NullPointerException.
            mIntent.setAction(VALUES.FETCH_ERROR);
            LocalBroadcastManager.getInstance(this).sendBroadcast(mIntent);
        }

    }


}
