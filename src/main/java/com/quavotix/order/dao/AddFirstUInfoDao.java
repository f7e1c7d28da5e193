/*
 * Stores and reads login records in the LoginInfo table through the shared DBOpenHelper. save
 * turns a record into column values, inserts it and returns a copy carrying the new row id.
 * findAll reads rows back by column index in creation order, and deleteById removes one row by id.
 * The public methods are synchronized on the DAO instance, so calls through one instance do not
 * overlap.
 */
package com.quavotix.order.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quavotix.order.db.DBOpenHelper;
import com.quavotix.order.model.AddFirstUInfo;
import com.quavotix.order.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AddFirstUInfoDao extends DBOpenHelper {

	public AddFirstUInfoDao(Context context) {
		super(context);
	}
	
	/**保存你个登入人员信息*/
	public synchronized AddFirstUInfo save(AddFirstUInfo info) {
		SQLiteDatabase db = getWritableDatabase();
		// insertOrThrow raises SQLException when the insert fails, so save either returns a record
		// with its id or throws; it never returns null.
		return createNewAddFirstUInfo(db,info);
	}
	
	public synchronized List<AddFirstUInfo> findAll() {
		List<AddFirstUInfo> info = new ArrayList<AddFirstUInfo>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getWritableDatabase();
			// The order of LOGININFO_LL_COUNT_COLUMNS must match the index reads 0 to 15 in
			// createAddFirstUInfoFromData.
			cursor = db.query("LoginInfo", LOGININFO_LL_COUNT_COLUMNS, null, null, null, null, "createTime ASC", "200");
			// On an empty result moveToFirst fails and isAfterLast is already true, so the loop is
			// skipped and an empty list is returned.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				info.add(createAddFirstUInfoFromData(cursor));
				cursor.moveToNext();
			}
			return info;
		} finally {
			closeCursor(cursor);
		}
	}
	
	public synchronized void deleteById(long id) {
		SQLiteDatabase db = getWritableDatabase();
		// An id that matches no row deletes nothing and raises no error.
		db.delete("LoginInfo", "id=?", new String[]{ String.valueOf(id) });
	}
	
	private synchronized AddFirstUInfo createNewAddFirstUInfo(SQLiteDatabase db, AddFirstUInfo info) {
		ContentValues values = createContentValues(info);
		long id = db.insertOrThrow("LoginInfo", null, values);
		// The new id is written back into the caller's object as well as into the returned copy.
		info.setId(id);
		return new AddFirstUInfo(id, info);
	}
	
	private ContentValues createContentValues(AddFirstUInfo info) {
		ContentValues values = new ContentValues();
		values.put("id", info.getId());
		values.put("psn", info.getpSn());
		values.put("softName", info.getSoftName());
		values.put("softVersion", info.getSoftVersion());
		values.put("softSkin", info.getSoftSkin());
		values.put("softColor", info.getSoftColor());
		values.put("softDispay", info.getSoftDisplay());
		values.put("softSdkVersion", info.getSoftSdkVersion());
		values.put("softDensity", info.getSoftDensity());
		values.put("softIp", info.getSoftIp());
		values.put("loadNumber", info.getLoadNumber());
		values.put("userName", info.getUserName());
		values.put("passWord", info.getPassword());
		values.put("updateVersion", info.getDatePackageVersion());
		values.put("shopCode", info.getShopCode());
		// createTime always records the time of this call, never a value taken from the record.
		values.put("createTime", Utils.getDateTime());
		return values;
	}
	
	private AddFirstUInfo createAddFirstUInfoFromData(Cursor cur) {
		Long id=cur.getLong(0);
		String psn=cur.getString(1);
		String softName=cur.getString(2);
		String softVersion=cur.getString(3);
		String softSkin=cur.getString(4);
		String softColor=cur.getString(5);
		String softDispay=cur.getString(6);
		String softSdkVersion=cur.getString(7);
		String softDensity=cur.getString(8);
		String softIp=cur.getString(9);
		String loadNumber=cur.getString(10);
		String userName=cur.getString(11);
		String passWord=cur.getString(12);
		String updateVersion=cur.getString(13);
		String shopCode=cur.getString(14);
		Date createTime=Utils.setDateTime(cur.getString(15));
		
		// Arguments follow the constructor's order, which takes shopCode before userName, passWord
		// and updateVersion, unlike the column order read above.
		return new AddFirstUInfo(id,psn,softName,softVersion,softSkin,softColor,softDispay,softSdkVersion,softDensity,softIp,
				loadNumber,shopCode,userName,passWord,updateVersion,createTime);
	}
}
