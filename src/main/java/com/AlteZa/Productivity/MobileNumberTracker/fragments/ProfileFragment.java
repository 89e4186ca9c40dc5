/*
 * Fills its layout from the locally stored user profile as soon as the view is made, then asks the
 * host activity to start a PROFILE request for that profile's server id. When the host passes on a
 * successful PROFILE fetch, the same fields are filled again from whatever the store then holds.
 */
package com.AlteZa.Productivity.MobileNumberTracker.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.AlteZa.Productivity.MobileNumberTracker.R;
import com.AlteZa.Productivity.MobileNumberTracker.elements.DraggableProfilePic;
import com.AlteZa.Productivity.MobileNumberTracker.helpers.NetworkHelper;
import com.AlteZa.Productivity.MobileNumberTracker.helpers.VALUES;
import com.AlteZa.Productivity.MobileNumberTracker.models.ProfileModel;

/**
 * Shows the signed-in user's own profile, and refreshes it from the server with a PROFILE request.
 */
public class ProfileFragment extends NetworkedReplaceableFragment {

    /**
     * Kept so that onFetchSuccess can fill the fields again; it is null until onCreateView runs.
     */
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_profile, container, false);
        showProfile();

        Bundle reqBundle = new Bundle();
        reqBundle.putSerializable(VALUES.PING_TYPE, NetworkHelper.PingType.PROFILE);
        reqBundle.putLong(VALUES.PROFILE_ID, ProfileModel.getUserProfile().serverid);
        // fragmentChangeListener is set in onAttach, which runs before onCreateView, so the host
        // is known here.
        fragmentChangeListener.startNetworkService(reqBundle);
        return view;
    }

    @Override
    public void onFetchSuccess(NetworkHelper.PingType pingType) {
        // Other ping types are ignored, and a result that arrives before the view exists does
        // nothing.
        if (pingType == NetworkHelper.PingType.PROFILE && view != null)
            showProfile();
    }

    private void showProfile() {
        ProfileModel profile = ProfileModel.getUserProfile();
        ((TextView) view.findViewById(R.id.profile_name)).setText(profile.username);
        ((TextView) view.findViewById(R.id.profile_phone)).setText(profile.phone);
        ((TextView) view.findViewById(R.id.profile_country)).setText(profile.country_long);
        ((TextView) view.findViewById(R.id.profile_location)).setText(profile.location);
        ((DraggableProfilePic) view.findViewById(R.id.profile_picture)).setPhotoURI(profile.getPhotoURI());
    }
}
