/*
 * Static helpers for an ordering app. Static fields hold one copy per process of shared state:
 * shop id, two selected food items, system config, the advert list, login info and an update
 * record. Callers reach that state only through the paired getters and setters. The other methods
 * cover date and number conversion, reading entries from theme zip packs, assets and external
 * storage, device and network identity, and the external-storage update flow. In that flow
 * SDFileExist checks for updateRecord.xml, getSDZipPath parses and validates it against the screen
 * and SDK, and deleteSDZipData clears the folder.
 */
package com.quavotix.order.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.quavotix.order.base.BaseActivity;
import com.quavotix.order.model.AdvertInfo;
import com.quavotix.order.model.FoodInfo;
import com.quavotix.order.model.OrderStringInfo;
import com.quavotix.order.model.SysConfigInfo;
import com.quavotix.order.model.UpdateRecordInfo;
import com.quavotix.order.model.UserLoginInfo;
import com.quavotix.order.parser.UpdateRecordXMLParser;
import com.quavotix.selfRrgister.trial.full.fit.base.emenu.ui.R;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.apache.http.conn.util.InetAddressUtils;

/**
 * All members are static and the class is never instantiated here. The stored values live for the
 * whole process and change only through the setters.
 */
public class Utils
{
	/**
	 * Starts empty and is replaced only by a non-empty value in setVersionSdk.
	 */
	private static String versionSdk = "";
	
	
	public static int THREADSIZE = 4;
	public static String jsRetureDate = "";
	
	private static String shopId = null;
	
	private static FoodInfo chageFoodInfo = null;
	
	private static FoodInfo updateMealFoodInfo = null;
	public static SysConfigInfo sysConfigInfo = null;
	/**
	 * Created once and never reassigned, so a list reference taken from getAdverInfo stays valid
	 * across later calls to setAdverInfo.
	 */
	private static ArrayList<AdvertInfo> adverInfo = new ArrayList<AdvertInfo>();
	private static UserLoginInfo  userLoginInfo = null;
	private static UpdateRecordInfo sdUserLoginInfo = null;
	public static boolean ADVFlag = false;

	public static String getVersionSdk() {
		return versionSdk;
	}
	public static void setVersionSdk(String versionSdk) {
		// A null or empty argument is ignored, so the last non-empty value is kept.
		if(versionSdk != null && !versionSdk.equals("")){
			Utils.versionSdk = versionSdk;
		}
	}
	public static String getShopId() {
		return shopId;
	}
	
	public static void setShopId(String shopId) {
		Utils.shopId = shopId;
	}
	public static FoodInfo getChageFoodInfo() {
		return chageFoodInfo;
	}
	public static void setChageFoodInfo(FoodInfo chageFoodInfo) {
		Utils.chageFoodInfo = chageFoodInfo;
	}
	public static FoodInfo getUpdateMealFoodInfo() {
		return updateMealFoodInfo;
	}
	public static void setUpdateMealFoodInfo(FoodInfo updateMealFoodInfo) {
		Utils.updateMealFoodInfo = updateMealFoodInfo;
	}
	public static SysConfigInfo getSysConfigInfo() {
		return sysConfigInfo;
	}
	public static void setSysConfigInfo(SysConfigInfo sysConfigInfo) {
		Utils.sysConfigInfo = sysConfigInfo;
	}
	
	public static String getJsRetureDate()
	{
		return jsRetureDate;
	}
	public static void setJsRetureDate(String jsRetureDate)
	{
		Utils.jsRetureDate = jsRetureDate;
	}
	
	public static ArrayList<AdvertInfo> getAdverInfo() {
		return adverInfo;
	}
	public static void setAdverInfo(ArrayList<AdvertInfo> adverInfo) {
		// Copies into the existing list instead of replacing it, so holders of the old reference
		// see the new contents.
		Utils.adverInfo.clear();
		Utils.adverInfo.addAll(adverInfo);
	}
	public static UserLoginInfo getUserLoginInfo() {
		return userLoginInfo;
	}
	public static void setUserLoginInfo(UserLoginInfo userLoginInfo) {
		Utils.userLoginInfo = userLoginInfo;
	}
	public static UpdateRecordInfo getSdUserLoginInfo() {
		return sdUserLoginInfo;
	}
	public static void setSdUserLoginInfo(UpdateRecordInfo sdUserLoginInfo) {
		Utils.sdUserLoginInfo = sdUserLoginInfo;
	}
	public static String getDateTime()
	{
		// HH, as the other formatters: midnight prints as 00.
		String DESCRIPTION_FORMAT = "yyyy-MM-dd HH:mm:ss";
		Calendar cl = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat(DESCRIPTION_FORMAT);
		return df.format(cl.getTime());
	}
	
	/**
	 * Uses the default time zone, like the other formatters here. A new SimpleDateFormat is built
	 * on each call, so no formatter is shared between threads.
	 */
	public static String getDate(Date date){
		String DESCRIPTION_FORMAT = "yyyy-MM-dd";
		Calendar cl = Calendar.getInstance();
		cl.setTime(date);
		SimpleDateFormat df = new SimpleDateFormat(DESCRIPTION_FORMAT);
		return df.format(cl.getTime());
	}
	
