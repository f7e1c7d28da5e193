/*
 * Backs a list of table account rows. setList copies SeatResultInfo entries into the adapter's own
 * list. getView inflates or reuses a row layout, skins each child through the hosting
 * TableAccountInfoActivity, alternates the row background, and fills the texts from the entry at
 * that position. The row's select button hands its entry back to the activity's SelectTableDetial.
 * Every bind casts the context to TableAccountInfoActivity, so the adapter must be built with that
 * activity as its context.
 */
package com.quavotix.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavotix.order.model.SeatResultInfo;
import com.quavotix.order.utils.Utils;
import com.quavotix.order.view.ConsumTextView;
import com.quavotix.selfRrgister.trial.full.fit.base.emenu.ui.R;
import com.quavotix.selfRrgister.trial.full.fit.base.emenu.ui.TableAccountInfoActivity;

import java.util.ArrayList;

public class TableAccountInfoAdapter extends BaseAdapter {

	private Context mContext=null;
	/**
	 * setList empties this list before adding, so entries later added to or removed from the
	 * caller's list do not change the row count. setList does not notify the list view, so callers
	 * must refresh it themselves.
	 */
	private ArrayList<SeatResultInfo> list=new ArrayList<SeatResultInfo>();
	
	public TableAccountInfoAdapter(Context context){
		this.mContext=context;
	}
	
	public void setList(ArrayList<SeatResultInfo> arr){
		list.clear();
		list.addAll(arr);
	}
	
	public int getCount() {
		return list.size();
	}

	public SeatResultInfo getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// Adding two keeps the parity of position, so the stripe test below matches testing
		// position itself: position 0 gives i=2, which is even and takes the first background, and
		// position 1 gives i=3, which is odd and takes the second.
		final int i=position+2;
		final LinearLayout view;
		if (convertView==null) {
			LayoutInflater in=LayoutInflater.from(mContext);
			// The layout is inflated with no parent, and the cast requires its root to be a
			// LinearLayout; a recycled convertView must be a LinearLayout too.
			view=(LinearLayout)in.inflate(R.layout.tableaccountitemlv, null);
		}else{
			view=(LinearLayout)convertView;
		}
		
		final TextView txtNumber=(TextView)view.findViewById(R.id.txtTableAccountNumber);
		final TextView txtPeopleCount=(TextView)view.findViewById(R.id.txtTableAccountNumberPeople);
		final TextView txtSellCount=(TextView)view.findViewById(R.id.txtTableAccountSellCount);
		final TextView txtRealPrice=(TextView)view.findViewById(R.id.txtTableAccountPrice);
		final TextView txtTom=(TextView)view.findViewById(R.id.txtTableAccountToMan);
		final ConsumTextView txtStartTime=(ConsumTextView)view.findViewById(R.id.txtTableAccountStartTime);
		final Button btnSelect=(Button)view.findViewById(R.id.btnTableAccountSelect);
		
		((TableAccountInfoActivity)mContext).setViewResource(txtNumber, "");
		((TableAccountInfoActivity)mContext).setViewResource(txtPeopleCount, "");
		((TableAccountInfoActivity)mContext).setViewResource(txtSellCount, "");
		((TableAccountInfoActivity)mContext).setViewResource(txtRealPrice, "");
		((TableAccountInfoActivity)mContext).setViewResource(txtTom, "");
		((TableAccountInfoActivity)mContext).setViewResource(txtStartTime, "");
		((TableAccountInfoActivity)mContext).setViewResource(btnSelect, "btnSelect");
		
		if (i%2==0) {
			view.setBackgroundDrawable(((TableAccountInfoActivity)mContext).getSkinDrawable(R.string.clvItemOnebg));
		}else{
			view.setBackgroundDrawable(((TableAccountInfoActivity)mContext).getSkinDrawable(R.string.clvItemTwobg));
		}
		btnSelect.setBackgroundDrawable(((TableAccountInfoActivity)mContext).getSkinDrawable(R.string.tqlvQueueDelete));
		
		final SeatResultInfo info=list.get(position);
		// Shown numbers are one-based, so position 0 displays 1.
		txtNumber.setText(position+1+"");
		txtPeopleCount.setText(Utils.OrderCountFormatDouble(info.get_CurrentEats()));
		txtSellCount.setText(Utils.OrderCountFormatDouble(info.get_FoodCount()));
		txtRealPrice.setText(Utils.OrderCountFormatDouble(info.getLowestConsume()));
		txtTom.setText(info.getToSeatMan());
		txtStartTime.setText(Utils.getDateTime(info.getEatStartTime()));
		
		// A new listener is set on every bind, so a recycled row's button always selects the entry
		// it now shows, captured as the final info above.
		btnSelect.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				((TableAccountInfoActivity)mContext).SelectTableDetial(info);
			}
		});
		return view;
	}
}
