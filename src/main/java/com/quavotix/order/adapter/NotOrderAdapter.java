/*
 * Renders the dishes already on an order for NotOrderActivity and lets the operator change a
 * quantity, cancel a dish or swap it. The adapter keeps its own copies of the dish list and a
 * parallel list of flags that record whether each row's update button should show. Both lists come
 * from setList and must have the same length. Each getView call skins the row through the activity
 * and shows or hides edit controls by the operator setting. It also wires listeners that report
 * changes back through UpdateDishCount and AdapterUpdateState. The context is cast to
 * NotOrderActivity on every use, so it must be one.
 */
package com.quavotix.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavotix.order.model.FoodInfo;
import com.quavotix.order.model.OtherStringInfo;
import com.quavotix.order.utils.Utils;
import com.quavotix.order.view.ConsumTextView;
import com.quavotix.selfRrgister.trial.full.fit.base.emenu.ui.NotOrderActivity;
import com.quavotix.selfRrgister.trial.full.fit.base.emenu.ui.R;

import java.util.ArrayList;

public class NotOrderAdapter extends BaseAdapter
{
	private Context mContext = null;
	private ArrayList<FoodInfo> list = new ArrayList<FoodInfo>();
	private ArrayList<Boolean> pageUpdateShowInfo = new ArrayList<Boolean>();
	private double dishCount = 1.0;
	private OtherStringInfo operatorKeyIsShowOrderString = null;
	public NotOrderAdapter(Context context)
	{
		mContext = context;
		// Read only here, so every row's show/hide decision uses the value current when the
		// adapter was built.
		operatorKeyIsShowOrderString=((NotOrderActivity) mContext).getAdapterOperatorKeyIsShow();
	}
	
