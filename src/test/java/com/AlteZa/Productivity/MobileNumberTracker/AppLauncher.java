/*
 * Robolectric test that asks the package manager for each activity in this package matching MAIN
 * with LAUNCHER. It builds and sets up each one, then prints its class name, its title and the
 * text of its visible views. print walks the view tree depth first and skips hidden branches
 * entirely.
 */
package com.AlteZa.Productivity.MobileNumberTracker;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The app's start in its host: launches each MAIN/LAUNCHER activity of the manifest, as a
 * launcher would, and prints what its first screen shows. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        // Fails unless exactly two launcher activities are declared.
        assertEquals(2, launchers.size());
        for (ResolveInfo info : launchers) {
            // Copying main keeps the action, category and package, and the explicit class name
            // picks this one entry.
            Intent intent = new Intent(main).setClassName(info.activityInfo.packageName, info.activityInfo.name);
            // The class is loaded by the name in the manifest entry, so no launcher class is named
            // at compile time.
            Activity activity = Robolectric.buildActivity(Activity.class.getClassLoader()
                    .loadClass(info.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
            System.out.println("== " + info.activityInfo.name + " (" + activity.getTitle() + ")");
            print(activity.getWindow().getDecorView(), "  ");
        }
    }

    private static void print(View view, String indent) {
        // An invisible or gone view hides its whole subtree, so returning here skips its children
        // too.
        if (view.getVisibility() != View.VISIBLE) return;
        // Text views with empty text are not printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent);
    }
}
