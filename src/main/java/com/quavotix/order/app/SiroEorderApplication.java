/*
 * Holds process-wide state for the app. On start it installs the shared DefaultExceptionHandler
 * with this application and creates the integer-keyed drawable cache. Its public fields carry food
 * lists, string tables, seat data and file sizes that other code reads and writes directly. Both
 * drawable caches hold SoftReferences, so the garbage collector may clear a cached drawable under
 * memory pressure, and a lookup can find an entry whose get() returns null.
 */
package com.quavotix.order.app;

import android.app.Application;
import android.graphics.drawable.Drawable;

import com.quavotix.order.ipl.DefaultExceptionHandler;
import com.quavotix.order.model.FoodInfo;
import com.quavotix.order.model.OrderStringInfo;
import com.quavotix.order.model.OtherStringInfo;
import com.quavotix.order.model.SeatInfo;
import com.quavotix.order.model.StringInfo;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

public class SiroEorderApplication extends Application {

	/**
	 * Created in onCreate, so clearDbMap works from then on unless setDbMap replaces the map with
	 * null.
	 */
	protected HashMap<Integer,SoftReference<Drawable>> dbMap=null;
	/**
	 * This map is not created in onCreate. setCoverdbMap must run before getCoverdbMap is used or
	 * clearCoverdbMap() is called, or clearCoverdbMap() throws NullPointerException.
	 */
	protected HashMap<String,SoftReference<Drawable>> coverdbMap=null;
	public ArrayList<FoodInfo> serarchFoodList=null;
	public ArrayList<FoodInfo> currentFoodList=null;
	public ArrayList<String> bitmapList=null;
	public HashMap<String, StringInfo> stringInfoList=null;
	public HashMap<String, OtherStringInfo> otherStringInfoList=null;
	public ArrayList<OrderStringInfo> orderStringInfoList=null;
	public String coverBgPath=null;
	public int extralFileLength=0;
	public int copyFileLength=0;
	public SeatInfo seatInfo = null;

	@Override
	public void onCreate() {
		super.onCreate();  
		DefaultExceptionHandler exceptionHandler = DefaultExceptionHandler.getInstance();
		exceptionHandler.init(this);
		dbMap=new HashMap<Integer,SoftReference<Drawable>>();
		dbMap.clear();
	}

	public HashMap<Integer,SoftReference<Drawable>> getDbMap() {
		return dbMap;
	}

	public void setDbMap(HashMap<Integer,SoftReference<Drawable>> dbMap) {
		this.dbMap = dbMap;
	}
	
	public void clearDbMap(){
		dbMap.clear();
	}

	public HashMap<String,SoftReference<Drawable>> getCoverdbMap() {
		return coverdbMap;
	}

	public void setCoverdbMap(HashMap<String,SoftReference<Drawable>> coverdbMap) {
		this.coverdbMap = coverdbMap;
	}
	
	public void clearCoverdbMap(){
		coverdbMap.clear();
	}
	
}
