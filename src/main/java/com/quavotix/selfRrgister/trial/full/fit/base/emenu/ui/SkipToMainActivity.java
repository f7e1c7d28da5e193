/*
 * Starts the app by seeding defaults and device details into the base class's shared values,
 * counting launches, and storing a first-use record that is uploaded when the network is up. It
 * then moves to PicturePreviewActivity. Before moving on, it deletes a leftover package file named
 * after the app and starts parsing the selected skin's zip in the background into
 * app.orderStringInfoList; nothing waits for that parse. When the firstChecking flag is set, the
 * cover image list is first parsed from an XML file and stored on the application before the next
 * screen opens.
 */
package com.quavotix.selfRrgister.trial.full.fit.base.emenu.ui;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import com.quavotix.order.app.SiroEorderApplication;
import com.quavotix.order.base.BaseActivity;
import com.quavotix.order.model.AddFirstUInfo;
import com.quavotix.order.model.CoverPictureInfo;
import com.quavotix.order.parser.CoverPicturePathFeedParser;
import com.quavotix.order.parser.OrderInfoFeedParser;
import com.quavotix.order.utils.HttpUtitls;
import com.quavotix.order.utils.SdCardPath;
import com.quavotix.order.utils.SendMessageUtil;
import com.quavotix.order.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SkipToMainActivity extends BaseActivity  {

	private String serverAdr = "";
	private String serverPort = "";
	private LoginInfoToNetWork toNetWork = null;

	private int screenHeight, screenWidth; // 分辨率
	/**
	 * Static copy of the FromToCC extra, passed on to PicturePreviewActivity; it stays 0 when the
	 * extra is absent.
	 */
	private static int fromToCC = 0;

	private SiroEorderApplication app = null;
	private AddFirstUInfo addFirstUInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		app = (SiroEorderApplication) getApplication();

		Intent it = getIntent();
		if (it != null) {
			fromToCC = it.getIntExtra("FromToCC", 0);
		}
		// ParameterInit runs first because it stores softName, which names the package file
		// checked next.
		ParameterInit();

		String filePackageName = Utils.getExternalStoragePath() + "/" + getShareString("softName") +  ".apk";
		File file = new File(filePackageName);
		if (file.exists()) {
			file.delete();
		}

		// (-) is replaced by the package name; for example, skinName "blue" gives
		// themepack/blueres.zip under the app's data directory.
		String fileName = "/data/data/(-)/themepack/";
		fileName= fileName.replace("(-)", getPackageName());

		String skinName = getShareString("skinName") +"res";
		fileName += skinName + ".zip";

		// The theme parse runs alongside SkipTo; if SkipTo finishes the screen at once, the parse
		// still completes and fills the application field.
		CoverAsyn coverAsyn = new CoverAsyn();
		coverAsyn.execute(new String[]{fileName});
		SkipTo();
	}

	/**
	 * With firstChecking set, the next screen opens only in CoverPicturePath's onPostExecute;
	 * otherwise it opens at once.
	 */
	private void SkipTo(){
		if(getShareBoolean("firstChecking")){
			String dir = "/data/data/(-)/black/Resource/xml/FacePage.xml";
			dir = dir.replace("(-)", getPackageName());
			CoverPicturePath cp = new CoverPicturePath();
			cp.execute(new String[]{dir});
		}else {
			Intent intent = new Intent(SkipToMainActivity.this,PicturePreviewActivity.class);
			intent.putExtra("FromToCC", fromToCC);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			finish();
		}
	}

	/**
	 * 获取手机屏幕尺寸、网络配置状态等初始化
	 */
	private void ParameterInit() {
		SdCardPath.setPackageName(getPackageName());
		// Defaults are written only when the address or port is blank, and only then is HttpUtitls
		// given the service. The values are read again afterwards so both fields hold what was
		// stored.
		serverAdr = getShareString("serverIp").trim();
		serverPort = getShareString("serverPort").trim();
		if (serverAdr.equals("") || serverPort.equals("")) { 
			setShareValues("serverIp","order-server.example");
			setShareValues("serverPort","7090");
			HttpUtitls.setService(getShareString("serverIp"), getShareString("serverPort"));
		}
		String info = getShareString("colorVersion");
		if(info.length()<=0){
			setShareValues("colorVersion","full");
		}
		if (getShareString("datePackageVersion").equals("")) {
			setShareValues("datePackageVersion","0");
		}
		if(getShareString("sysSeatNo").equals("")){
			setShareValues("sysSeatNo","0");
		}
		serverAdr = getShareString("serverIp").trim();
		serverPort = getShareString("serverPort").trim();

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		String sdk = Build.VERSION.SDK;
		Display display = getWindowManager().getDefaultDisplay();

		Log.v("devlog", "metrics.density " + metrics.density + "  " + sdk);
		// Build.VERSION.SDK is a string and is parsed as a number. From level 14 on, 48 pixels per
		// density unit are added to the height, so 800 at density 1.5 becomes 872, and convertIf
		// records which rule was used; screenRealHeight keeps the unadjusted height.
		if (Float.parseFloat(sdk) >= 14.0f) {
			screenHeight = (int) (display.getHeight() + 48 * metrics.density);
			setShareValues("convertIf","1");
		} else {
			screenHeight = display.getHeight();
			setShareValues("convertIf","0");
		}
		setShareValues("screenRealWidth",display.getWidth());
		setShareValues("screenRealHeight",display.getHeight());

		screenWidth = display.getWidth();
		setShareValues("screenWidth",screenWidth);
		setShareValues("screenHeight",screenHeight);


		setShareValues("sdkNumber",sdk);
		setShareValues("density",String.valueOf(metrics.density));
		setShareValues("softIp",Utils.getLocalIpAddress());
		setShareValues("softVersion",Utils.getAppVersionName(SkipToMainActivity.this));
		setShareValues("isTabletDevice",Utils.isTabletDevice(SkipToMainActivity.this));


		// Finds this package's launcher entry to store its label as softName; if none is found,
		// softName keeps its earlier value.
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		ResolveInfo rInfo = null;
		List<ResolveInfo> mApps = getPackageManager().queryIntentActivities(mainIntent, 0);
		for (ResolveInfo resolveInfo : mApps) {
			if (resolveInfo.activityInfo.packageName.equals(getPackageName())) {
				Log.v("devlog",resolveInfo.activityInfo.packageName + "  " + getPackageName());
				rInfo = resolveInfo;
				break;
			}
		}
		if (rInfo != null) {
			setShareValues("softName",rInfo.activityInfo.loadLabel(getPackageManager()).toString());
		}
		setShareValues("softPackageName",getPackageName());
		// The device id falls back to the serial number and, when that is "unknown", to
		// Utils.getAndroId.
		String soleNum = Utils.getDeviceId(SkipToMainActivity.this);
		if(soleNum == null) {
			soleNum = Utils.getSerialNum();
			if (soleNum.equals("unknown")) {
				soleNum = Utils.getAndroId(SkipToMainActivity.this);
			}
		}
		Log.v("devlog", "soleNum =" + soleNum);
		setShareValues("deviceId",soleNum);

		// A blank LoadNumber counts as 0, so each launch stores one more, for example "4" becomes
		// "5"; a non-numeric value makes parseInt throw.
		int load = Integer.parseInt(getShareString("LoadNumber").equals("") ? "0" : getShareString(
				"LoadNumber"));
		load++;
		setShareValues("LoadNumber",String.valueOf(load));

		// The record is built after all the values above are stored, so it carries this launch's
		// count and screen size; it is saved locally before any upload.
		addFirstUInfo = getAddFirstUInfo();
		if (addFirstUInfo != null) {
			addFirstUInfo.save(SkipToMainActivity.this);
		}

		if (Utils.isNetWorkAvailable(SkipToMainActivity.this)) {
			CommitDate();
		}
	}


	/**
	 * 向网络上传首次信息数据
	 */
	private void CommitDate() {
		if (addFirstUInfo != null) {
			toNetWork = new LoginInfoToNetWork();
			toNetWork.execute(addFirstUInfo);
		}

	}

	private AddFirstUInfo getAddFirstUInfo() {
		// Screen size is sent as width_height, for example 1280_800; the id is null and the date
		// is the current time.
		String screenSize=getShareInt("screenWidth")+"_"+getShareInt("screenHeight");

		return new AddFirstUInfo(null,
				getShareString("deviceId"),
				getResources().getString(R.string.app_name),
				getShareString("softVersion"),
				getShareString("colorVersion"),
				getShareString("style"),
				screenSize,
				getShareString("sdkNumber"),
				getShareString("density"),
				getShareString("softIp"),
				getShareString("LoadNumber"),
				getShareString("merchantCode"),
				getShareString("loginName"),
				getShareString("loginPwd"),
				getShareString("datePackageVersion"),
				new Date());
	}

	/**
	 * Sends the record in the background. firstUInfo is kept so onPostExecute can delete the
	 * stored row, which happens only when the send reports success, so unsent records stay stored.
	 */
	private class LoginInfoToNetWork extends
			AsyncTask<AddFirstUInfo, Void, Boolean> {

		AddFirstUInfo firstUInfo = null;

		@Override
		protected void onProgressUpdate(Void... values) {

			super.onProgressUpdate(values);
		}

		@Override
		protected Boolean doInBackground(AddFirstUInfo... params) {
			firstUInfo = params[0];
			SendMessageUtil msg = new SendMessageUtil();
			return msg.AddFirstUInfo(params[0]);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				firstUInfo.deleteById(SkipToMainActivity.this, firstUInfo.getId());//如果向网络提交成功则删除首次信息表数据
			}
			Log.v("devlog", "---LoginInfoToNetWork------" + result);
			super.onPostExecute(result);
		}
	}
	
	private class CoverAsyn extends AsyncTask<String,Void,Void>{

		@Override
		protected Void doInBackground(String... params) {
			OrderInfoFeedParser xmlParser = new OrderInfoFeedParser(SkipToMainActivity.this,params[0]);
			// The parsed list is written straight to the application field from the background
			// thread.
			app.orderStringInfoList = (ArrayList) xmlParser.parser();
			return null;
		}
	}

	
	private class CoverPicturePath extends AsyncTask<String,Void,ArrayList<CoverPictureInfo>>{

		@Override
		protected ArrayList<CoverPictureInfo> doInBackground(String... params) {
			CoverPicturePathFeedParser xmlParser = new CoverPicturePathFeedParser(SkipToMainActivity.this,params[0]);
			return (ArrayList<CoverPictureInfo>) xmlParser.parser();
		}

		@Override
		protected void onPostExecute(ArrayList<CoverPictureInfo> result) {
			ArrayList<String> path = new ArrayList<String>();
			app.coverBgPath = null;
			app.bitmapList = null;

			if(result != null && result.size() > 0){
				for(CoverPictureInfo info : result){
					if(info.getIsCoverBg() == 1){
						app.coverBgPath = info.getImageUrl();
					}else{
						if(info.getImageUrl() != null){
							path.add(info.getImageUrl());
						}
					}
				}
				if(path.size() > 0){
					app.bitmapList = path;
				}
			}

			Intent intent = new Intent(SkipToMainActivity.this,PicturePreviewActivity.class);
			intent.putExtra("FromToCC", fromToCC);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			finish();
			super.onPostExecute(result);
		}
	}
}
