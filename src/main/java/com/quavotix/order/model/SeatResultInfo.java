/*
 * Keeps the same seat fields as the live seat model, plus an end time and a stored dining-time
 * string. save and deleteAllFood get a SeatResultInfoDao from the shared factory, make one call
 * and close it. findAllBySeatName queries with a caller-supplied where string and argument array.
 * Only save is synchronized, and it locks the instance.
 */
package com.quavotix.order.model;

import android.content.Context;

import com.quavotix.order.dao.SeatResultInfoDao;

import java.util.Date;
import java.util.List;

/**
 * 已经结账的包厢
 */
public class SeatResultInfo {
	/**
	 * One factory shared by all instances and taken when the class loads.
	 */
	private static DAOFactory daoFactory = DAOFactory.getInstance();
	private Long _id; 
	private String _seatId; // 包厢号
	private String _SeatName; 
	private double _NumberOfPeople; 
	private double _CurrentEats; 
	private int _SState; 
	private double _FoodCount;
	private double lowestConsume = 0.00;// 低消
	private Date eatStartTime = null; // 开台时间
	private Date eatEndTime = null; // 结束时间
	/**
	 * Held as a String beside the two Dates. Nothing here derives it from eatStartTime and
	 * eatEndTime, so callers must keep the three consistent.
	 */
	private String eatTime = null; // 就餐时间
	private String toSeatMan = null; // 开台人
	
	public SeatResultInfo(){
	}
	/**
	 * Arguments follow the field order, with both Dates before the eatTime string and the opener
	 * last; the copy constructor relies on this order.
	 */
	public SeatResultInfo(Long id,String seatid,String seatname,double numberpeople,double number,int state,double foodcount,double lowestConsume, 
			Date eatStartTime, Date eatEndTime,String eatTime, String toSeatMan){
		this._id = id;
		this._seatId = seatid;
		this._SeatName = seatname;
		this._NumberOfPeople = numberpeople;
		this._CurrentEats = number;
		this._SState = state;
		this._FoodCount = foodcount;
		this.lowestConsume = lowestConsume;
		this.eatStartTime = eatStartTime;
		this.eatEndTime = eatEndTime;
		this.eatTime = eatTime;
		this.toSeatMan = toSeatMan;
	}
	public SeatResultInfo(Long id,SeatResultInfo info){
		// Copies every field of info under a new id; both Date references are shared with info,
		// which must not be null.
		this(id,info._seatId,info._SeatName,info._NumberOfPeople,
				info._CurrentEats,info._SState,info._FoodCount, 
				info.lowestConsume, info.eatStartTime, info.eatEndTime, 
				info.eatTime, info.toSeatMan);
	}
	public  synchronized   SeatResultInfo  save (Context aContext){
		// Locks this instance, saves it through the DAO and returns what the DAO returns, closing
		// the DAO afterward.
		SeatResultInfoDao dao = null;
		try {
			dao = daoFactory.getSeatResultInfoDao(aContext);
			return dao.save(this);
		 } finally {
			 dao.close();
		 }
	}
	//删除所有的菜单对象
		public static  void deleteAllFood(Context aContext){
			 // Runs the result DAO's deleteAllFood with no lock held.
			 SeatResultInfoDao dao = null;
			 try {
				 dao = daoFactory.getSeatResultInfoDao(aContext);
				 dao.deleteAllFood();
			 } finally {
				 dao.close();
			 }
		}
		//查询SeatResultInfo集合
		public static List<SeatResultInfo> findAllBySeatName(String where, String[] strValue, Context aContext){
			// The where string and strValue array go to the DAO unchanged, and its list is
			// returned as is. The null check in finally lets a failure to get the DAO surface
			// without a second exception.
			SeatResultInfoDao dao = null;
			 try {
				 dao = daoFactory.getSeatResultInfoDao(aContext);
				 return dao.findAllBySeatName(where, strValue);
			 } finally {
				 if (dao != null) {
					 dao.close();
				 }
			 }
		 }
		
	public Long get_id() {
		return _id;
	}

	public void set_id(Long _id) {
		this._id = _id;
	}

	public String get_seatId() {
		return _seatId;
	}

	public void set_seatId(String _seatId) {
		this._seatId = _seatId;
	}

	public String get_SeatName() {
		return _SeatName;
	}

	public void set_SeatName(String _SeatName) {
		this._SeatName = _SeatName;
	}

	public double get_NumberOfPeople() {
		return _NumberOfPeople;
	}

	public void set_NumberOfPeople(double _NumberOfPeople) {
		this._NumberOfPeople = _NumberOfPeople;
	}

	public double get_CurrentEats() {
		return _CurrentEats;
	}

	public void set_CurrentEats(double _CurrentEats) {
		this._CurrentEats = _CurrentEats;
	}

	public int get_SState() {
		return _SState;
	}

	public void set_SState(int _SState) {
		this._SState = _SState;
	}

	public double get_FoodCount() {
		return _FoodCount;
	}

	public void set_FoodCount(double _FoodCount) {
		this._FoodCount = _FoodCount;
	}

	public double getLowestConsume() {
		return lowestConsume;
	}

	public void setLowestConsume(double lowestConsume) {
		this.lowestConsume = lowestConsume;
	}

	public Date getEatStartTime() {
		return eatStartTime;
	}

	public void setEatStartTime(Date eatStartTime) {
		this.eatStartTime = eatStartTime;
	}

	public Date getEatEndTime() {
		return eatEndTime;
	}

	public void setEatEndTime(Date eatEndTime) {
		this.eatEndTime = eatEndTime;
	}

	public String getEatTime() {
		return eatTime;
	}

	public void setEatTime(String eatTime) {
		this.eatTime = eatTime;
	}

	public String getToSeatMan() {
		return toSeatMan;
	}

	public void setToSeatMan(String toSeatMan) {
		this.toSeatMan = toSeatMan;
	}
	
}
