/*
 * Writes error log entries to the ErrorLog table. save inserts an entry whose _id is null,
 * otherwise updates the row with that _id, then closes the helper's database. Both paths build the
 * same five column values and return a new ErrorLogInfo carrying the row id. save is synchronized
 * on the DAO instance.
 */
package com.quavotix.order.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quavotix.order.db.DBOpenHelper;
import com.quavotix.order.model.ErrorLogInfo;

public class ErrorLogInfoDao extends DBOpenHelper {

	public ErrorLogInfoDao(Context context) {
		super(context);
	}
	
	public synchronized ErrorLogInfo save(ErrorLogInfo ainfo) {
		SQLiteDatabase db = getWritableDatabase();
		ErrorLogInfo info;

		if (ainfo.get_id() == null) {
			info = createNewErrorLogInfo(db, ainfo);
		} else {
			info = updateExistingErrorLogInfo(db,ainfo);
		}
		close();
		return info;
	} 

	private synchronized ErrorLogInfo createNewErrorLogInfo(SQLiteDatabase db, ErrorLogInfo info) {
		ContentValues values = createContentValues(info);
		// insertOrThrow raises SQLException on failure, so in that case no id is set and nothing
		// is returned.
		long id = db.insertOrThrow("ErrorLog", null, values);
		info.set_id(id);
		return new ErrorLogInfo(id, info);
	}
	
	private synchronized ErrorLogInfo updateExistingErrorLogInfo(SQLiteDatabase db, ErrorLogInfo info) {
		ContentValues values = createContentValues(info);
		db.update("ErrorLog", values, "_id=?", new String[]{ String.valueOf(info.get_id()) });
		return new ErrorLogInfo(info.get_id(), info);
	}
	
	private ContentValues createContentValues(ErrorLogInfo info) {
		ContentValues values = new ContentValues();
		values.put("_id", info.get_id());
		values.put("_appName", info.get_appName());
		values.put("_appPackage", info.get_appPackage());
		values.put("_errorInfo", info.get_errorInfo());
		// _time is stored as the string the entry already carries, with no date conversion.
		values.put("_time", info.get_time());
		return values;
	}
	
	private ErrorLogInfo createErrorLogInfoFromData(Cursor cur) {
		Long id=cur.getLong(0);
		String appname=cur.getString(1);
		String apppackage=cur.getString(2);
		String info=cur.getString(3);
		String time=cur.getString(4);
		return new ErrorLogInfo(id,appname,apppackage,info,time);
	}

}
