/*
 * Callback notified with an integer id when a horizontal list item is clicked.
 */
package com.AlteZa.Productivity.MobileNumberTracker.interfaces;

public interface HorizontalListViewItemClickListener {
    void onListItemClicked(int listId);
}
