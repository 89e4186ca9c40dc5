/*
 * Robolectric tests that walk the app's screens through their manifest intents. The splash opens
 * FirstLoad or Search depending on whether the "mobile" database exists. FirstLoad builds that
 * database from three bundled CSV files, and Search looks up a number's operator, company and
 * circle. Options stores how CallReciever shows its toast, and DataBaseHandler copies the bundled
 * database into place. Tests that need lookup data first install the bundled copy with
 * installMobileDatabase, and screens that start other screens are checked through the next started
 * intent.
 */
package com.AlteZa.Productivity.MobileNumberTracker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.AlteZa.Productivity.MobileNumberTracker.models.ProfileModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import static com.AlteZa.Productivity.MobileNumberTracker.TestSupport.installMobileDatabase;
import static com.AlteZa.Productivity.MobileNumberTracker.TestSupport.launch;
import static com.AlteZa.Productivity.MobileNumberTracker.TestSupport.resolve;
import static com.AlteZa.Productivity.MobileNumberTracker.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrackerScreensTest {
    /**
     * A screen's intent is this prefix plus the activity name, which launch resolves through the
     * manifest.
     */
    static final String ACTION = "android.intent.com.ViQ.Productivity.MobileNumberTracker.";
    final Context app = RuntimeEnvironment.getApplication();

    /**
     * An explicit MAIN/LAUNCHER intent for SplashScreen, as a launcher sends it.
     */
    static Intent splashIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.AlteZa.Productivity.MobileNumberTracker",
                        "com.AlteZa.Productivity.MobileNumberTracker.SplashScreen");
    }

    /**
     * Waits until the activity starts something, then consumes that intent and returns the name of
     * the activity the manifest gives for it.
     */
    static String nextScreen(Activity activity) throws Exception {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return resolve(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void splashOpensFirstLoadWhileMobileDatabaseIsMissingEvenBesideOthers() throws Exception {
        // Another database now exists, so the splash can't pass just because the databases folder
        // is non-empty.
        ProfileModel.getUserProfile(); // the sign-in screens' models keep their own database
        Activity splash = launch(splashIntent()).get();
        assertEquals(FirstLoad.class.getName(), nextScreen(splash));
        // The splash finishes itself as it hands over.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashTouchedOpensSearchOnceMobileExists() throws Exception {
        installMobileDatabase();
        Activity splash = launch(splashIntent()).get();
        long start = System.currentTimeMillis();
        // A touch skips the splash wait, so Search has to open within 800 ms.
        splash.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(Search.class.getName(), nextScreen(splash));
        assertTrue(System.currentTimeMillis() - start < 800);
    }

    @Test
    public void firstLoadImportsTheThreeFilesThenOpensSearch() throws Exception {
        Activity firstLoad = launch(new Intent(ACTION + "FirstLoad")).get();
        assertEquals(Search.class.getName(), nextScreen(firstLoad));
        // A progress above zero shows that the bar advanced during the import.
        assertTrue(((ProgressBar) firstLoad.findViewById(R.id.firstload_progress)).getProgress() > 0);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("mobile").getPath(), null, 0);
        // Each table must hold one row per line of its CSV; lines() trims surrounding whitespace
        // first, so a trailing newline adds no line.
        assertEquals(lines("Area.csv"), count(db, "area"));
        assertEquals(lines("Operator.csv"), count(db, "operator"));
        assertEquals(lines("MobileNumbers.csv"), count(db, "number_code"));
        // The options table holds exactly one settings row.
        assertEquals(1, count(db, "options"));
        db.close();
    }

    private int lines(String asset) throws Exception {
        return new String(app.getAssets().open(asset).readAllBytes()).trim().split("\n").length;
    }

    private static int count(SQLiteDatabase db, String table) {
        // Reads the single count(*) row and closes the cursor before returning.
        Cursor c = db.rawQuery("select count(*) from " + table, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    /**
     * Returns the latest toast's text, which is still an earlier search's toast if this search
     * showed none.
     */
    private static String search(Activity search, String typed) {
        ((EditText) search.findViewById(R.id.searchedit)).setText(typed);
        search.findViewById(R.id.searchbutton).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private static String shown(Activity search) {
        return ((TextView) search.findViewById(R.id.operator)).getText() + "|"
                + ((TextView) search.findViewById(R.id.company)).getText() + "|"
                + ((TextView) search.findViewById(R.id.area)).getText();
    }

    @Test
    public void searchShowsOperatorCompanyAndCircleOfTheFirstFourDigits() throws Exception {
        installMobileDatabase();
        Activity search = launch(new Intent(ACTION + "Search")).get();
        // The ad view must take no height.
        assertEquals(0, search.findViewById(R.id.ad).getHeight());
        int window = search.getWindow().getDecorView().getHeight();
        int[] at = new int[2];
        search.findViewById(R.id.btnChkLog).getLocationInWindow(at);
        // The call-log button must lie below the window's top edge and end within its height.
        assertTrue(at[1] > 0 && at[1] + search.findViewById(R.id.btnChkLog).getHeight() <= window);
        // A ten-digit number is looked up by its first four digits, 9810.
        assertEquals("Mobile number has been found", search(search, "9810123456"));
        assertEquals("Airtel|Bharti Airtel|Delhi", shown(search));
        // Exactly four digits are enough for a lookup; this operator's company shows empty.
        search(search, "9821");
        assertEquals("Loop Mobile||Mumbai", shown(search));
        // When no circle is known, the area is left empty while the operator and company still
        // show.
        search(search, "9999");
        assertEquals("Vodafone|Vodafone India|", shown(search));
        assertEquals("Info for Entered number is not available", search(search, "1234567890"));
        // Fewer than four digits are refused before any lookup.
        assertEquals("Enter a minimum of first four numbers", search(search, "981"));
    }

    @Test
    public void searchButtonsOpenOptionsAndCallLog() throws Exception {
        installMobileDatabase();
        Activity search = launch(new Intent(ACTION + "Search")).get();
        search.findViewById(R.id.btnOptions).performClick();
        assertEquals(Options.class.getName(), nextScreen(search));
        search.findViewById(R.id.btnChkLog).performClick();
        assertEquals(CallLogActivity.class.getName(), nextScreen(search));
    }

    private static boolean[] options(Activity options) {
        // Reads option1 to option4 in order, as checked or not.
        boolean[] checked = new boolean[4];
        int[] ids = {R.id.option1, R.id.option2, R.id.option3, R.id.option4};
        for (int i = 0; i < 4; i++) checked[i] = ((RadioButton) options.findViewById(ids[i])).isChecked();
        return checked;
    }

    /**
     * Resetting first means a null result says this launch showed no toast; CallReciever gets the
     * number in the "Call" extra and must finish at once.
     */
    private Toast callerToast(String number) throws Exception {
        ShadowToast.reset();
        Activity reciever = launch(new Intent(app, CallReciever.class).putExtra("Call", number)).get();
        assertTrue(reciever.isFinishing());
        return ShadowToast.getLatestToast();
    }

    @Test
    public void optionsShowAndSaveTheCallerToastChoiceThatCallRecieverFollows() throws Exception {
        installMobileDatabase();
        Activity options = launch(new Intent(ACTION + "Options")).get();
        // By default option1 and option3 are checked, which gives the short toast below.
        assertTrue(Arrays.equals(new boolean[]{true, false, true, false}, options(options)));
        Toast toast = callerToast("+919810123456");
        assertEquals("Caller Info: Airtel\nDelhi", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, toast.getDuration());

        ((RadioButton) options.findViewById(R.id.option4)).setChecked(true);
        ((Button) options.findViewById(R.id.btnUpdate)).performClick();
        // Saving closes Options.
        assertTrue(options.isFinishing());
        // With option4 saved, the same call gives a long toast.
        assertEquals(Toast.LENGTH_LONG, callerToast("+919810123456").getDuration());

        options = launch(new Intent(ACTION + "Options")).get();
        // Reopening reads back the saved option4.
        assertTrue(Arrays.equals(new boolean[]{true, false, false, true}, options(options)));
        ((RadioButton) options.findViewById(R.id.option2)).setChecked(true);
        options.findViewById(R.id.btnUpdate).performClick();
        // With option2 saved, no toast is shown.
        assertNull(callerToast("+919810123456"));
    }

    @Test
    public void callRecieverTakesOnlyPlus91AndTenDigitsAndWaitsForTheData() throws Exception {
        // Before the mobile database exists, CallReciever shows nothing and doesn't create it.
        assertNull(callerToast("+919810123456"));
        assertFalse(Arrays.asList(app.databaseList()).contains("mobile"));
        installMobileDatabase();
        // Numbers without +91, or with another country code, get no toast even with the data in
        // place.
        assertNull(callerToast("9810123456"));
        assertNull(callerToast("+1981012345"));
        callerToast("+919999000000");
        // A known operator with no circle still toasts, leaving the second line empty.
        assertEquals("Caller Info: Vodafone\n", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void initiateDataBaseCopiesTheBundledDatabaseWhereNoneOpens() throws Exception {
        // The copy is checked at this fixed path; any file already there is deleted first, so the
        // test sees only a fresh copy.
        File copied = new File("/data/data/com.AlteZa.Productivity.MobileNumberTracker/databases/mobile");
        copied.getParentFile().mkdirs();
        copied.delete();
        try {
            new DataBaseHandler(app).initiateDataBase();
            SQLiteDatabase db = SQLiteDatabase.openDatabase(copied.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            assertEquals(lines("MobileNumbers.csv"), count(db, "number_code"));
            db.close();
        } finally {
            // Deleted again afterwards, so the copy doesn't outlast this test.
            copied.delete();
        }
    }
}
