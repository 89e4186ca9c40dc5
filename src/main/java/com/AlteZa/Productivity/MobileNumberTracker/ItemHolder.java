/*
 * Holds one list row's views, stored as that row's tag for reuse.
 */
package com.AlteZa.Productivity.MobileNumberTracker;

import android.widget.ImageView;
import android.widget.TextView;

public class ItemHolder {
	TextView number;
	TextView date;
	TextView operator;
	TextView circle;
	ImageView img;

	public ItemHolder() {

	}
}
