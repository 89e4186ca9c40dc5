/*
 * Backs the call log list with five parallel lists that hold one entry per call. Entries are
 * appended through add and read by position in getView. getCount reports count, the number of add
 * calls, while getItem and getItemId carry no data. Each row view is inflated once and its views
 * are cached in an ItemHolder tag, so a recycled row is only refilled.
 */
package com.AlteZa.Productivity.MobileNumberTracker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ItemListAdapter extends BaseAdapter {
	Context mContext;

	/**
	 * Must equal the size of every parallel list, because getView indexes them by position.
	 */
	int count = 0;

	ArrayList<String> number = new ArrayList<String>();
	ArrayList<String> date = new ArrayList<String>();
	ArrayList<String> operator = new ArrayList<String>();
	ArrayList<String> circle = new ArrayList<String>();
	ArrayList<String> Type = new ArrayList<String>();

	LayoutInflater minflater;

	public ItemListAdapter(Context c) {
		mContext = c;
		minflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder = null;
		// New rows are inflated and their views cached, while recycled rows take the cached holder
		// from their tag.
		if (convertView == null) {
			convertView = minflater.inflate(R.layout.callogitem, parent, false);
			holder = new ItemHolder();

			holder.number = (TextView) convertView.findViewById(R.id.itemNumber);
			holder.date = (TextView) convertView.findViewById(R.id.itemDate);
			holder.operator = (TextView) convertView.findViewById(R.id.itemOperator);
			holder.circle = (TextView) convertView.findViewById(R.id.itemCircle);
			holder.img = (ImageView) convertView.findViewById(R.id.imgType);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}

		holder.number.setText(number.get(position));
		holder.date.setText(date.get(position));
		holder.operator.setText(operator.get(position));
		holder.circle.setText(circle.get(position));

		holder.img = (ImageView) convertView.findViewById(R.id.imgType);
		// call log type: "1" incoming, "2" outgoing, otherwise missed
		if (Type.get(position).equals("1"))
			holder.img.setImageResource(R.drawable.in);
		else if (Type.get(position).equals("2"))
			holder.img.setImageResource(R.drawable.out);
		else
			holder.img.setImageResource(R.drawable.missed);
		return convertView;
	}

	/**
	 * Appends to all five lists together so they stay aligned by index; note that date comes
	 * before number in the parameters.
	 */
	public void add(String date, String number, String operator, String circle,
			String Type) {
		this.number.add(number);
		this.date.add(date);
		this.operator.add(operator);
		this.circle.add(circle);
		this.Type.add(Type);
		++count;
	}
}
