/*
 * Holds the image and the number, duration and name text views of one call log item.
 */
package com.AlteZa.Productivity.MobileNumberTracker.views;

import android.widget.ImageView;
import android.widget.TextView;

public class CallLogItemHolder {
    public ImageView image;
    public TextView number;
    public TextView duration;
    public TextView name;
}
