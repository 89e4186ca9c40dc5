/*
 * Relays the results of background network requests to a FragmentChangeListener. startReceiving
 * registers this receiver locally for the success and error actions, and onReceive reads the ping
 * type and calls the matching listener method. stopReceiving removes the registration. setListener
 * must be called before any broadcast arrives.
 */
package com.AlteZa.Productivity.MobileNumberTracker.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.AlteZa.Productivity.MobileNumberTracker.helpers.NetworkHelper;
import com.AlteZa.Productivity.MobileNumberTracker.helpers.VALUES;
import com.AlteZa.Productivity.MobileNumberTracker.interfaces.FragmentChangeListener;

public class ResponseReceiver extends BroadcastReceiver{

    FragmentChangeListener listener;

    public ResponseReceiver() {
    }


    public void startReceiving(Context context){
        LocalBroadcastManager.getInstance(context).registerReceiver(this, new IntentFilter(VALUES.FETCH_COMPLETE));
        LocalBroadcastManager.getInstance(context).registerReceiver(this, new IntentFilter(VALUES.FETCH_ERROR));
    }

    public void stopReceiving(Context context){
        // A single unregister call drops both filters added in startReceiving.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }

    public void setListener(FragmentChangeListener _listener){
        listener = _listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkHelper.PingType mPing = (NetworkHelper.PingType) intent.getSerializableExtra(VALUES.PING_TYPE);
        // Only the two registered actions reach this receiver, so any action other than
        // FETCH_COMPLETE is handled as an error.
        if(intent.getAction().equalsIgnoreCase(VALUES.FETCH_COMPLETE)){
            listener.onFetchSuccess(mPing);
        }else{
            listener.onFetchError(mPing);
        }

    }
}
