/*
 * Shows a start screen whose background comes from a remote path or a skin resource. It then
 * parses the skin's theme zip on a background task, stores string, prompt, style and order
 * settings in the application object, and builds one button per cover entry. Each button routes by
 * its action text to the hotel introduction dialog, the main screen, or a web page screen, while a
 * rightward swipe across the background opens the picture preview. The hotel dialog reads the
 * hotelInfo field set after LoadHotelInfo finishes, and a running hotel load is cancelled on
 * pause.
 */
package com.quavotix.selfRrgister.trial.full.fit.base.emenu.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavotix.order.app.SiroEorderApplication;
import com.quavotix.order.base.BaseActivity;
import com.quavotix.order.model.CoverInfo;
import com.quavotix.order.model.HotelInfo;
import com.quavotix.order.model.OtherStringInfo;
import com.quavotix.order.model.StringInfo;
import com.quavotix.order.model.UserLoginInfo;
import com.quavotix.order.parser.CoverInfoFeedParser;
import com.quavotix.order.parser.HotelFeedParser;
import com.quavotix.order.parser.OrderInfoFeedParser;
import com.quavotix.order.parser.OtherStringInfoFeedParser;
import com.quavotix.order.parser.StringInfoFeedParser;
import com.quavotix.order.utils.SetViewStyleUtils;
import com.quavotix.order.utils.Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class CoverActivity extends BaseActivity {

	// 变量定义行-------开始

	private AbsoluteLayout coverLayout = null;
	/**
	 * Static, so the last loaded cover drawable stays referenced across instances of this
	 * activity.
	 */
	private static Drawable bitDrawable = null;
	private CoverAsyn coverAsyn = null;

	private SiroEorderApplication app = null;

	/**
	 * Set by ShowHotlInfo and read by HotelDialog.onCreate; it holds the most recent non-null
	 * hotel load.
	 */
	HotelInfo hotelInfo = null;
	private UserLoginInfo userLoginInfo = null;

	/**
	 * At most one hotel load is kept here: SkipTo cancels the previous one before starting
	 * another, and onPause cancels it while it is running.
	 */
	private LoadHotelInfo loadHotel;

	/*----------------针对返回主界面画面触摸制御-----start----*/
	private static float downX = 0;
	/**
	 * downX and upX are static, so all instances share them. Both are reset to 0 after every ACTION_UP.
	 */
	private static float upX = 0;
	/**
	 * Returning true for every event keeps this listener receiving the rest of the gesture after
	 * ACTION_DOWN.
	 */
	View.OnTouchListener myOnTouch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN: //按下事件
				downX = event.getX();
				break;

			case MotionEvent.ACTION_UP:   //释放事件
				upX = event.getX();
				// A swipe counts only when the finger ends more than 150 units right of where it
				// went down. Down at 100 and up at 300 gives 200 and navigates; up at 240 gives
				// 140 and does nothing; leftward moves give negative values and never navigate.
				if (upX - downX > 150) { // 调节跳转图片控制距离
					Intent intent = new Intent(CoverActivity.this, PicturePreviewActivity.class);
					intent.putExtra("FromToCC", 1);// 针对E菜单从图片预览界面，返回E菜单功能画面，调用主画面，多次控制跳转
					intent.putExtra("isFromCheckingActivity", true);
					startActivity(intent);
					overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
					// The cover is finished so that going back from the preview does not return
					// here.
					finish();
				}
				downX = 0;
				upX = 0;
				break;

			}

			return true;
		}
	};
	/*---------------------针对返回功能结束----end----------*/
	// 变量定义行-------结束
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cover);

		app = (SiroEorderApplication) getApplication();
		userLoginInfo = Utils.getUserLoginInfo();

		initView();

	}

	private void initView() {
		coverLayout = (AbsoluteLayout) findViewById(R.id.coverbgLayout);
		coverLayout.setOnTouchListener(myOnTouch);
		// A remote background is used only when the configured path contains "web" and the
		// drawable loads; a null path, any other path, or a failed load falls back to the skin's
		// coverbg resource.
		if (app.coverBgPath != null) {
			String path = app.coverBgPath;
			if(path.contains("web")) {
				bitDrawable = Utils.getMyDrawable(path);
				if (bitDrawable != null) {
					coverLayout.setBackgroundDrawable(bitDrawable);
				} else {
					coverLayout.setBackgroundDrawable(resourceMap(R.string.coverbg));
				}
			} else {
				coverLayout.setBackgroundDrawable(resourceMap(R.string.coverbg));
			}
		} else {
			coverLayout.setBackgroundDrawable(resourceMap(R.string.coverbg));
		}

		// Builds the theme zip path from the package name and skin name: a package p and skin
		// "blue" give /data/data/p/themepack/blueres.zip.
		String path = "/data/data/(-)/themepack/";
		path = path.replace("(-)", getPackageName());

		String skinName = getShareString("skinName") + "res";
		path = path + skinName + ".zip";

		coverAsyn = new CoverAsyn();
		// Parsing runs off the UI thread; the buttons appear only when onPostExecute calls
		// ShowView.
		coverAsyn.execute(path);
	}

	// 读取配制文件开始
	private class CoverAsyn extends AsyncTask<String, Void, ArrayList<CoverInfo>> {
		@Override
		protected ArrayList<CoverInfo> doInBackground(String... params) {
			// 提示信息解析开始
			if (null != app.stringInfoList) {
				// When a string list already exists, the parsed entries are merged into it, so
				// this skin's keys replace equal keys and older keys survive; otherwise the parse
				// result becomes the list.
				HashMap<String, StringInfo> tempStringInfoList = new StringInfoFeedParser(CoverActivity.this, params[0]).parser();//解析普通信息配置文件
				if (null != tempStringInfoList) {
					app.stringInfoList.putAll(tempStringInfoList);
				}
			} else {
				app.stringInfoList = new StringInfoFeedParser(CoverActivity.this, params[0]).parser();//解析普通信息配置文件
			}
			
			// Prompt strings are parsed second and merged the same way, so a prompt key overrides
			// a plain string key with the same name; if the list is still null here, the prompt
			// result alone is stored.
			if (null != app.stringInfoList) {
				HashMap<String, StringInfo> tempStringInfoList = new StringInfoFeedParser(CoverActivity.this, params[0]).parserPrompt();//解析提示信息配置文件
				if (null != tempStringInfoList) {
					app.stringInfoList.putAll(tempStringInfoList);
				}
			} else {
				app.stringInfoList = new StringInfoFeedParser(CoverActivity.this, params[0]).parserPrompt();//解析提示信息配置文件
			}
			// 提示信息解析结束
			
			// 其它信息解析开始
			app.otherStringInfoList = new OtherStringInfoFeedParser(CoverActivity.this, params[0]).parser();//解析其他信息配置文件
			
			app.orderStringInfoList = (ArrayList) new OrderInfoFeedParser(CoverActivity.this, params[0]).parser();//解析扩展参数配置文件
			// 其它信息解析结束
			
			return (ArrayList<CoverInfo>) new CoverInfoFeedParser(CoverActivity.this, params[0]).parser();
		}
		@Override
		protected void onPostExecute(ArrayList<CoverInfo> result) {
			super.onPostExecute(result);
			ShowView(result);
		}
	}

	// 读取配制文件结束

	// 动态加载控件开始
	private void ShowView(final ArrayList<CoverInfo> coverInfoList) {
		// A null list leaves the layout untouched; otherwise the existing children are removed
		// first, so a reload does not stack buttons.
		if (coverInfoList != null) {
			coverLayout.removeAllViews();
			int checkId = 1000;
			for (final CoverInfo info : coverInfoList) {
				Button button = new Button(this);
				SetViewStyleUtils.setViewStyleArea(this, info, coverLayout, button);

				// Pre-increment gives ids 1001, 1002 and so on, one per entry in list order.
				button.setId(++checkId);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String action = info.getAction();
						// An action text that matches none of these branches falls through, and
						// the click does nothing.
						if (action.equals("QueryHotelInfo")) {
							SkipTo("QueryHotelInfo", info.getUrl());
						} else if (action.equals("SpecialtyDishInfo")) {
							SkipTo("SpecialtyDishInfo", info.getUrl());
						} else if (action.equals("TodayRecommendDishInfo")) {
							SkipTo("TodayRecommendDishInfo", info.getUrl());
						} else if (action.equals("Advert")) {
							SkipTo("Advert", info.getUrl());
						} else if (action.equals("EntranceCompanyWebsite")) {
							SkipTo("EntranceCompanyWebsite", info.getUrl());
						} else if (action.equals("EntranceEmenu")) {
							SkipTo("EntranceEmenu", info.getUrl());
						}
					}
				});
			}
		}
	}

	// 动态加载控件结束
	private void SkipTo(String action, String url) {
		// Only the hotel case stays on this screen, and only the website case opens another screen
		// without finishing this one, so back returns here.
		if (action != null) {
			if (action.equals("QueryHotelInfo")) {// 酒店介绍功能
				// Cancelling first keeps repeated taps from showing a dialog from an older load.
				if (loadHotel != null) {
					loadHotel.cancel(true);
				}
				String path = "/data/data/(-)/black/Resource/xml/hotelinfo.xml";
				path = path.replace("(-)", getPackageName());

				loadHotel = new LoadHotelInfo();
				loadHotel.execute(path);

			} else if (action.equals("SpecialtyDishInfo")) {// 特色菜品推荐，以及专辑功能

				Intent intent = new Intent(CoverActivity.this, MainActivity.class);
				intent.putExtra("Action", action);
				intent.putExtra("Url", url);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				finish();

			} else if (action.equals("TodayRecommendDishInfo")) {// 每日推荐菜品，以及专辑功能

				Intent intent = new Intent(CoverActivity.this, MainActivity.class);
				intent.putExtra("Action", action);
				intent.putExtra("Url", url);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				finish();

			} else if (action.equals("Advert")) {// 图片滚动功能
				// Advert passes no Url extra, and EntranceEmenu below passes no extras at all.
				Intent intent = new Intent(CoverActivity.this, MainActivity.class);
				intent.putExtra("Action", action);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				finish();

			} else if (action.equals("EntranceCompanyWebsite")) {// 进入公司主页
				Intent intent = new Intent(CoverActivity.this, URLActivity.class);
				// The URL travels under the key "Action", not "Url" as in the MainActivity cases.
				intent.putExtra("Action", url);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

			} else if (action.equals("EntranceEmenu")) {// 进入点菜系统
				Intent intent = new Intent(CoverActivity.this, MainActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				finish();
			}
		}
	}

	private void getCoverDrawable(View v, String fileName) {
		// Unlike initView, this path has no "res" before ".zip", so it opens a different archive
		// for the same skin name.
		String path = "/data/data/(-)/themepack/";
		path = path.replace("(-)", getPackageName());
		path = path + getShareString("skinName") + ".zip";
		InputStream is = Utils.getInputStream(this, fileName, path);
		if (is != null) {
			try {
				Drawable bitDrawable = Drawable.createFromStream(is, "src");
				if (bitDrawable != null) {
					String str = v.toString();
					if (str.contains("TextView")) {
						TextView tv = (TextView) v;
					} else if (str.contains("EditText")) {
						EditText et = (EditText) v;
					} else if (str.contains("Button")) {
						Button btn = (Button) v;
						btn.setBackgroundDrawable(bitDrawable);
					}
				}
			} catch (Exception e) {
				if (e.toString().equals("java.lang.OutOfMemoryError")) {
					DateProcessAlert(R.string.outOfMemoryError);
				}
			}
		}
	}

	// 加载酒店介绍信息开始
	private class LoadHotelInfo extends AsyncTask<String, Void, HotelInfo> {
		@Override
		protected HotelInfo doInBackground(String... params) {
			// Parses the hotel XML off the UI thread; a null result leads to the noData toast.
			return new HotelFeedParser(CoverActivity.this, params[0]).parserXml();
		}

		@Override
		protected void onPostExecute(HotelInfo result) {
			ShowHotlInfo(result);
			super.onPostExecute(result);
		}
	}

	private void ShowHotlInfo(HotelInfo info) {
		// A null result shows the noData toast and leaves the previous hotelInfo in place.
		if (info != null) {
			hotelInfo = info;
			if (hotelInfo != null) {
				HotelDialog hotelDialog = new HotelDialog(this);
				hotelDialog.show();
			}
		} else {
			setToast(R.string.noData);
		}
	}

	private class HotelDialog extends Dialog implements android.view.View.OnClickListener {

		public HotelDialog(Context context) {
			super(context, R.style.dialog);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.hotelintrodialog);

			TextView tvHotelInfoTitle = (TextView) findViewById(R.id.tvHotelInfoTitle);
			setViewTypeFace(tvHotelInfoTitle, R.string.hotelInfoTitle);

			TextView txtHotelDesc = (TextView) findViewById(R.id.txtHotelDesc);
			// Falls back to the noAboutHotel text when no hotel was loaded or its description is
			// null or empty.
			if (hotelInfo != null && hotelInfo.getDescMsg() != null && !hotelInfo.getDescMsg().equals("")) {
				txtHotelDesc.setText(hotelInfo.getDescMsg());
			} else {
				txtHotelDesc.setText(getShowInfo(R.string.noAboutHotel));
			}
			// The color and pixel size come from the "txtHotelDesc" style entry only when the
			// style list and that key both exist; parseColor throws on an unrecognized color
			// string.
			if(null != app.otherStringInfoList && null != app.otherStringInfoList.get("txtHotelDesc")) {
				OtherStringInfo otherInfo = app.otherStringInfoList.get("txtHotelDesc");
				txtHotelDesc.setTextColor(Color.parseColor(otherInfo.getFontColor()));
				txtHotelDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, otherInfo.getFontSize());
			}
			RelativeLayout layTitle = (RelativeLayout) findViewById(R.id.layTitle);
			layTitle.setBackgroundDrawable(resourceMap(R.string.cTitlebg));
			layTitle.setLayoutParams(SetViewStyleUtils.getRatioLayoutParams(CoverActivity.this, 760, 56));

			LinearLayout layBody = (LinearLayout) findViewById(R.id.layBody);
			layBody.setBackgroundDrawable(resourceMap(R.string.cBodybg));
			layBody.setLayoutParams(SetViewStyleUtils.getRatioLayoutParams(CoverActivity.this, 760, 462));

			ImageView ivHotelClose = (ImageView) findViewById(R.id.ivHotelClose);
			ivHotelClose.setBackgroundDrawable(resourceMap(R.string.cDialogClose));
			ivHotelClose.setOnClickListener(this);
			// Tapping the close icon or anywhere on the title bar dismisses the dialog.
			layTitle.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			dismiss();
		}
	}

	// 加载酒店介绍信息结束
	public Drawable getDrawable(String fileName) {
		String drawPath = "/data/data/(-)/black/Resource/";
		drawPath = drawPath.replace("(-)", getPackageName());
		String path = drawPath + fileName;
		Drawable draw = BitmapDrawable.createFromPath(path);
		// createFromPath returns null when the file is missing or cannot be decoded, so the
		// bundled unknownbg drawable is returned instead.
		if (draw == null) {
			draw = getResources().getDrawable(R.drawable.unknownbg);
		}
		return draw;
	}

	private void Show(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	protected void onPause() {
		super.onPause();
		if (loadHotel != null) {
			// A cancelled AsyncTask does not run onPostExecute, so no dialog opens on a paused
			// screen.
			if (loadHotel.getStatus() == AsyncTask.Status.RUNNING) {
				loadHotel.cancel(true);
			}
		}
	}
}
