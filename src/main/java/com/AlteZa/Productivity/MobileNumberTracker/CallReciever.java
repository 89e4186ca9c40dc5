/*
 * Shows a toast with the operator and circle for the number passed in the "Call" extra, then
 * finishes at once. Only 13-character "+91" numbers are looked up, with characters 3 to 6 as the
 * number_code key. The options row decides whether the toast appears (value1 "Y") and how long it
 * stays (value2 "S" short, anything else long).
 */
package com.AlteZa.Productivity.MobileNumberTracker;

import android.app.Activity;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import java.util.Arrays;

public class CallReciever extends Activity {

	String DBName = "mobile";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.callrecieveractivity);

		Bundle ed = getIntent().getExtras();

		String tmp = ed.getString("Call");
		// Skips the lookup until the app has created the "mobile" database.
		if (Arrays.asList(databaseList()).contains(DBName)) {
			if (tmp != null && tmp.length() > 4
					&& (tmp.substring(0, 3).equals("+91"))
					&& tmp.length() == 13) {
				// For "+919812345678" the key becomes "9812".
				tmp = tmp.substring(3, 7);
				Log.d("New", tmp);
				String area = "";
				DataBaseHandler DB = new DataBaseHandler(this);
				DB.openDB(DBName);
				Cursor c = DB
						.rawQuery("select c.o_text,c.o_corp,b.a_text from number_code a,area b, operator c where a.n_code=?"
								+ " and a.a_code=b.a_code and a.o_code=c.o_code",
								new String[] { tmp });
				if (c != null) {

					try {
						int col1 = c.getColumnIndex("o_text");
						int col3 = c.getColumnIndex("a_text");
						c.moveToFirst();
						String company = c.getString(col1);

						if (!c.getString(col3).equals("Null"))
							area = c.getString(col3);
						c.close();
						// If reading options fails, the table is created with the defaults 'Y','S'
						// and read again.
						Cursor c2 = DB.rawQuery("select * from options");
						if (c2 == null) {
							DB.execQuery("CREATE TABLE IF NOT EXISTS options (value1,value2)");
							DB.execQuery("insert into options values('Y','S')");
							Log.d("New", "Inserted");
							c2 = DB.rawQuery("select * from options");
						}

						c2.moveToFirst();
						Toast msg = Toast.makeText(this, "Caller Info: "
								+ company + "\n" + area, Toast.LENGTH_LONG);
							if (c2.getString(c2.getColumnIndex("value1"))
									.equals("Y")) {
								if (c2.getString(c2.getColumnIndex("value2"))
										.equals("S"))
									msg.setDuration(Toast.LENGTH_SHORT);
								else
									msg.setDuration(Toast.LENGTH_LONG);
								// Places the toast at the bottom with half its default offsets.
								msg.setGravity(Gravity.BOTTOM,
										msg.getXOffset() / 2,
										msg.getYOffset() / 2);
								msg.show();
							}
							c2.close();

					} catch (StringIndexOutOfBoundsException e) {

					} catch (CursorIndexOutOfBoundsException e) {
						// Reached when no number_code row matches the prefix, because getString is
						// then called on an empty cursor.
						c.close();
					}
				}
				DB.close();
				DB.DBClose();
			}

		}

		this.finish();
		return;
	}
}
