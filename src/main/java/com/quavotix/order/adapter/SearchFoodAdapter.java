/*
 * Shows search results for SearchFoodActivity, one row per FoodInfo with the dish name and its
 * gId. setList copies the results. getView recycles rows, applies the activity's background and
 * text styling, and sends the dish and its position to SearchFoodDetails when the name is tapped.
 * The click listener sits on the name view, not the whole row.
 */
package com.quavotix.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavotix.order.model.FoodInfo;
import com.quavotix.order.view.ConsumTextView;
import com.quavotix.selfRrgister.trial.full.fit.base.emenu.ui.R;
import com.quavotix.selfRrgister.trial.full.fit.base.emenu.ui.SearchFoodActivity;

import java.util.ArrayList;

public class SearchFoodAdapter extends BaseAdapter
{
	private Context mContext = null;
	private ArrayList<FoodInfo> list = new ArrayList<FoodInfo>();
	public SearchFoodAdapter(Context context)
	{
		mContext = context;
	}
	
	public void setList(ArrayList<FoodInfo> arr)
	{
		list.clear();
		list.addAll(arr);
	}
	
	@Override
	public int getCount()
	{
		return list.size();
	}
	
	@Override
	public FoodInfo getItem(int position)
	{
		return list.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		int index = position+2;
		LinearLayout view=null;
		if(convertView==null)
		{
			view = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.search_food_item, null);
		}else{
			view=(LinearLayout)convertView;
		}
		
		final ConsumTextView txtFoodName=(ConsumTextView)view.findViewById(R.id.tv_searchFood_Name);
		TextView txtFoodid=(TextView)view.findViewById(R.id.tv_searchFood_id);
		
		// Every row gets the same glvSearchFoodItembg background, with no alternation.
		view.setBackgroundDrawable(((SearchFoodActivity) mContext).getSkinDrawable(R.string.glvSearchFoodItembg));
		((SearchFoodActivity) mContext).setViewResource(txtFoodName);
		((SearchFoodActivity) mContext).setViewResource(txtFoodid);
		
		final FoodInfo info=list.get(position);
		txtFoodName.setText(info.get_goodsTitle());
		// Appending an empty string makes the id a String, so setText never takes it as a
		// string-resource id.
		txtFoodid.setText(info.get_gId()+"");
		
		// Reattached on each bind, so a recycled row reports the dish and position it now shows.
		txtFoodName.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				((SearchFoodActivity) mContext).SearchFoodDetails(info,position);
			}
		});

		return view;
	}

}
