/*
 * Runs a local data update: it copies each package file listed in the stored update record,
 * unpacks the non-skin packages, and compares the number of unpacked files with the count written
 * into the package names. It then opens the picture preview screen or offers a retry. onCreate
 * resets the counters and sends COPYSTART to mHandler, the main-thread handler that each step
 * reports to. CopyDataAsyn and ExtractData run the copy and unzip helpers in the background, and
 * those helpers are given mHandler to post their results. Skin packages go to the themepack
 * directory, while other packages go to zipFile and are unpacked into black. Meanwhile a Timer
 * cycles advert images through mhandler, and a bright-screen wake lock is held between resume and
 * pause.
 */
package com.quavotix.selfRrgister.trial.full.fit.base.emenu.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavotix.order.app.SiroEorderApplication;
import com.quavotix.order.base.BaseActivity;
import com.quavotix.order.model.AdvertInfo;
import com.quavotix.order.model.CoverPictureInfo;
import com.quavotix.order.model.OrderStringInfo;
import com.quavotix.order.model.StringInfo;
import com.quavotix.order.model.UpdateRecordInfo;
import com.quavotix.order.parser.CoverPicturePathFeedParser;
import com.quavotix.order.utils.AdvUtils;
import com.quavotix.order.utils.CopyAssetsDirectory;
import com.quavotix.order.utils.SendMessageUtil;
import com.quavotix.order.utils.SetViewStyleUtils;
import com.quavotix.order.utils.Utils;
import com.quavotix.order.utils.ZipUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class CorrectingAssetsDownLoadActvity extends BaseActivity{

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download);
		app = (SiroEorderApplication) getApplication();
		// EXTRACTSUCCESS adds into this application-wide total and compares it with the expected
		// count at the end, so it must start from zero on each run.
		app.extralFileLength = 0;
		
		Intent it = getIntent();
		if(it != null){
			
			// fromToCC records where the update was started from: 1 opens CheckingActivity when
			// the failure dialog is cancelled, and 1 or 3 reload the cover pictures after success.
			fromToCC = it.getIntExtra("FromToCC", 0);
		}
		
		userLoginInfo = Utils.getSdUserLoginInfo();
		
		// These counters are static, so they keep their values from an earlier run of this screen
		// and must be reset before any message is handled.
		fileAllSizeCount = 0;
		fileDownSizeCount = 0;
		copyFileCount = 0;
		decompressionAllCount = 0;
		if(userLoginInfo != null){
			fileAllSizeCount = userLoginInfo.getAllfileSize();
			loadDateList = userLoginInfo.getDataList();
			if(loadDateList != null){
				
				copyFileCount = loadDateList.size();
			    if(userLoginInfo.getSkinName() != null){
					
					// With a skin set, two list entries are not unpacked, so with 5 entries 3
					// unpack results are awaited.
					decompressionAllCount = copyFileCount - 2;
				}else{
					
					decompressionAllCount = copyFileCount;
				}
			}
			
		}
		
		decompressionIndex = 0;
		copyIndex = 0;
		
		// initView sets SD_PATH, LOAD_PATH and packPath, which the COPYSTART handling needs, so it
		// has to run before the first message is sent.
		initView();
		
		
		// This is the failure text used when OPERATORFIALE arrives without a more specific copy or
		// unzip error having replaced it.
		downloadFileValue = R.string.localupdateFail;
		// Without the stored package list there is nothing to copy, and the update fails.
		mHandler.sendEmptyMessage(loadDateList != null ? COPYSTART : OPERATORFIALE);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
	   if(keyCode == KeyEvent.KEYCODE_BACK){
		   
			// Running copy and unzip tasks are cancelled so they stop work once the screen is
			// being left.
			for(CopyDataAsyn task : copyList){
				
				if(task != null && task.getStatus() == AsyncTask.Status.RUNNING){
					task.cancel(true);
				}
			}
			for(ExtractData task : extractList){
				
				if(task != null && task.getStatus() == AsyncTask.Status.RUNNING){
					task.cancel(true);
				}
			}
	   }
		return super.onKeyDown(keyCode, event);
	}

	/**更新界面上的提示信息**/
	private void updateCopyShowInf(){
		
		if(loadProgressInfo == null){
			
			// The style record is looked up once and then reused on later calls.
			loadProgressInfo = this.getOtherStringInfo(R.string.progressDownStr);
			
		}
		String downloadprogrssInfo = this.getShowInfo(R.string.progressDownStr);
		// When getShowInfo hands back the bare key name, no custom text exists, so the built-in
		// resource is shown without custom styling.
		if(downloadprogrssInfo.equals("progressDownStr")){
			
			downloadprogrssInfo = this.getResources().getString(R.string.firstprogressDownStr);
			if(getShareBoolean("firstChecking") && downLoadPrompttv != null){

				downLoadPrompttv.setText(downloadprogrssInfo);
			}else{
				
				initialDownLoadPrompttv.setText(downloadprogrssInfo);
			}
		}else{
			
		    // The custom prompt view exists only in the first-checking layout; otherwise the
		    // prompt goes to the view from the layout file.
		    if(getShareBoolean("firstChecking") && downLoadPrompttv != null){
			
		    	if(loadProgressInfo != null && loadProgressInfo.getFontColor() != null){
					
		    		downLoadPrompttv.setTextColor(Color.parseColor(loadProgressInfo.getFontColor()));
		    		// The font size is taken as raw pixels, not scaled units.
		    		downLoadPrompttv.setTextSize(TypedValue.COMPLEX_UNIT_PX, loadProgressInfo.getFontSize());
				}
				downLoadPrompttv.setText(downloadprogrssInfo);
			}else{
				
				if(loadProgressInfo != null && loadProgressInfo.getFontColor() != null){
					
					initialDownLoadPrompttv.setTextColor(Color.parseColor(loadProgressInfo.getFontColor()));
					initialDownLoadPrompttv.setTextSize(TypedValue.COMPLEX_UNIT_PX, loadProgressInfo.getFontSize());
				}
				initialDownLoadPrompttv.setText(downloadprogrssInfo);
			}
		}
		
	}
	
	private void updateLoadByFileSizeProgress(){

		double downFileSizeProgress = 0;
		if(fileAllSizeCount > 0){
			
			// With 2500 of 10000 reported, this gives 25, shown as a percentage; a zero total
			// leaves the progress at 0.
			downFileSizeProgress = fileDownSizeCount*100/fileAllSizeCount;
		}
		// Progress above 100 percent is possible when the reported sizes exceed the stored total,
		// and only that case is logged.
		if(fileDownSizeCount > fileAllSizeCount){
			
			Log.v(TAG, "下载的进度为"+downFileSizeProgress+"下载的文件大小 ：= "+fileDownSizeCount+"  总文件大小"+fileAllSizeCount);
		}
		
		String progressText = Utils.formatDouble(downFileSizeProgress)+getResources().getString(R.string.percentage);
		
		if(getShareBoolean("firstChecking") && downRatioTv != null){
			
			
			downRatioTv.setText(progressText);
		}else{
			
			downLoadtv.setText(progressText);
		}
		
		
	}
	
	/**更新拷贝的进度信息**/
	private void updateCopyProgress(){
		
		double downProgress = 0;
		if(copyFileCount > 0){
			
			// The sum is computed in int arithmetic before it becomes a double, so 2 of 3 done
			// gives 200/3 = 66, not 66.67.
			downProgress = (copyIndex+decompressionIndex)*100/copyFileCount;
		}
		Log.v("tag", "拷贝的进度 ****"+copyIndex+" /"+copyFileCount+"= 拷贝的进度为"+downProgress+"");
		String progressText = Utils.formatDouble(downProgress)+getResources().getString(R.string.percentage);
		downLoadtv.setText(progressText);
	}
	
	/**
	 * Deletes a directory's contents recursively; the directory itself is removed only if it was
	 * already empty, so after the call a non-empty directory remains, emptied.
	 */
	public void del(String filepath) {
		File f = new File(filepath);
		if (f.exists() && f.isDirectory())

			if (f.listFiles() != null && f.listFiles().length==0)
				f.delete();
			else {
				File delFile[] = f.listFiles();
				int i = f.listFiles().length;
				for (int j = 0; j < i; j++) {
					if (delFile[j].isDirectory()) {
						// Each subdirectory is emptied first because File.delete cannot remove a
						// directory that still holds entries.
						del(delFile[j].getAbsolutePath());
					}
					delFile[j].delete();
				}
			}
	}
	
	private void deleteResource(){
		
		// Removes the copied zip packages after either outcome; the unpacked data under LOAD_PATH
		// is kept here.
		del(CorrectingAssetsDownLoadActvity.SD_PATH);
		Utils.deleteSDZipData(CorrectingAssetsDownLoadActvity.this);
	}
	
	private void UpdateFailAlert(){
		deleteResource();
		// COPYSTART stored the new skin name as beforeSkinName; overwriting it with the current
		// skinName keeps the old skin after a failure.
		this.setShareValues("beforeSkinName", this.getShareString("skinName"));
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getPromptInfo(downloadFileValue))
				.setCancelable(false).setIcon(R.drawable.icon).setTitle(getPromptInfo(R.string.dialogTitle))
				.setPositiveButton(getPromptInfo(R.string.strCancel), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						// For origin 2 the dialog only closes; origin 1 returns to
						// CheckingActivity.
						if (fromToCC == 2) {

						} else if (fromToCC == 1) {

							Intent intent = new Intent(CorrectingAssetsDownLoadActvity.this, CheckingActivity.class);
							startActivity(intent);
						}
						// The partly unpacked data is deleted only on this cancel path; the retry
						// path leaves it for the next attempt.
						del(CorrectingAssetsDownLoadActvity.LOAD_PATH);
						finish();
					}
		}).setNegativeButton(getPromptInfo(R.string.commit),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						// The retry passes the same origin on so that the next screen can route
						// back the same way.
						Intent intent = new Intent(CorrectingAssetsDownLoadActvity.this, CorrectingDownLoadActvity.class);
						intent.putExtra("FromToCC", fromToCC);
						startActivity(intent);
						finish();
					}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	
	
	/**
	 * 更新成功以后无提示继续进入到主页面
	 */
	private void UpdateSuccessAlertNoAffirm(){
		
		// isFirstLoad is not declared here, so it comes from BaseActivity.
		isFirstLoad = true;
		deleteResource();
		// This makes the skin name that COPYSTART saved in beforeSkinName the current skin.
		this.setShareValues("skinName", this.getShareString("beforeSkinName"));
		if(!getShareBoolean("firstChecking")){
			
			// The flag selects the custom-layout path in initView and in the progress and advert
			// updates on later runs.
			this.setShareValues("firstChecking", true);
		}
		if(fromToCC == 3 ||
				fromToCC == 1){
			
			getCoverPicturePath();
		}
		Intent intent = new Intent(CorrectingAssetsDownLoadActvity.this,PicturePreviewActivity.class);
		intent.putExtra("FromToCC", fromToCC);
		startActivity(intent);
		finish();
	}

	/**
	 * 获取主图路径
	 */
	private void getCoverPicturePath() {

		// The file is read from the freshly unpacked data under LOAD_PATH, so this runs only after
		// unpacking has succeeded.
		String dir = "/data/data/(-)/black/Resource/xml/FacePage.xml".replace("(-)", this.getPackageName());

		CoverPicturePathFeedParser parser = new CoverPicturePathFeedParser(this,dir);

		ArrayList<CoverPictureInfo> result = (ArrayList<CoverPictureInfo>) parser.parser();

		ArrayList<String> path = new ArrayList<String>();
		// Both fields are cleared first so that values from an earlier update never linger; they
		// stay null when the parser finds no pictures.
		app.coverBgPath = null;
		app.bitmapList = null;
		if (result != null && result.size() > 0) {

			for (CoverPictureInfo info : result) {

				if(info.getIsCoverBg() == 1){
					// If several entries are marked as cover background, the last one read wins.
					app.coverBgPath = info.getImageUrl();
				}
				if (info.getImageUrl() != null) {

					path.add(info.getImageUrl());
				}
			}
			if (path.size() > 0) {

				app.bitmapList = path;
			}
		}
	}
	
	private boolean themeIsExist(String themeFile){
		
		// Only names directly inside packPath are compared, exactly and case-sensitively;
		// subdirectories are not searched.
		File file = new File(packPath);
		if(file.isDirectory()){
			String[] filelist = file.list();
			for(int i=0;i<filelist.length;i++){
				if(filelist[i].equals(themeFile)){
					return true;
				}
			}
		}
		return false;
	}
	
	private void initView(){
		
		
		// Copied packages are staged in SD_PATH and unpacked into LOAD_PATH; both lie in the app's
		// private data directory.
		SD_PATH = "/data/data/" + this.getPackageName()+"/zipFile/";
		LOAD_PATH = "/data/data/"+ this.getPackageName()+"/black/";
		
		copyList = new ArrayList<CopyDataAsyn>();
		extractList = new ArrayList<ExtractData>();
		
		packPath = "/data/data/"+this.getPackageName()+"/themepack/";
		// The theme directory is stored as skinPath and created if needed, so skin copies have a
		// target before COPYSTART runs.
		this.setShareValues("skinPath", packPath);
		File themeFile = new File(packPath);
		if (!themeFile.exists()) {

			themeFile.mkdirs();
		}
		frameLayout = (FrameLayout)findViewById(R.id.downLoadLayout);
		frameLayout.setBackgroundDrawable(resourceMap(R.string.downLoadbg));
		bottomPartLayout = (LinearLayout)findViewById(R.id.bottomPartLayout);
		downLoadivAdLayout = (LinearLayout)findViewById(R.id.downLoadivAdLayout);
		initialDownLoadiv = (ImageView)findViewById(R.id.initialDownLoadiv);
		downLoadivProgressLayout = (FrameLayout)findViewById(R.id.downLoadivProgressLayout);
		downLoadivTwo = (ImageView)findViewById(R.id.downLoadivTwo);
		downLoadtv = (TextView)findViewById(R.id.downLoadtv);
		downLoadPromptLayout = (LinearLayout)findViewById(R.id.downLoadPromptLayout);
		initialDownLoadPrompttv = (TextView)findViewById(R.id.initialDownLoadPrompttv);

		updateDataPromptLayout = (AbsoluteLayout)findViewById(R.id.updateDataPromptLayout);
		
		
		LinearInterpolator lin = new LinearInterpolator();
		// One full turn every 800 ms about the image centre; a repeat count of -1 makes it spin
		// until stopped.
		Animation am = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
		am.setDuration(800);// 设置动画持续时间
		am.setRepeatCount(-1);// 设置重复次数
		am.setInterpolator(lin);

		downLoadivTwo.setAnimation(am);
		am.startNow();
		timer = new Timer();
		// The first-checking layout builds its views in code, placed and styled from string
		// records looked up by id, and keeps the layout file's bottom part hidden.
		if(getShareBoolean("firstChecking")){
			
		    orderStringPromptInfo = Utils.getOrderStringInfoFromId(app.orderStringInfoList, 3015);
		    orderStringAdInfo = Utils.getOrderStringInfoFromId(app.orderStringInfoList, 3028);
		    orderWatingInfo = Utils.getOrderStringInfoFromId(app.orderStringInfoList, 3029);
		    orderRatioInfo = Utils.getOrderStringInfoFromId(app.orderStringInfoList, 3030);
			
			bottomPartLayout.setVisibility(View.GONE);
			updateDataPromptLayout.setVisibility(View.VISIBLE);
			updateDataPromptLayout.removeAllViews();
			downLoadPrompttv = new TextView(this);
			if(orderStringPromptInfo != null){
				
			    SetViewStyleUtils.setViewStyleArea(CorrectingAssetsDownLoadActvity.this, orderStringPromptInfo,updateDataPromptLayout,downLoadPrompttv);
			}
			downLoadiv = new ImageView(this);
			if(orderStringAdInfo != null){
				
				SetViewStyleUtils.setViewStyleArea(CorrectingAssetsDownLoadActvity.this, orderStringAdInfo,updateDataPromptLayout,downLoadiv);
			}
			downWaitingTv = new TextView(this);
			if(orderWatingInfo != null){
				
				SetViewStyleUtils.setViewStyleArea(CorrectingAssetsDownLoadActvity.this, orderWatingInfo, updateDataPromptLayout,downWaitingTv);
				// The same spinning animation object is shared with the waiting text.
				downWaitingTv.startAnimation(am);
			}
			downRatioTv = new TextView(this);
			if(orderRatioInfo != null){
				
				SetViewStyleUtils.setViewStyleArea(CorrectingAssetsDownLoadActvity.this, orderRatioInfo, updateDataPromptLayout,downRatioTv);
			}
			
			/**
		     * 从通用xml文件中获取广告图片
		     */
		    AdvUtils mAvdUtils = new AdvUtils();
			// The path template still holds the (-) marker and is passed with the package name;
			// each advert's relative url is then joined to the Resource directory.
			ArrayList<AdvertInfo> list = mAvdUtils.getAllAdv(CorrectingAssetsDownLoadActvity.this,"/data/data/(-)/black/Resource/xml/helpimage.xml",this.getPackageName());
			if (list != null && list.size() > 0) {
				
				bitmapList = new ArrayList<String>();
				for (AdvertInfo info : list) {

					if (info != null) {
						
						bitmapList.add("/data/data/(-)/black/Resource/".replace("(-)", getPackageName())+info.getAdvUrl());
					}
				}
				
			} else {
				
				// Without advert entries in the unpacked data, the built-in adimage pictures are
				// used.
				bitmapList = (ArrayList<String>)Utils.getPictureInfo(this,"adimage");
			}
			
			showAdv();
		}else{
			
			updateDataPromptLayout.setVisibility(View.GONE);
			
			// The width-to-height ratio is only logged; the waiting image is sized as a square
			// from countAreaWidth.
			float width = this.getShareInt("screenRealWidth");

			float height = this.getShareInt("screenRealHeight");
			float result = width/height;
			
			Log.v(TAG, "width / height = "+result);
			
			downLoadivTwo.setBackgroundResource(R.drawable.waiting4_3);
			int w = SetViewStyleUtils.countAreaWidth(this, 75);
			SetViewStyleUtils.countAreaHeight(this, 75);
			android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(w, w);
			downLoadivTwo.setLayoutParams(params);
			
			bitmapList = (ArrayList<String>)Utils.getPictureInfo(CorrectingAssetsDownLoadActvity.this, "adimage");
			showAdv();
		}
	}
	
	
	@Override
	protected void onPostResume() {
		super.onPostResume();
		
		pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// A new bright-screen lock is made on each resume so that the screen stays on during a
		// long copy; onPause releases it.
		mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, this.getClass().getCanonicalName());
		mWakeLock.acquire();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The wake lock taken at resume goes while the screen is away; the next resume takes one again.
		if (mWakeLock != null && mWakeLock.isHeld()) {
			mWakeLock.release();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(timer != null){
			// Cancelling stops the advert ticks, which would otherwise keep posting to a destroyed
			// screen.
			timer.cancel();
		}
	}

	/**显示广告图片*/
	private void showAdv(){
		
		// The first tick runs at once and then every PLAYTIME ms; index starts at -1, so the first
		// image shown is 0.
		timer.schedule(new TimerTask(){
			
			public void run(){
				
				
				if(bitmapList.size() > 0){
					
					index = index + 1;
					Message msg = new Message();
					// With 3 images the index runs 0, 1, 2 and then wraps from 3 back to 0; the
					// handler reads the index field, not msg.what.
					if (index >= bitmapList.size()) {

						index = 0;
						msg.what = index;
					} else {

						msg.what = index;
					}
					mhandler.sendMessage(msg);
					
				}else{

					// An empty list stops the timer, so no image switching ever happens.
					timer.cancel();
				}
				
			}
			
		},0,PLAYTIME);
	}

	/**随机选取一种图片切换动画**/
	private Animation setAnimation(){
		
		Animation anim;
		// A random value in [0,16) taken modulo 4 and truncated gives 0 to 3, picking one of the
		// four animations built below, each lasting one second.
		switch((int)(Math.random()*16%4)){
		case 0:
			anim = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			anim.setDuration(1000);
			break;
		case 1:
			anim = new TranslateAnimation(10f, 100f, 10f, 100f);
			anim.setDuration(1000);
			break;
		case 2:
			anim = new AlphaAnimation(0.1f, 1.0f);
			anim.setDuration(1000);
			break;
		case 3:
			anim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			anim.setDuration(1000);
			break;
		default:
			anim = AnimationUtils.loadAnimation(this, R.anim.zoomin);
			anim.setDuration(1000);
			break;
		}
		return anim;
	}
	
