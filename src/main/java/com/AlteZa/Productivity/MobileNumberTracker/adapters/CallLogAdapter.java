/*
 * Shows call-log entries as rows of a list view. setData swaps in a new list of CallLogItemModel
 * and asks the view to redraw. getView then fills each row with the name, number and duration,
 * plus either a photo loaded by ImageLoader or a bundled placeholder. Row views are inflated only
 * when no recycled view is offered, and their child views are cached in a CallLogItemHolder kept
 * as the view's tag.
 */
package com.AlteZa.Productivity.MobileNumberTracker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.AlteZa.Productivity.MobileNumberTracker.R;
import com.AlteZa.Productivity.MobileNumberTracker.helpers.Helper;
import com.AlteZa.Productivity.MobileNumberTracker.models.CallLogItemModel;
import com.AlteZa.Productivity.MobileNumberTracker.views.CallLogItemHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CallLogAdapter extends BaseAdapter {
    /**
     * Starts as an empty list, so getCount returns 0 and no rows are drawn until setData is
     * called.
     */
    ArrayList<CallLogItemModel> list = new ArrayList<>();
    Context mContext;
    LayoutInflater minflater;

    public CallLogAdapter(Context _context) {
        super();
        mContext = _context;
        minflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setData(ArrayList<CallLogItemModel> _list){
        // Keeps the caller's list by reference, so later edits by the caller only appear after
        // another notifyDataSetChanged.
        list = _list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CallLogItemHolder holder;

        // A null convertView means nothing is being recycled. The row is inflated with
        // attachToRoot false because the list view attaches it itself.
        if (convertView == null) {
            convertView = minflater.inflate(R.layout.view_calllogitem, parent, false);
            holder = new CallLogItemHolder();
            holder.name = (TextView) convertView.findViewById(R.id.textView_name);
            holder.number = (TextView) convertView.findViewById(R.id.textView_number);
            holder.duration = (TextView) convertView.findViewById(R.id.textView_duration);
            holder.image = (ImageView) convertView.findViewById(R.id.imageView);
            convertView.setTag(holder);
        } else {
            // Recycled rows carry the holder set above, so the findViewById lookups run once per
            // row view rather than once per bind.
            holder = (CallLogItemHolder) convertView.getTag();
        }

        holder.name.setText(list.get(position).getName());
        holder.number.setText(list.get(position).getNumber());
        holder.duration.setText(list.get(position).getDuration());
        // Each item's profile must be non-null here. The remote photo is used only when socialID
        // is neither null nor empty. The else branch resets the placeholder so a recycled row does
        // not keep the previous entry's photo.
        if(list.get(position).profile.socialID!=null && !list.get(position).profile.socialID.equalsIgnoreCase("")) {
            ImageLoader.getInstance().displayImage(list.get(position).profile.getPhotoURI(), holder.image, Helper.getDisplayOptions());
        } else{
            holder.image.setImageResource(R.mipmap.image_profile);
        }
        return convertView;
    }


}
