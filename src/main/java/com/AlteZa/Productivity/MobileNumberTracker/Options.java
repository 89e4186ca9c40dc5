/*
 * Lets the user choose whether the caller toast is shown and whether it is short or long, stored
 * in the options table. onCreate reads the first row and creates it with defaults if the query
 * fails. It then checks the matching radio buttons. The Update button writes the choices back and
 * closes the screen.
 */
package com.AlteZa.Productivity.MobileNumberTracker;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

public class Options extends Activity {

	private static String DB_NAME = "mobile";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.options);
		final RadioButton opn1 = (RadioButton)findViewById(R.id.option1);
		final RadioButton opn2 = (RadioButton)findViewById(R.id.option2);
		final RadioButton opn3 = (RadioButton)findViewById(R.id.option3);
		final RadioButton opn4 = (RadioButton)findViewById(R.id.option4);
		DataBaseHandler DB = new DataBaseHandler(this);
		DB.openDB(DB_NAME);
		Cursor c = DB.rawQuery("select * from options");
		if (c == null) {
			DB.execQuery("CREATE TABLE IF NOT EXISTS options (value1,value2)");
			DB.execQuery("insert into options values('Y','S')");
			Log.d("New", "Inserted");
			c = DB.rawQuery("select * from options");

		}
		if (c != null) {
			c.moveToFirst();
			Log.d("New",c.getString(c.getColumnIndex("value1"))+c.getString(c.getColumnIndex("value2")));
			// value1 "Y" means the toast is shown; value2 "S" means short duration.
			if(c.getString(c.getColumnIndex("value1")).equals("Y"))
				opn1.setChecked(true);
			else
				opn2.setChecked(true);
			if(c.getString(c.getColumnIndex("value2")).equals("S"))
				opn3.setChecked(true);
			else
				opn4.setChecked(true);
			c.close();

		}
		DB.close();
		DB.DBClose();
		Button update = (Button)findViewById(R.id.btnUpdate);
		update.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				String value1,value2;
				DataBaseHandler DB = new DataBaseHandler(Options.this);
				DB.openDB(DB_NAME);
				if(opn1.isChecked())
					value1 = "Y";
				else 
					value1 = "N";
				// Only option4 selects long ("L"); any other state saves "S".
				if(opn4.isChecked())
					value2 = "L";
				else 
					value2 = "S";
				// With no WHERE clause, this rewrites every row of options.
				DB.execQuery("update options set value1 = '" + value1 + "', value2 ='" + value2 + "'");
				DB.close();
				DB.DBClose();
				Options.this.finish();
			
			}

			
		});

	}

}
