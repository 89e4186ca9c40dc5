/*
 * Builds a dialog with one phone-typed field and two buttons, and both buttons call back into the
 * hosting activity, which must implement DialogFragmentListener or the cast throws
 * ClassCastException. OK first normalises the text with Helper.getTrimmedPhoneNumber, so "+91
 * 98101-23456" is stored as "+919810123456", and writes it to the user's profile before telling
 * the host.
 */
package com.AlteZa.Productivity.MobileNumberTracker.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import com.AlteZa.Productivity.MobileNumberTracker.helpers.Helper;
import com.AlteZa.Productivity.MobileNumberTracker.interfaces.DialogFragmentListener;
import com.AlteZa.Productivity.MobileNumberTracker.models.ProfileModel;

/**
 * Asks for the user's phone number when the phone doesn't report one. OK saves it on the user's
 * profile and tells the hosting activity; an empty number saves nothing.
 */
public class RegisterActivity extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The field exists only inside this dialog, and the OK listener reaches it through this
        // final local.
        final EditText phone = new EditText(getActivity());
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        phone.setHint("Your phone number");
        return new AlertDialog.Builder(getActivity())
                .setTitle("Register")
                .setView(phone)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String number = Helper.getTrimmedPhoneNumber(phone.getText().toString());
                        // Text with no digits trims to "", so the dialog closes with nothing saved
                        // and no callback to the host.
                        if (number.isEmpty()) return;
                        ProfileModel profile = ProfileModel.getUserProfile();
                        profile.phone = number;
                        // Saved before onOKClicked so that the host sees the new number when it
                        // reacts.
                        profile.save();
                        ((DialogFragmentListener) getActivity()).onOKClicked();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((DialogFragmentListener) getActivity()).onCancelClicked();
                    }
                })
                .create();
    }
}
