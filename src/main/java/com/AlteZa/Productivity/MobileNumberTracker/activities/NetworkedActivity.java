package com.AlteZa.Productivity.MobileNumberTracker.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.AlteZa.Productivity.MobileNumberTracker.fragments.NetworkedReplaceableFragment;
import com.AlteZa.Productivity.MobileNumberTracker.helpers.NetworkHelper;
import com.AlteZa.Productivity.MobileNumberTracker.interfaces.FragmentChangeListener;
import com.AlteZa.Productivity.MobileNumberTracker.receivers.ResponseReceiver;
import com.AlteZa.Productivity.MobileNumberTracker.services.NetworkService;

/**
 * An activity that supports make a network call.
 */
public class NetworkedActivity extends AppCompatActivity implements FragmentChangeListener{

	/**
	 * All network work goes through NetworkService, driven by the extras in reqBundle. Results
	 * return through responseReceiver to onFetchSuccess or onFetchError.
	 */
	@Override
	public void startNetworkService(Bundle reqBundle) {

		// Construct our Intent specifying the Service
		Intent i = new Intent(this, NetworkService.class);
		// Add extras to the bundle
		i.putExtras(reqBundle);
		// Start the service
		startService(i);
	}

	// This is the object that receives interactions from service
	ResponseReceiver responseReceiver;



	/**
	 * The default is a no-op, so subclasses that switch fragments must override it.
	 */
	@Override
	public void replaceFragment(NetworkedReplaceableFragment fragment,
			boolean isBacktracked) {
		// Do nothing Children should override this method
	}
	
	@Override
	public void onFetchSuccess(NetworkHelper.PingType pingType) {
		
	}

	@Override
	public void onFetchError(NetworkHelper.PingType pingType) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The receiver must exist before onResume uses it, so subclasses must call super.onCreate.
		prepareNetwork(this);
	}

	public void prepareNetwork(Context context) {
		//Prepare the service
		responseReceiver = new ResponseReceiver();
		responseReceiver.setListener(this);
	}


	@Override
	protected void onPause() {
		super.onPause();
		// Receiving is paired with onResume and onPause, so the listener is only registered while
		// the activity is in the foreground.
		responseReceiver.stopReceiving(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		responseReceiver.startReceiving(this);
	}
}
