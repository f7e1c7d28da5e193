/*
 * Shows a slideshow of preview images and, on first-run setups, drives the update check and login
 * that lead on to the download screens. Swipes and the arrow buttons only adjust the static
 * currentIndex and post Message codes to mHandler, which swaps the image, plays a slide animation,
 * rebuilds the page indicator or leaves for the next activity. When the "firstChecking" preference
 * is set, a chain runs: CheckingAPKInstall, then updateResult, an optional APK download through
 * UploadTask, then LoginAsy, and finally LoginResult. LoginResult stores the login data and routes
 * to a download activity. A theme pack zip, if present, is parsed by CoverAsyn into
 * application-wide string tables before the main button is relabelled.
 */
package com.quavotix.selfRrgister.trial.full.fit.base.emenu.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavotix.order.app.SiroEorderApplication;
import com.quavotix.order.base.BaseActivity;
import com.quavotix.order.model.APKUpdateInfo;
import com.quavotix.order.model.EatResultDetialInfo;
import com.quavotix.order.model.FoodInfo;
import com.quavotix.order.model.SeatInfo;
import com.quavotix.order.model.SeatResultInfo;
import com.quavotix.order.model.StringInfo;
import com.quavotix.order.model.UpdateRecordInfo;
import com.quavotix.order.model.UserLoginInfo;
import com.quavotix.order.parser.OrderInfoFeedParser;
import com.quavotix.order.parser.OtherStringInfoFeedParser;
import com.quavotix.order.parser.StringInfoFeedParser;
import com.quavotix.order.utils.CheckSoftVersionUtil;
import com.quavotix.order.utils.HttpUtitls;
import com.quavotix.order.utils.SendMessageUtil;
import com.quavotix.order.utils.SetViewStyleUtils;
import com.quavotix.order.utils.Utils;
import com.quavotix.order.view.AnimUtil;
import com.quavotix.order.view.PromptDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own touch listener on the preview image so horizontal swipes can page through the
 * pictures.
 */
