/*
 * Creates and upgrades the SQLite schema for the ordering data: a login record, an error log,
 * seats in use, finished seat results, ordered food lines and result detail lines. The protected
 * name constants share each table's column names with code in this package and with subclasses,
 * and each column array lists one table's columns in the order onCreate creates them. Android
 * calls onCreate when the database file is first opened. It calls onUpgrade when VERSION is higher
 * than the stored version, and onUpgrade rebuilds the order tables by calling onCreate again.
 */
package com.quavotix.order.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Constructing the helper opens nothing; SQLiteOpenHelper opens or creates the file on the first
 * getReadableDatabase or getWritableDatabase call, and that is when onCreate or onUpgrade runs.
 */
public class DBOpenHelper extends SQLiteOpenHelper {

	/**
	 * File name inside the app's private databases directory; a different name opens a new, empty
	 * database and leaves the old file behind.
	 */
	protected static final String DBNAME = "dishOrder.db";
	/**
	 * A value higher than the stored version makes SQLiteOpenHelper call onUpgrade on the next
	 * open; a lower value makes the open fail, because the default onDowngrade throws.
	 */
	protected static final int VERSION = 1;

	protected static final String LOGININFO_TABLE_NAME = "LoginInfo";
	protected static final String ERRORLOG_TABLE_NAME = "ErrorLog";
	
	/**
	 * Names of the seats-in-use table and the finished-seat table; the latter adds end time,
	 * duration, count and real price columns.
	 */
	protected static final String SEATINFO = "SeatInfo";
	protected static final String SEATINFORESULT = "SeatInfoResult";
	

	
	protected static final String FOODINFO_TABLE_NAME = "FoodInfo";
	
	/**
	 * Its columns are the SF_ constants, listed together in SELLRESULTDETIALS_ALL_COUNT_COLUMNS.
	 */
	protected static final String EATRESULTDETIALS_TABLE_NAME = "EatResult_Details";

	protected static final String RESERVATION = "Reservation";

	/**
	 * LoginInfo columns; this is the only table whose key column is named id rather than _id.
	 */
	protected static final String LF_ID = "id";
	protected static final String LF_PSN = "psn";
	protected static final String LF_SOFTNAME = "softName";
	protected static final String LF_SOFTVERSION = "softVersion";
	protected static final String LF_SOFTSKIN = "softSkin";
	protected static final String LF_SOFTCOLOR = "softColor";
	protected static final String LF_SOFTDISPAY = "softDispay";
	protected static final String LF_SOFTSDKVERSION = "softSdkVersion";
	protected static final String LF_SOFTDENSITY = "softDensity";
	protected static final String LF_SOFTIP = "softIp";
	protected static final String LF_LOADNUMBER = "loadNumber";
	protected static final String LF_USERNAME = "userName";
	protected static final String LF_PASSWORD = "passWord";
	protected static final String LF_UPDATEVERSION = "updateVersion";
	protected static final String LF_SHOPCODE = "shopCode";
	protected static final String LF_CREATETIME = "createTime";

	/**
	 * ErrorLog columns. E_ID, S_ID, SR_ID, F_ID and SF_ID all hold the text _id, and several
	 * tables share names such as _seatId, so a column name alone does not identify its table.
	 */
	protected static final String E_ID = "_id";
	protected static final String E_APPNAME = "_appName";
	protected static final String E_PACKAGE = "_appPackage";
	protected static final String E_INFO = "_errorInfo";
	protected static final String E_TIME = "_time";

	/**
	 * All sixteen LoginInfo columns, from id to createTime, in creation order.
	 */
	protected static final String[] LOGININFO_LL_COUNT_COLUMNS = { LF_ID, LF_PSN, LF_SOFTNAME,
			LF_SOFTVERSION, LF_SOFTSKIN, LF_SOFTCOLOR, LF_SOFTDISPAY,
			LF_SOFTSDKVERSION, LF_SOFTDENSITY, LF_SOFTIP, LF_LOADNUMBER,
			LF_USERNAME, LF_PASSWORD, LF_UPDATEVERSION, LF_SHOPCODE,
			LF_CREATETIME };

	protected static final String[] ERRORLOG_ALL_COUNT_COLUMNS = { E_ID, E_APPNAME, E_PACKAGE, E_INFO, E_TIME };
	
