/*
 * Image button that lets the user pick one of several modes. setHolders supplies named options
 * with icons. A tap opens a dialog listing the names, and the chosen index sets the button's icon
 * and goes to the listener. The name list is built in holder order, so a dialog position selects
 * the matching holder.
 */
package com.AlteZa.Productivity.MobileNumberTracker.elements;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;

import com.AlteZa.Productivity.MobileNumberTracker.R;
import com.AlteZa.Productivity.MobileNumberTracker.interfaces.ModedButtonItemSelectListener;
import com.AlteZa.Productivity.MobileNumberTracker.models.ModedButtonHolder;

import java.util.ArrayList;

public class ModedButton extends ImageButton implements android.view.View.OnClickListener {

    private ArrayList<ModedButtonHolder> holder;
    private ArrayList<String> listStrings = new ArrayList<>();
    private ModedButtonItemSelectListener listener;
    public ModedButton(Context context) {
        super(context);
        initialize();
    }

    public ModedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public ModedButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }
    /**
     * All three constructors run this, so the button handles its own clicks.
     */
    private void initialize()
    {
        this.setOnClickListener(this);

    }
    /**
     * Rebuilds the names in holder order and shows the first holder's icon; an empty list fails at
     * get(0).
     */
    public void setHolders(ArrayList<ModedButtonHolder> holders)
    {
        this.holder = holders;
        listStrings.clear();
        for (ModedButtonHolder item:holder
             ) {
            listStrings.add(item.getName());
        }
        this.setImageResource(holders.get(0).getResource());
    }
    public void setListener(ModedButtonItemSelectListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
        // The adapter gets a copy of the names made at tap time, so a later setHolders shows up on
        // the next tap.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.getContext(), R.layout.view_modedbuttonlisttext, listStrings.toArray(new String[listStrings.size()]));
        builder.setTitle("Choose an option")
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // which is a position in the name list, and that list shares its order
                        // with holder.
                        ModedButton.this.setImageResource(holder.get(which).getResource());
                        // A listener must be set before an option is chosen.
                        listener.OnModedButtonItemSelectListener(which);
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();



    }
}
