/*
 * Converts a JSON string shaped as foodinfo.dishlist into FoodInfo objects, copying taste choice,
 * id, title, taste list, count, category name and real price from each entry. A missing key or
 * wrong type throws JSONException to the caller, aborting the whole list. Entries with an empty
 * title are left out.
 */
package com.quavotix.order.utils;

import android.util.Log;

import com.quavotix.order.model.FoodInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择服务项目工具类
 *
 */
public class ChooseService
{

	public static ArrayList<FoodInfo> getAllService(String json) throws JSONException
	{
		ArrayList<FoodInfo> infos = new ArrayList<FoodInfo>();
		JSONArray servicedishArray = new JSONObject(json).getJSONObject(
				"foodinfo").getJSONArray("dishlist");
		Log.v("csh", "============jsonstr=" + json);
		for (int i = 0; i < servicedishArray.length(); i++)
		{
			FoodInfo info = null;
			// The cast throws ClassCastException if an array element is not a JSON object.
			JSONObject obj = (JSONObject) servicedishArray.get(i);
			if (obj != null)
			{
				info = new FoodInfo();

				info.set_taste(obj.getString("dish_select_kw"));
				info.set_gId(obj.getInt("_ID"));
				info.set_goodsTitle(obj.getString("GoodsTitle"));
				info.set_allTaste(obj.getString("Taste"));
				// A count of 0 becomes 1, e.g. dish_count 0 gives 1 and 3 stays 3; negative counts
				// are kept.
				info.set_sellCount((obj.getInt("dish_count") == 0) ? 1
						: obj.getInt("dish_count"));
				info.set_cateName(obj.getString("CateName"));
				info.set_sellPrice(obj.getDouble("realPrice"));
				// Only entries with a non-empty title are returned.
				if (info.get_goodsTitle() != null
						&& !info.get_goodsTitle().equals(""))
				{
					infos.add(info);
				}
			}
		}
		return infos;
	}
}