	/**
	 * 设置日期,日期格式必须为yyyy-MM-dd或yyyy-MM-dd HH:mm:ss格式 否则返回的日期将不准确
	 * 
	 * @param date
	 *            原始日期
	 * @return 返回设置后的日期
	 */
	public static Date setDateTime(String date)
	{
		// A ten-character input switches to the date-only pattern. Any other length is parsed with
		// the full date-time pattern.
		String DESCRIPTION_FORMAT = "yyyy-MM-dd HH:mm:ss";
		if(date == null ||date.length() ==0)
		{
			// A null or empty input becomes the epoch string, which is parsed in the local time
			// zone rather than UTC.
			date = "1970-01-01 00:00:00";
			
		}

		if (date.length() == 10)
			DESCRIPTION_FORMAT = "yyyy-MM-dd";
		// The calendar starts at the current time. If parsing fails, that current time is what
		// gets returned.
		Calendar cl = new GregorianCalendar();
		SimpleDateFormat df = new SimpleDateFormat(DESCRIPTION_FORMAT);
		try
		{
			
			cl.setTime(df.parse(date));
		}
		catch (ParseException e)
		{
			;
		}
		return cl.getTime();

	}

	/**
	 * 将两个日期时间进行相减,获取间隔时间
	 * 
	 * @param astartTime
	 *            开始时间
	 * @param aendTime
	 *            结束时间
	 * @return 返回间隔分钟数的字符串
	 */
	public static String getTime(String astartTime, String aendTime)
	{
		// Each string goes through setDateTime, so empty or unparsable values fall back to the
		// epoch or the current time.
		Date startTime = setDateTime(astartTime);
		Date endTime = setDateTime(aendTime);
		// Integer division truncates toward zero. Ends 90 seconds apart give "1", and an end
		// before the start gives a negative count.
		return String.valueOf((endTime.getTime() - startTime.getTime()) / (60 * 1000));
	}
	
	public static String getDateTime(Date date)
	{
		String DESCRIPTION_FORMAT = "yyyy-MM-dd HH:mm:ss";
		Calendar cl = Calendar.getInstance();
		cl.setTime(date);
		SimpleDateFormat df = new SimpleDateFormat(DESCRIPTION_FORMAT);
		return df.format(cl.getTime());
	}
	
	/**
	 * Returns null for a null string. sep is a regular expression, and trailing empty pieces are
	 * dropped by split. For example, "a,,b," split on "," gives [a, "", b].
	 */
	public static List<String> StringToList(String string,String sep)
	{
		ArrayList<String> arrayList = null;
		if(string != null)
		{
			arrayList = new ArrayList<String>();
			String [] sb = string.split(sep);
			for(String each : sb)
			{
				arrayList.add(each);
			}
		}
		return arrayList;
	}
	
