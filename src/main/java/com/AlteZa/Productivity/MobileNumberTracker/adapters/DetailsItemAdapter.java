/*
 * Shows per-call details (time, duration and a call-kind icon) as rows of a list view. It uses the
 * same row recycling as the call-log list: a layout is inflated only when no recycled view is
 * offered, and a DetailItemHolder caching its children is stored as the tag. setData installs the
 * new list and triggers a redraw. getView maps each item's imageType to one of three icons.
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
import com.AlteZa.Productivity.MobileNumberTracker.models.DetailItem;
import com.AlteZa.Productivity.MobileNumberTracker.views.DetailItemHolder;

import java.util.ArrayList;

public class DetailsItemAdapter extends BaseAdapter {
    /**
     * Starts empty so getCount is 0 before setData.
     */
    ArrayList<DetailItem> list = new ArrayList<DetailItem>();
    Context mContext;
    LayoutInflater minflater;

    public DetailsItemAdapter(Context _context) {
        super();
        mContext = _context;
        minflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Empties the list held so far, which may be the one passed by an earlier call, unless it is the
     * new list, then keeps the new list by reference.
     */
    public void setData(ArrayList<DetailItem> _list){
        // This is an identity check, not equals: passing the list already held skips the clear,
        // which would otherwise empty the very data being installed.
        if (list != _list)
            list.clear();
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
        DetailItemHolder holder;

        if (convertView == null) {
            // Inflated without attaching, since the list view adds the row itself.
            convertView = minflater.inflate(R.layout.view_detailitem, parent, false);
            holder = new DetailItemHolder();
            holder.time = (TextView) convertView.findViewById(R.id.textViewTime);
            holder.duration = (TextView) convertView.findViewById(R.id.textViewDuration);
            holder.image = (ImageView) convertView.findViewById(R.id.imageView);
            convertView.setTag(holder);
        } else {
            holder = (DetailItemHolder) convertView.getTag();
        }

        holder.time.setText(list.get(position).time);
        holder.duration.setText(list.get(position).duration);
        // imageType 1 shows the in icon, 2 the out icon and 3 the missed icon. Any other value
        // leaves the image untouched, so a recycled row keeps the icon it last showed.
        switch (list.get(position).imageType){
            case 1:
                holder.image.setImageResource(R.mipmap.in);
                break;
            case 2:
                holder.image.setImageResource(R.mipmap.out);
                break;
            case 3:
                holder.image.setImageResource(R.mipmap.missed);
                break;

        }
        return convertView;
    }


}
