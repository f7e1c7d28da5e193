/*
 * Lists price ranges for MainActivity. Each PriceInfo holds either "low,high" or a single value.
 * getView shows the range with currency suffixes, or a single value with the strYiShang suffix. A
 * tap builds a local HTML file name from the same parts, loads it in the activity, then calls
 * widgetChecked(-1).
 */
package com.quavotix.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavotix.order.model.PriceInfo;
import com.quavotix.selfRrgister.trial.full.fit.base.emenu.ui.MainActivity;
import com.quavotix.selfRrgister.trial.full.fit.base.emenu.ui.R;

import java.util.ArrayList;

public class PriceAdapter extends BaseAdapter
{
	private Context mContext=null;
	private ArrayList<PriceInfo> list=new ArrayList<PriceInfo>();
	private String shopId="";
	public PriceAdapter(Context context)
	{
		mContext=context;
	}
	
	/**
	 * The list is copied; sId replaces the stored shop id.
	 */
	public void setList(ArrayList<PriceInfo> arr,String sId)
	{
		list.clear();
		list.addAll(arr);
		
		shopId=sId;
	}
	
	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public PriceInfo getItem(int position)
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
		LinearLayout view=null;
		if(convertView==null)
		{
			view = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.itemtasteorprice, null);
		}else{
			view=(LinearLayout)convertView;
		}
		
		PriceInfo info=list.get(position);
		TextView txtItemStr=(TextView)view.findViewById(R.id.txtItemStr);
		((MainActivity)mContext).setViewResource(txtItemStr,"price");
		String item=info.getPriceRange();
		// Splitting on commas gives "50,100" → ["50","100"] and "200" → ["200"]. With more than
		// two parts, only the first two are shown.
		String[] price=item.split(",");
		if(price.length==1)
		{
			txtItemStr.setText(item+ ((MainActivity) mContext).MygetShowInfo(R.string.strYiShang));
		}else{
			txtItemStr.setText(price[0]+((MainActivity) mContext).MygetShowInfo(R.string.strYuan)+"--"+price[1]+((MainActivity) mContext).MygetShowInfo(R.string.strYuan));
		}
		
		view.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				String lastStr="";
				// The range is read again at click time by position, so it reflects the list as it
				// is when tapped.
				String[] prices=list.get(position).getPriceRange().split(",");
				if(prices.length==1)
				{
					// Examples: "200" gives foodview_P200_0.html and "50,100" gives
					// foodview_P50_100_0.html.
					lastStr = "foodview_P" + prices[0] + "_0.html";
				}else{
					lastStr = "foodview_P" + prices[0] + "_" + prices[1] + "_0.html";
				}
				// The web directory sits under the app's data directory, with the package name put
				// in place of "(-)".
				String priceUrl = "file:///data/data/(-)/black/Resource/web/".replace("(-)", mContext.getPackageName());
				((MainActivity)mContext).loadWeb(priceUrl+lastStr);
				((MainActivity)mContext).widgetChecked(-1);
			}
		});
		return view;
	}

}
