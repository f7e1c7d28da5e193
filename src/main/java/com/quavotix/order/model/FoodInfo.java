/*
 * Represents one dish line on a seat's order: goods id, tastes, request text, count, price, state,
 * category and set-meal contents. As a Parcelable it can be passed between Android components.
 * Static helpers plus save and deleteById wrap FoodInfoDao calls: each gets a DAO from the shared
 * factory, delegates one call and closes the DAO in finally. Static synchronized helpers lock the
 * class, while save and deleteById lock the instance, so the two groups do not block each other.
 */
package com.quavotix.order.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.quavotix.order.dao.FoodInfoDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FoodInfo implements Parcelable {
	/**
	 * One factory reference, set when the class loads and shared by every FoodInfo and all the DAO
	 * helpers below.
	 */
	private static DAOFactory daoFactory = DAOFactory.getInstance();
	private Long _id; 
	private String _seatId; 
	private Long _fId;  //商品id
	private int _gId; 
	private String _taste;
	private String _allTaste;
	private String _askContent;
	private double _sellCount; 
	private double _sellPrice; 
	private int _state; 
	private String _goodsTitle;
	private String _cateName;
	/**
	 * Starts at 1 for objects built with the no-argument constructor; the full constructor and the
	 * parcel overwrite it.
	 */
	private int _account = 1;
	private int _foodType = 0; //菜品类型 套餐，主菜， 配菜
	private String _mealNames = null; //套餐里面包含的菜品名称集合
	private String _mealIds = null;  //套餐里面包含的菜品id
	/**
	 * Stays null unless set. writeToParcel sends null as 0, so after a round trip through a Parcel
	 * it comes back as a Date at 0 ms, not null.
	 */
	private Date _currentTime = null;
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them, with meal ids before meal names
	 * and the time last. Adding or reordering a field on only one side shifts every later read.
	 */
	public static final Parcelable.Creator<FoodInfo> CREATOR = new Parcelable.Creator<FoodInfo>() {
		@Override
		public FoodInfo createFromParcel(Parcel source) {
			FoodInfo foodInfo = new FoodInfo();
			foodInfo._id  = source.readLong();
			foodInfo._seatId = source.readString();
			foodInfo._fId = source.readLong();
			foodInfo._gId = source.readInt();
			foodInfo._taste = source.readString();
			foodInfo._allTaste = source.readString();
			foodInfo._askContent = source.readString();
			foodInfo._sellCount = source.readDouble();
			foodInfo._sellPrice = source.readDouble();
			foodInfo._state = source.readInt();
			foodInfo._goodsTitle = source.readString();
			foodInfo._cateName = source.readString();
			foodInfo._account = source.readInt();
			
			foodInfo._foodType = source.readInt();
			foodInfo._mealIds = source.readString();
			foodInfo._mealNames = source.readString();
			
			foodInfo._currentTime = new Date(source.readLong());
			return foodInfo;
		}
		
		@Override
		public FoodInfo[] newArray(int size) {
			return new FoodInfo[size];
		}
	};
	
	public FoodInfo(){
	}
	/**
	 * Parameters put mealIds before mealNames and the account count last; the copy constructor
	 * passes its arguments in this same order.
	 */
	public FoodInfo(Long id,String sid,Long fid,int gId,String taste,String allTaste,String askContent,double sellCount,double sellPrice,int state,String goodsTitle,String cateName,int foodType,String mealIds,
			String mealNames,Date _currentTime,int acc){
		this._id = id;
		this._seatId = sid;
		this._fId = fid;
		this._gId = gId;
		this._allTaste = allTaste;
		this._taste = taste;
		this._askContent = askContent;
		this._sellCount = sellCount;
		this._sellPrice = sellPrice;
		this._state = state;
		this._goodsTitle = goodsTitle;
		this._cateName = cateName;
		this._account = acc;
		this._foodType = foodType;
		this._mealIds = mealIds;
		this._mealNames = mealNames;
		this._currentTime = _currentTime;
	}
	/**
	 * Copies every field of info under a new id and shares the same Date reference; info must not
	 * be null.
	 */
	public FoodInfo(Long id,FoodInfo info){
		this(id,info._seatId,info._fId,info._gId,info._taste,info._allTaste,info._askContent,info._sellCount,info._sellPrice,info._state,info._goodsTitle,info._cateName,
				info._foodType,info._mealIds,info._mealNames,info._currentTime,info._account);
	}
	
	public static  List<FoodInfo>  findAll(Context aContext,String sId) {
		 // Returns the DAO's list for the seat id as is. The null check in finally lets a failure
		 // to get the DAO propagate without a second exception.
		 FoodInfoDao dao = null;
		try {
			dao = daoFactory.getFoodInfoDao(aContext);
			return dao.findAll(sId);
		 } finally {
			 if (dao != null) {
				 dao.close();
			 }
		 }
     }
	public static  List<FoodInfo>  findAllFromCondition(Context aContext,String sId,String condition,String conditionValue) {
		 // Passes the seat id, condition and condition value straight to the DAO, which decides
		 // how they are matched.
		 FoodInfoDao dao = null;
		try {
			dao = daoFactory.getFoodInfoDao(aContext);
			return dao.findAllFromCondition(sId,condition,conditionValue);
		 } finally {
			 if (dao != null) {
				 dao.close();
			 }
		 }
    }
	//添加
	public  synchronized   FoodInfo  save (Context aContext){
		 // Locks this instance, stores it through the DAO and returns what the DAO returns; the
		 // DAO is closed whether or not save succeeds.
		 FoodInfoDao dao = null;
		 try {
			 dao = daoFactory.getFoodInfoDao(aContext);
			return dao.save(this);
		 } finally {
			 dao.close();
		 }
	}
	
	//删除所有的菜单对象
	public static  void deleteAllFood(Context aContext){
		 // Takes no lock, so it can run at the same time as the synchronized helpers.
		 FoodInfoDao dao = null;
		 try {
			 dao = daoFactory.getFoodInfoDao(aContext);
			 dao.deleteAllFood();
		 } finally {
			 if(dao != null){
				 dao.close();
			 }
		 }
	}
	//更换席台
	public static synchronized  void changeSeat(String oldNo,String newNo,Context aContext){
		 // Passes both seat numbers to the DAO's changeSeat while holding the class lock.
		 FoodInfoDao dao = null;
		 try {
			 dao = daoFactory.getFoodInfoDao(aContext);
			 dao.changeSeat(oldNo, newNo);
		 } finally {
			 if(dao != null){
				 dao.close();
			 }
		 }
	}
	//根据id删除信息
	public synchronized  void deleteById(Context aContext,long id){
		 // Deletes by the id argument, not by this object's _id, and locks this instance rather
		 // than the class.
		 FoodInfoDao dao = null;
		 try {
			 dao = daoFactory.getFoodInfoDao(aContext);
			 dao.deleteById(id);
		 } finally {
			 if(dao != null){
				 dao.close();
			 }
		 }
	}
	public static synchronized  void changeState(Context aContext,long id,int state ){
		 // Sets the state for the given id in one DAO call under the class lock.
		 FoodInfoDao dao = null;
		 try {
			 dao = daoFactory.getFoodInfoDao(aContext);
			 dao.changeState(id,state );
		 } finally {
			 if(dao != null){
				 dao.close();
			 }
		 }
	}
	public static synchronized  void changeDishCount(Context aContext,long id,double count){
		// The count is forwarded as a double, so fractional counts reach the DAO unchanged.
		FoodInfoDao dao = null;
		 try {
			 dao = daoFactory.getFoodInfoDao(aContext);
			 dao.changeDishCount(id, count);
		 } finally {
			 if(dao != null){
				 dao.close();
			 }
		 }
	}
	//更改菜品集合状态
	public static synchronized  void changeFoodListState(Context aContext,ArrayList<FoodInfo> foodList,int state){
		// Sends the whole list and the single state to the DAO in one call under the class lock.
		FoodInfoDao dao = null;
		 try {
			 dao = daoFactory.getFoodInfoDao(aContext);
			 dao.changeFoodListState(foodList,state);
		 } finally {
			 if(dao != null){
				 dao.close();
			 }
		 }
	}
	//更改包厢内所有菜品的账戶
	public static synchronized  void changeAccount( Context aContext,SeatInfo aseatInfo,double count,double foodCount,ArrayList<FoodInfo> foodList,String useSeatNo){
		// Forwards all five values unchanged in one DAO call; any account values that result are
		// computed by the DAO.
		FoodInfoDao dao = null;
		try {
			 dao = daoFactory.getFoodInfoDao(aContext);
			 dao.changeAccount(aseatInfo,count,foodCount,foodList,useSeatNo);
		 } finally {
			 if(dao != null){
				 dao.close();
			 }
		 }
	}
	//根据包厢号删除菜品
	public static synchronized void deleteBySeatId(  Context aContext,String seatId){
		  // Removes rows by seat id string in one DAO call under the class lock.
		  FoodInfoDao dao = null;
		try {
			dao = daoFactory.getFoodInfoDao(aContext);
			 dao.deleteBySeatId(seatId);
		 } finally {
			 if(dao != null){
				 dao.close();
			 }
		 }
	}
	
	public Long get_fId() {
		return _fId;
	}
	public int get_foodType() {
		return _foodType;
	}
	public void set_foodType(int _foodType) {
		this._foodType = _foodType;
	}
	public String get_mealNames() {
		return _mealNames;
	}
	public void set_mealNames(String _mealNames) {
		this._mealNames = _mealNames;
	}
	public String get_mealIds() {
		return _mealIds;
	}
	public void set_mealIds(String _mealIds) {
		this._mealIds = _mealIds;
	}
	public void set_fId(Long _Id) {
		this._fId = _Id;
	}
	public String get_seatId() {
		return _seatId;
	}
	public void set_seatId(String _seatId) {
		this._seatId = _seatId;
	}
	public Long get_id() {
		return _id;
	}
	public void set_id(Long _id) {
		this._id = _id;
	}
	public int get_gId() {
		return _gId;
	}
	public void set_gId(int _gId) {
		this._gId = _gId;
	}
	public String get_taste() {
		return _taste;
	}
	public void set_taste(String _taste) {
		this._taste = _taste;
	}
	public String get_allTaste() {
		return _allTaste;
	}
	public void set_allTaste(String _allTaste) {
		this._allTaste = _allTaste;
	}
	public String get_askContent() {
		return _askContent;
	}
	public void set_askContent(String _askContent) {
		this._askContent = _askContent;
	}
	public double get_sellCount() {
		return _sellCount;
	}
	public void set_sellCount(double _sellCount) {
		this._sellCount = _sellCount;
	}
	public double get_sellPrice() {
		return _sellPrice;
	}
	public void set_sellPrice(double _sellPrice) {
		this._sellPrice = _sellPrice;
	}
	public int get_state() {
		return _state;
	}
	public void set_state(int _state) {
		this._state = _state;
	}
	public String get_goodsTitle() {
		return _goodsTitle;
	}
	public void set_goodsTitle(String _goodsTitle) {
		this._goodsTitle = _goodsTitle;
	}
	public String get_cateName() {
		return _cateName;
	}
	public void set_cateName(String _cateName) {
		this._cateName = _cateName;
	}
	public Date get_currentTime() {
		return _currentTime;
	}
	public void set_currentTime(Date currentTime) {
		this._currentTime = currentTime;
	}
	/**
	 * No file descriptors are written, so the content flags are 0.
	 */
	public int describeContents() {
		return 0;
	}
	/**
	 * Writes fields in the order CREATOR reads them and ignores the flags argument. writeLong
	 * unboxes _id and _fId, so both must be set before parceling.
	 */
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeLong(_id);
		parcel.writeString(_seatId);
		parcel.writeLong(_fId);
		parcel.writeInt(_gId);
		parcel.writeString(_taste);
		parcel.writeString(_allTaste);
		parcel.writeString(_askContent);
		parcel.writeDouble(_sellCount);
		parcel.writeDouble(_sellPrice);
		parcel.writeInt(_state);
		parcel.writeString(_goodsTitle);
		parcel.writeString(_cateName);
		parcel.writeInt(_account);
		
		parcel.writeInt(_foodType);
		parcel.writeString(_mealIds);
		parcel.writeString(_mealNames);
		parcel.writeLong(_currentTime == null ? 0: _currentTime.getTime());
	}
	public int get_account() {
		return _account;
	}
	public void set_account(int account) {
		this._account = account;
	}
}