/**
 * 实现拷贝文件的线程
 *
 */
class CopyDataAsyn extends AsyncTask<String,Void, Void>{

	@Override
	protected Void doInBackground(String... params) {
		
		Log.v("tag", "之前  ="+CorrectingAssetsDownLoadActvity.this.getShareString("beforeSkinName")+" ** "+CorrectingAssetsDownLoadActvity.this.getShareString("skinName"));
		
		InputStream inputStream;
		try {
			inputStream = new FileInputStream(params[0]);
			if(inputStream != null){
				
				// The helper is handed mHandler to report its results, and the current skin name
				// so it can treat skin packages apart.
				new CopyAssetsDirectory(mHandler, inputStream,params[1],params[2],params[0],CorrectingAssetsDownLoadActvity.this.userLoginInfo.getSkinName());
				
				
			}else{
				mHandler.sendEmptyMessage(COPYFAILE);
			}
		} catch (IOException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(COPYFAILE);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
	}
	
	
}

/**文件解压的线程**/
private class ExtractData extends AsyncTask<String,Void, Void>{

	@Override
	protected Void doInBackground(String... params) {
		
		
		try{
			
			// params[0] is the package file name inside SD_PATH and params[1] the full copied
			// name, both passed on for unpacking into LOAD_PATH.
			ZipUtils.CorrectZip(mHandler,SD_PATH+params[0],CorrectingAssetsDownLoadActvity.LOAD_PATH,params[1]);
			
		}catch (Exception e) {

			// CorrectZip answers the handler itself, with EXTRACTFAILE when the package can't be
			// read, so an exception here is only logged.
			Log.v("she", "ExtractData fail " + e.toString());
		}
		return null;
	}
}
/**
 * UI更新的机制
 */
private Handler mHandler = new Handler(){

	@Override
	public void handleMessage(Message msg) {
		
		// Runs on the main thread, so the counters and task lists it updates are not touched by
		// the background tasks directly.
		String packName = "";
		switch(msg.what){
		
		case COPYSTART:
			
			updateCopyShowInf();
			if(userLoginInfo.getSkinName() != null){
				
				// The new skin name is saved so that success can make it the current skin while
				// failure can drop it.
				CorrectingAssetsDownLoadActvity.this.setShareValues("beforeSkinName", userLoginInfo.getSkinName());
			}
			
			/**
			 * 获取服务器上文件的总数
			 */
			userLoginInfo.setDownLoadFileCount(0);
			for(String date : loadDateList){
				
				if(userLoginInfo.getSkinName() != null && date.contains(userLoginInfo.getSkinName())){
					continue;
				}
				// The expected file count sits between the first and last dots of each name:
				// "a/pack.120.zip" gives "120"; a name with one dot gives an empty string, which
				// the check decides on.
				int start = date.indexOf(".");
				int last = date.lastIndexOf(".");
				String countString = date.substring(start+1,Math.max(start+1,last));
				if(Utils.exitInputOrderLegal(countString, "a")){

					// Skin packages add nothing, so the total covers only packages that are
					// unpacked.
					userLoginInfo.setDownLoadFileCount(userLoginInfo.getDownLoadFileCount()+Utils.StringToInteger(countString));
				}
			}
			Log.v("json", "---服务器上文件数="+userLoginInfo.getDownLoadFileCount());
			// One task is started per list entry, all at once, and each entry reports back
			// separately.
			for(String date : loadDateList){
				
				String path = date;
				int lastPosition = path.lastIndexOf("/");
				// The name is the part after the last slash, so "dir/skinA.zip" gives "skinA.zip".
				String name = path.substring(lastPosition+1,path.length());
				
				if(userLoginInfo.getSkinName() != null && date.contains(userLoginInfo.getSkinName())){
					
					CopyDataAsyn operator = new CopyDataAsyn();
					copyList.add(operator);
					String savePath = packPath;
					// Skin packages are copied straight into the theme directory and are never
					// unpacked.
					operator.execute(date,savePath,name);
				}else{
					
					CopyDataAsyn operator = new CopyDataAsyn();
					copyList.add(operator);
					String savePath = SD_PATH;
					operator.execute(path,savePath,name);
				}
			}
			
			break;
		
		case COPYSUCCESS:
			
			// msg.obj is the copied file's name, matched against the skin name by substring.
			String endName = (String)msg.obj;
			if(userLoginInfo.getSkinName() != null && endName.contains(userLoginInfo.getSkinName())){
				
				// Only skin copies raise copyIndex here; other packages are counted through their
				// unpack results.
				copyIndex = copyIndex + 1;
				if (decompressionAllCount == 0 && copyIndex == copyFileCount) {
					// Skin files only: nothing is unpacked, so the last copy ends the install as
					// one empty unpack would.
					decompressionAllCount = 1;
					mHandler.sendMessage(mHandler.obtainMessage(EXTRACTSUCCESS, Integer.valueOf(0)));
				}
			}
			if(userLoginInfo.getSkinName() == null
					
					){
				
				if(endName != null && endName.length() > 0){
					
					// The unpack task gets the bare file name, which it joins to SD_PATH, and the
					// full name as reported.
					int lastPosition = endName.lastIndexOf("/");
					packName = endName.substring(lastPosition+1,endName.length());
					ExtractData extractData = new ExtractData();
					extractList.add(extractData);
					extractData.execute(packName,endName);
				}
			}else if(userLoginInfo.getSkinName() != null
					&& !endName.contains(userLoginInfo.getSkinName())){
				
				if(endName != null && endName.length() > 0){
					
					int lastPosition = endName.lastIndexOf("/");
					packName = endName.substring(lastPosition+1,endName.length());
					ExtractData extractData = new ExtractData();
					extractList.add(extractData);
					extractData.execute(packName,endName);
				}
			}
			break;
		case COPYFILESIZE:
			
			// msg.obj holds the size of another copied chunk, which is added to the running total
			// before the percentage is redrawn.
			fileDownSizeCount = fileDownSizeCount + (Integer)msg.obj;
			updateLoadByFileSizeProgress();
			break;
			
		case EXTRACTSUCCESS:
			
			// Success is judged only when the number of unpack results reaches the expected count.
			decompressionIndex = decompressionIndex + 1;
			app.extralFileLength += (Integer)msg.obj;
			Log.e("json", "----文件解压成功文件数 ="+app.extralFileLength);
			
			if(decompressionIndex == decompressionAllCount){

				Log.v("json", "解压完成 服务器上文件数="+userLoginInfo.getDownLoadFileCount()+"----文件解压成功文件数 ="+app.extralFileLength);
				Toast.makeText(CorrectingAssetsDownLoadActvity.this, "服务器上文件数="+userLoginInfo.getDownLoadFileCount()+"  解压成功文件数 ="+app.extralFileLength, Toast.LENGTH_LONG).show();
				// Packages a.40.zip and b.60.zip expect 100 files; unpacks reporting 40 and 60
				// succeed, while 40 and 59 lead to OPERATORFIALE.
				if(userLoginInfo.getDownLoadFileCount() == app.extralFileLength){				
					
					/**确认更新记录**/
		        	final String[] para = new String[3];
					// Device id, the previous data version and the new version make up the update
					// record that is reported.
					para[0] = CorrectingAssetsDownLoadActvity.this.getShareString("deviceId");
					para[1] = CorrectingAssetsDownLoadActvity.this.getShareString("datePackageVersion");
					para[2] = CorrectingAssetsDownLoadActvity.this.userLoginInfo.getVersion();
					// The report goes out off the main thread, where the network is not allowed;
					// the new data version is stored whether or not it is sent.
					new Thread() {
						public void run() {
							try {
								new SendMessageUtil().AddUpdateLog(para);
							} catch (IOException e) {
								Log.v("key", "IOException "+e.toString());
							}
						}
					}.start();
					if(userLoginInfo.getVersion() != null){
						CorrectingAssetsDownLoadActvity.this.setShareValues("datePackageVersion", userLoginInfo.getVersion());
					}
					clearDrawable();
					mHandler.sendEmptyMessage(OPERATORSUCCESS);
				}else{
					
					mHandler.sendEmptyMessage(OPERATORFIALE);
				}
				
			}
			
			break;
		case EXTRACTFAILE:
		case COPYFAILE:
		case OPERATORFIALE:
			// An unzip or copy error replaces the failure text, while OPERATORFIALE keeps whatever
			// text was already set.
			if(msg.what == EXTRACTFAILE){
				
				downloadFileValue = R.string.extraclFaile;
			}
			if(msg.what == COPYFAILE){
				
				downloadFileValue = R.string.updateOperatorFial;
			}
			// Other tasks may still be running when one fails, so they are cancelled before the
			// dialog appears.
			for(CopyDataAsyn task : copyList){
				
				if(task != null && task.getStatus() == AsyncTask.Status.RUNNING){
					task.cancel(true);
				}
			}
			for(ExtractData task : extractList){
				
				if(task != null && task.getStatus() == AsyncTask.Status.RUNNING){
					task.cancel(true);
				}
			}
			CorrectingAssetsDownLoadActvity.this.UpdateFailAlert();
			break;
			
		case COPYPROGRESS:
			
			CorrectingAssetsDownLoadActvity.this.updateCopyProgress();
			break;
		case OPERATORSUCCESS:
			
			CorrectingAssetsDownLoadActvity.this.UpdateSuccessAlertNoAffirm();
			break;
		}
	}

	
};
/**
 * Paths of the advert images shown in turn, either files under the unpacked data or built-in
 * picture names.
 */
public ArrayList<String> bitmapList = null;
private Bitmap bitmap = null;
	
