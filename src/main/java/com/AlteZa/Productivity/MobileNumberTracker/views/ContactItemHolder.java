/*
 * Holds the image and the number and name text views of one contact item.
 */
package com.AlteZa.Productivity.MobileNumberTracker.views;

import android.widget.ImageView;
import android.widget.TextView;

public class ContactItemHolder {
    public ImageView image;
    public TextView number;
    public TextView name;
}
