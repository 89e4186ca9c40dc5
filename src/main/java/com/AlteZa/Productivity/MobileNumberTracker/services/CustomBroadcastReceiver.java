/*
 * Logs the phone number carried by a received broadcast and shows it as a toast.
 */
package com.AlteZa.Productivity.MobileNumberTracker.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.AlteZa.Productivity.MobileNumberTracker.helpers.SLog;
import com.AlteZa.Productivity.MobileNumberTracker.helpers.ToastManager;

public class CustomBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "CustomBroadcastReceiver";
    Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {

        mContext = context;

        Log.v(TAG, "WE ARE INSIDE!!!!!!!!!!!");

        // The broadcast must carry extras, because getExtras() is dereferenced directly before the
        // "incoming_number" lookup.
        String phoneNr = intent.getExtras().getString("incoming_number");
        SLog.d(TAG,"phoneNr: " + phoneNr);
        new ToastManager().dispToast(context, phoneNr);
    }




}
