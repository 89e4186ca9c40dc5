/*
 * Callback receiving the View involved when a draggable item is long-pressed.
 */
package com.AlteZa.Productivity.MobileNumberTracker.interfaces;

import android.view.View;

public interface DraggableLongPressedListener {
    void OnDraggableLongPressedListener(View droppedView);
}