	private Timer timer = null;
	private int index = -1;
	/**
	 * Milliseconds between advert image changes.
	 */
	private int PLAYTIME = 3000;
	/**
	 * Runs each timer tick on the main thread and loads the picture at the current index for
	 * whichever layout is active.
	 */
	private Handler mhandler = new Handler() {

		public void handleMessage(Message msg) {

			// 设置背景图片
			if (getShareBoolean("firstChecking") && downLoadiv != null) {

				// The first-checking layout reads images from file paths, and the other layout
				// reads them through Utils.getAssertBitmap.
				bitmap = Utils.getSdBitmap(bitmapList.get(index), CorrectingAssetsDownLoadActvity.this);
				if (bitmap != null) {

					downLoadiv.setImageBitmap(bitmap);
					downLoadiv.setScaleType(ImageView.ScaleType.FIT_CENTER);

				}
			} else {

				bitmap = Utils.getAssertBitmap(bitmapList.get(index), CorrectingAssetsDownLoadActvity.this);
				if (bitmap != null) {

					initialDownLoadiv.setImageBitmap(bitmap);
					initialDownLoadiv.setScaleType(ImageView.ScaleType.FIT_CENTER);

				}
			}
		}
	};

    /**
     * Paths of the package files to copy, as stored in the update record.
     */
    private ArrayList<String> loadDateList = null;
	private static double fileAllSizeCount = 0;//服务器上文件总数大小
	private static double fileDownSizeCount = 0;//下载的文件大小
	//拷贝目录
	private static String SD_PATH = "";
	private static String LOAD_PATH = "";
	/**
	 * Number of packages to copy, used as the divisor for copy progress.
	 */
	private static int copyFileCount = 0;
	private static int copyIndex = 0;

