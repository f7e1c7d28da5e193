/*
 * Persists order detail lines in the EatResult_Details table. save inserts a line that has no id
 * and updates the row when it has one. findAllBySRID reads every line of one _srId group in
 * _currentTime order, and deleteAllFood empties the table. Each line maps to twenty columns,
 * written by name in createContentValues and read back by index in
 * createEatResultDetialInfoFromData. save closes the helper's database after each write, and later
 * calls reopen it through getWritableDatabase or getReadableDatabase.
 */
package com.quavotix.order.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quavotix.order.db.DBOpenHelper;
import com.quavotix.order.model.EatResultDetialInfo;
import com.quavotix.order.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EatResultDetialInfoDao extends DBOpenHelper {

	public EatResultDetialInfoDao(Context context) { super(context); }
	
	public synchronized EatResultDetialInfo save(EatResultDetialInfo ainfo) {
		SQLiteDatabase db = getWritableDatabase();
		EatResultDetialInfo info;

		// A null _id marks a line not yet stored, and any other id is treated as an existing row.
		// An update whose id matches no row changes nothing but still returns a copy.
		if (ainfo.get_id() == null) {
			info = createNewEatResultDetialInfo(db, ainfo);
		} else {
			info = updateExistingEatResultDetialInfo(db, ainfo);
		}
		close();
		return info;
	}
	
	public void deleteAllFood(){
		SQLiteDatabase db = getWritableDatabase();
		// Null where clause and arguments delete every row in the table, whatever its _srId.
		db.delete("EatResult_Details", null, null);
	}
	
	public List<EatResultDetialInfo> findAllBySRID(long selection) {
		
		List<EatResultDetialInfo> info = new ArrayList<EatResultDetialInfo>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getReadableDatabase();
			// SQLite sorts NULL lowest in ascending order, so lines whose _currentTime is null
			// come first.
			String order = "_currentTime ASC";
			// Null columns selects all columns in table order. createEatResultDetialInfoFromData reads by
			// index 0 to 19, so the table's column order must match those reads.
			cursor = db.query("EatResult_Details", null, "_srId =? ", new String[]{ String.valueOf(selection) }, null, null, order);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				info.add(createEatResultDetialInfoFromData(cursor));
				cursor.moveToNext();
			}
			return info;
		} finally {
			closeCursor(cursor);
		}
	}

	private synchronized EatResultDetialInfo createNewEatResultDetialInfo(SQLiteDatabase db, EatResultDetialInfo info) {
		ContentValues values = createContentValues(info);
		long id = db.insertOrThrow("EatResult_Details", null, values);
		// The new row id is written back into the caller's object as well as into the returned
		// copy.
		info.set_id(id);
		return new EatResultDetialInfo(id, info);
	}
	
	private synchronized EatResultDetialInfo updateExistingEatResultDetialInfo(SQLiteDatabase db, EatResultDetialInfo info) {
		ContentValues values = createContentValues(info);
		values.put("_sellCount", info.get_sellCount());
		values.put("_taste", info.get_taste());
		values.put("_askContent", info.get_askContent());
		values.put("_foodType", info.get_foodType());
		values.put("_mealIds", info.get_mealIds());
		values.put("_mealNames", info.get_mealNames());
		// The row is matched by _id, and values also carries that same _id, so the row keeps its
		// key.
		db.update("EatResult_Details", values, "_id=?", new String[]{ String.valueOf(info.get_id()) });
		return new EatResultDetialInfo(info.get_id(), info);
	}
	
	private ContentValues createContentValues(EatResultDetialInfo info) {
		ContentValues values = new ContentValues();
		values.put("_id", info.get_id());
		values.put("_srId", info.get_srId());
		values.put("_seatId", info.get_seatId());
		values.put("_seatName", info.get_seatName());
		values.put("_fId", info.get_fId());
		values.put("_gId", info.get_gId());
		values.put("_taste", info.get_taste());
		values.put("_allTaste", info.get_allTaste());
		values.put("_askContent", info.get_askContent());
		values.put("_sellCount", info.get_sellCount());
		values.put("_sellPrice", info.get_sellPrice());
		values.put("_realPrice", info.get_realPrice());
		values.put("_state", info.get_state());
		values.put("_goodsTitle", info.get_goodsTitle());
		values.put("_cateName", info.get_cateName());
		values.put("_foodType", info.get_foodType());
		values.put("_mealIds", info.get_mealIds());
		values.put("_mealNames", info.get_mealNames());
		// A missing time is stored as SQL NULL rather than formatted. Otherwise Utils.getDateTime
		// turns the Date into the stored text, which Utils.setDateTime parses when the row is
		// read.
		values.put("_currentTime", info.get_currentTime()==null?null:Utils.getDateTime(info.get_currentTime()));
		values.put("_account", info.get_account());
		return values;
	}
	
	private EatResultDetialInfo createEatResultDetialInfoFromData(Cursor cur) {
		
		Long id=cur.getLong(0);
		Long srId=cur.getLong(1);
		String seatId=cur.getString(2);
		String seatName=cur.getString(3);
		Long fId=cur.getLong(4);
		int gId=cur.getInt(5);
		String taste=cur.getString(6);
		String allTaste=cur.getString(7);
		String askContent=cur.getString(8);
		double sellCount=cur.getDouble(9);
		double sellPrice=cur.getDouble(10);
		double realPrice=cur.getDouble(11);
		int state=cur.getInt(12);
		String goodsTitle=cur.getString(13);
		String cateName=cur.getString(14);
		int foodType=cur.getInt(15);
		String mealIds=cur.getString(16);
		String mealNames=cur.getString(17);
		Date currentTime=Utils.setDateTime(cur.getString(18));
		int account=cur.getInt(19);
		
		return new EatResultDetialInfo(id,srId,seatId,seatName,fId,gId,taste,allTaste,askContent,sellCount,sellPrice,realPrice,
				state,goodsTitle,cateName,foodType,mealIds,mealNames,currentTime,account);
	}
}
