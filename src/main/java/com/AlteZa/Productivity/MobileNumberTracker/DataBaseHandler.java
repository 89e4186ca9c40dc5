package com.AlteZa.Productivity.MobileNumberTracker;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Holds two handles to the "mobile" database. The helper's own handle runs the version check and
 * onUpgrade. myDB is opened by name and serves execQuery and rawQuery. Callers close both with
 * close() and DBClose().
 */
public class DataBaseHandler extends SQLiteOpenHelper {

	// The Android's default system path of your application database.
	private static final int DATABASE_VERSION = 2;
	/**
	 * Must match the application package, or checkDataBase never finds the file.
	 */
	private static String DB_PATH = "/data/data/com.AlteZa.Productivity.MobileNumberTracker/databases/";

	private static String DB_NAME = "mobile";

	SQLiteDatabase myDB = null;
	boolean DBopen = false;

	private final Context mContext;

	/**
	 * Constructor Takes and keeps a reference of the passed context in order to
	 * access to the application assets and resources.
	 * 
	 * @param context
	 */
	public DataBaseHandler(Context context) {

		super(context, DB_NAME, null, DATABASE_VERSION);
		this.mContext = context;
	}

	/**
	 * Copies the bundled asset over the empty file only when no database opens at DB_PATH +
	 * DB_NAME. A copy failure is rethrown as an Error.
	 */
	public void initiateDataBase() throws IOException {
		boolean dbExist = checkDataBase();
		if (dbExist) {
			// do nothing - just return
		} else {
			// By calling this method and empty database will be created into
			// the default system path
			// of your application so we are going to be able to overwrite that
			// database with our database.
			this.getReadableDatabase();
			try {
				copyDataBase();
			} catch (IOException e) {
				throw new Error("Error copying database");
			}
		}
		this.close();
	}

	/**
	 * Check if database exists
	 * 
	 * @return true if exists, false if not
	 */
	private boolean checkDataBase() {
		SQLiteDatabase checkDB = null;
		try {
			checkDB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
					SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {
			// database does't exist yet.
		}
		if (checkDB != null) {
			checkDB.close();
		}
		// True only if the file opened read-only. Any SQLiteException counts as missing.
		return checkDB != null;
	}

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transfering bytestream.
	 */
	private void copyDataBase() throws IOException {

		// Open your local db as the input stream
		InputStream myInput = mContext.getAssets().open(DB_NAME);
		// Path to the just created empty db
		String outFileName = DB_PATH + DB_NAME;
		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);
		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at end of stream, which stops the loop.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}
		// Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();
	}

	public boolean CreateDB(String DBName, String[] crtquer) {
		boolean creDBBool = false;
		try {
			myDB = mContext.openOrCreateDatabase(DBName, Context.MODE_PRIVATE, null);
			for (int i = 0; i < crtquer.length; i++) {
				myDB.execSQL(crtquer[i]);
			}
			creDBBool = true;
			DBopen = true;

		} catch (Exception e) {
			Log.d("Error", "CreateDB", e);
			creDBBool = false;
		}
		return creDBBool;

	}

	public boolean openDB(String DBName) {
		boolean openDBBool = false;
		try {
			// Opening through the helper first lets it create the file and run onUpgrade when the
			// stored version is below DATABASE_VERSION. This happens before myDB is opened.
			this.getReadableDatabase();
			myDB = mContext.openOrCreateDatabase(DBName,
					SQLiteDatabase.OPEN_READWRITE
					 , null);
			openDBBool = true;
			DBopen = true;

		} catch (Exception e) {
			Log.d("Error", "OpenDB", e);
			openDBBool = false;
		}

		return openDBBool;

	}

	public boolean execQuery(String insquer) {
		boolean execQueryBool = false;
		// This method never throws. It returns false when no database was opened or the statement
		// fails.
		if (DBopen) {// if there is an open database
			try {

				myDB.execSQL(insquer);
				execQueryBool = true;

			} catch (Exception e) {
				Log.d("Error", "ExecQuery", e);
				execQueryBool = false;
			}
		} else {
			execQueryBool = false;
		}
		return execQueryBool;
	}

	public Cursor rawQuery(String rawquer) {
		Cursor c;
		// Returns null instead of throwing. Callers treat null as a missing table.
		if (DBopen) {// if there is an open database
			try {
				c = myDB.rawQuery(rawquer, null);

			} catch (Exception e) {
				Log.d("Error", "rawQuery", e);
				c = null;
			}
		} else {
			c = null;
		}

		return c;

	}

	// Same as rawQuery(String), with bound selection arguments
	public Cursor rawQuery(String rawquer, String[] args) {
		Cursor c;
		if (DBopen) {// if there is an open database
			try {
				c = myDB.rawQuery(rawquer, args);

			} catch (Exception e) {
				Log.d("Error", "rawQuery", e);
				c = null;
			}
		} else {
			c = null;
		}

		return c;

	}

	public void DBClose() {
		if (myDB != null) {
			myDB.close();
		}
		myDB = null;
	}

	/**
	 * Empty because FirstLoad creates the tables through CreateDB.
	 */
	@Override
	public void onCreate(SQLiteDatabase arg0) {

	}

	/**
	 * Runs when the stored version is below 2. It adds the options table and a default row: toast
	 * on, short.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d("New", "Old" + oldVersion + " New" + newVersion);

		db.execSQL("CREATE TABLE IF NOT EXISTS options (value1,value2)");
		db.execSQL("insert into options values('Y','S')");
	}

}
