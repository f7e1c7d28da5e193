/*
 * Runs a data update as a chain of steps, each Handler message starting the next: download the
 * skin package, then the optional skin resource package, then the data files in batches,
 * extracting each file as soon as it arrives. DownLoadTheme tasks fetch files and report back by
 * the shared currentOperator phase; ExtractData tasks unpack them and report through the same
 * mHandler. The static counters track bytes and files for the progress display and decide when a
 * batch or the whole update is done. Any failure cancels all running tasks and shows an alert;
 * success cleans up, stores the new skin and version, and opens the preview screen.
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
import com.quavotix.order.model.UserLoginInfo;
import com.quavotix.order.parser.CoverPicturePathFeedParser;
import com.quavotix.order.utils.AdvUtils;
import com.quavotix.order.utils.HttpUtitls;
import com.quavotix.order.utils.SendMessageUtil;
import com.quavotix.order.utils.SetViewStyleUtils;
import com.quavotix.order.utils.Utils;
import com.quavotix.order.utils.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Downloads and extracts the update while a progress view and a rotating advert slideshow are
 * shown; the wake lock keeps the screen on while it works.
 */
public class CorrectingDownLoadActvity extends BaseActivity{
	
	/**
	 * Log tag used for the size-based progress messages.
	 */
	private static final String TAG="progress_log";
	/**
	 * Message codes for mHandler; the numbers only need to be distinct from each other.
	 */
	private static final int START=100;
	private static final int DOWNLOADSUCCESS=101;
	private static final int DOWNLOADFAILE=102;
	private static final int UPDATEPROGRESS=103;
	private static final int EXTRACTSUCCESS = 104;
	private static final int EXTRACTFAILE = 105;
	private static final int EXTRAPROGRESS = 106;
	private static final int DOWNLOADFILESIZE = 107;
	/**
	 * Codes for the skin phase: the skin package (1 to 3) and the skin resource package (4 to 6).
	 */
	private static final int LOADSIKNSUCC = 1;
	private static final int LOADSIKNFAIL = 2;
	private static final int LOADSIKN = 3;
	private static final int LOADRESSTART = 4;
	private static final int LOADRESFAIL = 5;
	private static final int LOADRESSUCCESS =6;
	private static final int OPERATORSUCCESS = 301;
	private static final int OPERATORFIALE = 302;
	/**
	 * Working folders under the app's private data folder, filled in by initView: SD_PATH holds
	 * downloaded zips, LOAD_PATH is the extraction target.
	 */
	private static String SD_PATH="";
	private static String SAVE_PATH="";
	private static String LOAD_PATH = "";
	
	/**
	 * Counters are static, so they outlive one activity instance; onCreate sets the index counters
	 * back to zero before the first step is posted.
	 */
	private static int skinCount = 0;
	private static int skinIndex = 0;
	/**
	 * Byte totals behind the percentage: the expected total from the login info, and the bytes
	 * reported so far by DOWNLOADFILESIZE messages.
	 */
	private static double fileAllSizeCount = 0;
	private static double fileDownSizeCount = 0;
	/**
	 * fileCount is the number of data files; fileIndex counts finished downloads and
	 * decompressionIndex finished extractions; both are compared against fileCount to detect the
	 * end.
	 */
	private static int fileCount = 0;
	private static int fileIndex=0;
	private static int decompressionIndex =0;
	private static int copyFileCount = 0;
	private static int copyIndex = 0;
	/**
	 * loadCount is the number of batches started so far; loadAllCount is the end index of the
	 * latest batch, used to know when that batch is complete.
	 */
	private static int loadCount = 0;
	private static int loadAllCount = 0;
	
	/**
	 * Current phase: 1 skin package, 2 skin resources, 3 data files. DownLoadTheme.onPostExecute
	 * reads it to choose which success or failure message to send.
	 */
	private static int currentOperator = 1;
	/**
	 * Caller code taken from the "FromToCC" intent extra: 1 returns to CheckingActivity after a
	 * failure, 1 or 3 reload the cover pictures after success, and it is passed on to the preview
	 * screen.
	 */
	private static int fromToCC = 0;
	private static PowerManager pm=null;        
	private static PowerManager.WakeLock mWakeLock=null;
	private FrameLayout frameLayout = null;
	private LinearLayout bottomPartLayout = null; 
	private LinearLayout downLoadivAdLayout = null;
	private ImageView initialDownLoadiv = null;
	private LinearLayout downLoadivLayout = null;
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
	
	private UserLoginInfo userLoginInfo = null;
	
	private ArrayList<String> loadDateList = null;
	private String packPath = "";
	/**
	 * String resource id shown in the failure dialog; the step that fails sets it before the alert
	 * is built.
	 */
	private int downloadFileValue = 0;
	@SuppressWarnings("rawtypes")
	private ArrayList<DownLoadTheme> downLoadList = null;
	@SuppressWarnings("rawtypes")
	private ArrayList<ExtractData> extractList = null;
	
	private StringInfo loadProgressInfo = null;
	
