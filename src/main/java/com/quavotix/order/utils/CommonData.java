/*
 * Holds application-wide static values: asset XML file names and advertisement playback settings.
 * The time setters take seconds and store milliseconds, so getters return milliseconds. All fields
 * are static, so every component sees one shared copy, with no synchronization.
 */
package com.quavotix.order.utils;

import com.quavotix.order.model.AdvertInfo;

/**
 * 项目中全局使用的变量或者常量
 * 
 * 
 */
public class CommonData {
	private static AdvertInfo advInfo = null;

	public final static String COVERINFODATAURL = "coverxml.xml";
	public final static String STRINGPROMPTINFODATAPATH = "promptxml.xml";
	public final static String ORDERMAININFODATAURL = "ordermain.xml";
	public final static String STRINGINFODATAURL = "stringxml.xml";
	public final static String OTHERSTRINGINFODATAURL = "dataxml.xml";

	public static boolean ADVFlag = false;
	/**
	 * 1800 * 1000 = 1,800,000 ms, thirty minutes, until setTriggeredTime changes it.
	 */
	private static int triggeredTime = 1800 * 1000;
	/**
	 * Five seconds in milliseconds.
	 */
	private static int intervalTime = 5 * 1000;
	private static boolean palyMode = true;
	private static int advertType = 1;
	private static int index = 0;
	private static int maxIndex = 0;

	public static int getTriggeredTime() {
		return triggeredTime;
	}

	public static void setTriggeredTime(int triggeredTime) {
		// Seconds to milliseconds, e.g. 600 stores 600,000; int multiplication overflows for
		// inputs above 2,147,483.
		CommonData.triggeredTime = triggeredTime * 1000;
	}


	public static int getIntervalTime() {
		return intervalTime;
	}

	public static void setIntervalTime(int intervalTime) {
		// Seconds to milliseconds, e.g. 5 stores 5,000.
		CommonData.intervalTime = intervalTime * 1000;
	}

	public static boolean isPalyMode() {
		return palyMode;
	}

	public static void setPalyMode(boolean palyMode) {
		CommonData.palyMode = palyMode;
	}

	public static int getAdvertType() {
		return advertType;
	}

	public static void setAdvertType(int advertType) {
		CommonData.advertType = advertType;
	}

	public static int getIndex() {
		return index;
	}

	public static void setIndex(int index) {
		// Stored as given; no bound against maxIndex is checked.
		CommonData.index = index;
	}

	public static int getMaxIndex() {
		return maxIndex;
	}

	public static void setMaxIndex(int maxIndex) {
		CommonData.maxIndex = maxIndex;
	}

}
