/*
 * Fragment that shows a horizontal strip of sprite thumbnails inside a LinearLayout from its
 * inflated layout. Callers hand over the array with swapData and then call notifyDatasetChanged to
 * rebuild the strip. Tapping a thumbnail reports that sprite's array index to the registered
 * listener. notifyDatasetChanged needs the fragment's view, so it only works after onCreateView
 * has run.
 */
package com.AlteZa.Productivity.MobileNumberTracker.elements;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.AlteZa.Productivity.MobileNumberTracker.R;
import com.AlteZa.Productivity.MobileNumberTracker.animation.Sprite;
import com.AlteZa.Productivity.MobileNumberTracker.helpers.Helper;
import com.AlteZa.Productivity.MobileNumberTracker.interfaces.HorizontalListViewItemClickListener;

public class HorizontalListView extends Fragment implements View.OnClickListener {

    private HorizontalListViewItemClickListener listener;
    private Sprite sprites[];

    public HorizontalListView() {
        // Required empty public constructor
    }
public void addListener(HorizontalListViewItemClickListener listener)
{
this.listener = listener;
}
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with no parent, so the root's own layout attributes are not applied.
        View view  = inflater.inflate(R.layout.view_horizontallistview, null);


        return view;
    }

    public void swapData(Sprite[] sprites)
    {
        this.sprites = sprites;
    }
    /**
     * Rebuilds every thumbnail from scratch each time; with a null array the strip is simply left
     * empty.
     */
    public void notifyDatasetChanged(){
        LinearLayout layout = (LinearLayout)getView().findViewById(R.id.linearlayout_horizontallistview);
        layout.removeAllViews();
        if (sprites!=null) {
            Helper helper = new Helper();
            for (int i = 0; i < sprites.length; i++) {

                ImageView imgView = new ImageView(getActivity());
                imgView.setOnClickListener(this);
                imgView.setImageDrawable(sprites[i].drawable);
                // The tag holds the array index, which onClick reads back to tell which sprite was
                // tapped.
                imgView.setTag(i);
                // Padding of 15 and a 150 square side are scaled by getScaledFor768.
                int scaled = helper.getScaledFor768(15, getActivity());
                imgView.setPadding(scaled, scaled, scaled, scaled);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(helper.getScaledFor768(150, getActivity()), helper.getScaledFor768(150, getActivity()));
                imgView.setLayoutParams(lp);
                layout.addView(imgView);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A listener must be added before the first tap. The index refers to the array used in the
        // last rebuild.
        listener.onListItemClicked(Integer.parseInt(v.getTag().toString()));
        
    }
}
