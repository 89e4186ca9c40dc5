/*
 * Runs Facebook login and then a two-step server registration before handing over to
 * MainActivity2. The login callback copies the Graph profile into the stored ProfileModel, then
 * either asks for a phone number in a RegisterActivity dialog or starts registration. Registration
 * sends FETCH_COUNTRY with the location; its success sends REGISTER with the profile, and REGISTER
 * success sets the registered flag and calls chooseActivity. chooseActivity, also run at the end
 * of onCreate, goes straight to the main screen when a token exists and the flag is set, and
 * clears the flag when no token exists.
 */
package com.AlteZa.Productivity.MobileNumberTracker.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.AlteZa.Productivity.MobileNumberTracker.MintlyApplication;
import com.AlteZa.Productivity.MobileNumberTracker.R;
import com.AlteZa.Productivity.MobileNumberTracker.helpers.Helper;
import com.AlteZa.Productivity.MobileNumberTracker.helpers.NetworkHelper;
import com.AlteZa.Productivity.MobileNumberTracker.helpers.SLog;
import com.AlteZa.Productivity.MobileNumberTracker.helpers.VALUES;
import com.AlteZa.Productivity.MobileNumberTracker.interfaces.DialogFragmentListener;
import com.AlteZa.Productivity.MobileNumberTracker.models.PrefModel;
import com.AlteZa.Productivity.MobileNumberTracker.models.ProfileModel;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeScreenActivity extends NetworkedActivity implements DialogFragmentListener{

	CallbackManager callbackManager;
	LoginButton loginButton;

	@Override
	public void onFetchSuccess(NetworkHelper.PingType pingType) {
		SLog.d("Fetch Success");
		// The two ping types form a chain, FETCH_COUNTRY first and REGISTER second; any other type
		// is ignored.
		switch (pingType) {
		case FETCH_COUNTRY:
			{
				// Create the request bundle
				Bundle reqBundle = new Bundle();
				reqBundle.putSerializable(VALUES.PROFILE_MODEL, ProfileModel.getUserProfile());
				reqBundle.putSerializable(VALUES.PING_TYPE, NetworkHelper.PingType.REGISTER);
				startNetworkService(reqBundle);
				break;
			}
		case REGISTER:
			{
				// The flag is saved before chooseActivity runs, which makes it take the
				// main-activity branch instead of starting registration again.
				PrefModel pref = PrefModel.getPreference(PrefModel.PrefName.USER_REGISTERED);
				pref.boolValue = true;
				pref.save();
				
				//do the next step of starting Main Activity
				chooseActivity();
				break;
			}
		default:
			break;
		}
	}

	@Override
	public void onFetchError(NetworkHelper.PingType pingType) {
		// The same message is shown for either ping type, and nothing is sent again automatically.
		SLog.d("Fetch Error");
		// Tell them to retry
		Toast.makeText(this,
				"Error connecting to internet, check you internet connection",
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK is initialised before setContentView because the inflated layout contains the
		// Facebook LoginButton.
		FacebookSdk.sdkInitialize(getApplicationContext());

		// WE HAVE TO CHECK IF THE USER IS ALREADY LOGGED IN
		// IF LOGGED IN THEN START THE MAIN ACTIVITY STRAIGHT AWAY
		// OTHERWISE, LET THE USER LOGIN

		setContentView(R.layout.activity_welcomescreen);
		callbackManager = CallbackManager.Factory.create();

		loginButton = (LoginButton) findViewById(R.id.login_button);
		loginButton.setReadPermissions("user_location", "user_friends", "email");
		loginButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Blocks a second login while one is in progress; onCancel and onError enable the
				// button again.
				loginButton.setEnabled(false);
			}
		});
		loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

			@Override
			public void onSuccess(LoginResult loginResult) {
				// The Graph "me" request runs asynchronously, so the profile is filled in only
				// when onCompleted fires.
				GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
						new GraphRequest.GraphJSONObjectCallback() {

					@Override
					public void onCompleted(JSONObject object, GraphResponse response) {
						Log.v("LoginActivity", response.toString());

						// Email and location may be absent when not granted; they are then saved
						// empty. A failed request has no JSON object and is told as a log-in error.
						JSONObject fbjson = response.getJSONObject();
						if (fbjson == null) {
							// Resolves to the enclosing login callback's onError, which enables
							// the button again and shows the connection toast.
							onError(new FacebookException(response.toString()));
							return;
						}
						try {
							ProfileModel profile = ProfileModel.getUserProfile();
							// A missing id or name throws JSONException, which is caught below and
							// only printed, so no registration starts.
							profile.socialID = fbjson.getString("id");
							profile.backend = VALUES.BackendType.FACEBOOK.toString();
							profile.username = fbjson.getString("name");
							profile.email = fbjson.optString("email");
							// For a response like {"location":{"name":"Paris"}} this stores
							// "Paris".
							profile.location = fbjson.has("location") ? fbjson.getJSONObject("location").getString("name") : "";
							
							TelephonyManager tMgr =(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
							// When the SIM reports no number, profile.phone keeps whatever value
							// it already had, and that decides the dialog branch below.
							if (tMgr.getLine1Number()!=null)
							{
								String phnumber = tMgr.getLine1Number();
								profile.phone = Helper.getTrimmedPhoneNumber(phnumber);
							}
							profile.isself = true;

							profile.accessToken = loginResult.getAccessToken().getToken();
							profile.save();

							PrefModel pref = PrefModel.getPreference(PrefModel.PrefName.USER_LOGGED_IN);
							pref.boolValue = true;
							pref.save();

							// Without a phone number the dialog asks for one; onOKClicked then
							// starts registration with the saved location.
							if (profile.phone == null)
							{
								SLog.d("Phone number is null");
								RegisterActivity dialog = new RegisterActivity();
								dialog.show(getFragmentManager(), "RegisterDialogFragment");
							}
							else
							{
								startRegistrationProcess(profile.location);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
				Bundle parameters = new Bundle();
				parameters.putString("fields", "id,name,email,gender, birthday, location");
				request.setParameters(parameters);
				request.executeAsync();
			}

			@Override
			public void onCancel() {
				loginButton.setEnabled(true);
				Toast.makeText(WelcomeScreenActivity.this, "Error connecting to faceboook, Please authorize minlty app to login", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onError(FacebookException exception) {
				loginButton.setEnabled(true);
				Toast.makeText(WelcomeScreenActivity.this, "Error connecting to faceboook, check you internet connection", Toast.LENGTH_LONG).show();
			}
		});


		// Obtain the shared Tracker instance.
		MintlyApplication application = (MintlyApplication) getApplication();
		mTracker = application.getDefaultTracker();
		// Runs after the login callback is registered, so a user with a token and the registered
		// flag leaves this screen before seeing it.
		chooseActivity();
	}
	
	public void chooseActivity() {
		// Null when no Facebook session exists, which sends control to the logged-out branch.
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		PrefModel pref = PrefModel.getPreference(PrefModel.PrefName.USER_REGISTERED);
		if (accessToken != null) {
			// If user is already registered then need to start the main activity
			if(pref.boolValue)
			{
				Intent intent = new Intent(WelcomeScreenActivity.this, MainActivity2.class);
				startActivity(intent);
				// Finishing removes the welcome screen, so Back from the main screen does not
				// return here.
				finish(); // finish the login activity
			}
			else
			{
				ProfileModel profile = ProfileModel.getUserProfile();
				// Resumes an unfinished registration, e.g. a user who logged in earlier but whose
				// REGISTER ping never succeeded.
				if (profile.phone == null)
				{
					SLog.d("Phone number is null");
					RegisterActivity dialog = new RegisterActivity();
					dialog.show(this.getFragmentManager(), "RegisterDialogFragment");
				}
				else
				{
					startRegistrationProcess(profile.location);
				}
			}
		} else {
			Log.i("", "Logged out...");
			// Need to set the registered value to false
			pref.boolValue = false;
			pref.save();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the Facebook login activity's result to the callback manager; without this the
		// registered login callback never fires.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onOKClicked() {
		ProfileModel profile = ProfileModel.getUserProfile();
		// Uses the location saved at login, which is empty when it was not granted.
		startRegistrationProcess(profile.location);
	}

	@Override
	public void onCancelClicked() {
	}

	private void startRegistrationProcess(String location)
	{
		// Create the request bundle
		Bundle reqBundle = new Bundle();
		reqBundle.putSerializable(VALUES.ADDRESS, location);
		// Only FETCH_COUNTRY is sent here; REGISTER is chained from its success in onFetchSuccess.
		reqBundle.putSerializable(VALUES.PING_TYPE, NetworkHelper.PingType.FETCH_COUNTRY);
		startNetworkService(reqBundle);
	}
	
	private Tracker mTracker;
	
	@Override
	protected void onResume() {
		super.onResume();
		// mTracker is set in onCreate, which runs before onResume.
		mTracker.setScreenName("Welcome Screen Activity");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}
}
