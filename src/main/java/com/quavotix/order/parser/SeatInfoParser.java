/*
 * Builds one SeatInfo from a JSON string by reading the first object of SeatInfo.seatlist; any
 * later entries are ignored.
 */
package com.quavotix.order.parser;

import android.util.Log;

import com.quavotix.order.model.SeatInfo;
import com.quavotix.order.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeatInfoParser {

	/**
	 * 将json字符串中seatlist的第一项解析为SeatInfo
	 * @param str
	 * @return SeatInfo
	 * @throws JSONException
	 */
	public SeatInfo getSeatInfo(String str) throws JSONException {
		SeatInfo info = null;
		JSONObject obj = new JSONObject(str);
		JSONObject obj2 = obj.getJSONObject("SeatInfo");
		JSONArray arr = obj2.getJSONArray("seatlist");
		// An empty seatlist or a missing key makes org.json throw JSONException, which reaches the
		// caller because nothing here catches it.
		JSONObject jsobj = (JSONObject) arr.get(0);

		if (jsobj != null) {
			info = new SeatInfo();
			info.set_id(jsobj.getLong("_ID"));
			info.set_SeatName(jsobj.getString("SeatName").trim());
			info.set_NumberOfPeople(Utils.StringToDouble(jsobj
					.getString("NumberOfPeople")));
			info.set_CurrentEats(Utils.StringToDouble(jsobj
					.getString("CurrentEats")));
			info.set_SState(jsobj.getInt("SState"));
			info.set_FoodCount(jsobj.getInt("FoodCount"));
			// Zdxf is read directly as a double, while the two people counts are read as strings
			// and converted by Utils.StringToDouble.
			info.setLowestConsume(jsobj.getDouble("Zdxf"));
		}
		Log.v("json", "   getSeatInfo="+info);
		Log.v("json", "   getSeatInfo="+info.get_FoodCount());
		return info;
	}

}
