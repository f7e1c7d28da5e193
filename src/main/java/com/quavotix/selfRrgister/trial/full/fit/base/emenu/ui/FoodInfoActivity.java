/*
 * Shows one dish's HTML page from the app's private resource folder in a WebView and lets the
 * diner add that dish to the order. The page's JavaScript talks to the app through JsonIpl, and
 * JsonUtils.mHandler is set to this activity's handler, which turns MSGORDER messages carrying
 * JSON into orderFood calls. orderFood saves the dish, or swaps out a dish being changed, then
 * posts a success or failure message; the handler answers with a sound, an icon animation and an
 * updated "dishCount" value in shared settings. Horizontal swipes step through app.currentFoodList
 * with wrap-around, or ask the page itself to turn over when that list is empty. Edit mode is
 * marked by a non-null Utils.getUpdateMealFoodInfo and is cleared when leaving or after a
 * successful order.
 */
package com.quavotix.selfRrgister.trial.full.fit.base.emenu.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavotix.order.app.SiroEorderApplication;
import com.quavotix.order.base.BaseActivity;
import com.quavotix.order.ipl.JsonIpl;
import com.quavotix.order.model.FoodInfo;
import com.quavotix.order.model.OrderStringInfo;
import com.quavotix.order.model.OtherStringInfo;
import com.quavotix.order.utils.JsonUtils;
import com.quavotix.order.utils.SetViewStyleUtils;
import com.quavotix.order.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class FoodInfoActivity extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener,
		GestureDetector.OnGestureListener {
	private Button btnBack;
	private WebView webFoodInfo;
	private OrderStringInfo orderBackInfo = null;
	private Button layMyMenu;
	private OrderStringInfo orderMyMenuInfo = null;
	private OrderStringInfo orderDishesCountInfo = null;
	private AbsoluteLayout details_absoluteLayout = null;
	private WebSettings webSettings = null;
	private SoundPool sdPool = null;
	private int hitSlide;// 滑动音效
	private int hitOkSfx;// 加菜完毕音效
	private double foodCount = 0;// 菜单数目
	private Timer timer = null;
	private ImageView iv_animation = null;
	private TextView txtDishesCount;

	private FoodInfo foodInfo = null;
	private SiroEorderApplication app = null;
	/**
	 * Position in app.currentFoodList of the dish on screen; seeded from the "foodIndex" extra and
	 * moved only by onFling.
	 */
	private int currentIndex = 0;
	private TextView layTitleBar;
	/**
	 * Target for the success animation: its id is used as the x coordinate and its font size as
	 * the y coordinate.
	 */
	private OtherStringInfo myorderSCoordInfo = null;

	// 返回键时清空当前菜品列表并关闭页面
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (app.currentFoodList != null) {
				app.currentFoodList.clear();
			}
			// Leaving by the back key also ends edit mode.
			Utils.setUpdateMealFoodInfo(null);
			finish();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Reads the count again from shared settings so changes made on other screens show here. A new
	 * Timer is made on every resume and cancelled in onPause, so only one runs at a time; it calls
	 * PlaySound(1) on a timer thread at once and then every 1000 ms.
	 */
	protected void onPostResume() {
		JsonUtils.mHandler = mHandler;
		foodCount = getShareFloat("dishCount");
		if (txtDishesCount != null)
			txtDishesCount.setText(Utils.OrderCountFormatDouble(foodCount));
		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				PlaySound(1);
			}
		}, 0, 1000);
		super.onPostResume();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.foodinfolay);
		app = (SiroEorderApplication) getApplication();
		// The pool allows one stream at a time, so the slide and order sounds cannot play over
		// each other.
		sdPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
		hitSlide = sdPool.load(this, R.drawable.foodmenuanjian, 0);
		hitOkSfx = sdPool.load(this, R.drawable.ordersound, 0);
		// Built before init attaches this activity as the WebView's touch listener, since onTouch
		// uses it.
		detector = new GestureDetector(this);

		myorderSCoordInfo = app.otherStringInfoList
				.get("myorderSCoordInfo");

		init();
	}

	@Override
	protected void onPause() {
		if (timer != null) {
			timer.cancel();
		}
		// Drops pending result messages so no dialog or animation is handled after the screen
		// pauses; MSGORDER messages are not removed.
		mHandler.removeMessages(MSGNOSEAT);
		mHandler.removeMessages(MSGORDERSUC);
		mHandler.removeMessages(MSGORDERFAIL);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		sdPool.release();
		super.onDestroy();
	}

	/**
	 * Raw screen coordinates of the latest touch on the WebView, used as the start point of both
	 * add-dish animations.
	 */
	private float touchX, touchY;

	public boolean onTouch(View v, MotionEvent event) {
		if (event != null) {
			touchX = event.getRawX();
			touchY = event.getRawY();
		}
		// Every callback below returns false, so the detector reports the touch as unhandled and
		// the WebView still scrolls and takes taps.
		return detector.onTouchEvent(event);
	}

	/**
	 * Fades the icon in while moving it from the touch point to the my-order target, which
	 * defaults to (10, 20) when no coordinates are configured and is scaled to the screen by
	 * SetViewStyleUtils. TranslateAnimation takes these values as offsets from the image view's
	 * own position. Fill-after keeps the icon where it ends.
	 */
	private AnimationSet addDishAnimation() {
		AnimationSet animationSet = new AnimationSet(false);

		Animation alphaAnimation = AnimationUtils.loadAnimation(this,
				R.anim.alpha_notice_in);
		animationSet.addAnimation(alphaAnimation);

		float toX = 10, toY = 20;
		if (myorderSCoordInfo != null) {
			toX = myorderSCoordInfo.getId();
			toY = myorderSCoordInfo.getFontSize();
		}
		toX = SetViewStyleUtils.countScreenSizeX(this, (int) toX);
		toY = SetViewStyleUtils.countScreenSizeY(this, (int) toY);
		TranslateAnimation translateAnim = new TranslateAnimation(touchX, toX, touchY,
				toY);
		animationSet.addAnimation(translateAnim);

		animationSet.setDuration(1200);

		animationSet.setFillAfter(true);
		return animationSet;
	}

	/**
	 * Same fade as the success animation but with equal start and end points, so the failure icon
	 * stays at the touch point for 1000 ms.
	 */
	private AnimationSet addDishFaileAnimation() {
		AnimationSet animationSet = new AnimationSet(false);

		Animation alphaAnimation = AnimationUtils.loadAnimation(this,
				R.anim.alpha_notice_in);
		animationSet.addAnimation(alphaAnimation);

		TranslateAnimation translateAnim = new TranslateAnimation(touchX, touchX, touchY, touchY);
		animationSet.addAnimation(translateAnim);

		animationSet.setDuration(1000);

		animationSet.setFillAfter(true);
		return animationSet;
	}

	/**
	 * Message codes shared by orderFood, orderResutl, the JSON bridge and onPause.
	 */
	private static final int MSGNOSEAT = 8;

	private static final int MSGORDERSUC = 9; // 点菜成功
	private static final int MSGORDERFAIL = 10; // 点菜失败
	private static final int MSGORDER = 200;

	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			String responseStr;
			switch (msg.what) {
			case MSGNOSEAT:
				orderNotice(getShowInfo(R.string.strStartOrder));
				break;
			// Worked example: adding a dish with sell count 2 in place of a changed dish with sell
			// count 1 raises the count by 1; a plain add with sell count 2 raises it by 2.
			case MSGORDERSUC:
				sdPool.play(hitOkSfx, 1, 1, 0, 0, 1);
				iv_animation.setVisibility(View.VISIBLE);
				iv_animation.setBackgroundResource(R.drawable.addfoodsuccess);
				iv_animation.startAnimation(addDishAnimation());
				// -------------换菜不算数量
				if (foodInfo != null)
					foodCount += foodInfo.get_sellCount();
				FoodInfo changFoodInfo = Utils.getChageFoodInfo();
				if (changFoodInfo != null)
					foodCount -= changFoodInfo.get_sellCount();
				if (txtDishesCount != null)
					txtDishesCount
							.setText(Utils.OrderCountFormatDouble(foodCount));
				setShareValues("dishCount", foodCount);
				Utils.setChageFoodInfo(null);
				// In edit mode the screen closes after a successful save; the edit marker is
				// cleared in both cases.
				if (Utils.getUpdateMealFoodInfo() != null) {
					FoodInfoActivity.this.finish();
				}
				Utils.setUpdateMealFoodInfo(null);
				break;
			// Clearing foodInfo keeps a later success from adding the count of a dish that failed
			// here.
			case MSGORDERFAIL:
				iv_animation.setVisibility(View.VISIBLE);
				iv_animation.setBackgroundResource(R.drawable.addfoodfail);
				iv_animation.startAnimation(addDishFaileAnimation());
				Utils.setChageFoodInfo(null);
				foodInfo = null;
				break;

			// The JSON string arrives in msg.obj; a null or empty one is only logged and orders
			// nothing.
			case MSGORDER:
				responseStr = (String) msg.obj;
				if ((responseStr != null) && (!responseStr.equals(""))) {
					orderFood(responseStr);
				} else {
					Log.v("json", "   JsonUtils.getJsonStr()=" + responseStr);
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Builds the title, back, my-menu and count views from the app.orderStringInfoList entries
	 * with ids 3018, 3014, 3012 and 3013. When an entry is missing its view is not built, which is
	 * why txtDishesCount is null-checked everywhere. The view ids equal the entry ids so onClick
	 * can switch on them.
	 */
	private void showWidget() {
		details_absoluteLayout.removeAllViews();

		OrderStringInfo orderTitle = Utils.getOrderStringInfoFromId(
				app.orderStringInfoList, 3018);
		if (orderTitle != null) {
			layTitleBar = new TextView(this);
			SetViewStyleUtils.setViewStyleArea(this, orderTitle,
					details_absoluteLayout, layTitleBar);
		}

		orderBackInfo = Utils.getOrderStringInfoFromId(
				app.orderStringInfoList, 3014);
		if (orderBackInfo != null) {
			btnBack = new Button(this);
			btnBack.setId(3014);
			SetViewStyleUtils.setViewStyleArea(this, orderBackInfo,
					details_absoluteLayout, btnBack);
			btnBack.setOnClickListener(this);
		}

		orderMyMenuInfo = Utils.getOrderStringInfoFromId(
				app.orderStringInfoList, 3012);
		if (orderMyMenuInfo != null) {
			layMyMenu = new Button(this);
			layMyMenu.setId(3012);
			SetViewStyleUtils.setViewStyleArea(this, orderMyMenuInfo,
					details_absoluteLayout, layMyMenu);
			layMyMenu.setOnClickListener(this);
		}

		orderDishesCountInfo = Utils.getOrderStringInfoFromId(
				app.orderStringInfoList, 3013);
		if (orderDishesCountInfo != null) {
			txtDishesCount = new TextView(this);
			txtDishesCount.setId(3013);
			SetViewStyleUtils.setViewStyleArea(this, orderDishesCountInfo,
					details_absoluteLayout, txtDishesCount);
			txtDishesCount.setOnClickListener(this);
		}

	}

	private void init() {
		// Resets the JSON string before any page loads.
		JsonUtils.setJsonStr("");

		details_absoluteLayout = (AbsoluteLayout) findViewById(R.id.details_absoluteLayout);
		iv_animation = (ImageView) findViewById(R.id.iv_addAnimation);

		showWidget();
		if (txtDishesCount != null)
			txtDishesCount.setText(Utils.OrderCountFormatDouble(getShareFloat("dishCount")));
		webFoodInfo = (WebView) findViewById(R.id.webFoodInfo);
		webFoodInfo.setOnTouchListener(this);
		webSettings = webFoodInfo.getSettings();
		webSettings.setJavaScriptEnabled(true);// 支持下JavaScript
		webSettings.setDefaultTextEncodingName("UTF-8");// UTF-8
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);// 屏幕放大，禁止文本缩小
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 设置缓存模式：在网页加载时禁用缓存
		// Exposes JsonIpl to the page's scripts under the name "myjavascript".
		webFoodInfo.addJavascriptInterface(new JsonIpl(this), "myjavascript");
		webFoodInfo.setScrollBarStyle(8);// 设置滚动条的样式
		webFoodInfo.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// If the resource folder exists, the first dish page is shown instead.
				if (errorCode == ERROR_FILE_NOT_FOUND
						&& Utils
								.isSdCardExist("/data/data/(-)/black/Resource/"
										.replace("(-)",
												getPackageName()))) {
					webFoodInfo
							.loadUrl("file:///data/data/(-)/black/Resource/web/GoodInfo_1.html"
									.replace("(-)", getPackageName()));
				}
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// After every page load the screen size is passed to the page's ChangeCss as
				// "width_height", for example "800_480".
				String path = getShareInt("screenWidth") + "_"
						+ getShareInt("screenHeight");
				Log.v("zlx", "-------onPageFinished-----" + path);
				webFoodInfo.loadUrl("javascript:ChangeCss('" + path + "')");
			}
		});

		Intent intent = getIntent();
		if (intent != null) {
			String str = intent.getStringExtra("foodInfoUrl");
			// Edit branch: the extra names the dish page number. For extra "12" and updateMealIds
			// "5" the URL becomes .../web/GoodInfo_12.html?action=editor&mxid=5, followed by the
			// current count (sl), the encoded taste (kw) and the request text (tsyq) when an
			// edited dish is set, then the time stamp.
			if (Utils.exitInputOrderLegal(str, "number")) {

				// 隐藏菜品数量的控件
				if (txtDishesCount != null)
					txtDishesCount.setVisibility(View.INVISIBLE);

				// ---------------------换菜修改菜品数量和口味------------------------------
				String param = "";
				// This local hides the foodInfo field, which stays untouched here.
				FoodInfo foodInfo = Utils.getUpdateMealFoodInfo();
				if (foodInfo != null) {
					param = param
							+ "&sl="
							+ Utils.OrderCountFormatDouble(foodInfo
									.get_sellCount()) + "&kw="
							+ Utils.Encode(foodInfo.get_taste()) + "&tsyq="
							+ Utils.Encode(foodInfo.get_askContent());
				}
				String updateMealIds = intent.getStringExtra("updateMealIds");
				String strUrl = "file:///data/data/(-)/black/Resource/web/GoodInfo_*.html"
						.replace("(-)", getPackageName());
				strUrl = strUrl.replace("*", str);
				strUrl = strUrl + "?" + "action=editor&mxid=" + updateMealIds;
				strUrl = strUrl + param;
				strUrl = strUrl + "&time=" + new Date().getTime();// 防止缓存
				loadWeb(strUrl);
			} else {

				// Browse branch: the extra is a page path relative to the resource folder. The
				// query string is cut off for the file checks, and the page loads only if both the
				// raw and the URL-decoded path resolve inside the folder and Utils.isSdCardExist
				// accepts the path; otherwise nothing loads.
				String strUrl = "file:///data/data/(-)/black/Resource/".replace(
						"(-)", getPackageName())
						+ intent.getStringExtra("foodInfoUrl");
				currentIndex = intent.getIntExtra("foodIndex", 0);

				String baseDir = "/data/data/(-)/black/Resource/".replace(
						"(-)", getPackageName());
				String path = baseDir + intent.getStringExtra("foodInfoUrl");
				if (path.lastIndexOf("?") > 0) {
					path = path.substring(0, path.lastIndexOf("?"));
				}
				if (isInsideFolder(baseDir, path)
						&& isInsideFolder(baseDir, Uri.decode(path))
						&& Utils.isSdCardExist(path))
					loadWeb(strUrl);
			}
		}
	}

	/**
	 * Canonical paths resolve ".." parts, so "base/../x" falls outside. The appended separator
	 * keeps a sibling folder such as "Resource2" from passing a check for "Resource". Any
	 * IOException counts as outside.
	 */
	private boolean isInsideFolder(String baseDir, String path) {
		try {
			String base = new File(baseDir).getCanonicalPath() + File.separator;
			return new File(path).getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	private void orderResutl(boolean b) {
		if (b) {
			mHandler.sendEmptyMessage(MSGORDERSUC);
		} else {
			mHandler.sendEmptyMessage(MSGORDERFAIL);
		}
	}

	/**
	 * With no seat number the user gets a dialog and nothing is saved. Otherwise the JSON is
	 * parsed; in edit mode the new dish takes the edited dish's id. A dish being changed is
	 * deleted when its state is 0 or marked state 3 otherwise, and the new dish is saved either
	 * way. A parse result of null or any exception posts a failure.
	 */
	private void orderFood(String foodJson) {
		Log.v("json", "foodJson" + foodJson);
		try {
			String seatNo = getShareString("useSeatNo");
			Log.v("json", "================" + seatNo);
			if (seatNo.equals("")) {
				mHandler.sendEmptyMessage(MSGNOSEAT); // 未设置桌号
				Log.v("json", "========seatNo 空========");
			} else {
				foodInfo = new JsonUtils().getFoodInfo(foodJson);
				if (foodInfo != null) {
					FoodInfo updateMealDetial = Utils.getUpdateMealFoodInfo();
					if (updateMealDetial != null) {
						foodInfo.set_id(updateMealDetial.get_id());
					}
					foodInfo.set_seatId(getShareString("useSeatNo"));
					foodInfo.set_state(0);
					boolean isSuc = false;
					Log.v("json", "========点菜  服务器========");
					FoodInfo changFoodInfo = Utils.getChageFoodInfo();
					if (changFoodInfo != null) {
						if (changFoodInfo.get_state() == 0) { // 区分菜品是否点成功

							changFoodInfo.deleteById(FoodInfoActivity.this,
									changFoodInfo.get_id());
							foodInfo.save(FoodInfoActivity.this);
							orderResutl(true);
						} else {
							FoodInfo.changeState(FoodInfoActivity.this,
									changFoodInfo.get_id(), 3);
							foodInfo.save(FoodInfoActivity.this);
							orderResutl(true);
						}
						Log.v("json", "=====Main===换菜========" + isSuc);
					} else {
						foodInfo.save(FoodInfoActivity.this);
						orderResutl(true);
					}
				} else {
					Log.v("json", "========info 空========");
					orderResutl(false);
				}
			}

		} catch (Exception e) {
			Log.v("json", " Exception 点餐异常  " + e.toString());
			orderResutl(false);
		}
	}

	/**
	 * 3014 behaves like the back key; 3012 and 3013 both open the not-yet-ordered list.
	 */
	public void onClick(View view) {
		int viewID = view.getId();
		switch (viewID) {
		case 3014:
			if (app.currentFoodList != null) {
				app.currentFoodList.clear();
			}
			Utils.setUpdateMealFoodInfo(null);
			finish();
			break;
		case 3012:
		case 3013:
			Intent intent = new Intent();
			intent.setClass(this, NotOrderActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * The dialog cannot be dismissed by the back key; only the affirm button closes it.
	 */
	private void orderNotice(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg)
				.setCancelable(false)
				.setIcon(R.drawable.icon)
				.setTitle(getShowInfo(R.string.strDelTitle))
				.setPositiveButton(getShowInfo(R.string.strAffirm),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	// 加载网页
	private void loadWeb(String strUrl) {
		webFoodInfo.loadUrl(strUrl);
	}

	/**
	 * Index 1 is the timer's poll: it plays only when the JavaScript return slot holds text, then
	 * empties the slot so each value sounds once. Any other index plays at once.
	 */
	private void PlaySound(int index) {
		if (index == 1) {
			if (Utils.getJsRetureDate().length() > 0) {
				sdPool.play(hitSlide, 1, 1, 0, 0, 1);
			}
			Utils.setJsRetureDate("");
		} else {
			sdPool.play(hitSlide, 1, 1, 0, 0, 1);
		}
	}

	// ///////////////////////////////// 页面手势控制
	public boolean onDown(MotionEvent e) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	public void onLongPress(MotionEvent e) {
	}

	// 左右滑动切换菜品页面
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (e1 == null || e2 == null) {
			return false;
		}
		// A swipe counts when the finger travels more than 150 pixels; moving left shows the next
		// dish. Example with three dishes: index 2 goes to 3, which wraps to 0.
		if (e1.getX() - e2.getX() > 150) {

			if (app.currentFoodList != null && app.currentFoodList.size() > 0) {

				currentIndex++;
				if (currentIndex == app.currentFoodList.size()) {
					currentIndex = 0;
				}
				// Each list entry's ask-content field holds the page path relative to the resource
				// folder.
				String strUrl = "file:///data/data/(-)/black/Resource/".replace(
						"(-)", getPackageName())
						+ app.currentFoodList.get(currentIndex)
								.get_askContent();
				loadWeb(strUrl);
				PlaySound(2);
			} else {
				// With no list to step through, the page turns over by itself.
				loadWeb("javascript:FanYeLeft()");
			}
		}
		if (e2.getX() - e1.getX() > 150) {
			if (app.currentFoodList != null && app.currentFoodList.size() > 0) {

				// Moving right shows the previous dish. Example with three dishes: index 0 goes to
				// -1, which wraps to 2.
				currentIndex--;
				if (currentIndex < 0) {
					currentIndex = app.currentFoodList.size() - 1;
				}
				String strUrl = "file:///data/data/(-)/black/Resource/".replace(
						"(-)", getPackageName())
						+ app.currentFoodList.get(currentIndex)
								.get_askContent();
				loadWeb(strUrl);
				PlaySound(2);
			} else {
				loadWeb("javascript:FanYeRight()");
			}
		}
		// Returning false leaves the fling unconsumed, so the WebView still handles it.
		return false;
	}
	private GestureDetector detector;
}
