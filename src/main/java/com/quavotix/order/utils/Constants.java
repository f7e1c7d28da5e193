/*
 * Collects string constants under descriptive names so other code can share one identifier for
 * each key. The class holds no logic and no mutable state, only public static final strings.
 * Several values are spelled differently from their constant names. For example, SYSTEMBOUNDSEAT
 * holds systemBountSeat and LOGIIP holds loginIp, so any code using the raw string must match the
 * value, not the name.
 */
package com.quavotix.order.utils;

public class Constants {

	public static final String SHAREKEY = "CONSTANTS";
	/**
	 * VERSION_KEY holds datePackageVersion, which is a different key from COLORVERSION's
	 * colorVersion below.
	 */
	public static final String VERSION_KEY = "datePackageVersion";
	/**
	 * 转菜的标识
	 */
	public static final String CONVERTIF="convertIf";
	/**
	 * 屏幕宽高
	 */
	public static final String SCREENWIDTH = "screenWidth";
	/**
	 * The REAL variants use their own value strings, so plain and real width and height are four
	 * distinct keys.
	 */
	public static final String SCREENHEIGHT = "screenHeight";
	public static final String SCREENREALWIDTH="screenRealWidth";
	public static final String SCREENREALHEIGHT="screenRealHeight";

	/**
	 * colorVersion is independent of VERSION_KEY; changing one value leaves the other untouched.
	 */
	public static final String COLORVERSION = "colorVersion";

	public static final String SKINPATH = "skinPath";
	public static final String SKINNAME = "skinName";
	/**
	 * The value is skinResPath, which differs from the constant's wording, so literal lookups must
	 * use that string.
	 */
	public static final String SKINRESNAME = "skinResPath";
	public static final String BEFORESKINNAME = "beforeSkinName";

	// 配置文件（Configuration）的xml数据类型
	public static final String CONFIGURATIONXMLTYPE = "configurationXMLType";

	public static final String STYLE = "style";

	/***********************************************************
	 * 
	 * 升级所用
	 * 
	 *************************************************************/
	public static final String SOFTIP = "softIp";
	public static final String SOFTNAME = "softName";
	public static final String SOFTVERSION = "softVersion";
	public static final String SOFTPACKAGENAME = "softPackageName";
	/**
	 * merchantCode is grouped with the upgrade keys, but as a string it is just another distinct
	 * key.
	 */
	public static final String MERCHANTCODE = "merchantCode";

	/**** 座位 */
	// 选择座位号
	public static final String CHOOSESEATNO = "chooseSeatNo";
	// 选择座位名字
	public static final String CHOOSESEATNAME = "chooseSeatName";
	// 使用座位名字
	public static final String USESEATNAME = "useSeatName";
	// 使用座位的数据库Id
	public static final String USESEATTABLEDATAID = "useSeatTableDataId";
	// 使用座位号
	public static final String USESEATNO = "useSeatNo";
	//修改人数
	public static final String USEREPASTNUMBER="repastNum";
	// 系统绑定座位
	public static final String SYSTEMBOUNDSEAT = "systemBountSeat";
	// 记录我的订单页面是否是选择座位(1为选择座位状态）
	public static final String MYORDERCHOOSESEAT = "myOrderChooseSeat";
	// 我的订单右边操作List的item索引
	public static final String MYORDERLISTOPERATOR = "myOrderListOperator";
	// 我的订单List右边操作的类型
	public static final String MYORDEROPERATORTYEP = "myOrderOperatorType";

	/***********************
	 * 结账的数据获得
	 ****************************/
	public static final String ACCOUNTSOPERATORRESULT = "accountsOperatorResult";// 判断是否结账查询成功的关键字

	
	 public static final String SDKNUMBER ="sdkNumber";
	/** 动态获得设备唯一识别码 */
	public static final String DEVICEID = "deviceId";
	/** 判断是将开始点菜按钮覆盖时过度 */
	public static final String CLICKSTARTISCHOOSESEAT = "clickStartIsChooseSeat";
	/** 判断是否是系统绑定座位 */
	public static final String CHANGESEATISCHECKING = "changeSeatIsChecking";
	/**
	 * UPDATEORDERISCHECKING and CHANGESEATISCHECKING hold different values, so each flag is stored
	 * and read separately.
	 */
	public static final String UPDATEORDERISCHECKING = "updateOrderIsChecking";
	/**
	 * The value keeps a lower-case o in isofficialUser, and string comparison is case-sensitive,
	 * so it must be matched exactly.
	 */
	public static final String ISOFFICIALUSER = "isofficialUser";

	/** 判断是否是第一次安装打开 */
	public static final String FIRSTCHECKING = "firstChecking";

	// 设置的点菜数量
	// ---------------------------------------------------------------------
	public static final String CHOOSEREPASTNUM = "chooseRepastNum";
	public static final String CHOOSEFOODCOUNT = "chooseFoodCount";
	/**
	 * The SYSCON keys are separate from the CHOOSE and USE seat keys. For example, SYSCONSEATNAME
	 * is sysSeatName while CHOOSESEATNAME is chooseSeatName.
	 */
	public static final String SYSCONSEATNAME = "sysSeatName";
	public static final String SYSCONSEATNO = "sysSeatNo";
	public static final String SYSCONREPASTNUM = "sysRepastNum";
	public static final String SYSCONFOODCOUNT = "sysFoodCount";
	/**
	 * FOODCOUNT maps to dishCount, which differs from both chooseFoodCount and sysFoodCount, so
	 * all three are separate keys.
	 */
	public static final String FOODCOUNT = "dishCount";
	
	
	
	/**
	 * 登陆次数
	 * */
	public static final String LOADNUMBER = "LoadNumber";
	
	/**
	 * isFirstLoad is a different key from firstChecking above, although both concern a first run.
	 */
	public static final String ISFIRSTLOAD="isFirstLoad";

	/**
	 * 是不是平板
	 */
	public static final String ISTABLEDEVICE = "isTabletDevice";
	/**
	 * ISTABLEDEVICE just above stores isTabletDevice, a spelling that differs from its constant
	 * name.
	 */
	public static final String SHOPID = "shopId";
	/**
	 * 对应web服务器的名
	 */
	public static final String LOGINNAME = "loginName";
	/**
	 * 对应web服务器的密码
	 */
	public static final String LOGINPWD = "loginPwd";
	/** 无MD5加密 */
	public static final String LOGINPWDNOMD = "loginPwdNoMd";
	/**
	 * 服务IP
	 */
	public static final String LOGIIP = "loginIp";
	/** 服务器IP **/
	public static final String SERVERIP = "serverIp";
	/**
	 * web服务器的端口号
	 */
	public static final String LOGINPORT = "loginPort";
	/** 服务器Port **/
	public static final String SERVERPORT = "serverPort";

	/**
	 * 密度
	 */
	public static final String DENSITY = "density";
}
