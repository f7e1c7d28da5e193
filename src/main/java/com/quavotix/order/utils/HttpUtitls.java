package com.quavotix.order.utils;

public class HttpUtitls {

	private static String serverAdr;
	private static String serverPort;// 服务器端口
	/** 广告下载地址 */
	public static final String ADVURL = "Resource/ad";
	public static final String ADVPATH = "/data/data/com.quavotix.eorder.ui/black/Resource/ad/";// 本地广告路径

	/**
	 * Both values are replaced together, so a later call fully redirects every URL built
	 * afterwards.
	 */
	public static void setService(String serAdr, String serPort) { // 设置服务地址和端口
		setServerAdr(serAdr);
		setServerPort(serPort);
	}

	private static String getServerAdr() {
		return serverAdr;
	}

	private static void setServerAdr(String serverAdr) {
		HttpUtitls.serverAdr = serverAdr;
	}

	private static String getServerPort() {
		return serverPort;
	}

	private static void setServerPort(String serverPort) {
		HttpUtitls.serverPort = serverPort;
	}

	public static String getPublicinterfaceUrl() {
		return "http://" + getServerAdr() + ":" + getServerPort()
				+ "/interface.aspx";
	}

	public static String getMainURl() {
		return "http://" + getServerAdr() + ":" + getServerPort()
				+ "/web/FoodView.aspx?type=padlogin";
	}

	public static String getSeatView() {
		return "http://" + getServerAdr() + ":" + getServerPort()
				+ "/web/seatview.aspx";
	}

	/** 获取基础服务地址 */
	public static String getSimpleUrl() {

		return "http://" + getServerAdr() + ":" + getServerPort() + "/";
	}

	public static String getChooseServiceUrl() {
		return "http://" + getServerAdr() + ":" + getServerPort()
				+ "/web/server_Glg.aspx";
	}

}
