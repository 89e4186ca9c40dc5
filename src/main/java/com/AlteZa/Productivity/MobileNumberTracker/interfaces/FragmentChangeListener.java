/*
 * Contract through which a fragment asks its host to swap in another fragment, optionally onto the
 * back stack, or to start a network service from a Bundle; the host also receives fetch success or
 * failure for each ping type.
 */
package com.AlteZa.Productivity.MobileNumberTracker.interfaces;

import android.os.Bundle;

import com.AlteZa.Productivity.MobileNumberTracker.fragments.NetworkedReplaceableFragment;
import com.AlteZa.Productivity.MobileNumberTracker.helpers.NetworkHelper;

public interface FragmentChangeListener {
    void replaceFragment(NetworkedReplaceableFragment fragment, boolean addToBackStack);
    void startNetworkService(Bundle bundle);
    void onFetchSuccess(NetworkHelper.PingType pingType);
    void onFetchError(NetworkHelper.PingType pingType);
}