	/**
	 * SeatInfo columns; the two numeric(10,2) count columns get numeric affinity in SQLite, which
	 * does not enforce the declared precision.
	 */
	protected static final String S_ID = "_id";
	protected static final String S_SEATID = "_seatId";
	protected static final String S_SEATNAME = "_seatName";
	protected static final String S_EATNUMBER = "_eatNumber";
	protected static final String S_CURRENTEATNUMBER = "_currentEatNumber";
	protected static final String S_EATSTARTTIME = "_eatStartTime";
	protected static final String S_TOSEATMAN = "_toSeatMan";
	
	protected static final String[] SEATINFO_ALL_COUNT_COLUMNS = { S_ID, S_SEATID, S_SEATNAME, S_EATNUMBER, S_CURRENTEATNUMBER, S_EATSTARTTIME, S_TOSEATMAN };
	
	/**
	 * SeatInfoResult columns: the SeatInfo set plus _eatEndTime, _eatTime (declared as text),
	 * _sellCount and _realPrice.
	 */
	protected static final String SR_ID = "_id";
	protected static final String SR_SEATID = "_seatId";
	protected static final String SR_SEATNAME = "_seatName";
	protected static final String SR_EATNUMBER = "_eatNumber";
	protected static final String SR_CURRENTEATNUMBER = "_currentEatNumber";
	protected static final String SR_EATSTARTTIME = "_eatStartTime";
	protected static final String SR_EATENDTIME = "_eatEndTime";
	protected static final String SR_EATTIME = "_eatTime";
	protected static final String SR_SELLCOUNT = "_sellCount";
	protected static final String SR_REALPRICE = "_realPrice";
	protected static final String SR_TOSEATMAN = "_toSeatMan";
	
	protected static final String[] SEATINFORESULT_ALL_COUNT_COLUMNS = { SR_ID, SR_SEATID, SR_SEATNAME, SR_EATNUMBER, SR_CURRENTEATNUMBER, SR_EATSTARTTIME, SR_EATENDTIME, SR_EATTIME, SR_SELLCOUNT, SR_REALPRICE, SR_TOSEATMAN };
	
	/**
	 * FoodInfo columns; F_CATENAME is the only public constant, so it can be used outside this
	 * package and its subclasses.
	 */
	protected static final String F_ID = "_id";
	protected static final String F_SEATID = "_seatId";
	protected static final String F_FID = "_fId";
	protected static final String F_GID = "_gId";
	protected static final String F_TASTE = "_taste";
	protected static final String F_ALLTASTE = "_allTaste";
	protected static final String F_ASKCONTENT = "_askContent";
	protected static final String F_SELLCOUNT = "_sellCount";
	protected static final String F_SELLPRICE = "_sellPrice";
	protected static final String F_STATE = "_state";
	protected static final String F_GOODSTITLE = "_goodsTitle";
	public static final String F_CATENAME = "_cateName";
	protected static final String F_FOODTYPE = "_foodType";
	protected static final String F_MEALIDS = "_mealIds";
	protected static final String F_MEALNAMES = "_mealNames";
	protected static final String F_CURRENTTIME = "_currentTime";
	protected static final String F_ACCOUNT = "_account";
	