	/**
	 * Both lists are copied, so later changes to the caller's lists do not reach the rows. The
	 * flag list needs an entry for each dish, or pageUpdateShowInfo.get(position) at the end of
	 * getView throws.
	 */
	public void setList(ArrayList<FoodInfo> arr,ArrayList<Boolean> pageUpdateShowInfo)
	{
		list.clear();
		list.addAll(arr);
		
		this.pageUpdateShowInfo.clear();
		this.pageUpdateShowInfo.addAll(pageUpdateShowInfo);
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
			view = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.itemnotorderlv, null);
		}else{
			view=(LinearLayout)convertView;
		}
		
		TextView txtDishCategory=(TextView)view.findViewById(R.id.txtDishCategory);
		ConsumTextView txtDishName=(ConsumTextView)view.findViewById(R.id.txtDishName);
		TextView txtDishPrice=(TextView)view.findViewById(R.id.txtDishPrice);
		
		ImageView ivFoodReduce=(ImageView)view.findViewById(R.id.ivFoodReduce);
		final EditText txtDishCount=(EditText)view.findViewById(R.id.etDishCount);
		ImageView ivFoodAdd=(ImageView)view.findViewById(R.id.ivFoodAdd);
		
		TextView txtDishState=(TextView)view.findViewById(R.id.txtDishState);
		
		final Button btnDishCancel=(Button)view.findViewById(R.id.btnDishCancel);
		final Button btnDishChange=(Button)view.findViewById(R.id.btnDishChange);
		final Button btnDishUpdate=(Button)view.findViewById(R.id.btnDishUpdate);
		

		((NotOrderActivity)mContext).setViewResource(txtDishCategory,"");
		((NotOrderActivity)mContext).setViewResource(txtDishName,"");
		((NotOrderActivity)mContext).setViewResource(txtDishPrice,"");
		((NotOrderActivity)mContext).setViewResource(txtDishCount,"");
		((NotOrderActivity)mContext).setViewResource(txtDishState,"");
		((NotOrderActivity)mContext).setViewResource(btnDishCancel,"btnDishCancel");
		((NotOrderActivity)mContext).setViewResource(btnDishChange,"btnDishChange");
		((NotOrderActivity)mContext).setViewResource(btnDishUpdate,"btnDishUpdate");
		((NotOrderActivity)mContext).setViewResource(ivFoodReduce);
		((NotOrderActivity)mContext).setViewResource(ivFoodAdd);
		
		// position+2 has the same parity as position, so row 0 gets clvItemOnebg, row 1
		// clvItemTwobg, and so on alternately.
		if (index % 2 == 0)
		{
			view.setBackgroundDrawable(((NotOrderActivity) mContext).getSkinDrawable(R.string.clvItemOnebg));
			
		} else
		{
			view.setBackgroundDrawable(((NotOrderActivity) mContext).getSkinDrawable(R.string.clvItemTwobg));
		}
		
		
		// An id of 0 shows and enables the edit controls. An id of 8 makes them INVISIBLE, keeping
		// their layout space, and disables typing. Any other id, or a null setting, leaves the
		// controls as the recycled view last had them.
		if(operatorKeyIsShowOrderString!=null)
		{
			if(operatorKeyIsShowOrderString.getId()==0)
			{
				btnDishCancel.setVisibility(View.VISIBLE);
				btnDishChange.setVisibility(View.VISIBLE);
				btnDishUpdate.setVisibility(View.VISIBLE);
				ivFoodAdd.setVisibility(View.VISIBLE);
				ivFoodReduce.setVisibility(View.VISIBLE);
				
				txtDishCount.setEnabled(true);
			}else if(operatorKeyIsShowOrderString.getId()==8){
				btnDishCancel.setVisibility(View.INVISIBLE);
				btnDishChange.setVisibility(View.INVISIBLE);
				btnDishUpdate.setVisibility(View.INVISIBLE);
				ivFoodAdd.setVisibility(View.INVISIBLE);
				ivFoodReduce.setVisibility(View.INVISIBLE);
				
				txtDishCount.setEnabled(false);
			}
		}

		ivFoodReduce.setBackgroundDrawable(((NotOrderActivity) mContext).getSkinDrawable(R.string.tReduceFood));
		ivFoodAdd.setBackgroundDrawable(((NotOrderActivity) mContext).getSkinDrawable(R.string.tAddFood));
		
		btnDishCancel.setBackgroundDrawable(((NotOrderActivity)mContext).getSkinDrawable(R.string.tqlvQueueDelete));
		btnDishChange.setBackgroundDrawable(((NotOrderActivity)mContext).getSkinDrawable(R.string.tqlvQueueDelete));
		btnDishUpdate.setBackgroundDrawable(((NotOrderActivity)mContext).getSkinDrawable(R.string.tqlvQueueDelete));
		
		// Listeners are reattached on every bind, so a recycled row acts on this dish and
		// position, not on the one it showed before.
		final FoodInfo info=list.get(position);
		
		txtDishCategory.setText(info.get_cateName());
		txtDishName.setText(info.get_goodsTitle());
		txtDishPrice.setText(info.get_sellPrice()+"");
		txtDishCount.setText(Utils.OrderCountFormatDouble(info.get_sellCount()));
		if (info.get_state() == 0)
		{
			((NotOrderActivity)mContext).setAdapterViewInfo(txtDishState, R.string.strYidC);
		} else if (info.get_state() == 1)
		{
			((NotOrderActivity)mContext).setAdapterViewInfo(txtDishState, R.string.strXiaDan);
		}
		
		// Focusing the count field marks the row as edited, so the update button comes back when
		// the row is rebound after scrolling.
		txtDishCount.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus)
				{
					pageUpdateShowInfo.set(position, true);
					btnDishUpdate.setVisibility(View.VISIBLE);
				}
			}
			
		});
		
		//数量变换
		ivFoodReduce.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The field is found through the image's parent, so the image and etDishCount must
				// share a parent. Float.parseFloat throws on text that is not a number.
				EditText number = (EditText) ((View) v.getParent()).findViewById(R.id.etDishCount);
				String reduceInfo = number.getText().toString();
				if (reduceInfo.length() > 0)
				{
					float reduce = Float.parseFloat(reduceInfo);
					// Worked values: "3" becomes "2", "2.5" becomes "1.5", and "1" or anything
					// lower leaves the text unchanged and shows the strMinValue toast.
					if (reduce > 1)
					{
						pageUpdateShowInfo.set(position, true);
						btnDishUpdate.setVisibility(View.VISIBLE);
						number.setText(Utils.OrderCountFormatDouble(reduce-1));
					} else
					{
						((NotOrderActivity)mContext).MySetToast(R.string.strMinValue);
					}
				}
			}
		});
		
		ivFoodAdd.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The row is marked edited before parsing, so the update button appears even when
				// the field is empty; empty text stays empty.
				pageUpdateShowInfo.set(position, true);
				btnDishUpdate.setVisibility(View.VISIBLE);
				EditText number = (EditText) ((View) v.getParent()).findViewById(R.id.etDishCount);
				String addInfo = number.getText().toString();
				if (addInfo.length() > 0)
				{
					float add = Float.parseFloat(addInfo);
					number.setText(Utils.OrderCountFormatDouble(add+1));
				}
			}
		});
		
		//数量修改
		btnDishUpdate.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{

				// The flag is cleared and the button hidden first. A count equal to the stored one
				// then only shows strUpdateNumberInfo; otherwise UpdateDishCount gets the parsed
				// value and the position.
				pageUpdateShowInfo.set(position, false);
				btnDishUpdate.setVisibility(View.GONE);
				// The button's grandparent, not its parent, must contain etDishCount, unlike the
				// add and reduce images.
				EditText number = (EditText) ((View) v.getParent().getParent()).findViewById(R.id.etDishCount);
				FoodInfo foodInfo = list.get(position);
				if (foodInfo.get_sellCount() == Utils.StringToDouble(number.getText().toString()))
				{
					((NotOrderActivity)mContext).MySetToast(R.string.strUpdateNumberInfo);
				} else
				{
					((NotOrderActivity) mContext).UpdateDishCount(info, Utils.StringToDouble(number.getText().toString()),position);
				}
			}
		});
		
		//退菜
		btnDishCancel.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				((NotOrderActivity)mContext).AdapterUpdateState(info, 1,position);
			
			}
		});
		
		//换菜
		btnDishChange.setOnClickListener(new View.OnClickListener()
		{
				
				@Override
				public void onClick(View v)
				{
					// The dish is stored in Utils before the state change with code 2; cancelling
					// uses code 1 and stores nothing.
					Utils.setChageFoodInfo(info);
					((NotOrderActivity)mContext).AdapterUpdateState(info, 2,position);
			}
		});
		
		// Recycled rows keep the previous row's button visibility, so it is reset from this
		// position's flag on every bind.
		if(pageUpdateShowInfo.get(position))
		{
			btnDishUpdate.setVisibility(View.VISIBLE);
		}else{
			btnDishUpdate.setVisibility(View.GONE);
		}

		return view;
	}

}
