/*
 * Holds the last received JSON text in a static field and turns the first dish of a JSON reply
 * into a FoodInfo. setJsonStr also notifies the static handler, when one is set, with code 200
 * carrying the same string.
 */
package com.quavotix.order.utils;

import android.os.Handler;
import android.os.Message;

import com.quavotix.order.model.FoodInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
	private static String jsonStr ;
	public static Handler mHandler = null;
	/**
	 * 获取Json字符串
	 * @return jsonStr json字符串
	 */
	public static String getJsonStr()
	{
		return jsonStr;
	}
	/**
	 * 设置接收的json数据
	 * 
	 * @param jsonStr json字符串
	 * */
	public static void setJsonStr(String jsonStr) {
		// The message carries the string in obj, so a receiver does not depend on the static
		// field.
		if(mHandler != null) {
			Message msg = new Message();
			msg.obj = jsonStr;
			msg.what = 200;
			mHandler.sendMessage(msg);
			
		}
		
		JsonUtils.jsonStr = jsonStr;
	}
	
	public FoodInfo getFoodInfo(String jsonStr) throws JSONException {
		FoodInfo info = null;
		JSONObject jobj = new JSONObject(jsonStr);
		// Only the first entry of dishlist is read. A missing key or an empty array throws
		// JSONException before any FoodInfo is built.
		JSONObject jsobj = (JSONObject) jobj.getJSONObject("foodinfo").getJSONArray("dishlist").get(0);
		if(jsobj != null) {
			info = new FoodInfo();
			info.set_taste(jsobj.getString("dish_select_kw"));
			info.set_gId(jsobj.getInt("_ID"));
			info.set_goodsTitle(jsobj.getString("GoodsTitle"));
			info.set_allTaste(jsobj.getString("Taste"));
			// A dish_count of 0 becomes 1, and any other value passes through; for example, 3
			// stays 3.
			info.set_sellCount(jsobj.getInt("dish_count") == 0?1:jsobj.getInt("dish_count"));
			info.set_cateName(jsobj.getString("CateName"));
			info.set_sellPrice(jsobj.getDouble("realPrice"));
			// Full-width commas are stripped from the special-taste text before it is stored.
			info.set_askContent(jsobj.getString("dish_spTaste").replace("，", ""));
			String type = jsobj.getString("TcType");
			// An empty TcType falls back to food type 2.
			if(type != null  && !type.equals("")) {
				info.set_foodType(Utils.StringToInteger(type));
			} else {
				info.set_foodType(2);
			}
			info.set_mealIds(jsobj.getString("ids"));
			info.set_mealNames(jsobj.getString("names"));
		}
		return info;
	}
}
