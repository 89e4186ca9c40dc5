/*
 * Lists the device's call log, newest first, and tags each entry with an operator and circle
 * looked up in the local "mobile" database by the number's four-digit prefix. onCreate opens the
 * database, queries the call log and posts showDialog to the main-thread handler. If there is at
 * least one row, it posts updateList to the same handler. updateList walks the cursor, fills the
 * adapter, attaches it to the list, closes the cursor and database, and posts hideDialog. When the
 * log is empty, onCreate closes the database and hides the dialog itself.
 */
package com.AlteZa.Productivity.MobileNumberTracker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.util.Log;
import android.widget.ListView;

import com.admob.android.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CallLogActivity extends Activity {

	ProgressDialog dialog;
	
	ListView ls;

	ItemListAdapter ila;

	Context mContext;

	String DBName = "mobile";

	DataBaseHandler DB;

	/**
	 * Column indexes into the call log cursor, resolved once in onCreate and read for every row by
	 * updateList.
	 */
	int numberColumn;
	int dateColumn;
	int typeColumn;
	int nameColumn;
	
	Cursor c;

	/**
	 * Runs on the main thread through sHandler and expects c to be on its first row already, which
	 * is why the loop is do-while and why onCreate posts it only after moveToFirst succeeds.
	 */
	Runnable updateList = new Runnable() {
		public void run() {
			do {
				String CallerName = c.getString(nameColumn);
				String callerPhoneNumber = c.getString(numberColumn);
				long created = c.getLong(dateColumn);// milliseconds since epoch
				String callType = c.getString(typeColumn);

				String strOperator = "", strCircle = "", strOprCode = "";

				strOprCode = callerPhoneNumber;

				// Indian numbers: "+91" followed by 10 digits, or 10 digits without a prefix
				if (strOprCode != null && strOprCode.length() > 4
						&& (strOprCode.substring(0, 3).equals("+91") || !strOprCode
								.substring(0, 1).equals("+"))
						&& (strOprCode.length() == 13 || strOprCode.length() == 10)) {
					// Four-digit prefix: for "+91" plus 10 digits it takes characters 3 to 6, so
					// "+919812345678" gives "9812"; for a bare 10-digit number it takes characters
					// 0 to 3.
					if (strOprCode.length() == 13)
						strOprCode = strOprCode.substring(3, 7);
					else
						strOprCode = strOprCode.substring(0, 4);
					Log.d("New", strOperator);
					Cursor cur = DB
							.rawQuery("select c.o_text,c.o_corp,b.a_text from number_code a,area b, operator c where a.n_code=?"
									+ " and a.a_code=b.a_code and a.o_code=c.o_code",
									new String[] { strOprCode });
					if (cur != null) {
						if (cur.getCount() > 0) {
							int col1 = cur.getColumnIndex("o_text");
							int col3 = cur.getColumnIndex("a_text");
							cur.moveToFirst();
							strOperator = cur.getString(col1);
							// A literal "Null" in a_text means no circle, and strCircle stays
							// empty.
							if (!cur.getString(col3).equals("Null"))
								strCircle = cur.getString(col3);
						}
						cur.close();
					}
				}

				Date date = new Date(created);
				SimpleDateFormat formatter = new SimpleDateFormat("MMM dd");
				String dateString = formatter.format(date);
				// Shows the cached contact name when there is one, and the raw number otherwise.
				if (CallerName == null)
					ila.add(dateString, "  " + callerPhoneNumber, strOperator,
							strCircle, callType);
				else
					ila.add(dateString, "  " + CallerName, strOperator,
							strCircle, callType);
			} while (c.moveToNext());
			
			// The cursor is closed by hand here, so it is first released from the activity's
			// management.
			stopManagingCursor(c);
			c.close();
			ls.setAdapter(ila);
			ila.notifyDataSetChanged();
			DB.close();
			DB.DBClose();
			DB = null;
			sHandler.post(hideDialog);
		}
	};
	Runnable showDialog = new Runnable() {
		public void run() {
			dialog.show();
		}
	};
	Runnable hideDialog = new Runnable() {
		public void run() {
	        dialog.hide();
	        dialog.dismiss();
	    }
	};

	final Handler sHandler = new Handler();

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.calllogactivity);
		
		AdView adView = (AdView)this.findViewById(R.id.ad);
		adView.requestFreshAd();

		dialog = new ProgressDialog(this);
		dialog.setCancelable(true);
		dialog.setMessage("Loading...");
		Thread dialogUpdate = new Thread() {
			public void run() {
				sHandler.post(showDialog);
			}
		};
		dialogUpdate.start();

		ls = (ListView) findViewById(R.id.lstCallLog);
		ila = new ItemListAdapter(this);
		mContext = this;
		DB = new DataBaseHandler(mContext);
		DB.openDB(DBName);

		c = getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null,
				CallLog.Calls.DATE + " DESC");
		startManagingCursor(c);
		numberColumn = c.getColumnIndex(CallLog.Calls.NUMBER);
		dateColumn = c.getColumnIndex(CallLog.Calls.DATE);
		typeColumn = c.getColumnIndex(CallLog.Calls.TYPE);
		nameColumn = c.getColumnIndex(CallLog.Calls.CACHED_NAME);
		if (c.moveToFirst()) {// if there are any logs at all
			Thread adapterUpdate = new Thread() {
				public void run() {
					sHandler.post(updateList);
				}
			};
			adapterUpdate.start();
		} else {
			DB.close();
			DB.DBClose();
			DB = null;
			sHandler.post(hideDialog);
		}
	}
}
