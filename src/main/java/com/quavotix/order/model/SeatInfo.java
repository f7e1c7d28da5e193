/*
 * Describes one seat: number and name, people count, current diners, state, food count, minimum
 * spend, opening time and who opened it. save and three static helpers each get a SeatInfoDao from
 * the shared factory, make one call and close the DAO in finally. save locks the instance,
 * findSeatInfoById and deleteSeatInfoById lock the class, and deleteAllFood takes no lock.
 */
package com.quavotix.order.model;

import android.content.Context;

import com.quavotix.order.dao.SeatInfoDao;

import java.util.Date;

public class SeatInfo {
	/**
	 * Shared by every SeatInfo and set when the class loads.
	 */
	private static DAOFactory daoFactory = DAOFactory.getInstance();
	private Long _id; 
	private String _seatId; 
	private String _SeatName; 
	/**
	 * Count-like fields are doubles, so people and diner counts are not restricted to whole
	 * numbers.
	 */
	private double _NumberOfPeople; 
	private double _CurrentEats; 
	private int _SState; 
	private double _FoodCount;
	/**
	 * Defaults to 0.00 for objects built with the no-argument constructor.
	 */
	private double lowestConsume = 0.00;// 低消
	private Date eatStartTime = null; // 开台时间
	private String toSeatMan = null; // 开台人
	
	public SeatInfo(){
	}
	public SeatInfo(Long id,String seatid,String seatname,double numberpeople,double number,int state,double foodcount,double lowestConsume, Date eatStartTime, String toSeatMan){
		this._id = id;
		this._seatId = seatid;
		this._SeatName = seatname;
		this._NumberOfPeople = numberpeople;
		this._CurrentEats = number;
		this._SState = state;
		this._FoodCount = foodcount;
		this.lowestConsume = lowestConsume;
		this.eatStartTime = eatStartTime;
		this.toSeatMan = toSeatMan;
	}
	public SeatInfo(Long id,SeatInfo info){
		// Copies every field of info under a new id and shares the same eatStartTime Date
		// reference; info must not be null.
		this(id,info._seatId,info._SeatName,info._NumberOfPeople,info._CurrentEats,info._SState,info._FoodCount, info.lowestConsume, info.eatStartTime, info.toSeatMan);
	}
	public  synchronized   SeatInfo  save (Context aContext){
		// Locks this instance and returns the DAO's save result; the DAO is closed once the call
		// ends.
		SeatInfoDao dao = null;
		try {
			dao = daoFactory.getSeatInfoDao(aContext);
			return dao.save(this);
		 } finally {
			 dao.close();
		 }
	}
	//删除所有的菜单对象
		public static  void deleteAllFood(Context aContext){
			 // Calls the seat DAO's deleteAllFood without holding any lock.
			 SeatInfoDao dao = null;
			 try {
				 dao = daoFactory.getSeatInfoDao(aContext);
				 dao.deleteAllFood();
			 } finally {
				 dao.close();
			 }
		}
		//根据id查询
		public static synchronized SeatInfo findSeatInfoById (Context aContext, long id){
			// Returns the DAO's lookup for the id directly, under the class lock.
			SeatInfoDao dao = null;
			try {
				dao = daoFactory.getSeatInfoDao(aContext);
				return dao.findSeatInfoById(id);
			 } finally {
				 dao.close();
			 }
		}
		//根据id删除
		public static synchronized  int  deleteSeatInfoById(Context aContext,long id){
			 // Returns the DAO's int result for the deletion unchanged.
			 SeatInfoDao dao = null;
			 try {
				 dao = daoFactory.getSeatInfoDao( aContext);
				 return dao.deleteSeatInfoById(id);
			 } finally {
				 dao.close();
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

	public String getToSeatMan() {
		return toSeatMan;
	}

	public void setToSeatMan(String toSeatMan) {
		this.toSeatMan = toSeatMan;
	}
	
}
