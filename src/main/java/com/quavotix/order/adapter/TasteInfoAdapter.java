/*
 * Lists taste entries for a MainActivity. setList copies the entries in. getView inflates or
 * reuses a one-text row, skins it, shows the state name and makes the whole row clickable. A click
 * builds a local web page address from the entry's state ID and asks the activity to load it. The
 * context must be a MainActivity, because it is cast on each bind and each click.
 */
package com.quavotix.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavotix.order.model.TasteInfo;
import com.quavotix.selfRrgister.trial.full.fit.base.emenu.ui.MainActivity;
import com.quavotix.selfRrgister.trial.full.fit.base.emenu.ui.R;

import java.util.ArrayList;

public class TasteInfoAdapter extends BaseAdapter {

	private Context mContext=null;
	private ArrayList<TasteInfo> list=new ArrayList<TasteInfo>();
	private String shopId="";
	
	public TasteInfoAdapter(Context context){
		this.mContext=context;
	}
	
	public void setList(ArrayList<TasteInfo> arr,String sId){
		list.clear();
		list.addAll(arr);
		shopId=sId;
	}
	
	public int getCount() {
		return list.size();
	}

	public TasteInfo getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final LinearLayout view;
		if (convertView==null) {
			LayoutInflater in=LayoutInflater.from(mContext);
			view=(LinearLayout)in.inflate(R.layout.itemtasteorprice, null);
		}else{
			view=(LinearLayout)convertView;
		}
		final TextView txtItemStr=(TextView)view.findViewById(R.id.txtItemStr);
		((MainActivity)mContext).setViewResource(txtItemStr, "taste");
		final TasteInfo info=list.get(position);
		txtItemStr.setText(info.getStateName()+"");
		view.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// The (-) mark in the path is replaced by the app's package name, then the page
				// name is appended: a state ID of 7 gives foodview_T7_0.html under that package's
				// Resource/web folder.
				String url="file:///data/data/(-)/black/Resource/web/".replace("(-)", mContext.getPackageName())+"foodview_T"+info.getStateID()+"_0.html";
				((MainActivity)mContext).loadWeb(url);
				((MainActivity)mContext).widgetChecked(-1);
			}
		});
		return view;
	}

}
