/*
 * Lazily creates a single factory that hands out DAO objects for each record type. Every getter
 * first records its Context as the global one if none is set yet. When caching is on, each DAO
 * type is built once with the global Context and returned again on later calls. When caching is
 * off, every call builds a new DAO with the caller's own Context.
 */
package com.quavotix.order.model;

import android.content.Context;

import com.quavotix.order.dao.AddFirstUInfoDao;
import com.quavotix.order.dao.EatResultDetialInfoDao;
import com.quavotix.order.dao.ErrorLogInfoDao;
import com.quavotix.order.dao.FoodInfoDao;
import com.quavotix.order.dao.SeatInfoDao;
import com.quavotix.order.dao.SeatResultInfoDao;

public class DAOFactory {
	private static DAOFactory instance = null;
	private Context globalContext = null;
	/**
	 * Off by default, so each getter returns a new DAO until setCacheDAOInstances(true) is called.
	 */
	private boolean cacheDAOInstances = false;

	private FoodInfoDao cacheFoodInfoDao = null;
	private EatResultDetialInfoDao eatResultDetialInfoDao = null;
	private SeatInfoDao seatInfoDao=null ;
	private SeatResultInfoDao seatResultInfoDao = null;  
	private AddFirstUInfoDao addFirstUInfoDao=null;
	private ErrorLogInfoDao errorLogInfoDao =null;
	
	private DAOFactory() {
	}

	public static DAOFactory getInstance() {
		if (instance == null)
			instance = new DAOFactory();
		return instance;
	}

	public void setGlobalContext(Context aGlobalContext) {
		globalContext = aGlobalContext;
	}

	public Context getGlobalContext() {
		return globalContext;
	}

	/**
	 * Turning caching off does not clear DAOs already cached; they are reused if caching is turned
	 * on again.
	 */
	public void setCacheDAOInstances(boolean flag) {
		cacheDAOInstances = flag;
	}

	/**
	 * Prefers the global Context. It returns the argument only while no global one is set, and
	 * returns null only when both are null.
	 */
	private Context getProperDAOContext(Context aContext) {
		if (globalContext != null)
			return globalContext;
		else
			return aContext;
	}

	public FoodInfoDao getFoodInfoDao(Context aContext) {
		if (globalContext == null)
			globalContext = aContext;

		// Example: with caching on, a first call from Context A sets A as global and builds the
		// DAO on A; a later call from Context B gets that same DAO, still built on A.
		if (cacheDAOInstances) {
			if (cacheFoodInfoDao == null)
				cacheFoodInfoDao = new FoodInfoDao(
						getProperDAOContext(aContext));
			return cacheFoodInfoDao;
		} else
			return new FoodInfoDao(aContext);// a new instance is created on each call
	}

	public EatResultDetialInfoDao getEatResultDetialInfoDao(Context aContext)
	{
		if (globalContext == null)
			globalContext = aContext;
		
		if (cacheDAOInstances) {
			if (eatResultDetialInfoDao == null)
				eatResultDetialInfoDao = new EatResultDetialInfoDao(
						getProperDAOContext(aContext));
			return eatResultDetialInfoDao;

			 
		} else
			return new EatResultDetialInfoDao(aContext);	}
	
	public SeatInfoDao getSeatInfoDao(Context aContext)
	{
		if (globalContext == null)
			globalContext = aContext;
		
		if (cacheDAOInstances) {
			if (seatInfoDao == null)
				seatInfoDao = new SeatInfoDao(
						getProperDAOContext(aContext));
			return seatInfoDao;
		} else
			return new SeatInfoDao(aContext);	}
	
	public SeatResultInfoDao getSeatResultInfoDao(Context aContext)
	{
		if (globalContext == null)
			globalContext = aContext;

		if (cacheDAOInstances) {
			if (seatResultInfoDao == null)
				seatResultInfoDao = new SeatResultInfoDao(
						getProperDAOContext(aContext));
			return seatResultInfoDao;
		} else
			return new SeatResultInfoDao(aContext);	}
	
	public AddFirstUInfoDao getAddFirstUInfoDao(Context aContext)
	{
		if (globalContext == null)
			globalContext = aContext;
		
		if (cacheDAOInstances) {
			if (addFirstUInfoDao == null)
				addFirstUInfoDao = new AddFirstUInfoDao(
						getProperDAOContext(aContext));
			return addFirstUInfoDao;
		} else
			return new AddFirstUInfoDao(aContext);
	
	}		
	
	 public ErrorLogInfoDao getErrorLogInfoDao (Context aContext){
	 		if (globalContext == null)
	 			globalContext = aContext;
	 		
	 		if (cacheDAOInstances) {
	 			if (errorLogInfoDao == null)
	 				errorLogInfoDao = new ErrorLogInfoDao(
	 						getProperDAOContext(aContext));
	 			return errorLogInfoDao;
	 		} else
	 			return new ErrorLogInfoDao(aContext);
	 	
	 	}	
}