	/**
	 * EatResult_Details columns: the FoodInfo set plus _srId, _seatName and _realPrice.
	 */
	protected static final String SF_ID = "_id";
	protected static final String SF_SRID = "_srId";
	protected static final String SF_SEATID = "_seatId";
	protected static final String SF_SEATNAME = "_seatName";
	protected static final String SF_FID = "_fId";
	protected static final String SF_GID = "_gId";
	protected static final String SF_TASTE = "_taste";
	protected static final String SF_ALLTASTE = "_allTaste";
	protected static final String SF_ASKCONTENT = "_askContent";
	protected static final String SF_SELLCOUNT = "_sellCount";
	protected static final String SF_SELLPRICE = "_sellPrice";
	protected static final String SF_REALPRICE = "_realPrice";
	protected static final String SF_STATE = "_state";
	protected static final String SF_GOODSTITLE = "_goodsTitle";
	protected static final String SF_CATENAME = "_cateName";
	protected static final String SF_FOODTYPE = "_foodType";
	protected static final String SF_MEALIDS = "_mealIds";
	protected static final String SF_MEALNAMES = "_mealNames";
	protected static final String SF_CURRENTTIME = "_currentTime";
	protected static final String SF_ACCOUNT = "_account";
	

	
	/**
	 * Seventeen FoodInfo names and twenty detail names, each in the same order as the matching
	 * create statement.
	 */
	protected static final String[] FOODINFO_ALL_COUNT_COLUMNS = { F_ID, F_SEATID, F_FID, F_GID, F_TASTE, F_ALLTASTE, F_ASKCONTENT, F_SELLCOUNT, F_SELLPRICE, F_STATE, F_GOODSTITLE, F_CATENAME, F_FOODTYPE, F_MEALIDS, F_MEALNAMES, F_CURRENTTIME, F_ACCOUNT };
	protected static final String[] SELLRESULTDETIALS_ALL_COUNT_COLUMNS = { SF_ID, SF_SRID, SF_SEATID, SF_SEATNAME, SF_FID, SF_GID, SF_TASTE, SF_ALLTASTE, SF_ASKCONTENT, SF_SELLCOUNT, SF_SELLPRICE, SF_REALPRICE, SF_STATE, SF_GOODSTITLE, SF_CATENAME, SF_FOODTYPE, SF_MEALIDS, SF_MEALNAMES, SF_CURRENTTIME, SF_ACCOUNT };

	/**
	 * A null cursor factory makes SQLite use its default cursor class.
	 */
	public DBOpenHelper(final Context context) {
		super(context, DBNAME, null, VERSION);
	}

