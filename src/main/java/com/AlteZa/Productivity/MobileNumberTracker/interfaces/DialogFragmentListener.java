package com.AlteZa.Productivity.MobileNumberTracker.interfaces;

/**
 * This interface provides callbacks to the parent Activity, registered with DialogFragment.
 */
public interface DialogFragmentListener {
    /**
     * Callbacks the hosting Activity receives from a DialogFragment's OK and Cancel buttons.
     */
    void onOKClicked();
    void onCancelClicked();
}
