/*
 * Displays the detail lines of a table's bill for TableAccountDetialInfoActivity: category, dish
 * name, unit price, quantity and time. setList copies the lines in. getView recycles row views,
 * styles each text view through the activity and alternates two skin backgrounds by row parity. It
 * then fills the texts from EatResultDetialInfo, with Utils formatting the quantity and the time.
 * The rows are display only, with no listeners, and the context must be a
 * TableAccountDetialInfoActivity because it is cast on every styling call.
 */
package com.quavotix.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavotix.order.model.EatResultDetialInfo;
import com.quavotix.order.utils.Utils;
import com.quavotix.order.view.ConsumTextView;
import com.quavotix.selfRrgister.trial.full.fit.base.emenu.ui.R;
import com.quavotix.selfRrgister.trial.full.fit.base.emenu.ui.TableAccountDetialInfoActivity;

import java.util.ArrayList;

public class TableAccountDetialInfoAdapter extends BaseAdapter
{
	private Context mContext = null;
	private ArrayList<EatResultDetialInfo> list = new ArrayList<EatResultDetialInfo>();
	
	public TableAccountDetialInfoAdapter(Context context)
	{
		mContext = context;
	}
	
	/**
	 * The list is copied, so the caller may reuse or clear its own list afterwards.
	 */
	public void setList(ArrayList<EatResultDetialInfo> arr)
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
	public EatResultDetialInfo getItem(int position)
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
			view = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.tableaccountdetialitemlv, null);
		}else{
			view=(LinearLayout)convertView;
		}
		
		TextView txtDishCategory=(TextView)view.findViewById(R.id.txtDishCategory);
		ConsumTextView txtDishName=(ConsumTextView)view.findViewById(R.id.txtDishName);
		TextView txtDishPrice=(TextView)view.findViewById(R.id.txtDishPrice);
		
		// The view id is etDishCount, but it is handled as a plain TextView here, so the quantity
		// is shown and cannot be edited.
		final TextView txtDishCount=(TextView)view.findViewById(R.id.etDishCount);
		TextView txtStartTime=(TextView)view.findViewById(R.id.txtStartTime);
		
		((TableAccountDetialInfoActivity)mContext).setViewResource(txtDishCategory,"");
		((TableAccountDetialInfoActivity)mContext).setViewResource(txtDishName,"");
		((TableAccountDetialInfoActivity)mContext).setViewResource(txtDishPrice,"");
		((TableAccountDetialInfoActivity)mContext).setViewResource(txtDishCount,"");
		((TableAccountDetialInfoActivity)mContext).setViewResource(txtStartTime,"");
		
		// index has the same parity as position, so even rows use clvItemOnebg and odd rows
		// clvItemTwobg.
		if (index % 2 == 0)
		{
			view.setBackgroundDrawable(((TableAccountDetialInfoActivity) mContext).getSkinDrawable(R.string.clvItemOnebg));
		} else
		{
			view.setBackgroundDrawable(((TableAccountDetialInfoActivity) mContext).getSkinDrawable(R.string.clvItemTwobg));
		}
		
		EatResultDetialInfo info=list.get(position);
		
		txtDishCategory.setText(info.get_cateName());
		txtDishName.setText(info.get_goodsTitle());
		txtDishPrice.setText(info.get_sellPrice()+"");
		// The quantity goes through the same Utils.OrderCountFormatDouble used for counts on the
		// order screen.
		txtDishCount.setText(Utils.OrderCountFormatDouble(info.get_sellCount()));
		// get_currentTime() is passed through Utils.getDateTime to give the text shown in the time
		// column.
		txtStartTime.setText(Utils.getDateTime(info.get_currentTime()));
		
		return view;
	}
	

}
