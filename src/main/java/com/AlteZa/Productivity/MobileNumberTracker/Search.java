package com.AlteZa.Productivity.MobileNumberTracker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.admob.android.ads.AdView;

public class Search extends Activity {
	Context mContext;
	String DBName = "mobile";

	@Override

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchactivity);
		
		//to Load an ad
		AdView adView = (AdView)findViewById(R.id.ad);
		adView.requestFreshAd();
		
		final Button search = (Button) findViewById(R.id.searchbutton);
		Button options =  (Button) findViewById(R.id.btnOptions);
		
		//To start activity 'Options'
		options.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The target activity is resolved by this action string, not by class.
				Intent i = new Intent("android.intent.com.ViQ.Productivity.MobileNumberTracker.Options");
				startActivity(i);
			}
		});
		
		//to set the elements used for displaying contents
		final TextView o_text = (TextView) findViewById(R.id.operator);
		final TextView o_corp = (TextView) findViewById(R.id.company);
		final TextView a_text = (TextView) findViewById(R.id.area);
		final EditText ed = (EditText) findViewById(R.id.searchedit);

		mContext = this;

		search.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				try {
					// Only the first four characters are looked up; anything typed after them is
					// ignored. Input shorter than four characters throws here and is reported by
					// the catch below.
					String tmp = ed.getText().toString().substring(0, 4);// Retrieving the first four characters of typed number
					
					//to give an error message if its less than 4
					if (tmp.length() < 4) {
						Toast.makeText(mContext,
								"Enter a minimum of first four numbers", Toast.LENGTH_LONG)
								.show();
					} else {
						
						//Search operator and area details from the database
						//and display it
						
						DataBaseHandler DB = new DataBaseHandler(mContext);
						DB.openDB(DBName);
						// The prefix is escaped and quoted as an SQL string literal, then matched
						// against number_code and joined to its area and operator rows.
						Cursor c = DB.rawQuery("select c.o_text,c.o_corp,b.a_text from number_code a,area b, operator c where a.n_code="
										+ DatabaseUtils.sqlEscapeString(tmp) + " and a.a_code=b.a_code and a.o_code=c.o_code");
						if (c != null) {
							if (c.getCount() > 0) {
								int col1 = c.getColumnIndex("o_text");
								int col2 = c.getColumnIndex("o_corp");
								int col3 = c.getColumnIndex("a_text");
								// If several rows match, only the first is shown.
								c.moveToFirst();
								o_text.setText(c.getString(col1));
								// Here we check whether the value is "Null",
								// since there are entries which don't give
								// such information and
								// we can set the field to EMPTY
								if (!c.getString(col2).equals("Null")) {
									o_corp.setText(c.getString(col2));
								} else
									o_corp.setText("");

								// Same "Null" marker check as for the company field.
								if (!c.getString(col3).equals("Null")) {
									a_text.setText(c.getString(col3));
								} else
									a_text.setText("");
								Toast.makeText(mContext,
										"Mobile number has been found", Toast.LENGTH_LONG)
										.show();
							} else {
								Toast.makeText(mContext,
										"Info for Entered number is not available",
										Toast.LENGTH_LONG).show();
							}
							// The cursor is closed before the database it came from.
							c.close();
						}
						DB.DBClose();
					}
				} catch (StringIndexOutOfBoundsException e) {
					Toast.makeText(mContext,
							"Enter a minimum of first four numbers", Toast.LENGTH_LONG).show();
				} catch (CursorIndexOutOfBoundsException e) {
					Toast.makeText(mContext,
							"Info for Entered number is not available", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		Button chkLog = (Button)findViewById(R.id.btnChkLog);
		
		//To start Another activity 'View Your Call log'
		chkLog.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent("android.intent.com.ViQ.Productivity.MobileNumberTracker.CallLogActivity");
				startActivity(i);
			}
		});
	}
}