	/**
	 * 把列表每个值用符号连接起来
	 * @param arrayList 列表
	 * @param sep 符号
	 * @return
	 */
	public static String ListToString(List<String> arrayList,String sep)
	{
		if(arrayList != null)
		{
			StringBuilder sb =new StringBuilder();
			for(String each : arrayList)
			{
				// Every element is preceded by sep. For ["a","b"] with "," the builder holds
				// ",a,b", and substring(1) turns it into "a,b".
				sb.append(sep + each);
			}
			return sb.toString().substring(1);
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * 把数组每个值用符号连接起来
	 * @param list 数组
	 * @param sep 符号
	 * @return
	 */
	public static String StringToString(String [] list,String sep)
	{
		if(list != null)
		{
			StringBuilder sb =new StringBuilder();
			for(String each : list)
			{
				// Same joining as ListToString, applied to an array.
				sb.append(sep + each);
			}
			return sb.toString().substring(1);
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * 从zip格式里面读取文件,返回drawable
	 * @param fileName 具体文件路径
	 * @param skinName 皮肤的名字
	 */
	public static Drawable getDrawableInputStream(Context aContext,String fileName,String skinName)
	{
		Drawable drawable = null;
		InputStream resIs;
		// The zip is looked up under the app's data folder as themepack/<skinName>.zip. The
		// package name comes from SdCardPath.
		String decodePath = "/data/data/(-)/themepack/".replace("(-)", SdCardPath.getPackageName())+skinName+".zip";
		try
		{
			ZipFile zipFile = new ZipFile(decodePath);
			if(zipFile != null)
			{
				Enumeration enumeration = zipFile.entries();
				ZipEntry zipEntry;
				while (enumeration.hasMoreElements())
				{
					zipEntry = (ZipEntry) enumeration.nextElement();
					// Entry names are compared exactly, so fileName must carry the same folder
					// prefix and separators as inside the zip.
					if (fileName.equals(zipEntry.getName()))
					{
						resIs = zipFile.getInputStream(zipEntry);
						if (resIs == null)
						{
							// If the entry yields no stream, the bundled noadvert.jpg asset is
							// decoded instead.
							resIs = aContext.getAssets().open("noadvert.jpg");
						}
						drawable = Drawable.createFromStream(resIs, "src");
						resIs.close();
						break;
					}
				}
				zipFile.close();
			}
		}
		catch (ZipException ze)
		{
			ze.printStackTrace();
		}
		catch (IOException io)
		{
			io.printStackTrace();
		}
		// Returns null when the zip or entry is missing, or on any I/O error.
		return drawable;
	}
	
	/**
	 * 从zip格式里面读取文件,返回输入流
	 * @param fileName 具体文件路径
	 * @param path zip文件路径
	 */
	public static InputStream getInputStream(Context aContext,String fileName,String path)
	{
		InputStream resIs = null;
		try
		{
			// path is a full zip file path, unlike getDrawableInputStream, which builds it from a
			// skin name.
			ZipFile zipFile = new ZipFile(path);
			if(zipFile != null)
			{
				Enumeration enumeration = zipFile.entries();
				ZipEntry zipEntry;
				while (enumeration.hasMoreElements())
				{
					zipEntry = (ZipEntry) enumeration.nextElement();
					if (fileName.equals(zipEntry.getName()))
					{
						resIs = zipFile.getInputStream(zipEntry);
						break;
					}
				}
				// The zip stays open only for the stream handed back.
				if (resIs == null)
				{
					zipFile.close();
				}
			}
		}
		catch (ZipException ze)
		{
			ze.printStackTrace();
		}
		catch (IOException io)
		{
			io.printStackTrace();
		}
		// Returns null when nothing matches. A returned stream reads from the still-open zip and
		// must be closed by the caller.
		return resIs;
	}
	public static int StringToInteger(String info)
	{
		// Null or empty text gives 0. Any other non-numeric text makes parseInt throw
		// NumberFormatException.
		return info == null||info.length() <= 0 ? 0:Integer.parseInt(info);
	}
	public static float StringToFloat(String info)
	{
		return info == null ||info.length() <= 0 ? 0f:Float.parseFloat(info);
	}
	
	public static double StringToDouble(String info)
	{
		// Parsed values are rounded to two decimals through FormatDoubleToDouble.
		return info == null||info.length() <= 0 ? 0d:FormatDoubleToDouble(Double.parseDouble(info));
	}
	
	
	/**
	 * Formats to two decimals and parses back, so 3.14159 becomes "3.14" and then 3.14.
	 * DecimalFormat rounds half-even by default.
	 */
	public static double FormatDoubleToDouble(double f)
	{
		DecimalFormat df = new DecimalFormat("#0.00");
		return Double.parseDouble(df.format(f));
	}
	
	/**
	 * Trims trailing zeros for display. 2.0 formats as "2.00" and becomes "2"; 2.5 formats as
	 * "2.50" and becomes "2.5"; 2.25 stays "2.25".
	 */
	public static String OrderCountFormatDouble(double f)
	{
		DecimalFormat df = new DecimalFormat("#0.00");
		String info = df.format(f);
		if(info.endsWith(".0") || info.endsWith(".00"))
		{
			info = info.substring(0, info.indexOf("."));
		}
		
		// Reached only when a decimal point remains. It then strips one final zero.
		if(info.indexOf(".") > 0 && info.length() > 1 && info.endsWith("0"))
		{
			info = info.substring(0,info.length() -1);
		}
		
		return info;
	}
	
	/**
	 * 判断输入单号是否合法
	 * @param info  需要验证的字符串
	 * @param type  "english"代表小写字母验证  其他代表数字验证
	 * @return
	 */
	public static boolean exitInputOrderLegal(String info,String type)
	{
		Pattern pattern;
		// Because the patterns use "*", the empty string counts as legal for either type. Any type
		// other than "english" selects the digit check.
		if(type.equals("english"))
		{
			pattern = Pattern.compile("[a-z]*");
		}
		else
		{
			pattern = Pattern.compile("[0-9]*");
		}
		return pattern.matcher(info).matches();
	}
	
	public static String getDate()
	{
		String DESCRIPTION_FORMAT = "yyyy-MM-dd";
		Calendar cl = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat(DESCRIPTION_FORMAT);
		return df.format(cl.getTime());
	}
	
	/**
	 * SD卡文件查询
	 * @param path
	 * @return
	 */
	public static boolean isSdCardExist(String path)
	{
		// A regular file counts if it exists. A directory counts only if it lists at least one
		// entry. A missing path gives false.
		File file = new File(path);
		boolean result = false;
		if(file.isFile())
		{
			result = file.exists();
		}
		if(file.isDirectory())
		{
			if(file.list() != null && file.list().length > 0)
				result = true;
		}
		return result;
	}
	
	/**
	 * 查询assets文件夹中是否有资源
	 */
	public static boolean isAssetsExist(Context ct,String path)
	{
		boolean exists = false;
		AssetManager am = ct.getResources().getAssets();
		try
		{
			// True only when list returns at least one name under path. An IOException is logged
			// and gives false.
			if(am.list(path) != null && am.list(path).length > 0)
				exists = true;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return exists;
	}
	
	public static boolean isADVFlag() {
		return ADVFlag;
	}
	public static void setADVFlag(boolean aDVFlag) {
		ADVFlag = aDVFlag;
	}
	
	public static InputStream streamToUTF8(InputStream stream)
	{
		BufferedReader reader;
		InputStream is = null;
		try
		{
			// Lines are trimmed and joined with no separator, so line breaks and indentation
			// between them vanish.
			reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
			StringBuffer buffer = new StringBuffer();
			String line = "";
			while((line = reader.readLine()) != null)
			{
				buffer.append(line.trim());
			}
			String str = buffer.toString();
			// Unescapes only &lt; and &gt;. Other entities stay as they are.
			str = str.replace("&lt;", "<");//转换类型
			str = str.replace("&gt;", ">");
			
			// Drops everything up to and including the first ';'. For example, "head;<a/>" becomes
			// "<a/>". With no ';', indexOf gives -1, so the text is kept whole.
			int start = str.indexOf(";");
			str =str.substring(start + 1, str.length()).trim();
			Log.v("csh", " streamToUTF8 " + str);
			is = new ByteArrayInputStream(str.trim().getBytes());
		}
		catch (IOException e)
		{
			Log.v("csh", " streamToUTF8 IOException" + e.toString());
		}
		return is;
	}
	
	/**
	 * MD5加密
	 */
	public static String getMD5(byte[] source)
	{
		// Stays null if the digest cannot be computed, so callers get null rather than an
		// exception.
		String s = null;
		char hexDigits[] =
		{ '0', '1', '2', '3', '4', '5', '6', '7','8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };// 用来将字节转换成16进制字符串的表
		try
		{
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(source);
			byte tmp[] = md.digest();// MD5 的计算结果是一个128位的长整数，用字节表示就是16个字节
			char str[] = new char[16 * 2];// 每个字节用16进制字符串的话，占用2个字符,因此表示MD5值的字符串，一共需要16*2个字符
			int k = 0; // 转换结果中对应的字符在字符数组中的索引
			for (int i = 0; i < 16; i++)// 从第一个字节开始，对MD5 的每一个字节转换成16进制字符串的转换
			{
				byte byte0 = tmp[i]; // 取第i 个字节
				// The byte is widened to int with its sign before the shift, and & 0xf keeps the
				// right nibble. For example, 0xAB (-85) becomes 0xFFFFFFAB; >>> 4 then & 0xf gives
				// 0xa, and the low nibble gives 0xb, yielding "ab".
				str[k++] = hexDigits[byte0>>> 4 & 0xf]; // 取字节中高4 位的数字转换,>>>
															// 为逻辑右移，将符号位一起右移
				str[k++] = hexDigits[byte0 & 0xf]; // 取字节中低4 位的数字转换
			}
			s = new String(str); // 换后的结果转换为字符串
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return s;
	}
	
	/**
	 * 获取系统剩余内存
	 * @param ct
	 * @return 
	 */
	public static long getAvailMemory(Context ct)
	{
		// Reports the system-wide free memory in bytes, as filled in by ActivityManager.
		ActivityManager am = (ActivityManager)ct.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		return mi.availMem;
	}
	
	/**
	 * 递归删除文件夹包括文件夹本身.
	 * @param filepath 路径
	 */
	public static void del(String filepath)
	{
		File f = new File(filepath);// 定义文件路径 
		// The contents go first, then the directory itself. A plain file path is left untouched.
		if (f.exists() && f.isDirectory())
		{
			// 首先删除掉文件夹下面的文件
			if (f.listFiles().length == 0)
			{
				// 直接删除文件夹
				f.delete();
			}
			else
			{
				// 获取文件夹下面的文件列表
				File delFile[] = f.listFiles();
				// Each child directory is emptied by recursion before delete is called on it,
				// because File.delete only removes empty directories.
				int i = f.listFiles().length;
				for (int j = 0; j < i; j++)
				{
					if (delFile[j].isDirectory())
					{
						// 递归删除文件夹下面的文件
						del(delFile[j].getAbsolutePath());
					}
					// 删除文件
					delFile[j].delete();
				}
				f.delete();
			}
		}
	}
	
	/**
	 * 获取 应用程序 版本名称信息
	 * @param ct
	 * @return 当前应用的版本名称
	 */
	public static String getAppVersionName(Context ct)
	{
		// Returns "" when the package has no version name or the lookup throws.
		String versionName = "";
		try
		{
			// ---get the package info---
			PackageManager pm = ct.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ct.getPackageName(), 0);
			versionName = pi.versionName;
			if (versionName == null || versionName.length() <= 0)
			{
				return "";
			}
		}
		catch (Exception e)
		{
			Log.e("VersionInfo", "Exception", e);
		}
		return versionName;
	}

	/**
	 * 判断网络是否连接.
	 * @param ct
	 * @return
	 */
	public static boolean isNetWorkAvailable(Context ct)
	{
		ConnectivityManager cm = (ConnectivityManager) ct.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Needs an active network that reports itself both connected and available. With no active
		// network, info is null and the result is false.
		return (info != null && info.isConnected() && info.isAvailable());
	}
			
	/**
	 * 获取本机ip
	 * @return
	 */
	public static String getLocalIpAddress()
	{
	    try {
	        // Interfaces and addresses are checked in enumeration order. The first non-loopback
	        // IPv4 address wins.
	        List<NetworkInterface> nilist = Collections.list(NetworkInterface.getNetworkInterfaces());
	        for (NetworkInterface ni: nilist)
	        {
	            List<InetAddress> ialist = Collections.list(ni.getInetAddresses());
	            for (InetAddress address: ialist){
	                if (!address.isLoopbackAddress())
	                {
	                   String ipv4 =address.getHostAddress();
	                   if (InetAddressUtils.isIPv4Address(ipv4))
	                   {
	                       Log.e("http", "++++++++++++++"+ipv4);
	                       return ipv4;
	                   }
	                }
	            }
	        }
	    } catch (SocketException ex) {
	        Log.e("http", "++++++++++++++"+ex.toString());
	    }
	    // Returned when no IPv4 address qualifies or interface listing fails.
	    return "";
	}
	
	
	/**
	 * 第一种方法
	 * @param ct
	 * @return
	 */
	public static String getLocalIpAddress(Context ct)   
	{   
	        try  
	        {   
	            // Unlike the no-argument overload, any non-loopback address qualifies, so an IPv6
	            // address can be returned if it comes first.
	            for (Enumeration<NetworkInterface> en = NetworkInterface   
	                    .getNetworkInterfaces(); en.hasMoreElements();)  
	            {   
	                NetworkInterface intf = en.nextElement();   
	                for (Enumeration<InetAddress> enumIpAddr = intf   
	                        .getInetAddresses(); enumIpAddr.hasMoreElements();)  
	                {   
	                    InetAddress inetAddress = enumIpAddr.nextElement(); 
	                    if (!inetAddress.isLoopbackAddress())  
	                    {   
	                    	return inetAddress.getHostAddress().toString();  
	                    }   
	                }   
	            }   
	        }   
	        catch (SocketException e)   
	        {   
	            Log.e("yangsl", e.toString());   
	        }   
	        // Fallback when nothing qualifies or enumeration throws.
	        return "127.0.0.1";   
	} 
	
	/**
	 * 第二中方法  根据连接的wifi获取ip地址
	 * @param ct
	 * @return
	 */
	private static String getIp(Context ct)
	{
		String ipAddress = "127.0.0.1";
		WifiManager mWifiManager = (WifiManager)ct.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
		List<WifiConfiguration> list = mWifiManager.getConfiguredNetworks();
		for (WifiConfiguration wifiConfiguration : list)
		{
			String ssid = wifiConfiguration.SSID;
			// Strips the first and last characters, which are the quotes around the configured
			// SSID, before comparing with the connected network's SSID.
			String mSsid = ssid.substring(1, ssid.length() - 1);
			String result = wifiConfiguration.toString();
			if (mSsid.equalsIgnoreCase(wifiInfo.getSSID()))
			{
				Log.d("http", "---------------------"+ wifiConfiguration.toString());
				try
				{
					int linAdr = result.indexOf("LinkAddresses");
					int routes = result.indexOf("Routes");
					// Takes the text of the configuration's toString from "LinkAddresses" up to
					// "Routes" and cuts fixed lengths off both ends of the trimmed section. On any
					// failure, the previous ipAddress is kept.
					ipAddress =result.substring(linAdr, routes).trim().substring(16, result.substring(linAdr, routes).length() - 6);
					Log.d("http", "==================="+ ipAddress);
				}
				catch (Exception e)
				{
					Log.e("Tag", "erro" + e);
				}
			}
		}
		return ipAddress;
	}
	
	/**
	 * double字符串转成整数
	 * @param f
	 * @return
	 */
	public static String formatDouble(double f)
	{
		// Rounds to a whole number half-even, so 2.5 gives "2" and 3.5 gives "4".
		DecimalFormat df = new DecimalFormat("#0");
		return df.format(f);
	}
	
	/**
	 * 根据资源Id读去资源字符串
	 * @param aContext
	 * @param id  资源id
	 * @return
	 */
	public static String getResources(Context aContext,int id)
	{
		return aContext.getResources().getString(id);
	}
	
	/**
	 * 获取assets下面图片名称
	 * @param aContext
	 * @param dirName
	 * @return
	 */
	public static List<String> getPictureInfo(Context aContext,String dirName)
	{
		List<String> list = new ArrayList<String>();
		
		AssetManager assetManager = aContext.getAssets();
		try
		{
			String [] fileName = assetManager.list(dirName);
			// Each name is prefixed with dirName and "/" so it can be passed straight to
			// AssetManager.open. An empty or unreadable folder gives an empty list.
			if(fileName.length > 0)
			{
				for(int i = 0;i< fileName.length;i++)
				{
					list.add(dirName+"/"+fileName[i]);
				}
			}
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return list;
	}
		
	/**
	 * 获取可写的SdCard根目录路径,不可用时返回null
	 */
	public static String getExternalStoragePath() 
	{
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) 
		{
			// Mounted is not enough: the root must also be writable, or null is returned.
			if(Environment.getExternalStorageDirectory().canWrite())
				return Environment.getExternalStorageDirectory().getPath();
			else 
			{
				return null;
			}
		}
		else 
		{
			return null;
		}
	}
	
	/**
	 * 根据布局Id获取多种配单类型类
	 * @param list
	 * @param id
	 * @return
	 */
	public static OrderStringInfo getOrderStringInfoBelongLayoutId(ArrayList<OrderStringInfo> list,int id)
	{
		// Returns the first entry whose layout id matches. Returns null when the list is null or
		// nothing matches.
		OrderStringInfo orderInfo = null;
		if(list != null)
		{
			for(OrderStringInfo info : list)
			{
				if(id == info.getBelongLayoutId())
				{
					orderInfo = info;
					break;
				}
			}
		}
		return orderInfo;
	}
	
	/**
	 * 根据字段ID获取多种配单类
	 * @param list
	 * @param id
	 * @return
	 */
	public static OrderStringInfo getOrderStringInfoFromId(ArrayList<OrderStringInfo> list,int id)
	{
		// First match by id, with the same null rules as the layout-id lookup.
		OrderStringInfo orderInfo = null;
		if(list != null)
		{
			for(OrderStringInfo info : list)
			{
				if(id == info.getId())
				{
					orderInfo = info;
					break;
				}
			}
		}
		return orderInfo;
	}
	
	/**
	 * 根据字段Id获取多种配单类型列表
	 * @param list
	 * @param id
	 * @return
	 */
	public static ArrayList<OrderStringInfo> getOrderStringInfoListFromId(ArrayList<OrderStringInfo> list,int id)
	{
		// A null list gives null. A list with no matches gives an empty list, so callers can tell
		// the two cases apart.
		ArrayList<OrderStringInfo> orderInfo = null;
		if(list != null)
		{
			orderInfo = new ArrayList<OrderStringInfo>();
			for(OrderStringInfo info : list)
			{
				if(id == info.getId())
				{
					orderInfo.add(info);
				}
			}
		}
		return orderInfo;
	}
	
	/**
	 * 根据布局ID获取多种配单类型列表
	 * @param list
	 * @param id
	 * @return
	 */
	public static ArrayList<OrderStringInfo> getOrderStringInfoListBelongLayoutId(ArrayList<OrderStringInfo> list,int id)
	{
		// Collects every entry with the given layout id, in list order.
		ArrayList<OrderStringInfo> orderInfo = null;
		if(list != null)
		{
			orderInfo = new ArrayList<OrderStringInfo>();
			for(OrderStringInfo info : list)
			{
				if(id == info.getBelongLayoutId())
				{
					orderInfo.add(info);
				}
			}
		}
		return orderInfo;
	}
	
	/**
	 * 根据文件路径获取Drawable
	 * @param path 图片文件路径
	 */
	public static Drawable getMyDrawable(String path)
	{
		Drawable bitDrawable = null;
		// The path is relative to the installed Resource folder, with "\\" read as "/".
		path = ("/data/data/(-)/black/Resource/".replace("(-)", SdCardPath.getPackageName())+path).replace("\\", "/");
		if(path !=null)
		{
			// createFromPath returns null when the file is missing or cannot be decoded.
			bitDrawable = BitmapDrawable.createFromPath(path);
		}
		return bitDrawable;
	}
	
	/**
	 * 获取手机序列号,IEMI
	 * @return
	 */
	public static String getDeviceId(Context aContext)
	{
		// Reads the telephony device id. This needs the phone-state permission and can be null on
		// devices without telephony.
		TelephonyManager telephonyManager = (TelephonyManager)aContext.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();
	
	}
	
	/**
	 * 获取设备的序列号
	 * @return
	 */
	public static String getSerialNum()
	{
		String serialnum = null;  
		try {
			// Reads the ro.serialno system property through the hidden SystemProperties class by
			// reflection. It yields "unknown" when the property is unset, and null if the
			// reflection fails.
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class, String.class );
			serialnum = (String)(get.invoke(c, "ro.serialno", "unknown"));
			} catch (Exception ignored) {
			}
			return serialnum;
	}
	
	/**
	 * 获取androidID
	 * @param aContext
	 * @return
	 */
	public static String getAndroId(Context aContext)
	{
		// Returns the per-device Android ID from secure settings.
		return Settings.Secure.getString(aContext.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	
	/**
	 * 判断sd卡上的更新xml是否存在
	 */
	public static boolean SDFileExist(Context aContext)
	{
		boolean exists;
		// Storage that is unmounted or read-only shows a prompt and gives false. aContext must be
		// a BaseActivity because of the cast for getPromptInfo.
		if(getExternalStoragePath() != null)
		{
			String updateRecordxmlPath = "(-)/junchu/updateRecord.xml".replace("(-)", getExternalStoragePath());
			File file = new File(updateRecordxmlPath);
			exists = file.exists();
		}
		else
		{
			Toast.makeText(aContext, ((BaseActivity)aContext).getPromptInfo(R.string.closeUSBConnect), Toast.LENGTH_LONG).show();
			exists =false;
		}
		return exists;
	}
	
	/**
	 * 从sd卡获取更新xml
	 * @param display  屏幕分辨率
	 */
	public static UpdateRecordInfo getSDZipPath(Context aContext,String display,String density,String sdk)
	{
		UpdateRecordInfo updateRecordInfo = null;
		// The record is used only if updateRecord.xml parses and its display and density equal the
		// given values exactly. It also needs either both skin paths or a data list.
		if(getExternalStoragePath() != null)
		{
			String updateRecordxmlPath = "(-)/junchu/updateRecord.xml".replace("(-)", getExternalStoragePath());
			File file = new File(updateRecordxmlPath);
			if(file.exists())
			{
				 updateRecordInfo = new UpdateRecordXMLParser(aContext,updateRecordxmlPath).parserXml();	 
				 if(updateRecordInfo != null)
				 {
				
					if(display.equals(updateRecordInfo.getDisplay()) &&  density.equals(updateRecordInfo.getDensity()))
					{
						if((updateRecordInfo.getSkinPath() != null && updateRecordInfo.getSkinResPath() != null)
								|| (updateRecordInfo.getDataList() !=null))
						{
							String dataPath = "(-)/junchu/".replace("(-)", getExternalStoragePath());
							File dateFile = new File(dataPath);
							if(!dateFile.exists())
							{
								// Creates the folder if absent. A folder that is still empty then
								// makes the method return null.
								dateFile.mkdirs();
							}
							String[] fileName = dateFile.list();
							ArrayList<String> zipPathList= new ArrayList<String>();
							if(fileName !=null && fileName.length > 0)
							{
								HashMap<String, String> zipPathMap = new HashMap<String, String>();
								
								for(int i = 0;i < fileName.length;i++)
								{
									String name = fileName[i];
									// Indexes file names ending in "zip" by name, so data-list
									// entries are matched by exact file name.
									if(name.endsWith("zip"))
									{
										zipPathMap.put(name, name);
									}
								}
								
								boolean isSame = true;
								if(updateRecordInfo.getDataList() != null)
								{
									for(String fileName1 : updateRecordInfo.getDataList())
									{
										String zipName = zipPathMap.get(fileName1);
										// One missing data zip marks the set as incomplete, ends
										// the check, and makes the method return null.
										if(zipName == null)
										{
											isSame &= false;
											break;
										}
										else
										{
											zipPathList.add(dataPath + zipName);
										}
									}
								}
								if(updateRecordInfo.getSkinPath() != null && updateRecordInfo.getSkinResPath() != null)
								{
									// Skin zips are appended after the data zips without checking
									// that they exist.
									zipPathList.add(dataPath + updateRecordInfo.getSkinPath());
									zipPathList.add(dataPath + updateRecordInfo.getSkinResPath());
								}
								if(isSame)
								{
									boolean result = false;
									String xmlType = updateRecordInfo.getConfigurationXMLType();
									int configurationXMLType = 0;
									int tempSdkNumber = 0;
									//转成数字
									int systemSdkNumber =  StringToInteger(sdk);
									if(xmlType !=null && xmlType.length() > 0)
									{
										String []types = xmlType.split(",");
										// Counts through the comma list until the system SDK fits.
										// With "14,17" and sdk 15, the first entry only counts 1,
										// and the second takes the else-if branch, giving 2. With
										// sdk 13, the result is 1. With sdk 19, the first pass
										// sets the count to the length 2, the next check adds 1,
										// and the result is 3.
										for(int i = 0;i < types.length;i++)
										{
											if(types[i].length() > 0)
											{
												int typeSdkNumber = StringToInteger(types[i]);
												/**
												 * 排除当前的sdk在上相邻两个之间的和系统和当前sdk大约上一个sdk版本号
												 */
												if(tempSdkNumber <= systemSdkNumber && typeSdkNumber <= systemSdkNumber
														&& systemSdkNumber >= StringToInteger(types[types.length -1]))
												{
													configurationXMLType = types.length;
													result |= true;
												}
												if(tempSdkNumber <= systemSdkNumber && typeSdkNumber <= systemSdkNumber)
												{
													configurationXMLType++;
													result |= false;
												}
												else if(tempSdkNumber <= systemSdkNumber && systemSdkNumber < typeSdkNumber)
												{
													configurationXMLType++;
													result |= true;
												}
												else
												{
													configurationXMLType++;
													result |= true;
												}
												tempSdkNumber = typeSdkNumber;
												if(result)
													break;
											}
										}
										// The chosen count is stored back as text. The data list
										// is replaced by full paths built from dataPath, but only
										// in this branch; an empty type list shows an SDK prompt
										// instead.
										updateRecordInfo.setConfigurationXMLType(configurationXMLType + "");
										updateRecordInfo.setDataList(zipPathList);
									}
									else
									{
										Toast.makeText(aContext, ((BaseActivity)aContext).getPromptInfo(R.string.sdkVersionError), Toast.LENGTH_LONG).show();
									}
								}
								else
								{
									updateRecordInfo = null;
								}
							}
							else
							{
								updateRecordInfo = null;
							}
						}
						else
						{
							updateRecordInfo = null;
						}
					}
					else
					{
						// A display mismatch shows its prompt first. Otherwise a density prompt
						// appears when density does not end with the recorded value. Either way,
						// null is returned.
						if(!display.equals(updateRecordInfo.getDisplay()))
						{
							Toast.makeText(aContext, ((BaseActivity)aContext).getPromptInfo(R.string.dispalyError), Toast.LENGTH_LONG).show();
						}
						else  if(!density.endsWith(updateRecordInfo.getDensity()))
						{
							Toast.makeText(aContext, ((BaseActivity)aContext).getPromptInfo(R.string.densityError), Toast.LENGTH_LONG).show();
						}
						updateRecordInfo = null;
					}
				}
			}
		}
		else
		{
			// Without writable storage, a prompt is shown and null is returned.
			Toast.makeText(aContext, ((BaseActivity)aContext).getPromptInfo(R.string.closeUSBConnect), Toast.LENGTH_LONG).show();
		}	
		return updateRecordInfo;
	}
	
	/**
	 * 删除sd卡junchu目录下的文件
	 */
	public static void deleteSDZipData(Context aContext)
	{
		if(getExternalStoragePath() != null)
		{
			String updateRecordxmlPath = "(-)/junchu/".replace("(-)", getExternalStoragePath());
			File file = new File(updateRecordxmlPath);
			if(file.exists())
			{
				// Deletes only plain files directly inside the folder. Subfolders and the folder
				// itself are left in place.
				String[] fileName = file.list();
				if(fileName !=null && fileName.length > 0)
				{
					for(int i = 0;i < fileName.length;i++)
					{
						String filepath = updateRecordxmlPath + fileName[i];
						file = new File(filepath);
						if(file.exists() && file.isFile())
						{
							file.delete();
						}
					}
				}
			}
		}
		else
		{
			Toast.makeText(aContext, ((BaseActivity)aContext).getPromptInfo(R.string.closeUSBConnect), Toast.LENGTH_LONG).show();
		}
	}
	
	
    /** 
     * 将字符串进行两次URL编码 
     * @param info 
     * @return 
     */ 
    public static String Encode(String info) { 
        // Encodes twice with the platform default charset. For example, "a b" becomes "a+b" and
        // then "a%2Bb", so the receiver must decode twice.
        return URLEncoder.encode(URLEncoder.encode(info)); 
    } 
    
    /** 
     * 手机号码验证  
     * @param mobiles 
     * @return 验证通过返回true 
     */  
    public static boolean isPhone(String mobiles) {  
        // Accepts 11 digits in total: 13 or 18 followed by any digit, or 15 followed by a digit
        // other than 4, then eight more digits.
        Pattern p = Pattern.compile("^((13[0-9])|(15[^4, \\D])|(18[0-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);  
        return m.matches();  
    }
    
    /**
     * 获取指定的Bitmap对象，获取sd卡上图片文件
     * @param path     sd卡上图片路径
     * @param aContext  上下文
     * @return
     */
    public static Bitmap getSdBitmap(String path,Context aContext)
    {
    	Bitmap bitMap = null;
    	if(path != null)
    	{
	    	try
			{
				FileInputStream stream = new FileInputStream(path);
				if(stream != null)
				{
					// decodeStream returns null for data it cannot decode. A missing file is
					// logged and also gives null.
					bitMap = BitmapFactory.decodeStream(stream);
					stream.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
    	}
    	return bitMap;
    }
    
	/**
	 * 例如路径是 type_3.png
	 */
	public static Bitmap getAssertBitmap(String path,Context aContext)
	{
		Bitmap bitMap = null;
		if(path != null)
		{
			AssetManager assetManager = aContext.getAssets();
			InputStream is;
			try
			{
				is = assetManager.open(path);
				if(is != null)
				{
					// path is relative to the assets root. Unreadable or undecodable assets give
					// null.
					bitMap = BitmapFactory.decodeStream(is);
					is.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return bitMap;
	}
	
	 public static boolean isTabletDevice(Context aContext)
	 {
		TelephonyManager telephony = (TelephonyManager) aContext.getSystemService(Context.TELEPHONY_SERVICE);
		int type = telephony.getPhoneType();
		// Treats any device whose telephony reports no phone radio as a tablet.
		return (type == TelephonyManager.PHONE_TYPE_NONE);
	 }
    
}
