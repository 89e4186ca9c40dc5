package com.AlteZa.Productivity.MobileNumberTracker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;

import java.util.Arrays;

//This Class is to have a splash screen and check for the existence of the database
public class SplashScreen extends Activity {
	  String[] databases;
	  protected boolean _active = true;
	  protected int _splashTime = 1000; // time to display the splash screen in ms
	  protected boolean _showed=false;
	  String DBName="mobile";
	  /** Called when the activity is first created. */
	  @Override
	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.splash);
	    
	    // list of existing databases, empty on first run
	    databases = databaseList();
	    
	    // thread for displaying the SplashScreen
	    Thread splashThread = new Thread() {
	      @Override
	      public void run() {
	          try {
	             int waited = 0;
	             // The wait is polled in 100 ms steps, so a touch ends it within about 100 ms
	             // instead of after the full second.
	             while(_active && (waited < _splashTime)) {
	                sleep(100);
	                if(_active) {
	                   waited += 100;
	                }
	             }
	          } catch(InterruptedException e) {
	        	  return;
	          } finally {
	        	// The finally block also runs after the interrupt return, so the next screen
	        	// starts either way. Only the "mobile" database counts as already loaded.
	        	if(Arrays.asList(databases).contains(DBName)){
	        		startActivity(new Intent("android.intent.com.ViQ.Productivity.MobileNumberTracker.Search"));
	        	}
	        	else{
	        		startActivity(new Intent("android.intent.com.ViQ.Productivity.MobileNumberTracker.FirstLoad"));
	        	}
	        	// Finishing keeps Back from returning to the splash.
	        	finish();
	          }
	      }
	    };
	    splashThread.start();
	  }

	  // Called when SplashScreen is touched
	  @Override
	  public boolean onTouchEvent(MotionEvent event) {
	    if (event.getAction() == MotionEvent.ACTION_DOWN) {
	      _active = false;
	    }
	    // All touch events are consumed.
	    return true;
	  }
	  
	  @Override
	  public void onResume(){
		  super.onResume();
		  Log.d("New","Splash on resuemeS");
		  
	  }
	  @Override
	  public void onStart(){
		  super.onStart();
		  Log.d("New","Splash on StartS");
		  
	  }
}
