/*
 * Represents one ordered item, tied to a seat and a seat result. It carries taste choices, the
 * customer's request, quantity, prices, state, meal ids and names, and a time. Its static and
 * instance persistence methods fetch a DAO from the shared DAOFactory, delegate to it, and close
 * it afterward. It is Parcelable: writeToParcel and CREATOR must read and write the same fields in
 * the same order, or every later field is read as the wrong value.
 */
package com.quavotix.order.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.quavotix.order.dao.EatResultDetialInfoDao;

import java.util.Date;
import java.util.List;

public class EatResultDetialInfo implements Parcelable {
	/**
	 * Reads the fields back in exactly the order writeToParcel wrote them; _srId and _seatName are
	 * never parcelled, so they come back null.
	 */
	public static final Parcelable.Creator<EatResultDetialInfo> CREATOR = new Parcelable.Creator<EatResultDetialInfo>() {
		@Override
		public EatResultDetialInfo createFromParcel(Parcel source) {
			EatResultDetialInfo foodInfo = new EatResultDetialInfo();
			foodInfo._id = (source.readLong());
			foodInfo._seatId = source.readString();
			foodInfo._fId = (source.readLong());// 商品ID
			foodInfo._gId = source.readInt();// 口味tid
			foodInfo._taste = source.readString();
			foodInfo._allTaste = source.readString();
			foodInfo._askContent = source.readString();// 客户要求
			foodInfo._sellCount = source.readDouble();
			foodInfo._sellPrice = source.readDouble();
			foodInfo._realPrice = source.readDouble();
			foodInfo._state = source.readInt();// 状态
			foodInfo._goodsTitle = source.readString();
			foodInfo._cateName = source.readString();
			foodInfo._account = source.readInt();
			foodInfo._foodType = source.readInt();
			foodInfo._mealIds = source.readString();
			foodInfo._mealNames = source.readString();
			// A null time was written as 0, so it comes back as a Date at the epoch rather than
			// null.
			foodInfo._currentTime = new Date(source.readLong());
			return foodInfo;
		}

		@Override
		public EatResultDetialInfo[] newArray(int size) {
			return new EatResultDetialInfo[size];
		}
	};
	private static DAOFactory daoFactory = DAOFactory.getInstance(); // for DB

	private Long _srId;// SeatResultId
	private String _seatId;// 桌号
	private String _seatName;
	private Long _fId;// 商品ID
	private Long _id;
	private int _gId;// 口味tid
	private String _taste;
	private String _allTaste;
	private String _askContent;// 客户要求
	private double _sellCount;
	private double _sellPrice;
	private double _realPrice;
	private int _state;// 状态
	private String _goodsTitle;
	private String _cateName;
	/**
	 * Defaults to 1 and _foodType to 0 when built with the no-argument constructor.
	 */
	private int _account = 1;
	private int _foodType=0;
	private String _mealNames=null ;
	private String _mealIds=null ;
	private Date _currentTime=null;

	public EatResultDetialInfo() {
	};

	/**
	 * Parameter order differs from the field order: taste goes to _taste, tastes to _allTaste, and
	 * account comes last although it is stored before foodType.
	 */
	public EatResultDetialInfo(Long id, Long srId, String seatId,
			String seatName, Long fId, int gId, String taste, String tastes,

			String askContent, double sellCount, double sellPrice,
			double realPrice, int state, String goodsTitle, String cateName,
			int foodType, String mealIds,String mealNames,Date _currentTime,int account
			) {
		
		this._id = id;
		this._srId = srId;
		this._seatId = seatId;
		this._seatName = seatName;
		this._fId = fId;// 商品ID
		this._gId = gId;
		this._allTaste = tastes;
		this._taste = taste;
		this._askContent = askContent;// 客户要求
		this._sellCount = sellCount;
		this._sellPrice = sellPrice;
		this._realPrice = realPrice;
		this._state = state;// 状态
		this._goodsTitle = goodsTitle;
		this._cateName = cateName;
		this._account = account;
		this._foodType = foodType;
		this._mealIds = mealIds;
		this._mealNames = mealNames;
		this._currentTime=_currentTime;
	}