@SuppressLint({ "InflateParams", "HandlerLeak", "CutPasteId" })
public class PicturePreviewActivity extends BaseActivity implements
		View.OnTouchListener {
	// Values carried in Message.arg1 to mHandler. SKIP leaves this screen, CURRENTINDEXF
	// redisplays the first image (or the placeholder), and CHANGEVIEW shows the image at
	// currentIndex with a slide.
	private static final int SKIP = 1;
	private static final int CURRENTINDEXF = 2;
	private static final int ONLYONE = 3;
	private static final int CHANGEVIEW = 4;

	// Static, so the values are shared by every instance of this activity. onCreate resets
	// currentIndex to 0 and reloads fromToCC, but it only updates pageCount when the image list is
	// non-null.
	private static int pageCount = 0;
	private static int currentIndex = 0;
	private static int fromToCC = 0;

	// Filled by isFilled from the login dialog, then saved to preferences by the dialog's submit
	// handler.
	private String shopCode = "";
	private String userName = "";
	private String userPwd = "";

	private CheckingDialog checkingDialog = null;
	private ImageView imageView = null;
	private Button btn_picturePreviewMoreEffect = null;
	private Button btn_picturePreviewIntoExperience = null;
	// The last decoded image, which getBitmap returns even when it decodes nothing new.
	private static Bitmap bitMap = null;
	private List<String> listMap = null;
	private LinearLayout bottomLayout = null;
	private Button btn_picturePreviewLeft = null;
	private Button btn_picturePreviewRight = null;

	private SiroEorderApplication app = null;
	private EditText etxtMerchantCode;
	private EditText etxtUserName;
	private EditText etxtUserPwd;
	private LinearLayout layPageContent;

	// The task handles are kept so the back key can cancel whichever of them is still running.
	private UploadTask updateTask = null;
	private CheckingAPKInstall checkingApk = null;
	private LoginAsy loginAsy = null;
	private CheckSoftVersionUtil checkSoftVersionUtil = null;
	private CoverAsyn coverAsyn = null;
	private SendMessageUtil messageUtil = null;

	// Raw x positions of the last ACTION_DOWN and ACTION_UP, cleared after every release.
	private static float downX = 0, upX = 0;
	// Replaced by each new UploadTask and shared with it for showing progress.
	ProgressDialog dialog;
	// Counts the re-login attempts made in LoginResult when the server returns flag 1 with no
	// data. The check is <= 2 before incrementing, so at most three retries happen.
	private int officialFailCount = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back cancels a running download, version check or theme parse before finishing, then
		// still passes the key to the superclass. The login task is not cancelled here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (updateTask != null
					&& updateTask.getStatus() == AsyncTask.Status.RUNNING) {
				updateTask.cancel(true);
			}

			if (checkingApk != null
					&& checkingApk.getStatus() == AsyncTask.Status.RUNNING) {
				checkingApk.cancel(true);
			}
			if (coverAsyn != null
					&& coverAsyn.getStatus() == AsyncTask.Status.RUNNING) {
				coverAsyn.cancel(true);
			}

			PicturePreviewActivity.this.finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPostResume() {
		// Pushes the stored configuration type and shop id into Utils on every resume, so values
		// changed by other screens apply again here.
		Utils.setVersionSdk(getShareString("configurationXMLType"));
		Utils.setShopId(getShareString("shopId"));
		super.onPostResume();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picturepreview);

		app = (SiroEorderApplication) getApplication();

		// The picture list is loaded once and cached on the application object, so later instances
		// reuse it without reading it again.
		if (app.bitmapList == null) {
			app.bitmapList = (ArrayList<String>) Utils.getPictureInfo(this,
							"image");
		}

		listMap = app.bitmapList;
		Utils.setShopId(getShareString("shopId"));
		sendBroadcast(new Intent("com.ysl.table"));
		sendBroadcast(new Intent("query.sys.config"));

		// Reset on every launch because the field is static and would otherwise keep the position
		// from the previous instance.
		currentIndex = 0;

		Intent it = getIntent();
		if (it != null) {
			fromToCC = it.getIntExtra("FromToCC", 0);
		}

		if (listMap != null) {
			pageCount = listMap.size();
		}

		// Must run before anything below, because it looks up imageView and the buttons used in
		// the rest of this method.
		initView();

		// 检查安装包
		if (fromToCC == 0 && getShareBoolean("firstChecking")) {
			// The update check, and the login chain that follows it, run only when firstChecking
			// is set and the launching intent passed no FromToCC or passed 0.
			checkingApk = new CheckingAPKInstall();
			checkingApk.execute();
		}

		// With firstChecking set, the extra-effects button is hidden and the main button reads as
		// the order entry. Otherwise both are offered.
		if (getShareBoolean("firstChecking")) {
			btn_picturePreviewMoreEffect.setVisibility(View.GONE);
			setViewTypeFace(btn_picturePreviewIntoExperience, R.string.intoOrder);
		} else {
			btn_picturePreviewMoreEffect.setVisibility(View.VISIBLE);
			setViewTypeFace(btn_picturePreviewIntoExperience,
					R.string.intoExperience);
		}

		// With no pictures, a fixed placeholder background is shown and the arrows later behave as
		// if on an empty list.
		if (listMap == null || listMap.size() <= 0) {
			imageView.setBackgroundResource(R.drawable.noadvert);
		} else {

			Intent intent = getIntent();
			// Coming back from CheckingActivity starts on the last picture. For example, with five
			// pictures currentIndex becomes 4.
			if (intent != null
					&& intent.getBooleanExtra("isFromCheckingActivity", false)) {
				currentIndex = listMap.size() - 1;
				imageView.setImageBitmap(getBitmap(listMap.get(currentIndex)));
			} else {
				imageView.setImageBitmap(getBitmap(listMap.get(0)));
			}
		}

		// Built last so the indicator highlights the index chosen just above.
		addPageView();
	}

	// When firstChecking is set, the drawable comes from resourceMap for the given string id,
	// which is the theme version. Otherwise num picks a built-in image: 1 is left, 2 is left
	// pressed, 3 is right and 4 is right pressed. A null result, from any other num or from
	// resourceMap, falls back to the app icon.
	private Drawable getPreviewBg(int type, int num) {
		boolean isSuccess = getShareBoolean("firstChecking");
		Drawable result = null;
		if (isSuccess)
			result = resourceMap(type);
		else {
			if (num == 1) {
				result = getResources().getDrawable(R.drawable.picturepreviewleftbg);
			} else if (num == 2) {
				result = getResources().getDrawable(R.drawable.picturepreviewleftdownbg);
			} else if (num == 3) {
				result = getResources()
						.getDrawable(R.drawable.picturepreviewrightbg);
			} else if (num == 4) {
				result = getResources().getDrawable(R.drawable.picturepreviewrightdownbg);
			}

		}

		if (result == null) {
			result = getResources().getDrawable(R.drawable.icon);
		}

		return result;
	}

	// -----------------------------button点击的操作----------------------------------
	private void widgetUnChecked() {
		// Puts both arrows back to their normal background.
		btn_picturePreviewLeft.setBackgroundDrawable(getPreviewBg(R.string.picturepreviewleftbg, 1));
		btn_picturePreviewRight.setBackgroundDrawable(getPreviewBg(R.string.picturepreviewrightbg, 3));
	}

	// 方向键按下时的背景
	public void widgetChecked(int flag) {
		// Resets both arrows first, so only the one named by flag (1 for left, 2 for right)
		// appears pressed.
		widgetUnChecked();
		if (flag == 1 && btn_picturePreviewLeft != null)
			btn_picturePreviewLeft.setBackgroundDrawable(getPreviewBg(R.string.picturepreviewleftdownbg, 2));
		if (flag == 2 && btn_picturePreviewRight != null)
			btn_picturePreviewRight.setBackgroundDrawable(getPreviewBg(R.string.picturepreviewrightdownbg, 4));
	}

	// 输入商户号，用户名，密码。
	@SuppressLint("InflateParams")
	private class CheckingDialog extends Dialog implements View.OnClickListener {
		/**
		 * A credentials dialog, opened by LoginResult on error level 17. Its EditTexts are stored
		 * in the activity's fields so that isFilled can read them.
		 */
		public CheckingDialog(Context context) {
			super(context, R.style.dialog);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.user_checking_dialog);

			etxtMerchantCode = (EditText) findViewById(R.id.etxtCheckingOperatorMerCode);
			etxtUserName = (EditText) findViewById(R.id.etxtCheckingOperatorName);
			etxtUserPwd = (EditText) findViewById(R.id.etxtCheckingOperatorPwd);

			// Pre-fills the last saved merchant code and login name, falling back to fixed default
			// values when nothing is saved. The password field is always left empty.
			if (getShareString("merchantCode").length() > 0)
				etxtMerchantCode.setText(getShareString("merchantCode"));
			else
				etxtMerchantCode.setText("d208");

			if (getShareString("loginName").length() > 0)
				etxtUserName.setText(getShareString("loginName"));
			else
				etxtUserName.setText("admin");

			Button cancel = (Button) findViewById(R.id.btnCheckingCancel);
			Button commit = (Button) findViewById(R.id.btnCheckingSubmit);

			cancel.setOnClickListener(this);
			commit.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnCheckingCancel:
				dismiss();
				break;
			case R.id.btnCheckingSubmit:
				// Refuses to start a login when available memory is below SYSTEMMEMONY, and shows
				// the low-memory notice instead.
				if (Utils.getAvailMemory(PicturePreviewActivity.this) < SYSTEMMEMONY) {
					SystemMemorySmallDialog();
					return;
				}
				if (isFilled()) {
					// The entered values are saved first, with the password stored as the MD5 of
					// its bytes. The login below then reads them back from preferences.
					setShareValues("merchantCode", shopCode);
					setShareValues("loginName", userName);
					setShareValues("loginPwd", Utils.getMD5(userPwd.getBytes()));

					// Points HttpUtitls at the saved server before the request is built, so the
					// login goes to the stored address.
					HttpUtitls.setService(getShareString("serverIp"),
							getShareString("serverPort"));
					loginAsy = new LoginAsy();
					// The argument order must match the params indexes 0 to 8 that LoginAsy passes
					// to CheckCustomer. The screen size is sent as "width_height" using the real
					// screen dimensions.
					loginAsy.execute(getShareString("merchantCode"),
							getShareString("loginName"),
							getShareString("loginPwd"),
							getShareString("deviceId"),
							String.valueOf(getShareInt("screenRealWidth")) + "_"
									+ String.valueOf(getShareInt("screenRealHeight")),
							getShareString("sdkNumber"),
							getShareString("density"),
							getShareString("datePackageVersion"),
							"CheckCustomer");
				}
				break;
			}
		}
	}

	// 系统内存不够提示
	private void SystemMemorySmallDialog() {
		// A non-cancelable alert whose only button just closes it; no login is attempted.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getShowInfo(R.string.moneyLack))
				.setCancelable(false)
				.setIcon(R.drawable.icon)
				.setTitle(getShowInfo(R.string.dialogTitle))
				.setNegativeButton(getShowInfo(R.string.commit),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	// ----------------生成bitmap-----------------------
	private Bitmap getBitmap(String url) {
		// Paths containing "web" are decoded from the package's private black/Resource directory
		// with backslashes turned into slashes. For example, "web\\a.png" becomes
		// ".../black/Resource/web/a.png". Any other path is opened from the APK assets. The result
		// is kept in the static bitMap, so a null url or an asset that fails to open returns the
		// previously decoded image. A missing file makes decodeFile yield null.
		if (url != null) {
			if (url.contains("web")) {
				bitMap = BitmapFactory
						.decodeFile(("/data/data/(-)/black/Resource/").replace("(-)", getPackageName()) +
								url.replace("\\", "/"));
			} else {
				AssetManager assetManager = getAssets();
				InputStream is;
				try {
					is = assetManager.open(url);
					if (is != null)
						bitMap = BitmapFactory.decodeStream(is);
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitMap;
	}

	// ---------------------初始化界面---------------------------
	private void initView() {
		imageView = (ImageView) findViewById(R.id.iv_picturePreviewShow);
		// Touches on the image feed onTouch, which turns horizontal swipes into page changes.
		imageView.setOnTouchListener(this);

		// 底部的横条
		bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
		// The bottom bar's right and bottom margins come from 200 and 50 scaled by
		// SetViewStyleUtils to this screen.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 底部横条的边距
		int bottomM = SetViewStyleUtils.countScreenSizeY(this, 50);
		int rightM = SetViewStyleUtils.countScreenSizeX(this, 200);
		layoutParams.setMargins(0, 0, rightM, bottomM);
		bottomLayout.setLayoutParams(layoutParams);

		// 页码指示
		layPageContent = (LinearLayout) findViewById(R.id.layPageContent);

		btn_picturePreviewLeft = (Button) findViewById(R.id.btn_picturePreviewLeft);
		btn_picturePreviewRight = (Button) findViewById(R.id.btn_picturePreviewRight);

		// 左右键的背景
		btn_picturePreviewLeft.setBackgroundDrawable(getPreviewBg(R.string.picturepreviewleftbg,1));

		btn_picturePreviewRight.setBackgroundDrawable(getPreviewBg(R.string.picturepreviewrightbg,3));

		// Both arrows take the same size from SetViewStyleUtils, and both share onClickListener,
		// which dispatches on the view id.
		btn_picturePreviewLeft.setLayoutParams(SetViewStyleUtils.getPictureBrowseLayoutParams(this));
		btn_picturePreviewRight.setLayoutParams(SetViewStyleUtils.getPictureBrowseLayoutParams(this));

		btn_picturePreviewLeft.setOnClickListener(onClickListener);
		btn_picturePreviewRight.setOnClickListener(onClickListener);

		btn_picturePreviewMoreEffect = (Button) findViewById(R.id.btn_picturePreviewMoreEffect);
		btn_picturePreviewMoreEffect.setOnClickListener(onClickListener);
		btn_picturePreviewMoreEffect.setLayoutParams(SetViewStyleUtils.getBtnBigLayoutParams(this));

		btn_picturePreviewIntoExperience = (Button) findViewById(R.id.btn_picturePreviewIntoExperience);
		btn_picturePreviewIntoExperience.setOnClickListener(onClickListener);
		btn_picturePreviewIntoExperience.setLayoutParams(SetViewStyleUtils.getBtnBigLayoutParams(this));

		// Builds "/data/data/<package>/themepack/<skinName>res.zip". For example, a skin "blue"
		// gives ".../themepack/blueres.zip". If that file exists, its strings are parsed in the
		// background and the main button is relabelled afterwards. Otherwise the button is
		// relabelled at once.
		String url = ("/data/data/(-)/themepack/").replace("(-)",getPackageName());
		String path = getShareString("skinName") + "res";
		url += (path + ".zip");
		File file = new File(url);
		if (file.exists()) {
			coverAsyn = new CoverAsyn();
			coverAsyn.execute(url);
		} else {
			setViewTypeFace(btn_picturePreviewIntoExperience, R.string.intoExperience);
		}
	}

	// ------------------图片指示----------------------------------
	private void addPageView() {
		// Cleared first so repeated calls after each page change do not stack up indicators.
		layPageContent.removeAllViews();
		// No indicator is shown for zero or one picture. Each page gets a 26x26 pixel cell, and
		// only the current one shows its 1-based number; for example, currentIndex 2 shows "3".
		if (pageCount > 1) {
			LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(26, 26);
			for (int i = 0; i < pageCount; i++) {
				TextView iv = new TextView(this);
				if (i == currentIndex) {
					iv.setBackgroundResource(R.drawable.two);
					iv.setText((currentIndex+1) + "");
					iv.setTextColor(Color.BLACK);
					iv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14);
					iv.setGravity(Gravity.CENTER);
				} else {
					iv.setBackgroundResource(R.drawable.one);
					iv.setText("");
				}
				layPageContent.addView(iv, mLayoutParams);
			}
		}
	}

	// ---------------------------button动作---------------------------------
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Left arrow steps back. Below index 0 it clamps to 0 and posts CURRENTINDEXF, which
			// redisplays the first image with a notice. Otherwise it posts CHANGEVIEW with "right"
			// so the image slides in from the left.
			case R.id.btn_picturePreviewLeft:
				widgetChecked(1);
				if (listMap == null || listMap.size() == 0) {
					Message msg = new Message();
					msg.arg1 = CURRENTINDEXF;
					mHandler.sendMessage(msg);
				} else {
					currentIndex--;
					if (currentIndex < 0) {
						currentIndex = 0;
						Message msg = new Message();
						msg.arg1 = CURRENTINDEXF;
						mHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.obj = "right";
						msg.arg1 = CHANGEVIEW;
						mHandler.sendMessage(msg);
					}
				}
				break;
			// Right arrow steps forward. Stepping past the last picture resets the index and posts
			// SKIP, leaving the preview. For example, with 3 pictures at index 2 the index becomes
			// 3, equals the size, and the screen moves on. An empty list skips immediately.
			case R.id.btn_picturePreviewRight:
				widgetChecked(2);
				if (listMap == null || listMap.size() == 0) {
					Message msg = new Message();
					msg.arg1 = SKIP;
					mHandler.sendMessage(msg);
				} else {
					currentIndex++;
					if (currentIndex == listMap.size()) {
						currentIndex = 0;
						Message msg = new Message();
						msg.arg1 = SKIP;
						mHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.obj = "left";
						msg.arg1 = CHANGEVIEW;
						mHandler.sendMessage(msg);
					}
				}
				break;
			// This button always leaves the preview, whatever picture is showing.
			case R.id.btn_picturePreviewIntoExperience:
				Message msg = new Message();
				msg.arg1 = SKIP;
				mHandler.sendMessage(msg);
				break;
			// Opens the extra-effects gallery and finishes, so back does not return to this
			// preview.
			case R.id.btn_picturePreviewMoreEffect:
				Intent intent = new Intent();
				intent.setClass(PicturePreviewActivity.this,
						MorePicturePreviewActivity.class);
				PicturePreviewActivity.this.startActivity(intent);
				PicturePreviewActivity.this.overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				PicturePreviewActivity.this.finish();
				break;
			}
		}
	};

	// --------------------------动画效果------------------------------------
	@SuppressWarnings("deprecation")
	private Handler mHandler = new Handler() {
		// Created while the activity is constructed, so messages are handled on the main thread.
		// Every navigation path funnels through here.
		public void handleMessage(Message m) {
			switch (m.arg1) {
			case SKIP:
				// Without firstChecking the user is sent to CheckingActivity, tagged with SkipType
				// "Picture". Otherwise the user goes straight to CoverActivity. In both cases this
				// activity finishes.
				if (!getShareBoolean("firstChecking")) {
					Intent intent = new Intent(PicturePreviewActivity.this,
							CheckingActivity.class);
					intent.putExtra("SkipType", "Picture");
					PicturePreviewActivity.this.startActivity(intent);
				} else {
					PicturePreviewActivity.this.startActivity(new Intent(
							PicturePreviewActivity.this, CoverActivity.class));
				}
				PicturePreviewActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				PicturePreviewActivity.this.finish();
				break;
			// Shows the first picture again, or the placeholder for an empty list, and toasts that
			// this is the first picture.
			case CURRENTINDEXF:
				if (listMap == null || listMap.size() == 0) {
					imageView.setBackgroundResource(R.drawable.noadvert);
				} else {
					imageView.setImageBitmap(getBitmap(listMap
							.get(currentIndex)));
					Toast.makeText(PicturePreviewActivity.this, "当前是第一张",
							Toast.LENGTH_LONG).show();
				}
				imageView.setAnimation(AnimUtil.inFromLeftAnimation());
				addPageView();
				break;
			// Assumes listMap is non-empty and currentIndex is in range; every sender checks both
			// before posting CHANGEVIEW. The string in obj only chooses the side the image slides
			// in from.
			case CHANGEVIEW:
				imageView
						.setImageBitmap(getBitmap(listMap.get(currentIndex)));
				String message = (String) m.obj;
				if (message != null && message.length() > 0) {
					if (message.equals("left")) {
						imageView.setAnimation(AnimUtil.inFromRightAnimation());
					} else if (message.equals("right")) {
						imageView.setAnimation(AnimUtil.inFromLeftAnimation());
					}
				}
				addPageView();
				break;
			}
		}
	};

	// -----------------------onTouch的监听-----------------------------------
	@SuppressLint("HandlerLeak")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true below consumes ACTION_DOWN, which is what lets the matching ACTION_UP
		// reach this listener.
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			upX = event.getX();
			// 向左滑动
			if (downX - upX > 150) {
				if (listMap == null || listMap.size() == 0) {
					Message msg = new Message();
					msg.arg1 = SKIP;
					mHandler.sendMessage(msg);
				} else {
					currentIndex++;
					if (currentIndex == listMap.size()) {
						currentIndex = 0;
						Message msg = new Message();
						msg.arg1 = SKIP;
						mHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.obj = "left";
						msg.arg1 = CHANGEVIEW;
						mHandler.sendMessage(msg);
					}
				}
			}
			// 向右滑动
			if (upX - downX > 150) {
				if (listMap == null || listMap.size() == 0) {
					Message msg = new Message();
					msg.arg1 = CURRENTINDEXF;
					mHandler.sendMessage(msg);
				} else {
					currentIndex--;
					if (currentIndex < 0) {
						currentIndex = 0;
						Message msg = new Message();
						msg.arg1 = CURRENTINDEXF;
						mHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.obj = "right";
						msg.arg1 = CHANGEVIEW;
						mHandler.sendMessage(msg);
					}
				}
			}
			downX = 0;
			upX = 0;
			break;
		}
		return true;
	}

	// 检查更新的结果：有新版本时提示更新，否则登陆
	private void updateResult(APKUpdateInfo result) {
		// Only a result code "1" with both a version and a URL prompts for an update. Every other
		// outcome, including a null result, goes straight on to login.
		if (result != null) {
			if (result.getResult().equalsIgnoreCase("1")) {
				if (result.getVersion() != null && result.getUrl() != null)
					ApkUpdateAlert(result.getUrl(), result.getVersion());
				else
					ExecuteResult();
			} else {
				ExecuteResult();
			}
		} else {
			ExecuteResult();
		}
	}

	// 版本更新
	private void ApkUpdateAlert(final String url, final String newVersion) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// The message reads "current version X, new version found Y, update?" using the stored
		// softVersion.
		StringBuffer buffer = new StringBuffer();

		buffer.append("当前版本:");
		buffer.append(getShareString("softVersion"));
		buffer.append(",发现新版本:");
		buffer.append(newVersion);
		buffer.append(",是否更新?");

		builder.setMessage(buffer.toString())
				.setCancelable(false)
				.setIcon(R.drawable.icon)
				.setTitle("软件更新")
				.setPositiveButton(
						getPromptInfo(R.string.badserverAfterManage),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								ExecuteResult();
							}
						})
				.setNegativeButton(getPromptInfo(R.string.badstrAffirm),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								updateTask = new UploadTask();
								updateTask.execute(url);
							}
						});

		// 如果activity 没有finish掉的话
		if (!PicturePreviewActivity.this.isFinishing()) {
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	// 登陆获取数据
	private void ExecuteResult() {
		// Logs in with the credentials already stored in preferences, using the same nine-argument
		// order as the login dialog.
		loginAsy = new LoginAsy();
		loginAsy.execute(getShareString("merchantCode"),
				getShareString("loginName"), getShareString("loginPwd"),
				getShareString("deviceId"),
				String.valueOf(getShareInt("screenRealWidth")) + "_"
						+ getShareInt("screenRealHeight"),
				getShareString("sdkNumber"), getShareString("density"),
				getShareString("datePackageVersion"),
				"CheckCustomer");
	}

	// 安装下载的安装包
	private void openFile(File file) {
		Log.e("OpenFile",
				file.getName() + " " + new File(file.getName()).exists());
		// Hands the downloaded file to the package installer through ACTION_VIEW with the APK MIME
		// type, then closes this screen.
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
		PicturePreviewActivity.this.finish();
	}

	// 安装包下载
	class UploadTask extends AsyncTask<String, Integer, String> {
		File file = null;
		int alllength = 0;

		public UploadTask() {
			// The constructor runs on the caller's thread, the main thread here, so creating the
			// dialog here is allowed.
			dialog = new ProgressDialog(PicturePreviewActivity.this);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setMax(100);
			dialog.setMessage("请稍等...正在下载最新版本!");
		}

		@Override
		protected String doInBackground(String... param) {
			String path = Utils.getExternalStoragePath();
			File tmpFile = new File(path);
			if (!tmpFile.exists()) tmpFile.mkdir();
			file = new File(tmpFile, getShareString("softName") + ".apk");

			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			try {
				// The update info supplies a path relative to the server base from
				// HttpUtitls.getSimpleUrl.
				URL url = new URL(HttpUtitls.getSimpleUrl() + param[0]);

				try {
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setConnectTimeout(5000);
					conn.setRequestMethod("GET");
					alllength = conn.getContentLength();
					InputStream is = conn.getInputStream();
					FileOutputStream fos = new FileOutputStream(file);
					byte[] buffer = new byte[1024 * 4];
					int len = -1;
					int caclLength = 0;

					conn.connect();
					if (conn != null && conn.getResponseCode() == 200) {
						if (is != null) {
							while ((len = is.read(buffer)) != -1) {
								caclLength += len;
								fos.write(buffer, 0, len);
								// Progress is a percentage of the reported content length. For
								// example, 2048 of 8192 bytes gives 25. The dialog closes once the
								// byte count reaches the full length.
								publishProgress(100 * caclLength / alllength);
								if (caclLength == alllength)dialog.dismiss();
							}
						}
					}
					conn.disconnect();
					fos.flush();
					fos.close();
					is.close();
					Thread.sleep(2000);
				} catch (IOException e) {
					e.printStackTrace();
					// Nothing whole was fetched, so there is nothing to install.
					return null;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			return "";
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the main thread and waits two seconds before installing. A null result means
			// nothing is installed and the user stays here.
			dialog.dismiss();
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (result != null) {
				openFile(file);
			}
		}

		@Override
		protected void onPreExecute() {
			dialog.show();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			dialog.setProgress(values[0]);
		}
	}

	// 检查自动更新
	class CheckingAPKInstall extends AsyncTask<Void, Void, APKUpdateInfo> {
		@Override
		protected APKUpdateInfo doInBackground(Void... params) {
			// Sends the stored shop, device and software identity with an empty final argument.
			// The answer is handled on the main thread by updateResult.
			checkSoftVersionUtil = new CheckSoftVersionUtil();
			return checkSoftVersionUtil.CheckSoftVersion(
					getShareString("shopId"), getShareString("deviceId"),
					getShareString("softName"),
					getShareString("softVersion"),
					getShareString("softPackageName"), "");
		}

		@Override
		protected void onPostExecute(APKUpdateInfo result) {
			super.onPostExecute(result);
			updateResult(result);
		}
	}

	// 登陆
	class LoginAsy extends AsyncTask<String, Void, UserLoginInfo> {
		@Override
		protected UserLoginInfo doInBackground(String... params) {
			// The SendMessageUtil is kept in a field so that LoginResult can show its connection
			// message when the result is null.
			messageUtil = new SendMessageUtil();
			return messageUtil.CheckCustomer(params[0], params[1], params[2],
					params[3], params[4], params[5], params[6], params[7],
					params[8]);
		}

		@Override
		protected void onPostExecute(UserLoginInfo result) {
			super.onPostExecute(result);
			LoginResult(result);
		}
	}

	private void LoginResult(UserLoginInfo result) {
		// A failed result is handled by error level. Levels 15 and 16 only toast the server
		// message. Level 17 also reopens the credentials dialog. Any other level shows nothing.
		if (result != null) {
			if (result.getResult() == null || !result.getResult().equals("1")) {
				if (result.getErrorLevel() == 15) {
					Toast.makeText(PicturePreviewActivity.this, result.getErrMsg(), Toast.LENGTH_LONG).show();
				} else if (result.getErrorLevel() == 16) {
					Toast.makeText(PicturePreviewActivity.this, result.getErrMsg(), Toast.LENGTH_LONG).show();
				} else if (result.getErrorLevel() == 17) {
					checkingDialog = new CheckingDialog(PicturePreviewActivity.this);
					checkingDialog.show();
					Toast.makeText(PicturePreviewActivity.this, result.getErrMsg(), Toast.LENGTH_LONG).show();
				}
			} else {
				// Flag 1 with no data list triggers a fresh login with datePackageVersion reset to
				// "0", up to three times. The new task's result is posted to the main thread, so
				// the configuration and local food and seat tables below are always cleared before
				// that result arrives.
				if (result.getFlag() == 1 && result.getDataList() == null && officialFailCount <= 2) {
					officialFailCount++;
					Utils.setUserLoginInfo(result);
					saveUserLoginInfo();
					setShareValues("style", result.getStyle());
					setShareValues("datePackageVersion", "0");
					loginAsy = new LoginAsy();
					loginAsy.execute(getShareString("merchantCode"),
							getShareString("loginName"),
							getShareString("loginPwd"),
							getShareString("deviceId"),
							String.valueOf(getShareInt("screenWidth")) + "_"
									+ getShareInt("screenHeight"),
							getShareString("sdkNumber"),
							getShareString("density"),
							getShareString("datePackageVersion"),
							"CheckCustomer");

					clearCfgData();// 清除配置文件

					FoodInfo.deleteAllFood(PicturePreviewActivity.this);
					EatResultDetialInfo
							.deleteAllFood(PicturePreviewActivity.this);
					SeatInfo.deleteAllFood(PicturePreviewActivity.this);
					SeatResultInfo.deleteAllFood(PicturePreviewActivity.this);
				} else {
					// Login data is saved only when external storage is available. Otherwise a
					// notice asks the user to close the USB connection.
					if (Utils.getExternalStoragePath() != null) {
						Utils.setUserLoginInfo(result);
						saveUserLoginInfo();
						setShareValues("style", result.getStyle());

						// A package already present on storage takes priority. If it lists data,
						// its style and configuration type override the server's, and control
						// passes to the assets download screen with FromToCC 2. Otherwise the
						// stored package is deleted and the user is asked whether to download.
						if (Utils.SDFileExist(PicturePreviewActivity.this)) {
							String display = String.valueOf(getShareInt("screenWidth")) + "_"
									+ getShareInt("screenHeight");
							String density = getShareString("density");
							String sdkNumber = getShareString("sdkNumber");
							UpdateRecordInfo usbInfo = Utils.getSDZipPath(PicturePreviewActivity.this,
									display, density, sdkNumber);

							if (usbInfo != null
									&& usbInfo.getDataList() != null
									&& usbInfo.getDataList().size() > 0) {
								setShareValues("style", usbInfo.getStyle());
								if (usbInfo.getConfigurationXMLType() != null
										&& !usbInfo.getConfigurationXMLType().equals(""))
									setShareValues("configurationXMLType", usbInfo.getConfigurationXMLType());
								Utils.setSdUserLoginInfo(usbInfo);

								Intent intent = new Intent(PicturePreviewActivity.this, CorrectingAssetsDownLoadActvity.class);
								intent.putExtra("FromToCC", 2);
								startActivity(intent);
								finish();
							} else {
								Utils.deleteSDZipData(PicturePreviewActivity.this);
								UpdateFailAlert(result);
							}
						} else {
							Utils.deleteSDZipData(PicturePreviewActivity.this);
							// With no local package, the download screen opens only when the
							// server reports a different skin or a non-empty data list. Otherwise
							// the user stays on the preview.
							if ((result.getSkinName() != null && !result.getSkinName().equals(getShareString("skinName"))) ||
									(result.getDataList() != null && result.getDataList().size() > 0)) {
								Intent intent = new Intent(PicturePreviewActivity.this, CorrectingDownLoadActvity.class);
								intent.putExtra("FromToCC", 2);
								startActivity(intent);
								overridePendingTransition(R.anim.push_left_in,
										R.anim.push_left_out);
								finish();
							}
						}
					} else {
						PromptDialog.Notice(this, getPromptInfo(R.string.dialogTitle), getPromptInfo(R.string.closeUSBConnect), getPromptInfo(R.string.strAffirm));
					}
				}
			}
		} else if (messageUtil != null) {
			// A null result means the request itself failed, so the connection message recorded by
			// SendMessageUtil is shown instead.
			setToast(messageUtil.getConnMsg());
		}
	}

	// 本地更新失败提示
	private void UpdateFailAlert(final UserLoginInfo result) {

		// Records the current skin as "beforeSkinName" before offering the download.
		setShareValues("beforeSkinName", getShareString("skinName"));
		AlertDialog.Builder builder = new AlertDialog.Builder(
				PicturePreviewActivity.this);
		// The positive button (strCancel) just closes the app screen. The negative button (commit)
		// applies the same skin-or-data test as LoginResult's no-package branch before opening the
		// download screen.
		builder.setMessage(getPromptInfo(R.string.localupdateFail))
				.setCancelable(false)
				.setIcon(R.drawable.icon)
				.setTitle(getPromptInfo(R.string.dialogTitle))
				.setPositiveButton(getPromptInfo(R.string.strCancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								PicturePreviewActivity.this.finish();
							}
						})
				.setNegativeButton(getPromptInfo(R.string.commit),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								if ((result.getSkinName() != null && !result
										.getSkinName().equals(
												getShareString("skinName")))
										|| (result.getDataList() != null && result
												.getDataList().size() > 0)) {
									Intent intent = new Intent(
											PicturePreviewActivity.this,
											CorrectingDownLoadActvity.class);
									intent.putExtra("FromToCC", 2);
									startActivity(intent);
									overridePendingTransition(
											R.anim.push_left_in,
											R.anim.push_left_out);
									finish();
								}
							}
						});
		builder.create().show();
	}

	// 保存登陆信息
	private void saveUserLoginInfo() {
		// Copies only the non-null fields of the login info that Utils holds into preferences, so
		// it must run after Utils.setUserLoginInfo. It then pushes the shop id, configuration type
		// and server address back into Utils and HttpUtitls for the requests that follow.
		UserLoginInfo userLoginInfo = Utils.getUserLoginInfo();
		if (userLoginInfo != null) {
			if (userLoginInfo.getShopId() != null) {
				setShareValues("shopId", userLoginInfo.getShopId());
			}

			Utils.setShopId(getShareString("shopId"));

			if (userLoginInfo.getShopCode() != null) {
				setShareValues("merchantCode", userLoginInfo.getShopCode());
			}

			if (userLoginInfo.getIp() != null && userLoginInfo.getPort() != null) {
				setShareValues("serverIp", userLoginInfo.getIp());
				setShareValues("serverPort", userLoginInfo.getPort());
			}

			if (userLoginInfo.getConfigurationXMLType() != null && !userLoginInfo.getConfigurationXMLType().equals(""))
				setShareValues("configurationXMLType", userLoginInfo.getConfigurationXMLType());
			Utils.setVersionSdk(getShareString("configurationXMLType"));
			HttpUtitls.setService(getShareString("serverIp"),getShareString("serverPort"));
		}
	}

	private class CoverAsyn extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... params) {
			// Merges the main strings and then the prompt strings from the zip into
			// app.stringInfoList, creating the map from a parse when it is still null. The other
			// and order string lists are always replaced.
			if (app.stringInfoList != null) {
				HashMap<String, StringInfo> hashMap = new StringInfoFeedParser(PicturePreviewActivity.this,params[0]).parser();
				if (hashMap != null)
					app.stringInfoList.putAll(hashMap);
			} else
				app.stringInfoList = new StringInfoFeedParser(
						PicturePreviewActivity.this, params[0]).parser();

			if (app.stringInfoList != null) {
				HashMap<String, StringInfo> hashMap = new StringInfoFeedParser(
						PicturePreviewActivity.this, params[0]).parserPrompt();
				if (hashMap != null)
					app.stringInfoList.putAll(hashMap);
			} else
				app.stringInfoList = new StringInfoFeedParser(
						PicturePreviewActivity.this, params[0]).parserPrompt();

			app.otherStringInfoList = new OtherStringInfoFeedParser(
					PicturePreviewActivity.this, params[0]).parser();
			app.orderStringInfoList = (ArrayList) new OrderInfoFeedParser(
					PicturePreviewActivity.this, params[0]).parser();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Relabels the main button only after parsing, so the label can come from the theme
			// strings just loaded.
			setResult();
		}
	}

	private void setResult() {
		setViewTypeFace(btn_picturePreviewIntoExperience, R.string.intoExperience);
	}

	private boolean isFilled() {
		// Fields are checked in order: merchant code, user name, password. The first empty one
		// shows its hint and stops the login. Trimmed values are left in the fields for the caller
		// to save.
		shopCode = etxtMerchantCode.getText().toString().trim();
		userName = etxtUserName.getText().toString().trim();
		userPwd = etxtUserPwd.getText().toString().trim();

		if (shopCode.equals("")) {
			setToast(R.string.merCodeHint);
			return false;
		} else if (userName.equals("")) {
			setToast(R.string.userNameHint);
			return false;
		} else if (userPwd.equals("")) {
			setToast(R.string.opPwdHint);
			return false;
		}
		return true;
	}
}
