/*
 * Callback receiving the integer id of a selected moded-button item.
 */
package com.AlteZa.Productivity.MobileNumberTracker.interfaces;

public interface ModedButtonItemSelectListener {
    void OnModedButtonItemSelectListener(int id);
}
