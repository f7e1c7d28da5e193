/*
 * Gathers file paths and file URLs as string templates in which (-) marks where a name or storage
 * root goes. The constants are built once at class load from PATHDATA and never read packageName,
 * so setPackageName does not change them. Callers must substitute (-) themselves, as CopyDirectory
 * does with replace on COPYLOG and COPYDIRLOG.
 */
package com.quavotix.order.utils;

public class SdCardPath {

	// app包名
	public static String packageName = "";

	public static String getPackageName() {
		return packageName;
	}

	public static void setPackageName(String packageName) {
		SdCardPath.packageName = packageName;
	}

	/**
	 * Expands to /data/data/(-)/black/Resource/, and most constants below are built on it.
	 */
	public static final String PATHDATA = "/data/data/(-)"
			+ "/black/Resource/";
	public static final String HOTFOODPATH = "file://" + SdCardPath.PATHDATA
			+ "web/foodview_d2_0.html";
	public static final String MAINPATH = "file://" + SdCardPath.PATHDATA
			+ "web/foodview_0.html";
	public static final String RECOMMENDPATH = "file://" + SdCardPath.PATHDATA
			+ "web/foodview_d1_0.html";
	public static final String SPECIALDISHPATH = "file://" + SdCardPath.PATHDATA
			+ "web/foodview_d3_0.html";
	
	// 特惠菜
	public static final String SIGNGDISHPATH = "file://" + SdCardPath.PATHDATA
			+ "web/foodview_d4_0.html";

	/**
	 * No separator follows the placeholder; with the storage root /sdcard this becomes
	 * /sdcard.LOG.txt.
	 */
	public static final String LOG = "(-)"
			+ ".LOG.txt"; // 日志目录
	
	public static final String SKINPACKAGEPATH = "/data/data/(-)/themepack/";

	// 下载更新的文件路径
	public static final String SDLOADDATAPATH = "(-)"
			+ "/junchu/";

	// 下载更新的xml文件
	public static final String SDLOADXMLDATA = SDLOADDATAPATH + "updateRecord.xml";

	/** 复制的记录文件 */
	public static final String COPYLOG = "(-)"
			+ "/media/copylog.txt";
	/** 复制的记录文件 */
	public static final String COPYDIRLOG = "(-)"
			+ "/media/copydirlog.txt";

	/**
	 * 下载视频目录
	 */
	public static final String SDVIDEOPATH = "(-)"
			+ "/junchu/video/";

	public static final String TABLEPATH = "file://"+PATHDATA
			 +"web/desk.html";
	// 桌子的样式js路径
	public static final String TABLEJSPATH = "data/data/(-)"
	+"/black/Resource/web/js/Seat.js";

	/**
	 * Ends with web/, so a page file name can be appended directly.
	 */
	public static final String PRICEORTASTEURL ="file://"+PATHDATA+"web/";
	
	public static final String STRINGINFODATAPATH =SdCardPath.PATHDATA + "xml/stringxml.xml";
	public static final String STRINGPROMPTINFODATAPATH =SdCardPath.PATHDATA + "xml/promptxml.xml";
	//测试错误页面
	public static final String DETAILERRORPAHT="file://"+SdCardPath.PATHDATA+"web/GoodInfo_1.html";
	
	
	/** 使用界面更新的路径 **/
	public static final String UPDATEMEALDETIALPATH ="file://"+ SdCardPath.PATHDATA+"web/GoodInfo_*.html";
	/** 搜索菜品的数据地址 */
	public static final String SEARCHFOODDATAOURL = SdCardPath.PATHDATA + "xml/IpadSearch.xml";
	/**　底部菜谱名的xml文件路径 */
	public static final String BOTTOMDIRINFDATAPATH = SdCardPath.PATHDATA + "xml/downMuLu.xml";
	/** 价格和口味信息文件路径 */
	public static final String PRICEDATAPATH = SdCardPath.PATHDATA
			+ "xml/price.xml";
	// 获取各个地区另外接口
	public static final String HOTELINFODATAPATH = SdCardPath.PATHDATA
			+ "xml/hotelinfo.xml";
	/** 点餐单本地路径 */
	public static final String ORDERMAININFODATAPATH = SdCardPath.PATHDATA
			+ "xml/ordermain.xml";
	// 口味
	public static final String TASTEDATAPATH = SdCardPath.PATHDATA
			+ "xml/taste.xml";
	// 数据解析
	public static final String OTHERSTRINGINFODATAPATH = SdCardPath.PATHDATA
			+ "xml/dataxml.xml";

	/** 广告页信息数据路径 */
	public static final String ADINFODATAPATH = SdCardPath.PATHDATA
			+ "xml/adinfo.xml";

	/** 菜谱路径 */
	public static final String FOODINFOPATH = "file://" + SdCardPath.PATHDATA;

	/**
	 * ADPATHDATA and ADVPATH below point to separate folders, adRes/ and ad/. This ADVPATH also
	 * differs from the ADVPATH in HttpUtitls, which holds a fixed package path.
	 */
	public static final String DOWNTIPSAPATH = SdCardPath.PATHDATA + "xml/helpimage.xml";
	
	/** 广告地址 */
	public static final String ADPATHDATA = SdCardPath.PATHDATA + "adRes/";

	/** 广告绝对路径 */
	public static final String ADVPATH = SdCardPath.PATHDATA + "ad/";

	/** 封面数据的文件路径 */
	public static final String COVERINFODATAPATH = SdCardPath.PATHDATA
			+ "xml/coverxml.xml";

	/** 翻页页面数据的XML路径文件 */
	public static final String COVERPICTUREINFODATAPATH = SdCardPath.PATHDATA
			+ "xml/FacePage.xml";
}
