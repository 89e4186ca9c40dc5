/*
 * Holds the image and the duration and time text views of one detail item.
 */
package com.AlteZa.Productivity.MobileNumberTracker.views;

import android.widget.ImageView;
import android.widget.TextView;

public class DetailItemHolder {
    public ImageView image;
    public TextView duration;
    public TextView time;
}
