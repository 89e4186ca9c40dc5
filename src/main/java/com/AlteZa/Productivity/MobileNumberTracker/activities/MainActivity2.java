/*
 * Hosts one content container whose fragment is swapped through replaceFragment, starting with a
 * profile fragment once creation finishes. Fetch callbacks this activity receives as a networked
 * activity are passed to whichever fragment is current. A back-stack listener keeps that reference
 * in step when Back pops an earlier fragment into view. Every fourth replacement loads an
 * interstitial ad, and any other replacement shows it if loading has finished. Each resume sends a
 * screen view to the shared analytics tracker.
 */
package com.AlteZa.Productivity.MobileNumberTracker.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.AlteZa.Productivity.MobileNumberTracker.MintlyApplication;
import com.AlteZa.Productivity.MobileNumberTracker.R;
import com.AlteZa.Productivity.MobileNumberTracker.fragments.NetworkedReplaceableFragment;
import com.AlteZa.Productivity.MobileNumberTracker.fragments.ProfileFragment;
import com.AlteZa.Productivity.MobileNumberTracker.helpers.NetworkHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class MainActivity2 extends NetworkedActivity {
	
	/**
	 * Null until the first replaceFragment call in onPostCreate, so fetch callbacks depend on that
	 * call having run.
	 */
	private NetworkedReplaceableFragment currentFragment;
	private InterstitialAd mInterstitialAd;
	
	@Override
	public void onFetchSuccess(NetworkHelper.PingType pingType) {
		currentFragment.onFetchSuccess(pingType);
	}
	
	@Override
	public void onFetchError(NetworkHelper.PingType pingType) {
		currentFragment.onFetchError(pingType);
	}
	
	private Tracker mTracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main2);
		
		// Obtain the shared Tracker instance.
		MintlyApplication application = (MintlyApplication) getApplication();
		mTracker = application.getDefaultTracker();
		
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
		
		// Back pops to an earlier fragment, which then gets the fetch callbacks again.
		getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			@Override
			public void onBackStackChanged() {
				currentFragment = (NetworkedReplaceableFragment) getSupportFragmentManager().findFragmentById(R.id.mainContent);
			}
		});
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Not added to the back stack, so pressing Back on this first screen leaves the activity
		// rather than emptying the container.
		replaceFragment(new ProfileFragment(), false);
	}
	
	private int fragmentReplaceCounter = 0;
	private AdRequest adRequest;
	
	@Override
	public void replaceFragment(NetworkedReplaceableFragment fragment, boolean isBacktracked) {
		// Set before the transaction is committed, so fetch callbacks go to the new fragment
		// straight away.
		currentFragment = fragment;
		// Counts replacements across the activity's life, including the initial profile fragment,
		// so counts 4, 8, 12 and so on trigger an ad load.
		fragmentReplaceCounter ++;
		// Retrieve a fragmentManager object instance base and get support
		FragmentManager fragmentManager = getSupportFragmentManager();
		
		// Add back to stack and replace the existing fragment
		if(isBacktracked)
			fragmentManager.beginTransaction().replace(R.id.mainContent, fragment).addToBackStack(null).commit();
		else
			fragmentManager.beginTransaction().replace(R.id.mainContent, fragment).commit();
		
		//show an ad
		if (fragmentReplaceCounter % 4 == 0 )
		{
			// Create an ad request. Check logcat output for the hashed device ID to
			// get test ads on a physical device.
			adRequest = new AdRequest.Builder()
					.addTestDevice("YOUR_TEST_DEVICE_ID")
					.build();
			
			// Loading only prepares the ad; it is shown on a later replacement, e.g. count 5, if
			// isLoaded is true by then.
			mInterstitialAd.loadAd(adRequest);
		}
		else if(mInterstitialAd.isLoaded())
		{
			mInterstitialAd.show();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs after the base onResume, which has already started receiving network responses.
		mTracker.setScreenName("Main Activity");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}
}
