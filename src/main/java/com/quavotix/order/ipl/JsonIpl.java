/*
 * Receives string callbacks and routes them. One callback opens the detail screen with the given
 * string as its URL extra. Three store the string through JsonUtils.setJsonStr, with null or empty
 * input stored as an empty string. One sets a flag through Utils.
 */
package com.quavotix.order.ipl;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quavotix.order.utils.JsonUtils;
import com.quavotix.order.utils.Utils;
import com.quavotix.selfRrgister.trial.full.fit.base.emenu.ui.FoodInfoActivity;

public class JsonIpl { 
	 private Context mContext;
	 
	 public JsonIpl(Context c){
	  mContext=c;
	 }
	 public void playSound() { 
		 Utils.setJsRetureDate("yes");
	 }
	 
	 /**
	  * Null or empty input starts no activity.
	  */
	 public void ProInfo(String strInfo) { 
		 if(strInfo!=null&&!strInfo.equals("")){
			 Intent intent=new Intent(mContext,FoodInfoActivity.class);
			 intent.putExtra("foodInfoUrl", strInfo);
			 mContext.startActivity(intent);
		 }
	 }
	 
	 public void DoOrder(String strInfo) { 
		 if(strInfo!=null&&!strInfo.equals("")){
			 JsonUtils.setJsonStr(strInfo);
		 }else {
			 JsonUtils.setJsonStr("");
		 }
		 
	 }  
	 
	 public void SeatInfo(String strInfo) { 
		 if(strInfo!=null&&!strInfo.equals("")){
			 JsonUtils.setJsonStr(strInfo);
		 }else {
			 JsonUtils.setJsonStr("");
		 }
	 }

	 /**
	  * Only non-empty input is logged, under the "csh" tag, before being stored.
	  */
	 public void GetServer(String jsonstr) {
		 if (jsonstr != null && !jsonstr.equals("")){
			 JsonUtils.setJsonStr(jsonstr);
			 Log.v("csh", "service json="+jsonstr);
		 }else {
			 JsonUtils.setJsonStr("");
		 }
	 }   
}