	/**
	 * SQLiteOpenHelper runs this inside a transaction, so if any statement throws, none of the
	 * tables created here are kept.
	 */
	@Override
	public void onCreate(final SQLiteDatabase db) {
		// The if not exists guard is required because onUpgrade calls onCreate while LoginInfo
		// still exists; without it the statement would throw and the upgrade would be rolled back.
		db.execSQL("create table if not exists " + LOGININFO_TABLE_NAME + " (" + LF_ID
				+ " integer PRIMARY key AUTOINCREMENT,"
				+ LF_PSN + " varchar(100) null,"  
				+ LF_SOFTNAME + " varchar(100) null,"
				+ LF_SOFTVERSION + " varchar(225) null,"
				+ LF_SOFTSKIN + " varchar(225) null," 
				+ LF_SOFTCOLOR + " varchar(225) null,"
				+ LF_SOFTDISPAY + " varchar(225) null," 
				+ LF_SOFTSDKVERSION + " varchar(225) null,"
				+ LF_SOFTDENSITY + " varchar(225) null,"  
				+ LF_SOFTIP + " varchar(225) null,"
				+ LF_LOADNUMBER + " varchar(225) null," 
				+ LF_USERNAME + " varchar(225) null," 
				+ LF_PASSWORD + " varchar(225) null,"
				+ LF_UPDATEVERSION + " varchar(225) null,"
				+ LF_SHOPCODE + " varchar(225) null," 
				+ LF_CREATETIME + " datetime null" + ");");
		
		// The same guard keeps ErrorLog across upgrades; SQLite does not enforce the
		// varchar(10000) length on _errorInfo.
		db.execSQL("create table if not exists " + ERRORLOG_TABLE_NAME + " ("
				+ E_ID + " integer PRIMARY key AUTOINCREMENT,"
				+ E_APPNAME + " varchar(100) null,"
				+ E_PACKAGE + " varchar(100) null,"
				+ E_INFO + " varchar(10000) null,"
				+ E_TIME + " datetime null" + ");");
		
		// This statement has no if not exists guard, so it succeeds only while SeatInfo is absent;
		// onUpgrade makes sure of this by dropping the table first.
		db.execSQL("create table " + SEATINFO + " ("
				+ S_ID + " integer PRIMARY key AUTOINCREMENT,"
				+ S_SEATID + " varchar(100) null,"
				+ S_SEATNAME + " varchar(100) null,"
				+ S_EATNUMBER + " numeric(10,2) null,"
				+ S_CURRENTEATNUMBER + " numeric(10,2) null,"
				+ S_EATSTARTTIME + " datetime null," 
				+ S_TOSEATMAN + " varchar(225) null" + ");");
		
		// Like SeatInfo, this table must be dropped before onCreate runs again.
		db.execSQL("create table " + SEATINFORESULT + " ("
				+ SR_ID + " integer PRIMARY key AUTOINCREMENT,"
				+ SR_SEATID + " varchar(100) null,"
				+ SR_SEATNAME + " varchar(100) null,"
				+ SR_EATNUMBER + " numeric(10,2) null,"
				+ SR_CURRENTEATNUMBER + " numeric(10,2) null,"
				+ SR_EATSTARTTIME + " datetime null,"
				+ SR_EATENDTIME + " datetime null," 
				+ SR_EATTIME + " varchar(225) null,"
				+ SR_SELLCOUNT + " numeric(10,2) null,"
				+ SR_REALPRICE + " numeric(10,2) null," 
				+ SR_TOSEATMAN + " varchar(225) null" + ");");

		// Inserts that omit a value get these defaults: _state 0, _foodType -1, _account 1.
		db.execSQL("create table " + FOODINFO_TABLE_NAME + " ("
				+ F_ID + " integer PRIMARY key AUTOINCREMENT,"
				+ F_SEATID + " varchar(100) null,"
				+ F_FID + " integer null,"
				+ F_GID + " integer null ,"
				+ F_TASTE + " varchar(100) null," 
				+ F_ALLTASTE + " varchar(225) null,"
				+ F_ASKCONTENT + " varchar(225) null," 
				+ F_SELLCOUNT + " numeric(10,2) null,"
				+ F_SELLPRICE + " numeric(10,2) null," 
				+ F_STATE + " integer null default 0,"
				+ F_GOODSTITLE + " varchar(225) null,"
				+ F_CATENAME + " varchar(225) null,"
				+ F_FOODTYPE + " integer null default -1," 
				+ F_MEALIDS + " varchar(225) null,"
				+ F_MEALNAMES + " varchar(225) null," 
				+ F_CURRENTTIME + " datetime null,"
				+ F_ACCOUNT + " integer null default 1" + ");");
		
		// Same layout as FoodInfo plus three columns, but _state defaults to -1 here instead of 0.
		db.execSQL("create table " + EATRESULTDETIALS_TABLE_NAME + " ("
				+ SF_ID + " integer PRIMARY key AUTOINCREMENT,"
				+ SF_SRID + " integer null," 
				+ SF_SEATID + " varchar(100) null,"
				+ SF_SEATNAME + " varchar(100) null,"
				+ SF_FID + " integer null,"
				+ SF_GID + " integer null ,"
				+ SF_TASTE + " varchar(100) null," 
				+ SF_ALLTASTE + " varchar(225) null,"
				+ SF_ASKCONTENT + " varchar(225) null," 
				+ SF_SELLCOUNT + " numeric(10,2) null,"
				+ SF_SELLPRICE + " numeric(10,2) null," 
				+ SF_REALPRICE + " numeric(10,2) null," 
				+ SF_STATE + " integer null default -1,"
				+ SF_GOODSTITLE + " varchar(225) null,"
				+ SF_CATENAME + " varchar(225) null," 
				+ SF_FOODTYPE + " integer null default -1," 
				+ SF_MEALIDS + " varchar(225) null," 
				+ SF_MEALNAMES + " varchar(225) null,"
				+ SF_CURRENTTIME + " datetime null," 
				+ SF_ACCOUNT + " integer null default 1" + ");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops only the four order tables, discarding their rows. LoginInfo and ErrorLog are kept,
		// and onCreate leaves them as they are.
		db.execSQL("DROP TABLE IF EXISTS " + FOODINFO_TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + EATRESULTDETIALS_TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + SEATINFO);
		db.execSQL("DROP TABLE IF EXISTS " + SEATINFORESULT);
		onCreate(db); // 在创建一个
	}

	/**
	 * Accepts null, so callers can call it in a finally block even when no cursor was ever
	 * obtained.
	 */
	protected void closeCursor(final Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * Synchronized on this helper, the same lock SQLiteOpenHelper takes when it hands out a
	 * database, so closing does not overlap with an open in progress.
	 */
	@Override
	public synchronized void close() {
		super.close();
	}
}