	/**
	 * Drives the whole update on the main thread; every step ends by posting the next message, so
	 * the order of cases here is the order of the process.
	 */
	private Handler mHandler = new Handler() {
		
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			
			case LOADRESSTART:
				// The resource package is saved next to the skin zip as "<skinName>res.zip" inside
				// packPath.
				String skinResPath = packPath+userLoginInfo.getSkinName()+"res.zip";
				if (!isInsideFolder(packPath, skinResPath)) {
					mHandler.sendEmptyMessage(LOADRESFAIL);
					break;
				}
				
				// The file is created up front; the download only starts if it exists afterwards.
				File skinResFile = new File(skinResPath);
				if (!skinResFile.exists()) {
					try {
						skinResFile.createNewFile();						
						
					}catch (IOException e) {
						Log.v("http_log", "IOException createNewFile"+skinResFile.exists());
					}
				}
				
				if (skinResFile.exists()) {
					DownLoadTheme dtTheme = new DownLoadTheme();
					dtTheme.execute(HttpUtitls.getSimpleUrl()+userLoginInfo.getSkinResPath(),skinResPath);
				}
				
				break;
			
			case LOADRESSUCCESS:
				// Resource package done; the data files start only when the login info lists some,
				// otherwise the update is finished.
				skinIndex = skinIndex+1; 
				if (loadDateList!=null&&loadDateList.size()>0) {
					mHandler.sendEmptyMessage(START);
				}else {
					mHandler.sendEmptyMessage(OPERATORSUCCESS);
				}
				break;
			
			case LOADRESFAIL:
				// Same teardown as the other failure cases: stop every running extraction and
				// download before the alert deletes their files.
				for (ExtractData item :extractList) {
					if (item!=null) {
						if (item.getStatus() == AsyncTask.Status.RUNNING) {
							item.cancel(true);
						}
					}
					
				}
				
				for (DownLoadTheme item :downLoadList) {
					if (item!=null) {
						if (item.getStatus() == AsyncTask.Status.RUNNING) {
							item.cancel(true);
						}
					}
					
				}
				
				UpdateFailAlert();
				
				break;
			
			case LOADSIKN:
				// beforeSkinName holds the new skin until the end; success copies it into skinName
				// and failure overwrites it with the old skinName.
				updateLoadShowInfo();
				setShareValues("beforeSkinName", userLoginInfo.getSkinName());
				// A skin name that resolves outside packPath, for example one containing "../",
				// fails the step instead of writing elsewhere.
				if (!isInsideFolder(packPath, packPath+userLoginInfo.getSkinName()+".zip")) {
					mHandler.sendEmptyMessage(LOADSIKNFAIL);
					break;
				}
				DownLoadTheme data = new DownLoadTheme();
				data.execute(HttpUtitls.getSimpleUrl()+userLoginInfo.getSkinPath(),packPath+userLoginInfo.getSkinName()+".zip");
				break;
				
			case LOADSIKNSUCC:
				// Switches to phase 2 before the next download starts, so that download's result
				// is routed to the resource messages.
				skinIndex = skinIndex+1;
				currentOperator =2;
				// Without a skin resource package there is nothing more to fetch for the skin.
				mHandler.sendEmptyMessage(userLoginInfo.getSkinResPath() != null ? LOADRESSTART : LOADRESSUCCESS);
				break;
				
			case LOADSIKNFAIL:
				for (ExtractData item :extractList) {
					if (item!=null) {
						if (item.getStatus() == AsyncTask.Status.RUNNING) {
							item.cancel(true);
						}
					}
					
				}
				
				for (DownLoadTheme item :downLoadList) {
					if (item!=null) {
						if (item.getStatus() == AsyncTask.Status.RUNNING) {
							item.cancel(true);
						}
					}
					
				}
				
				UpdateFailAlert();
				
				break;
				
			case DOWNLOADFAILE:
				
				for (ExtractData item :extractList) {
					if (item!=null) {
						if (item.getStatus() == AsyncTask.Status.RUNNING) {
							item.cancel(true);
						}
					}
					
				}
				
				for (DownLoadTheme item :downLoadList) {
					if (item!=null) {
						if (item.getStatus() == AsyncTask.Status.RUNNING) {
							item.cancel(true);
						}
					}
					
				}
				
				UpdateFailAlert();
				
				break;
				
			case DOWNLOADFILESIZE:
				// msg.obj is the byte count of one chunk written by DownLoadTheme; adding it up
				// drives the percentage.
				fileDownSizeCount =  fileDownSizeCount+(Integer)msg.obj;
				updateLoadByFileSizeProgress();
				break;
				
			case EXTRACTFAILE:
				// Extraction failures show their own message instead of the generic update
				// failure.
				downloadFileValue = R.string.extraclFaile;
				for (ExtractData item :extractList) {
					if (item!=null) {
						if (item.getStatus() == AsyncTask.Status.RUNNING) {
							item.cancel(true);
						}
					}
					
				}
				
				for (DownLoadTheme item :downLoadList) {
					if (item!=null) {
						if (item.getStatus() == AsyncTask.Status.RUNNING) {
							item.cancel(true);
						}
					}
					
				}
				
				UpdateFailAlert();
				
				break;
			
			case OPERATORFIALE:	
				
				for (ExtractData item :extractList) {
					if (item!=null) {
						if (item.getStatus() == AsyncTask.Status.RUNNING) {
							item.cancel(true);
						}
					}
					
				}
				
				for (DownLoadTheme item :downLoadList) {
					if (item!=null) {
						if (item.getStatus() == AsyncTask.Status.RUNNING) {
							item.cancel(true);
						}
					}
					
				}
				
				UpdateFailAlert();
				
				break;		
				
			case EXTRACTSUCCESS:
				// Each finished extraction adds its extracted-file count (msg.obj) to the
				// application-wide total, which was zeroed in onCreate.
				decompressionIndex =decompressionIndex+1;
				app.extralFileLength = app.extralFileLength+(Integer) msg.obj;
				Log.e("json", "----文件解压成功文件数 =" + app.extralFileLength);
				// All files have been extracted; the update succeeds only if the extracted count
				// equals the count the server announced, otherwise it fails.
				if (decompressionIndex == fileCount) {
					Log.v("json", "解压完成 "+"服务器上文件数="+userLoginInfo.getDownLoadFileCount()+"----文件解压成功文件数 =" + app.extralFileLength);
					Toast.makeText(CorrectingDownLoadActvity.this, "服务器上文件数="+userLoginInfo.getDownLoadFileCount()+"  解压成功文件数 =" + app.extralFileLength, Toast.LENGTH_LONG).show();
					if (userLoginInfo.getDownLoadFileCount() == app.extralFileLength) {
						
						// The array is built before datePackageVersion is overwritten below, so
						// the report carries the old version next to the new one.
						final String array[] = {getShareString("deviceId"),getShareString("datePackageVersion"),userLoginInfo.getVersion()};
						// The report goes out off the main thread, where the network is not allowed.
						new Thread() {
							public void run() {
								try {
									new SendMessageUtil().AddUpdateLog(array);
								} catch (IOException e) {
									Log.v("key", "IOException "+e.toString());
								}
							}
						}.start();
						if(userLoginInfo.getVersion()!=null){
							setShareValues("datePackageVersion", userLoginInfo.getVersion());
						}
						
						clearDrawable();	
						getAvailableAd();
						mHandler.sendEmptyMessage(OPERATORSUCCESS);
					}else{
						mHandler.sendEmptyMessage(OPERATORFIALE);
					}
					
				}
				break;
				
			case DOWNLOADSUCCESS:
				// Integer division before the conversion, so for example 3 of 8 files gives 37,
				// not 37.5; the value is only logged.
				double progress = fileIndex*100/fileCount;
				Log.v("tag", "DOWNLOADSUCCESS ****"+fileIndex+" /"+fileCount+"="+fileIndex/fileCount+" 下载的进度为"+progress);
				fileIndex =fileIndex+1;
				// The object is the source URL; its last path segment is the name the zip was
				// saved under in SD_PATH, which ExtractData needs to find it.
				String path =(String)msg.obj;
				if (path!=null&&path.length()>0) {
					int start = path.lastIndexOf("/");
					String savePath = path.substring(start+1, path.length());
					ExtractData extractData = new ExtractData();
					extractList.add(extractData);
					extractData.execute(savePath,path);
				}
				// The next batch starts only after every download of the current one has
				// succeeded, and only if files remain.
				if (fileIndex == loadAllCount) {
					if (fileIndex != fileCount) {
						mHandler.sendEmptyMessage(START);
					}
				}
				break;	
				
			case START:
				// Phase 3 must be set before the downloads start so their results become
				// DOWNLOADSUCCESS or DOWNLOADFAILE.
				currentOperator = 3;
				File destFile=new File(SD_PATH);
				if(!destFile.exists()){
					destFile.mkdirs();
				}
				
				// downloads are started in batches of 20 files
				int forControl = fileCount;
				int from ,to;
				if (forControl>(loadCount+1)*UPDATEPACKAGECOUNT) {
					from = loadCount*UPDATEPACKAGECOUNT;
					to = (loadCount+1)*UPDATEPACKAGECOUNT;
				}else if((forControl>(loadCount)*UPDATEPACKAGECOUNT)&&(forControl <=(loadCount+1)*UPDATEPACKAGECOUNT)){
					from = loadCount*UPDATEPACKAGECOUNT;
					to = from + (forControl-from);
				}else{
					from = 0;
					to = forControl;
				}
				// An empty range means nothing is left to fetch, so success is reported; the loop
				// below then runs no iterations.
				if (from == to) {
					mHandler.sendEmptyMessage(OPERATORSUCCESS);
				}
				for (int i=from;i<to;i++) {
					String item = loadDateList.get(i);
					DownLoadTheme dt = new DownLoadTheme();
					downLoadList.add(dt);
					// Each file is saved in SD_PATH under the last segment of its URL.
					String fileName = item.substring(item.lastIndexOf("/")+1,item.length());
					Log.v("batch_log", fileCount+"  "+i+"  DownLoadTheme ****"+HttpUtitls.getSimpleUrl()+item+"\n"+SD_PATH+fileName);
					dt.execute(HttpUtitls.getSimpleUrl()+item,SD_PATH+fileName);
				}
				// Recorded after the loop so DOWNLOADSUCCESS can compare finished downloads
				// against the end of this batch.
				loadAllCount = to;
				loadCount = loadCount+1;
				
				break;
				
			case OPERATORSUCCESS:
				
				UpdateSuccessAlertNoAffirm();
				
				break;
				
			default:
				break;
			}
			
		}
	};
	/**
	 * Turns the byte counters into a percentage, for example 2,500,000 of 10,000,000 bytes gives
	 * 25; with an unknown total of 0 it stays 0. The text goes to the ratio view in the configured
	 * layout, otherwise to the default one.
	 */
	private void updateLoadByFileSizeProgress(){
		double progress = 0;
		if (fileAllSizeCount > 0) {
			progress = fileDownSizeCount*100/fileAllSizeCount;
		}
		if (fileDownSizeCount > fileAllSizeCount) {
			Log.v(TAG, "下载的进度为"+progress+"下载的文件大小 ： = "+fileDownSizeCount +"  总文件大小"+fileAllSizeCount);
		}
		String fileReplaceStr = Utils.formatDouble(progress)+getResources().getString(R.string.percentage);
		if (getShareBoolean("firstChecking")&&downRatioTv!=null) {
			downRatioTv.setText(fileReplaceStr);
		}else {
			downLoadtv.setText(fileReplaceStr);
		}
		
	}
	/**
	 * Shows the progress prompt. getShowInfo returning the key name itself means no text is
	 * configured, so the built-in first-download text is used; configured text also takes its font
	 * colour and pixel size from loadProgressInfo.
	 */
	private void updateLoadShowInfo(){
		if (loadProgressInfo == null) {
			loadProgressInfo = getOtherStringInfo(R.string.progressDownStr);
		}
		String downloadprogrssInfo=getShowInfo(R.string.progressDownStr);
		 if (downloadprogrssInfo.equals("progressDownStr")) {
			 downloadprogrssInfo = getResources().getString(R.string.firstprogressDownStr);
			 if (getShareBoolean("firstChecking")&&downLoadPrompttv!=null) {
				downLoadPrompttv.setText(downloadprogrssInfo);
			 }else {
				initialDownLoadPrompttv.setText(downloadprogrssInfo);
			}
		}else{
			if (loadProgressInfo!=null&&loadProgressInfo.getFontColor()!=null) {
				if (getShareBoolean("firstChecking")&&downLoadPrompttv!=null) {
					downLoadPrompttv.setTextColor(Color.parseColor(loadProgressInfo.getFontColor()));
					downLoadPrompttv.setTextSize(TypedValue.COMPLEX_UNIT_PX, loadProgressInfo.getFontSize());
			 }else {
				 initialDownLoadPrompttv.setTextColor(Color.parseColor(loadProgressInfo.getFontColor()));
				 initialDownLoadPrompttv.setTextSize(TypedValue.COMPLEX_UNIT_PX, loadProgressInfo.getFontSize());
			}
			}
			if (getShareBoolean("firstChecking")&&downLoadPrompttv!=null) {
				downLoadPrompttv.setText(downloadprogrssInfo);
			 }else {
				 initialDownLoadPrompttv.setText(downloadprogrssInfo);
			}
			 
		}
		
	}
	/**
	 * Empties a folder recursively. A non-empty folder keeps itself and loses its contents; an
	 * empty one, including a subfolder emptied by the recursion, is deleted. Paths that are not
	 * folders are left alone.
	 */
	public void del(String filepath) {                 
		File f = new File(filepath);
		if (f.exists() && f.isDirectory()) {
			if (f.listFiles() != null && f.listFiles().length == 0) {                     
				f.delete();                 
			}else {
				File delFile[] = f.listFiles();                 
				int i = f.listFiles().length;                 
				for (int j = 0; j < i; j++) {                     
					if (delFile[j].isDirectory()) {                         
						del(delFile[j].getAbsolutePath());
					}                     
					delFile[j].delete();
				}             
			}         
		}     
	}
	
	
	/**
	 * Removes the downloaded zips once the update has ended, whether it succeeded or failed.
	 */
	private void deleteResource() {
		del(SD_PATH);
	}
	
	/**
	 * Compares canonical paths, so "..", "." and links are resolved first; the trailing separator
	 * keeps "themepack2" from matching "themepack". Any IOException counts as outside.
	 */
	private boolean isInsideFolder(String folder, String path) {
		try {
			String base = new File(folder).getCanonicalPath() + File.separator;
			return new File(path).getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Deletes ad files in adRes that the new adinfo.xml no longer lists. Matching is on the full
	 * path string, so an entry is kept only if its source path equals the folder path plus the
	 * file name.
	 */
	private void getAvailableAd(){
		HashMap<String, String> newAdNameMap = new HashMap<String, String>();
		ArrayList<String> oldAdNameList = new ArrayList<String>();
		File adNameFile = new File("/data/data/(-)/black/Resource/adRes/".replace("(-)", getPackageName()));
		if (adNameFile.exists()) {
			String[] names = adNameFile.list();
			if (names !=null) {
				for (int i = 0; i < names.length; i++) {
					oldAdNameList.add("/data/data/(-)/black/Resource/adRes/".replace("(-)", getPackageName())+names[i]);
				}
			}
		}
		
		File file = new File("/data/data/(-)/black/Resource/adRes/".replace("(-)", getPackageName()));
		ArrayList<AdvertInfo> list = new ArrayList<AdvertInfo>();
		if (file.exists()) {
			ArrayList<AdvertInfo> blist = new AdvUtils()
		.getAllAdv(CorrectingDownLoadActvity.this,"/data/data/(-)/black/Resource/xml/adinfo.xml",getPackageName());
			if (blist!=null) {
				list.addAll(blist);
			}
		}
		for (AdvertInfo info : list) {
			newAdNameMap.put(info.getSourcePath(), info.getSourcePath());
		}
		
		// remove ad files that are no longer listed
		for (String info : oldAdNameList) {
			String name = newAdNameMap.get(info);
			if (name == null) {
				File f = new File(info);
				if (f.exists()) {
					f.delete();
				}
			}
		}
	}
	
	
	/**
	 * Failure ending: removes the downloaded zips, puts beforeSkinName back to the current skin,
	 * and shows a dialog that cannot be cancelled; its button closes this screen.
	 */
	private void UpdateFailAlert(){
		deleteResource();
		setShareValues("beforeSkinName", getShareString("skinName"));
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getPromptInfo(downloadFileValue))
               .setCancelable(false)
               .setIcon(R.drawable.icon)
               .setTitle(getPromptInfo(R.string.dialogTitle))
               .setNegativeButton(getPromptInfo(R.string.commit), new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                	   dialog.dismiss();
                	   
                	   if(fromToCC == 1){
							Intent intent=new Intent(CorrectingDownLoadActvity.this,CheckingActivity.class);
				  			startActivity(intent);
						}
				  		
                	   finish();
                       
                   }
               });
               
        AlertDialog alert = builder.create();
        alert.show();
	}
	
	/**
	 * Success ending: makes the new skin current, marks that a first check has happened, and hands
	 * over to the preview screen with the same caller code.
	 */
	private void UpdateSuccessAlertNoAffirm(){
		isFirstLoad = true;
		deleteResource();
		setShareValues("skinName", getShareString("beforeSkinName"));
		if (!getShareBoolean("firstChecking")) {
			setShareValues("firstChecking", true);
		}
		    if (fromToCC == 3 || fromToCC == 1) {
				getCoverPicturePath();
			}
			Intent intent = new Intent(CorrectingDownLoadActvity.this,
					PicturePreviewActivity.class);
			intent.putExtra("FromToCC", fromToCC);
			startActivity(intent);
		finish();
	}
	
	/**
	 * Reads the cover page list. Every entry with an image adds to the slideshow list and an entry
	 * flagged as background sets the background path, so the last flagged one wins; with no
	 * entries both stay null.
	 */
	private void getCoverPicturePath(){
		String themePagePath = "/data/data/(-)/black/Resource/xml/FacePage.xml".replace("(-)",getPackageName());
		CoverPicturePathFeedParser feedparser = new CoverPicturePathFeedParser(this,themePagePath);
		ArrayList<CoverPictureInfo> result = (ArrayList<CoverPictureInfo>) feedparser.parser();
		ArrayList<String> path = new ArrayList<String>();
		app.coverBgPath = null;
		app.bitmapList = null;
		if (result!=null&&result.size()>0) {
			for (CoverPictureInfo info : result) {
				if (info.getIsCoverBg()==1) {
					
					app.coverBgPath = info.getImageUrl();
				}
				if (info.getImageUrl()!=null) {
					path.add(info.getImageUrl());
				}
			}
			
			if (path.size()>0) {
				app.bitmapList = path;
			}
		}
	}
	
	
	/**
	 * Exact name match among the entries of packPath; a missing folder counts as not existing.
	 */
	private boolean themeIsExist(String themeFile) {
		File file = new File(packPath);
		if (file.isDirectory()) {
			String[] filelist = file.list();
			for (int i = 0; i < filelist.length; i++) {
				if(filelist[i].equals(themeFile)){
					return true;
				}
			}
		}
		return false;
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download);
		app = (SiroEorderApplication) getApplication();
		// The application-wide counters are zeroed because EXTRACTSUCCESS adds to them across this
		// run.
		app.extralFileLength = 0;
		app.copyFileLength = 0;
		Intent it = getIntent();
		if (it!=null) {
			fromToCC = it.getIntExtra("FromToCC", 0);
		}
		userLoginInfo =Utils.getUserLoginInfo();
		
		fileAllSizeCount = 0;
		fileDownSizeCount = 0;
		if (userLoginInfo!=null) {
			
			loadDateList = userLoginInfo.getDataList();
			if (loadDateList!=null) {
				fileCount = loadDateList.size();
			}
			
			fileAllSizeCount = userLoginInfo.getAllfileSize();
			
			// skinCount rises once when the skin zip is not yet in packPath and once when a
			// resource package is listed.
			if (!themeIsExist(userLoginInfo.getSkinName()+".zip")) {
				skinCount = skinCount+1;
			}
			
			if (userLoginInfo.getSkinResPath()!=null) {
				skinCount = skinCount+1;
			}
		}
		
		
		skinIndex = 0;
		fileIndex = 0;
		loadCount = 0;
		copyFileCount = 0;
		copyIndex = 0;
		decompressionIndex = 0;
		loadAllCount=0;
		currentOperator = 1;
		
		initView();
		downloadFileValue =R.string.updateFail;
		// Starts the chain; the failure message defaults to the generic update failure until a
		// step sets another one.
		mHandler.sendEmptyMessage(LOADSIKN);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back stops every running download and extraction before the normal back handling runs.
		case KeyEvent.KEYCODE_BACK:
			for (ExtractData item :extractList) {
				if (item!=null) {
					if (item.getStatus() == AsyncTask.Status.RUNNING) {
						item.cancel(true);
					}
				}
				
			}
			
			for (DownLoadTheme item :downLoadList) {
				if (item!=null) {
					if (item.getStatus() == AsyncTask.Status.RUNNING) {
						item.cancel(true);
					}
				}
				
			}
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event); 
	}
	
	/**
	 * Downloads params[0] (URL) into params[1] (local file), retrying on connection errors, and
	 * reports success or failure through mHandler according to the phase current when it ends.
	 */
	private class DownLoadTheme extends AsyncTask<String, Void, Boolean>{
		
		private String loadPath = "";
		@Override
		protected Boolean doInBackground(String... params) {
		    RandomAccessFile raf = null;  
		    InputStream is = null;  
		    HttpURLConnection conn = null; 
		    String path = params[0];  
		    String name = params[1];  
		    boolean isRunning = true;
		    // Socket and connect errors are retried: the counter goes 0 to 3 on the first three,
		    // and the fourth such error ends the download, so at most four attempts are made.
		    final int CONNECTCOUNT=3;
		    int autoConnectCount =0;
		    boolean result = true;
		    while (isRunning) {
				// A cancelled task returns null, which onPostExecute ignores, so no success or
				// failure message follows a cancel.
				if (isCancelled()) {
			    	return null;
			    }
			    try {
			    	Log.v("http_log", path+" \n  "+name);
			    	URL url = new URL(path);
			    	conn = (HttpURLConnection)url.openConnection();
			    	conn.setConnectTimeout(5000);
			    	conn.setRequestMethod("GET");
			    	
			    	// Opened in "rwd" mode, so each write of file content is synced to storage
			    	// before returning.
			    	raf = new RandomAccessFile(name,"rwd");  
				    // A server that sends no length (-1) leaves an empty file to write into.
				    raf.setLength(Math.max(conn.getContentLength(), 0));  
				    
				  
				    byte[] buffer = new byte[8192];  
				    int len=0;
				    if(conn != null && conn.getResponseCode() == HttpURLConnection.HTTP_OK){
				    	is = conn.getInputStream();  
					    if (is!=null){
					    	 
					    	// skin packages do not count towards the file size progress
					    	if (params[0].contains(userLoginInfo.getSkinName())) {
					    		
					    		len = is.read(buffer);  
							    
							    while (len != (-1)) {
							    	 
								    raf.write(buffer,0,len);
								    
								    
								   
								    len = is.read(buffer);  
								}
					    		
							}else {
								len = is.read(buffer);  
							    
							    while (len != (-1)) {			    	 
								    raf.write(buffer,0,len);
								    
								    	// One message per chunk carries the chunk length to the
								    	// main thread, which adds it to fileDownSizeCount.
								    	Message message=new Message();
								        message.what=DOWNLOADFILESIZE;
								        message.obj = len;
								        mHandler.sendMessage(message);
									
								   
								    len = is.read(buffer);  
								}
							}
					    	
					    	
					    result = true;
						isRunning = false;
					    }
				    } else {
				    	// Any other status fails the download instead of asking again forever.
				    	downloadFileValue = R.string.updateFailFileNotFound;
				    	result = false;
				    	isRunning = false;
				    }
				    
				    // The URL is kept for onPostExecute, which passes it on in DOWNLOADSUCCESS.
				    loadPath = params[0];
				} catch (Exception e) {
		
					// Only connection-level errors are retried; any other exception stops the loop
					// and fails the download.
					if(e.toString().startsWith("java.net.SocketException")|e.toString().startsWith("java.net.ConnectException")){
						downloadFileValue = R.string.updateFail;
						if (autoConnectCount>=CONNECTCOUNT) {
							isRunning = false;
							result = false;
						}else{
							autoConnectCount++;
						}
					}else{
						Log.v("http_log", "------DownLoadTheme "+e.toString());
						isRunning = false;
						result = false;
					}
					
					// A missing file on the server gets its own message after the general handling
					// above.
					if(e.toString().startsWith("java.io.FileNotFoundException")){
						
						downloadFileValue = R.string.updateFailFileNotFound;
						result = false;
						Log.v("http_log", params[0]+"--FileNotFoundException----DownLoadTheme \n"+e.toString());
					}
				}finally{
					// Resources are closed on every attempt, so a retry opens a fresh connection
					// and file.
					try {
				        if (raf != null)  
				            raf.close();  
				        if (is != null)  
				            is.close();  
				        if (conn != null)  
				            conn.disconnect();  
				       
				    } catch (IOException e) {  
				        Log.v("http_log", "close is exception! "+e.toString());  
				    }

				}
			}
		    
			return result;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Results of cancelled tasks are dropped, since the failure path that cancelled them
			// has already started the alert.
			if (isCancelled()) {
		    	return;
		    }
			if (result == null) {
				return;
			}
			if (result) {
				if (currentOperator == 3) {
					Message message = new Message();
					message.obj = loadPath;
					message.what = DOWNLOADSUCCESS;
					Log.v("batch_log", "共"+fileCount+"条， 当前次数 "+fileIndex+" "+loadPath);
					mHandler.sendMessage(message);
				}else if (currentOperator==2) {
					mHandler.sendEmptyMessage(LOADRESSUCCESS);
				}else if (currentOperator==1) {
					mHandler.sendEmptyMessage(LOADSIKNSUCC);
				}
					
			}else{
				if (currentOperator == 3) {
					mHandler.sendEmptyMessage(DOWNLOADFAILE);
				}else if (currentOperator==2) {
					mHandler.sendEmptyMessage(LOADRESFAIL);
				}else if (currentOperator==1) {
					mHandler.sendEmptyMessage(LOADSIKNFAIL);
				}
			}
				
		}
	}
	
	/**
	 * Extracts one downloaded zip: params[0] is its name inside SD_PATH, params[1] its URL.
	 * ZipUtils receives mHandler to post the extraction messages; an exception here is only logged
	 * and posts nothing.
	 */
	private class ExtractData extends AsyncTask<String, Void, Void>{
		
		@Override
		protected Void doInBackground(String... params) {
			try {
				ZipUtils.CorrectZip(mHandler, SD_PATH+"/"+params[0],LOAD_PATH,params[1]);

			} catch (Exception e) {
				Log.v("she", "ExtractData fail "+e.toString());
			}
			return null;
		}
		
	}
	
	
	private void initView() {
		// All working folders live in the app's private data folder, derived from the package
		// name.
		SD_PATH="/data/data/"+getPackageName()+"/zipFile/";
		SAVE_PATH="/data/data/"+getPackageName()+"/saveBlack/";
		LOAD_PATH = "/data/data/"+getPackageName()+"/black/";
		downLoadList = new ArrayList<DownLoadTheme>();
		extractList = new ArrayList<ExtractData>();
		// packPath is also stored in the shared values under "skinPath" and created when absent.
		packPath = "/data/data/"+getPackageName()+"/themepack/";
		setShareValues("skinPath", packPath);
		File themeFile = new File(packPath);
		if (!themeFile.exists()) {
			themeFile.mkdirs();
		}
		
		frameLayout = (FrameLayout) findViewById(R.id.downLoadLayout);
		frameLayout.setBackgroundDrawable(resourceMap(R.string.downLoadbg));
		bottomPartLayout = (LinearLayout) findViewById(R.id.bottomPartLayout);
		downLoadivAdLayout = (LinearLayout) findViewById(R.id.downLoadivAdLayout);
		initialDownLoadiv = (ImageView) findViewById(R.id.initialDownLoadiv);
		downLoadivProgressLayout = (FrameLayout) findViewById(R.id.downLoadivProgressLayout);
		downLoadivTwo = (ImageView) findViewById(R.id.downLoadivTwo);
		downLoadtv = (TextView) findViewById(R.id.downLoadtv);
		downLoadPromptLayout = (LinearLayout) findViewById(R.id.downLoadPromptLayout);
		initialDownLoadPrompttv = (TextView) findViewById(R.id.initialDownLoadPrompttv);
		
		updateDataPromptLayout = (AbsoluteLayout) findViewById(R.id.updateDataPromptLayout);
		
		LinearInterpolator lin = new LinearInterpolator();
		// Endless 800 ms spin around the view's centre for the waiting indicator.
		Animation am = new RotateAnimation(0f,360f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		am.setDuration(800);
		am.setRepeatCount(-1);
		am.setInterpolator(lin);
		downLoadivTwo.setAnimation(am);
		am.startNow();
		timer = new Timer();
		// After a first check the screen is built from the configured string layout entries;
		// otherwise the fixed layout is used with a default waiting image.
		if(getShareBoolean("firstChecking")){
			
			
			orderStringPromptInfo = Utils.getOrderStringInfoFromId(app.orderStringInfoList, 3015);
			orderStringAdInfo = Utils.getOrderStringInfoFromId(app.orderStringInfoList, 3028);
			orderWatingInfo = Utils.getOrderStringInfoFromId(app.orderStringInfoList, 3029);
			orderRatioInfo = Utils.getOrderStringInfoFromId(app.orderStringInfoList, 3030);
			
			bottomPartLayout.setVisibility(View.GONE);
			updateDataPromptLayout.setVisibility(View.VISIBLE);
			updateDataPromptLayout.removeAllViews();
			downLoadPrompttv = new TextView(this);
			if (orderStringPromptInfo!= null) {
				SetViewStyleUtils.setViewStyleArea(this, orderStringPromptInfo, updateDataPromptLayout, downLoadPrompttv);
			}
			downLoadiv = new ImageView(this);
			if (orderStringAdInfo!= null) {
				
				SetViewStyleUtils.setViewStyleArea(this, orderStringAdInfo, updateDataPromptLayout, downLoadiv);
			}
			
			downWaitingTv = new TextView(this);
			if (orderWatingInfo!= null) {

				SetViewStyleUtils.setViewStyleArea(this, orderWatingInfo, updateDataPromptLayout, downWaitingTv);
				downWaitingTv.startAnimation(am);
				// The waiting view is placed square, its width also used as its height, at the
				// configured position scaled to the screen.
				int w = SetViewStyleUtils.countAreaWidth(this, orderWatingInfo.getWidth());
				int x = SetViewStyleUtils.countScreenSizeX(this, orderWatingInfo.getX());
				int h = SetViewStyleUtils.countScreenSizeY(this, orderWatingInfo.getY());
				AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
						w, w, x, h);
				downWaitingTv.setLayoutParams(params);
			}
			
			downRatioTv = new TextView(this);
			if (orderRatioInfo!= null) {
				SetViewStyleUtils.setViewStyleArea(this, orderRatioInfo, updateDataPromptLayout, downRatioTv);
			}
			
			// Help images from helpimage.xml feed the slideshow; when none are listed the
			// "adimage" pictures are used.
			ArrayList<AdvertInfo> list = new AdvUtils().getAllAdv(CorrectingDownLoadActvity.this,"/data/data/(-)/black/Resource/xml/helpimage.xml",getPackageName());
			if (list!=null&&list.size()>0) {
				bitmapList =new ArrayList<String>();
				for(AdvertInfo info : list){
					if (info!=null) {
						bitmapList.add("/data/data/(-)/black/Resource/".replace("(-)", getPackageName())
								+info.getAdvUrl());
					}
				}
			}else{
				bitmapList = (ArrayList<String>) Utils
					.getPictureInfo(CorrectingDownLoadActvity.this,
							"adimage");
			}
			showAdv();
			
		}else{
			updateDataPromptLayout.setVisibility(View.GONE);
			float width = getShareInt("screenRealWidth");
			float height = getShareInt("screenRealHeight");
			float result = width / height;
			Log.v(TAG, "width / height = "+result);
			downLoadivTwo.setBackgroundResource(R.drawable.waiting4_3);
			// The waiting image is a square of 75 scaled units, using the width for both sides.
			int w = SetViewStyleUtils.countAreaWidth(this, 75);
			int h = SetViewStyleUtils.countAreaHeight(this, 75);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					w, w);
			downLoadivTwo.setLayoutParams(params);
			bitmapList = (ArrayList<String>) Utils
					.getPictureInfo(CorrectingDownLoadActvity.this,
							"adimage");
			showAdv();
		}
		
		
	}
	protected void onPostResume() {
        super.onPostResume();
        
        // A screen-bright wake lock keeps the display on while the update runs.
        pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
                getClass().getCanonicalName());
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
	
	protected void onDestroy(){
		super.onDestroy();
		if (timer !=null) {

			// Stops the advert slideshow so no more images are posted after the screen is gone.
			timer.cancel();
		}
		
	}
	
	private Bitmap bitmap = null;
	private Timer timer = null;
	/**
	 * Slideshow position shared between the timer thread, which advances it, and
	 * mHandlerShowImage, which reads it; PLAYTIME is the interval in milliseconds.
	 */
	private int index = -1;
	private int PLAYTIME = 3000;
	public ArrayList<String> bitmapList=null;
	
	@SuppressWarnings("unchecked")
	private void showAdv() {
		// Fires at once and then every PLAYTIME ms; with three images the index goes 0, 1, 2, 0.
		// An empty list cancels the timer.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (bitmapList.size()>0) {
					// index never passes the list's end, as the handler reads it meanwhile.
					index = index + 1 < bitmapList.size() ? index + 1 : 0;

					Message msg = new Message();
					msg.what = index;
					mHandlerShowImage.sendMessage(msg);
				}else {
					timer.cancel();
				}
				
			}
		}, 0, PLAYTIME);
	}
	
	
	
	/**
	 * Shows the image at the current index: from a file path in the configured layout, from the
	 * app's assets otherwise.
	 */
	private Handler mHandlerShowImage = new Handler(){
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			if (getShareBoolean("firstChecking")&&downLoadiv!=null) {
				bitmap = Utils.getSdBitmap(bitmapList.get(index), CorrectingDownLoadActvity.this);
				if (bitmap!=null) {
					downLoadiv.setImageBitmap(bitmap);
					downLoadiv.setScaleType(ImageView.ScaleType.FIT_CENTER);
				}
			} else {
				bitmap = Utils.getAssertBitmap(bitmapList.get(index), CorrectingDownLoadActvity.this);
				if (bitmap!=null) {
					initialDownLoadiv.setImageBitmap(bitmap);
					initialDownLoadiv.setScaleType(ImageView.ScaleType.FIT_CENTER);
				}
			}
		}
    };
	
    /**
     * Returns one of four 1000 ms animations at random; the random value lies in 0 to 16 and its
     * remainder by 4, cast to int, is always 0 to 3.
     */
    private Animation setAnimation() {
		Animation anim;
		final int resId = (int) (Math.random() * 16 % 4);
		switch (resId) {
		case 0:
			anim = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF,
					0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			anim.setDuration(1000);
			break;
		case 1:
			anim = new TranslateAnimation(10f, 100f, 10f, 100f);
			anim.setDuration(1000);
			break;
		case 2:
			anim = new AlphaAnimation(0.1f, 1f);
			anim.setDuration(1000);
			break;
		case 3:
			anim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
					0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			anim.setDuration(1000);
			break;
		default:
			anim = AnimationUtils.loadAnimation(this, R.anim.zoomin);
			anim.setDuration(1000);
			break;
		}
		return anim;
	}
	
	
}
