/*
 * Holds the icon and name views of one friend list row.
 */
package com.AlteZa.Productivity.MobileNumberTracker.elements;

import android.widget.ImageView;
import android.widget.TextView;

public class FBFriendListItem {

    public ImageView icon;
    public TextView name;
}