	/**
	 * Number of unpack results needed before the file count is checked.
	 */
	private static int decompressionAllCount = 0;
	private static int decompressionIndex = 0;
		
	private FrameLayout frameLayout = null;
	private LinearLayout bottomPartLayout = null;
	private LinearLayout downLoadivAdLayout = null;
	
	private ImageView initialDownLoadiv = null;
	private ImageView downLoadiv = null;
	private FrameLayout downLoadivProgressLayout = null;
	private ImageView downLoadivTwo = null;
	
	private TextView downLoadtv = null;
	private LinearLayout downLoadPromptLayout = null;
	private TextView initialDownLoadPrompttv = null;
	
	private TextView downLoadPrompttv = null;
	private TextView downWaitingTv = null;
	private TextView downRatioTv = null;
	
	private AbsoluteLayout updateDataPromptLayout = null;
	
	private OrderStringInfo orderStringPromptInfo = null;
	private OrderStringInfo orderStringAdInfo = null;
	private OrderStringInfo orderWatingInfo = null;
	private OrderStringInfo orderRatioInfo = null;
	
	SiroEorderApplication app = null;
	
	private UpdateRecordInfo userLoginInfo = null;
	private static final String TAG = "yangsl";
	/**
	 * Message codes for mHandler; the copy and unzip helpers post some of them back, so their
	 * values must stay as they are.
	 */
	private static final int COPYSTART = 1;
	private static final int COPYSUCCESS = 2;
	
	private static final int COPYFAILE = 3;
	private static final int COPYPROGRESS = 4;
	
	private static final int OPERATORSUCCESS = 7;
	private static final int OPERATORFIALE = 8;
	private static final int COPYFILESIZE = 9;
	
	private static final int EXTRACTSUCCESS = 104;
	private static final int EXTRACTFAILE = 105;

	/**
	 * Every started task is kept here so that back or a failure can cancel those still running.
	 */
	private ArrayList<CopyDataAsyn> copyList = null;
	private ArrayList<ExtractData> extractList = null;
	
	private StringInfo loadProgressInfo = null;
	private StringInfo copyPorgressInfo = null;
	
	//升级的来源 
	private static int fromToCC = 0;
	/**
	 * Theme directory for skin packages, set in initView.
	 */
	private String packPath = "";
	/**
	 * String resource id of the message shown in the failure dialog.
	 */
	private int downloadFileValue = 0;
	
	
	private static PowerManager pm;
	/**
	 * Static, so the lock taken on resume is the one the next pause releases.
	 */
	private static PowerManager.WakeLock mWakeLock=null;
	
	
}
