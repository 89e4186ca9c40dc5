package com.AlteZa.Productivity.MobileNumberTracker.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.AlteZa.Productivity.MobileNumberTracker.helpers.NetworkHelper;
import com.AlteZa.Productivity.MobileNumberTracker.interfaces.FragmentChangeListener;
import com.AlteZa.Productivity.MobileNumberTracker.interfaces.FragmentResponseRecieverInterface;

/**
 * A fragment that its host activity can swap in, and that gets the results of the network
 * requests it asks the host to start. By default the results do nothing.
 */
public class NetworkedReplaceableFragment extends Fragment implements FragmentResponseRecieverInterface {

    protected FragmentChangeListener fragmentChangeListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        fragmentChangeListener = (FragmentChangeListener) context;
    }

    @Override
    public void onFetchSuccess(NetworkHelper.PingType pingType) {
    }

    @Override
    public void onFetchError(NetworkHelper.PingType pingType) {
    }
}
