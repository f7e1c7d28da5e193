/*
 * Keeps its own copy of the dish names and serves them to a list view: the constructor copies the
 * given list, getCount and getItem read that copy, and getView shows one name per row in a plain
 * TextView.
 */
package com.quavotix.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the dishes of a set meal, one name a row.
 */
public class FoodMealDetialAdapter extends BaseAdapter {

	private Context mContext = null;
	private List<String> list = new ArrayList<String>();

	public FoodMealDetialAdapter(Context context, List<String> names) {
		this.mContext = context;
		if (names != null) {
			// The names are copied, not kept by reference, so later changes to the caller's list
			// don't show until a new adapter is made; a null list gives an empty adapter.
			list.addAll(names);
		}
	}

	public int getCount() {
		return list.size();
	}

	public String getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is reused only when it is a TextView; any other recycled view is dropped and
		// a new one is made.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
		view.setText(list.get(position));
		return view;
	}
}
