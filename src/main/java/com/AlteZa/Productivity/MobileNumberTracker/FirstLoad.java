/*
 * Builds the "mobile" lookup database on first run from three CSV assets, then opens the search
 * screen. onCreate prepares CREATE TABLE statements for number_code, area, operator and options
 * and starts a background thread that runs update(). update creates the tables, inserts each line
 * of Area.csv, Operator.csv and MobileNumbers.csv, and adds the default options row. It then posts
 * nextAct through the handler. Progress-bar changes are also posted to the handler, so the view is
 * touched only on the main thread.
 */
package com.AlteZa.Productivity.MobileNumberTracker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ProgressBar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FirstLoad extends Activity {

	ProgressBar progbar;
	Thread sThread;

	Context mContext;

	String DBName = "mobile";
	String[] crtquer = new String[4];
	int progressval = 0;

	private Handler handler = new Handler();

	private Runnable doDBUpdate = new Runnable() {
		public void run() {

			update();

		}
	};
	private Runnable updateProgress = new Runnable() {
		public void run() {

			// Each post adds 5; update() posts once every 23, 20 and 72 lines of the three files.
			progressval += 5;
			progbar.setProgress(progressval);

		}
	};

	private Runnable nextAct = new Runnable() {
		public void run() {
			FirstLoad.this
					.finish();
			startActivity(new Intent("android.intent.com.ViQ.Productivity.MobileNumberTracker.Search"));

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.firstloadactivity);
		mContext = this;
		crtquer[0] = "CREATE TABLE IF NOT EXISTS number_code (n_code,o_code,a_code)";
		crtquer[1] = "CREATE TABLE IF NOT EXISTS area (a_code,a_text)";
		crtquer[2] = "CREATE TABLE IF NOT EXISTS operator (o_code,o_text,o_corp)";
		crtquer[3] = "CREATE TABLE IF NOT EXISTS options (value1,value2)";
		progbar = (ProgressBar) findViewById(R.id.firstload_progress);
		Thread aThread = new Thread(null, doDBUpdate, "Update");
		aThread.start();

	}

	public void update() {
		DataBaseHandler DB;
		try {
			DB = new DataBaseHandler(mContext);
			DB.CreateDB(DBName, crtquer);
			String line;
			int cnt = 0;
			InputStream is = mContext.getAssets().open("Area.csv");
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader tBufferedReader = new BufferedReader(isr, 24 * 1000);
			String[] arr;
			while ((line = tBufferedReader.readLine()) != null) {

				// Area lines are quoted and may contain commas, so the "," separator becomes ';'
				// before splitting: "12","North, East" becomes 12 and North, East.
				line = line.replace("\",\"", ";");
				// Quotes and apostrophes are removed because the values are concatenated into
				// single-quoted SQL literals.
				arr = line.replace("\"", "").replace("'", "").split(";");
				DB.execQuery("insert into area (a_code,a_text) values ('"
						+ arr[0] + "','" + arr[1] + "');");
				++cnt;
				if (cnt == 23) {
					handler.post(updateProgress);
					cnt = 0;
				}

			}
			Log.d("New", "Read line " + line);
			tBufferedReader.close();
			
			is = mContext.getAssets().open("Operator.csv");
			isr = new InputStreamReader(is);
			tBufferedReader = new BufferedReader(isr, 24 * 1000);
			cnt = 0;
			while ((line = tBufferedReader.readLine()) != null) {

				// Operator and number lines are split on plain commas, so each line needs at least
				// three fields or arr[2] throws.
				arr = line.replace("\"", "").replace("'", "").split(",");
				DB.execQuery("insert into operator (o_code,o_text,o_corp) values ('"
						+ arr[0] + "','" + arr[1]+ "','" + arr[2] + "');");
				++cnt;
				if (cnt == 20) {
					handler.post(updateProgress);
					cnt = 0;
				}

			}
			Log.d("New", "Read line " + line);
			tBufferedReader.close();

			is = mContext.getAssets().open("MobileNumbers.csv");
			isr = new InputStreamReader(is);
			tBufferedReader = new BufferedReader(isr, 24 * 1000);
			cnt = 0;
			while ((line = tBufferedReader.readLine()) != null) {

				arr = line.replace("\"", "").replace("'", "").split(",");
				DB.execQuery("insert into number_code (n_code,o_code,a_code) values ('"
						+ arr[0] + "','" + arr[1]+ "','" + arr[2] + "');");
				++cnt;
				if (cnt == 72) {
					handler.post(updateProgress);
					cnt = 0;
				}

			}
			Log.d("New", "Read line " + line);
			tBufferedReader.close();
			// Default options: toast shown, short duration, as read by CallReciever and Options.
			DB.execQuery("insert into options values('Y','S')");
			DB.close();
			DB.DBClose();
			// nextAct finishes this activity and starts the search screen by intent action.
			handler.post(nextAct);

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

}