	/**
	 * Copies every field of other except the id, which comes from the first argument.
	 */
	public EatResultDetialInfo(Long id, EatResultDetialInfo other) {
		this(id, other._srId, other._seatId, other._seatName, other._fId,
				other._gId, other._taste, other._allTaste, other._askContent,
				other._sellCount, other._sellPrice, other._realPrice,
				other._state, other._goodsTitle, other._cateName,
				other._foodType, other._mealIds, other._mealNames,other._currentTime,other._account);
	}

	/**
	 * Returns whatever the DAO's save returns; the lock is this instance only.
	 */
	public synchronized EatResultDetialInfo save(Context aContext) {
		EatResultDetialInfoDao dao = null;

		try {
			dao = daoFactory.getEatResultDetialInfoDao(aContext);
			return dao.save(this);
		} finally {
			dao.close();// 用完就关上
		}
	}

	/**
	 * Delegates to the DAO's deleteAllFood and closes the DAO afterward.
	 */
	public static void deleteAllFood(Context aContext) {
		EatResultDetialInfoDao dao = null;
		try {
			dao = daoFactory.getEatResultDetialInfoDao(aContext);
			dao.deleteAllFood();
		} finally {
			dao.close();
		}
	}

	/**
	 * Passes selection unchanged to the DAO's findAllBySRID; the null check before close covers a
	 * factory call that throws.
	 */
	public static List<EatResultDetialInfo> findAllBySRID(long selection,
			Context aContext) {
		EatResultDetialInfoDao dao = null;
		try {
			dao = daoFactory.getEatResultDetialInfoDao(aContext);
			return dao.findAllBySRID(selection);
		} finally {
			if (dao != null)
				dao.close();
		}
	}

	public Long get_srId() {
		return _srId;
	}

	public void set_srId(Long _srId) {
		this._srId = _srId;
	}

	public Long get_fId() {
		return _fId;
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

	public String get_seatName() {
		return _seatName;
	}

	public void set_seatName(String _seatName) {
		this._seatName = _seatName;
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

	public String get_taste() { // 单一口味
		return _taste;
	}

	public void set_taste(String _taste) {
		this._taste = _taste;
	}
	
	public String get_allTaste() {
		return _allTaste;
	}

	public void set_allTaste(String _tastes) {
		this._allTaste = _tastes;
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

	public double get_realPrice() {
		return _realPrice;
	}

	public void set_realPrice(double _realPrice) {
		this._realPrice = _realPrice;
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

	public int get_account() {
		return _account;
	}

	public void set_account(int _account) {
		this._account = _account;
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

	public Date get_currentTime() {
		return _currentTime;
	}

	public void set_currentTime(Date _currentTime) {
		this._currentTime = _currentTime;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// _id and _fId are unboxed by writeLong, so both must be non-null before this object is
		// parcelled.
		dest.writeLong(this._id);
		dest.writeString(this._seatId);
		dest.writeLong(this._fId);
		dest.writeInt(this._gId);
		dest.writeString(this._taste);
		dest.writeString(this._allTaste);
		dest.writeString(this._askContent);
		dest.writeDouble(this._sellCount);
		dest.writeDouble(this._sellPrice);
		dest.writeDouble(this._realPrice);
		dest.writeInt(this._state);
		dest.writeString(this._goodsTitle);
		dest.writeString(this._cateName);
		dest.writeInt(this._account);
		dest.writeInt(this._foodType);
		dest.writeString(this._mealIds);
		dest.writeString(this._mealNames);
		// A null time is written as 0 so the slot always holds a long for CREATOR to read.
		dest.writeLong(_currentTime == null ? 0 : _currentTime.getTime());
	}
}
