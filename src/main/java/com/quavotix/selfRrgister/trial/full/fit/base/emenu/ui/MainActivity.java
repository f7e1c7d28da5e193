/*
 * Runs the main menu screen. It places toolbar buttons from layout records in the application's
 * orderStringInfoList, shows local menu pages in a WebView, and saves the dishes ordered for the
 * current seat. Background work runs as a chain of AsyncTasks that each post the next step to
 * mHandler: hotel info, then tastes, then prices, then style entries, then uploading startup
 * records and the error log. Shared preferences hold the current seat and the dish count, while
 * foodCount, index and checkId hold screen state between callbacks. Login checks run through
 * LoginAsy into LoginResult, which may retry itself, wipe local tables or hand off to a download
 * screen.
 */
package com.quavotix.selfRrgister.trial.full.fit.base.emenu.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.webkit.CacheManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavotix.order.adapter.PriceAdapter;
import com.quavotix.order.adapter.TasteInfoAdapter;
import com.quavotix.order.app.SiroEorderApplication;
import com.quavotix.order.base.BaseActivity;
import com.quavotix.order.ipl.JsonIpl;
import com.quavotix.order.model.AddFirstUInfo;
import com.quavotix.order.model.AdvertInfo;
import com.quavotix.order.model.BottomDirectoryInfo;
import com.quavotix.order.model.EatResultDetialInfo;
import com.quavotix.order.model.FoodInfo;
import com.quavotix.order.model.HotelInfo;
import com.quavotix.order.model.OrderStringInfo;
import com.quavotix.order.model.OtherStringInfo;
import com.quavotix.order.model.PriceInfo;
import com.quavotix.order.model.SeatInfo;
import com.quavotix.order.model.SeatResultInfo;
import com.quavotix.order.model.TasteInfo;
import com.quavotix.order.model.UpdateRecordInfo;
import com.quavotix.order.model.UserLoginInfo;
import com.quavotix.order.parser.AdFeedParser;
import com.quavotix.order.parser.BottomDirectoryFeedParser;
import com.quavotix.order.parser.HotelFeedParser;
import com.quavotix.order.parser.OtherStringInfoFeedParser;
import com.quavotix.order.parser.PriceFeedParser;
import com.quavotix.order.parser.TasteFeedParser;
import com.quavotix.order.utils.AdvUtils;
import com.quavotix.order.utils.HttpUtitls;
import com.quavotix.order.utils.JsonUtils;
import com.quavotix.order.utils.SendMessageUtil;
import com.quavotix.order.utils.SetViewStyleUtils;
import com.quavotix.order.utils.Utils;
import com.quavotix.order.view.ConsumTextView;
import com.quavotix.order.view.PromptDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is its own click listener for every toolbar button built in init, the touch
 * listener of the WebView, and the gesture listener behind detector, so onClick, onTouch and
 * onFling all meet here.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener,
		GestureDetector.OnGestureListener {
	/**
	 * Static switch for the idle counter: the timer only advances index while this is true.
	 * Opening the hotel dialog or choosing Exit from the menu turns it off, and closing those
	 * dialogs turns it back on.
	 */
	private static boolean showtime = false;
	/**
	 * Carries one dish's JSON text in msg.obj. onPostResume hands mHandler to JsonUtils.mHandler,
	 * which is how messages from outside this class reach the handler.
	 */
	private static final int MSGORDER = 200;// 点菜
	/**
	 * The load chain runs in order: MSGLOADDIRECTORY starts LoadHotelInfo, showHotel sends
	 * MSGLOADTASTE, LoadTaste sends MSGLOADPARIE, LoadPrice sends MSGLOADOTHERSTRINGINFO, and that
	 * step ends with COMMITLOGINGINFO.
	 */
	private static final int MSGLOADDIRECTORY = 7;// 加载酒店信息
	private static final int MSGNOSEAT = 8;// 必须选择座位，才能点菜
	private static final int MSGORDERSUC = 9;// 点菜 成功
	private static final int MSGORDERFAIL = 10;// 点菜 失败
	private static final int MSGLOADTASTE = 11;// 加载口味
	private static final int MSGLOADPARIE = 12;// 加载价格
	private static final int MSGLOADOTHERSTRINGINFO = 20;// 加载OtherString配置
	private static final int COMMITLOGINGINFO = 22;

	/**
	 * 0 lets widgetUnChecked reset every button. widgetUnChecked then sets it to -1, so repeated
	 * touches skip the reset until widgetChecked or onPostResume sets it back to 0.
	 */
	private static int checkId = 0;
	static int loadNumber = 0;
	/**
	 * Raw screen position of the last WebView touch. Both add-dish animations start from it.
	 */
	private float touchX;
	private float touchY;
	// OrderStringInfo
	private OrderStringInfo orderInfoTitleBar = null, orderInfoToolBar = null, orderSelectBill = null,
			orderStartOrder = null, orderSearchFoodInfo = null, orderTasteInfo = null, orderPriceInfo = null,
			orderMyMenuInfo = null, orderDishesCountInfo = null, orderHotelNameInfo = null,
			orderPopTasteInfo = null, orderPopPriceInfo = null, orderMenuInfo = null, orderIntoMenCover = null;
	// 控件
	private AbsoluteLayout order_absoluteLayout;
	private ImageView iv_animation;
	private RelativeLayout layTitleBar, layToolbar;// 标题、工具条
	/**
	 * loginAsyn serves the log-out menu item. checkingLoginAsy serves the login dialog and the
	 * automatic retry in LoginResult.
	 */
	private LoginAsy loginAsyn = null;
	private LoginAsy checkingLoginAsy;
	private TextView txtDishesCount;
	private Button btnSearchFoodInfo, btnByTaste, btnByPrice, layMyMenu, btnOpenMenu, btnSelectBill = null,
			btnStartOrder = null, btnIntoMenCover = null;
	private ConsumTextView txtHotelName;
	private AbsoluteLayout layPopTaste, layPopPrice;
	private ListView lvTaste, lvPrice;
	private EditText etxtMerchantCode, etxtUserName, etxtUserPwd;
	/**
	 * Bottom navigation buttons keyed by serial number, which is also each button's view id.
	 * FromActionSkip looks buttons up here by number, and widgetChecked and widgetUnChecked walk
	 * it.
	 */
	private HashMap<Integer, Button> bottomLayMap = null;
	private ArrayList<BottomDirectoryInfo> bottomDiArrayList = null;
	/**
	 * Drawable cache keyed by layout id plus 70 for the pressed image or plus 30 for the normal
	 * one. For id 3006, the normal image is stored under 3036 and the pressed one under 3076.
	 * showBottomDirectory replaces the map, which drops every cached image.
	 */
	private HashMap<Integer, Drawable> bottomDrawableMap = null;
	private SiroEorderApplication app = null;

	/**
	 * Style entries taken from app.otherStringInfoList. orderSCoordInfo is read as a target point,
	 * not as a style: addDishAnimation uses its id as x and its font size as y.
	 */
	private OtherStringInfo tasteOtherInfo = null, priceOtherInfo = null, orderSCoordInfo = null;
	private WebView webview;
	private WebSettings webSettings = null;
	// 加载异步任务
	private LoadHotelInfo loadHotel;
	private LoadTaste loadTaste;
	private LoadPrice loadPrice;
	private LoadBottomDirectoryInfo loadBottomDir;
	private LoadOtherStringInfo loadOtherSI;
	private LoginInfoToNetWork loginInfoToNetWork = null;
	private ErrorInfoToNetWork errorInfoToNetWork = null;
	/**
	 * Filled by isFilled from the login dialog's fields and read by its submit handler.
	 */
	private String shopCode = "", userName = "", userPwd = "";
	private CheckingDialog checkingDialog = null;
	// 标识符的声明
	private final int SHOWAVD = 13;
	// 声音
	private SoundPool sdPool = null;
	/**
	 * Sound ids returned by SoundPool.load in onCreate and passed to play.
	 */
	private int hitOkSfx, hitSlide;

	/**
	 * Running total of sell counts for the current seat. It can be fractional because it is a
	 * double. onPostResume rebuilds it from stored dishes, each successful order adjusts it, and
	 * every change is copied to the "dishCount" preference.
	 */
	private double foodCount = 0;
	private HotelInfo hotelInfo;
	private TasteInfoAdapter tasteAdapter;
	private PriceAdapter priceAdapter;
	private SendMessageUtil messageUtil = null;
	/**
	 * Created afresh in every onPostResume and cancelled in onPause, so only one ticking timer
	 * exists while the screen is in front.
	 */
	private Timer timer = null;
	/**
	 * Seconds since the last interaction. The timer adds 1 per second while showtime is true and
	 * sends SHOWAVD when the count equals exactly 60. Clicks, touches, menu opens and dialog
	 * closes reset it to 0.
	 */
	private int index = 0;

	/**
	 * Launch or new intent whose "Action" and "Url" extras FromActionSkip acts on once and then
	 * clears.
	 */
	private Intent skipIntent = null;
	/**
	 * Set when the cover button opens CoverActivity. onNewIntent acts on the returning intent only
	 * while this is true.
	 */
	private boolean isIntoMenCover = false;
	// 菜品实体
	private FoodInfo foodInfo = null;

	/**
	 * Every UI change requested by background tasks, the timer thread or the order flow is posted
	 * here so it runs on the thread that created the activity.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Any earlier hotel load is cancelled so that only the newest result reaches
			// showHotel.
			case MSGLOADDIRECTORY:
				// 加载酒店信息
				if (loadHotel != null) {
					loadHotel.cancel(true);
				}
				// The path is built by putting the package name in place of the "(-)" marker. The
				// other resource paths in this class are built the same way.
				String hotelPath = "/data/data/(-)/black/Resource/xml/hotelinfo.xml".replace("(-)", getPackageName());
				loadHotel = new LoadHotelInfo();
				loadHotel.execute(hotelPath);
				break;
			case MSGNOSEAT:
				// 必须选择座位，才能点菜
				orderNotice(getShowInfo(R.string.strStartOrder));
				break;
			case MSGORDERSUC:
				// A success first plays the confirm sound, then updates the count.
				sdPool.play(hitOkSfx, 1, 1, 0, 0, 1);
				// 成功
				if (foodInfo != null)
					foodCount += foodInfo.get_sellCount();
				// 换菜
				FoodInfo changeFoodInfo = Utils.getChageFoodInfo();
				if (changeFoodInfo != null) {
					foodCount -= changeFoodInfo.get_sellCount();
				}

				if (txtDishesCount != null) {
					txtDishesCount.setText(Utils.OrderCountFormatDouble(foodCount));
				}

				// The count is stored in preferences so the "dishCount" preference matches the
				// number on screen.
				setShareValues("dishCount", foodCount);
				// Clears the replacement marker so the next order is not treated as a swap.
				Utils.setChageFoodInfo(null);

				// The animation flies from the touch point to the target point computed in
				// addDishAnimation.
				iv_animation.setVisibility(View.VISIBLE);
				iv_animation.setBackgroundResource(R.drawable.addfoodsuccess);
				iv_animation.startAnimation(addDishAnimation());

				foodInfo = null;
				// When the order edited an existing meal, the activity finishes right after the
				// success. The marker is cleared either way.
				if (Utils.getUpdateMealFoodInfo() != null) {
					finish();
				}
				Utils.setUpdateMealFoodInfo(null);
				break;
			case MSGORDERFAIL:
				// 失败
				iv_animation.setVisibility(View.VISIBLE);
				iv_animation.setBackgroundResource(R.drawable.addfoodfail);
				iv_animation.startAnimation(addDishFaileAnimation());
				// foodInfo is cleared on failure too, so a later success cannot count this dish.
				foodInfo = null;
				break;
			case MSGLOADTASTE:
				// 加载口味
				if (loadTaste != null) {
					loadTaste.cancel(true);
				}
				String taste = "/data/data/(-)/black/Resource/xml/taste.xml".replace("(-)", getPackageName());
				loadTaste = new LoadTaste();
				loadTaste.execute(taste);
				break;
			case MSGLOADPARIE:
				// 加载价格
				if (loadPrice != null) {
					loadPrice.cancel(true);
				}
				String price = "/data/data/(-)/black/Resource/xml/price.xml".replace("(-)", getPackageName());
				loadPrice = new LoadPrice();
				loadPrice.execute(price);
				break;
			// Opens the ad screen only if getPlayList parses at least one entry. index is reset
			// either way, so the next check comes 60 seconds later.
			case SHOWAVD:
				if (getPlayList().size() > 0) {
					Intent intent = new Intent(MainActivity.this, AdActivity.class);
					startActivity(intent);
				}
				index = 0;
				break;
			case 14:
				// progress is not declared in this class.
				progress.cancel();
				break;
			case 15:
				// Applies a drawable built by LoadDrawableAsyn to the view whose id is in arg1.
				// Views are changed here, on the handler's thread, rather than on the task's
				// worker thread.
				findViewById(msg.arg1).setBackgroundDrawable((Drawable) (msg.obj));
				break;
			case 16:
				// Sent by PlaySound(1) when the page returned data. Flag -1 matches none of
				// widgetChecked's fixed flags, so unless a navigation entry has serial number -1
				// this only resets all buttons and hides the pop-ups.
				widgetChecked(-1);
				break;
			case MSGLOADOTHERSTRINGINFO:
				// Style entries are parsed only once per application. Later chains reuse
				// app.otherStringInfoList and skip straight to COMMITLOGINGINFO.
				if (app.otherStringInfoList == null) {
					if (loadOtherSI != null) {
						loadOtherSI.cancel(true);
					}
					loadOtherSI = new LoadOtherStringInfo();
					loadOtherSI.execute();
				} else {
					tasteOtherInfo = app.otherStringInfoList.get("layPopTaste");
					priceOtherInfo = app.otherStringInfoList.get("layPopPrice");
					orderSCoordInfo = app.otherStringInfoList.get("orderSCoordInfo");
					mHandler.sendEmptyMessage(COMMITLOGINGINFO);
				}
				break;
			case COMMITLOGINGINFO:
				// A startup record is stored each time the chain reaches this step. Stored records
				// are sent only when the network is available; otherwise they stay for a later
				// run.
				getAddFirstUInfo().save(MainActivity.this);// 启动发送数据 信息存储
															// 不网络不发送客户信息
				if (Utils.isNetWorkAvailable(MainActivity.this)) {
					// 处理启动发送数据 ，捕获错误 信息日志，启动发送网络
					CommitDate();
				}
				break;
			case MSGORDER:
				// 获取菜品数据
				String jsonString = (String) msg.obj;
				// An empty or null JSON string is only logged, so no success or failure animation
				// plays for it.
				if (jsonString != null && !jsonString.equals("")) {
					orderFood(jsonString);
				} else {
					Log.v("json", "   JsonUtils.getJsonStr()=" + jsonString);
				}
				break;
			}
			super.handleMessage(msg);
		}

	};

	@SuppressLint("UseSparseArrays")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps back through the WebView history. When there is no page to go back to,
		// it asks before exiting. Returning true keeps the activity from finishing without that
		// prompt.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webview.canGoBack()) {
				webview.goBack();
			} else {
				// 退出提示
				exitAlert();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 按编号缓存并获取皮肤图片
	private Drawable setViewDrawable(int id, String fileName) {
		// Loads a skin image on first use and caches it under the given id. If Utils returns null,
		// the null is cached, so the next call gets null again and retries the load.
		if (bottomDrawableMap == null) {
			bottomDrawableMap = new HashMap<Integer, Drawable>();
		}
		Drawable drawable = bottomDrawableMap.get(id);
		if (drawable == null) {
			drawable = Utils.getDrawableInputStream(this, fileName, getShareString("skinName"));
			bottomDrawableMap.put(id, drawable);
		}
		return drawable;
	}

	/**
	 * 
	 * 统计当前座位的菜品数量，启动计时器并加载酒店信息
	 * 
	 * */
	@Override
	protected void onPostResume() {

		// Each resume sets a plain background and then lets SetViewStyleUtils restyle the title
		// bar and toolbar from their layout records.
		if (orderInfoTitleBar != null && layTitleBar != null) {
			layTitleBar.setBackgroundResource(R.drawable.downloadbgtwo);
			SetViewStyleUtils.setViewStyleArea(this, orderInfoTitleBar, order_absoluteLayout, layTitleBar);
		}

		if (orderInfoToolBar != null && layToolbar != null) {
			layToolbar.setBackgroundResource(R.drawable.downloadbgtwo);
			SetViewStyleUtils.setViewStyleArea(this, orderInfoToolBar, order_absoluteLayout, layToolbar);
		}

		// Resetting checkId to 0 lets the next widgetUnChecked reset all buttons.
		index = 0;
		checkId = 0;
		foodCount = 0;

		// Gives JsonUtils this activity's handler, so dish messages reach whichever screen resumed
		// most recently.
		JsonUtils.mHandler = mHandler;

		// Rebuilds the count from the stored dishes of the current seat. For example, dishes with
		// sell counts 1 and 2.5 give foodCount 3.5.
		List<FoodInfo> temp = FoodInfo.findAll(this, getTableNoValue("useSeatNo"));
		if (temp != null) {
			for (int i = 0; i < temp.size(); i++) {
				foodCount += temp.get(i).get_sellCount();
			}
		}
		setShareValues("dishCount", foodCount);
		if (txtDishesCount != null) {
			// Shows the value read back from preferences, which is what the "dishCount" preference
			// now holds.
			txtDishesCount.setText(Utils.OrderCountFormatDouble(getShareFloat("dishCount")));
		}

		timer = new Timer();
		// The task runs every 1000 ms from time 0 on the timer's own thread. Work that touches
		// views goes through mHandler.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {

				if (showtime) {
					index += 1;
					Log.v("yangsl", "-----------" + index);
					// The check is for equality, so the ad message is sent once per run of 60 idle
					// seconds and not again until index is reset.
					if (index == 60) {
						mHandler.sendEmptyMessage(SHOWAVD);
					}
				}
				// Called every second to poll for data returned by the page.
				PlaySound(1);
			}
		}, 0, 1000);

		// Every resume restarts the load chain from the hotel step.
		mHandler.sendEmptyMessage(MSGLOADDIRECTORY);

		super.onPostResume();
	}

	/**
	 * "Url" must hold an integer naming a navigation button, because Integer.parseInt throws on
	 * anything else. "QueryHotelInfo" and "EntranceCompanyWebsite" have no effect. Special-dish
	 * and recommended-dish actions both click the matching button, which loads its page.
	 */
	private void FromActionSkip() {
		if (skipIntent != null) {
			String action = skipIntent.getStringExtra("Action");
			String url = skipIntent.getStringExtra("Url");
			if (action != null && !action.equals("QueryHotelInfo")) {
				if (action.equals("SpecialtyDishInfo")) {
					if (bottomLayMap != null) {
						Button button = bottomLayMap.get(Integer.parseInt(url));
						if (button != null) {
							button.performClick();
						}
					}
				} else if (action.equals("TodayRecommendDishInfo")) {
					if (bottomLayMap != null) {
						Button button = bottomLayMap.get(Integer.parseInt(url));
						if (button != null) {
							button.performClick();
						}
					}
				} else if (action.equals("Advert")) {
					if (getPlayList().size() > 0) {
						Intent intent = new Intent(MainActivity.this, AdActivity.class);
						startActivity(intent);
					}
				} else if (action.equals("EntranceCompanyWebsite")) {

				}
			}
		}
		// Cleared so the same intent is handled only once.
		skipIntent = null;
	}

	// 触发 onPause方法，主要是释放资源 相关
	@Override
	protected void onPause() {
		// The timer and any task still running are stopped here, so no result arrives while the
		// screen is paused.
		if (timer != null) {
			timer.cancel();
		}

		if (loadHotel != null && loadHotel.getStatus() == AsyncTask.Status.RUNNING) {
			loadHotel.cancel(true);
		}
		if (loadTaste != null && loadTaste.getStatus() == AsyncTask.Status.RUNNING) {
			loadTaste.cancel(true);
		}
		if (loadPrice != null && loadPrice.getStatus() == AsyncTask.Status.RUNNING) {
			loadPrice.cancel(true);
		}
		if (loadBottomDir != null && loadBottomDir.getStatus() == AsyncTask.Status.RUNNING) {
			loadBottomDir.cancel(true);
		}
		if (loadOtherSI != null && loadOtherSI.getStatus() == AsyncTask.Status.RUNNING) {
			loadOtherSI.cancel(true);
		}

		if (loginAsyn != null && loginAsyn.getStatus() == AsyncTask.Status.RUNNING) {
			loginAsyn.cancel(true);
		}

		if (loginInfoToNetWork != null && loginInfoToNetWork.getStatus() == AsyncTask.Status.RUNNING) {
			loginInfoToNetWork.cancel(true);
		}
		if (errorInfoToNetWork != null && errorInfoToNetWork.getStatus() == AsyncTask.Status.RUNNING) {
			errorInfoToNetWork.cancel(true);
		}

		// Only the load-chain and order-result messages are removed. MSGORDER, SHOWAVD and
		// messages 14 to 16 stay queued.
		mHandler.removeMessages(MSGNOSEAT);
		mHandler.removeMessages(MSGORDERSUC);
		mHandler.removeMessages(MSGORDERFAIL);
		mHandler.removeMessages(MSGLOADPARIE);
		mHandler.removeMessages(MSGLOADTASTE);
		mHandler.removeMessages(MSGLOADDIRECTORY);
		mHandler.removeMessages(MSGLOADOTHERSTRINGINFO);
		mHandler.removeMessages(COMMITLOGINGINFO);
		super.onPause();
	}

	/**
	 * 触发 onCreate方法，加载页面 相关数据
	 * 
	 * */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults "colorVersion" to "full" when empty. That value later goes into the startup
		// record built by getAddFirstUInfo.
		String info = getShareString("colorVersion");
		app = (SiroEorderApplication) getApplicationContext();
		if (info.length() <= 0) {
			setShareValues("colorVersion", "full");
		}
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

		// The platform only allows requestWindowFeature before setContentView, so these two calls
		// must stay in this order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.mainframe);

		// Turns the idle counter on for this screen.
		showtime = true;
		index = 0;
		isFirstLoad = true;
		isFromDownLoad = "";

		detector = new GestureDetector(this);

		// 加载声音
		sdPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
		hitSlide = sdPool.load(this, R.drawable.foodmenuanjian, 0);
		hitOkSfx = sdPool.load(this, R.drawable.ordersound, 0);

		tasteAdapter = new TasteInfoAdapter(this);
		priceAdapter = new PriceAdapter(this);

		// The launch intent is kept and handled later: FromActionSkip runs when
		// LoadBottomDirectoryInfo finishes, because it needs bottomLayMap.
		skipIntent = getIntent();
		// init runs setShowValueFromSysSeat, which writes the seat preferences and saves a seat
		// record before the order check below.
		init();
		// 加载导航条数据
		if (loadBottomDir != null) {
			loadBottomDir.cancel(true);
		}
		String dir = "/data/data/(-)/black/Resource/xml/downMuLu.xml".replace("(-)", getPackageName());
		loadBottomDir = new LoadBottomDirectoryInfo();
		loadBottomDir.execute(dir);

		// 检查当前座位是否已有点菜数据
		String auseSeatNo = getShareString("useSeatNo");
		// If the seat already has dishes, the user is asked whether to view them or start over,
		// and app.seatInfo is reloaded from the stored row id.
		ArrayList<FoodInfo> arrayList = (ArrayList<FoodInfo>) FoodInfo.findAll(this, auseSeatNo);
		if (arrayList != null && arrayList.size() > 0) {
			orderHaveDataNotice(getShowInfo(R.string.orderPromptInfo));
			app.seatInfo = SeatInfo.findSeatInfoById(this, (long) getShareFloat("useSeatTableDataId"));
		}

		// The first menu page is loaded only when the resource folder exists, so a device without
		// downloaded resources starts with an empty WebView.
		if (Utils.isSdCardExist("/data/data/(-)/black/Resource/".replace("(-)", getPackageName()))) {
			loadWeb("file:///data/data/(-)/black/Resource/web/foodview_0.html".replace("(-)", getPackageName()));
		}
	}

	/**
	 * 根据类型（口味、价格）设置控件的字体颜色与大小
	 * 
	 * */
	public void setViewResource(View view, String type) {
		// Finds the widget kind by searching the view's toString text, which for a platform widget
		// starts with its class name. The TextView test comes first. Any type other than "taste"
		// or "price", or a missing style entry, leaves the view as it is.
		String viewInfo = view.toString();
		OtherStringInfo otherStringInfo = null;
		if (type.equals("taste")) {
			otherStringInfo = tasteOtherInfo;
		} else if (type.equals("price")) {
			otherStringInfo = priceOtherInfo;
		}
		if (otherStringInfo != null) {
			if (viewInfo.contains("TextView")) {
				TextView tv = (TextView) view;
				tv.setTextColor(Color.parseColor(otherStringInfo.getFontColor()));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, otherStringInfo.getFontSize());
			} else if (viewInfo.contains("EditText")) {
				EditText et = (EditText) view;
				et.setTextColor(Color.parseColor(otherStringInfo.getFontColor()));
				et.setTextSize(TypedValue.COMPLEX_UNIT_PX, otherStringInfo.getFontSize());
			} else if (viewInfo.contains("Button")) {
				Button btn = (Button) view;
				btn.setTextColor(Color.parseColor(otherStringInfo.getFontColor()));
				btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, otherStringInfo.getFontSize());
			}
		}
	}

	/**
	 * Public wrapper for getShowInfo.
	 */
	public String MygetShowInfo(int akey) {
		return getShowInfo(akey);
	}

	// 获取广告播放的数据
	private ArrayList<AdvertInfo> getPlayList() {
		// Parses the ad file again on every call. It returns an empty list when the file is
		// missing or the parser returns null, so callers only need to check the size.
		ArrayList<AdvertInfo> adList = new ArrayList<AdvertInfo>();
		if (Utils.isSdCardExist("/data/data/(-)/black/Resource/xml/adinfo.xml".replace("(-)", getPackageName()))) {
			AdFeedParser parser = new AdFeedParser(this,
					"/data/data/(-)/black/Resource/xml/adinfo.xml".replace("(-)", getPackageName()));
			ArrayList<AdvertInfo> list = (ArrayList<AdvertInfo>) parser.parser();
			if (list != null) {
				adList.addAll(list);
			}
		}
		Log.v("csh", "--Ad size --" + adList.size());
		return adList;
	}

	private AddFirstUInfo getAddFirstUInfo() {
		// Screen size is written as width, underscore, height; for example 1280 by 800 gives
		// "1280_800". The record is a snapshot of the current preferences, stamped with the
		// current time.
		String screenSize = getShareInt("screenWidth") + "_" + getShareInt("screenHeight");
		return new AddFirstUInfo(null, getShareString("deviceId"), getResources().getString(R.string.app_name),
				getShareString("softVersion"), getShareString("colorVersion"), getShareString("style"), screenSize,
				getShareString("sdkNumber"), getShareString("density"), getShareString("softIp"),
				getShareString("LoadNumber"), getShareString("merchantCode"), getShareString("loginName"),
				getShareString("loginPwd"), getShareString("datePackageVersion"), new Date());
	}

	public void setTastePriceGone() {
		// Both pop-ups exist only when init found their layout records (ids 3011 and 3019), so
		// this needs both to have been created.
		layPopTaste.setVisibility(View.GONE);
		layPopPrice.setVisibility(View.GONE);
	}

	// 设置各控件的默认背景图片
	private void initDrawable() {
		// Sets the default skin background of each toolbar control. Every control referenced must
		// already exist.
		layTitleBar.setBackgroundDrawable(resourceMap(R.string.mtTitlebg));
		txtHotelName.setBackgroundDrawable(resourceMap(R.string.tHotelbg));
		btnSearchFoodInfo.setBackgroundDrawable(resourceMap(R.string.tBySearch));
		btnByTaste.setBackgroundDrawable(resourceMap(R.string.tByTaste));
		btnByPrice.setBackgroundDrawable(resourceMap(R.string.tByPrice));
		layMyMenu.setBackgroundDrawable(resourceMap(R.string.tmyMenu));
		txtDishesCount.setBackgroundDrawable(resourceMap(R.string.tmenuCountIcon));
		btnOpenMenu.setBackgroundDrawable(resourceMap(R.string.topenMenuIco));
		layTitleBar.setBackgroundDrawable(resourceMap(R.string.mtTitlebg));
		layToolbar.setBackgroundDrawable(resourceMap(R.string.tToolbarbg));
		layPopPrice.setBackgroundDrawable(resourceMap(R.string.tpopViewLaybg));
		layPopTaste.setBackgroundDrawable(resourceMap(R.string.tpopViewLaybg));
	}

	private void init() {
		order_absoluteLayout = (AbsoluteLayout) findViewById(R.id.order_absoluteLayout);
		iv_animation = (ImageView) findViewById(R.id.iv_addAnimation);
		// Clears the container first so that the controls added below are its only children.
		order_absoluteLayout.removeAllViews();

		layTitleBar = (RelativeLayout) findViewById(R.id.layTitleBar);
		layTitleBar.setBackgroundDrawable(resourceMap(R.string.mtTitlebg));
		// Each control is created only if a layout record with its id exists, and the same number
		// becomes the view id so onClick can switch on it. When a record is missing, the field
		// stays null, which is why later code checks each control for null.
		orderInfoTitleBar = Utils.getOrderStringInfoFromId(app.orderStringInfoList, 3016);
		if (orderInfoTitleBar != null) {
			SetViewStyleUtils.setViewStyleArea(this, orderInfoTitleBar, order_absoluteLayout, layTitleBar);
		}

		layToolbar = (RelativeLayout) findViewById(R.id.layToolbar);
		layToolbar.setBackgroundDrawable(resourceMap(R.string.tToolbarbg));
		orderInfoToolBar = Utils.getOrderStringInfoFromId(app.orderStringInfoList, 3017);
		if (orderInfoToolBar != null) {
			SetViewStyleUtils.setViewStyleArea(this, orderInfoToolBar, order_absoluteLayout, layToolbar);
		}

		orderHotelNameInfo = Utils.getOrderStringInfoFromId(app.orderStringInfoList, 3010);
		if (orderHotelNameInfo != null) {
			txtHotelName = new ConsumTextView(this);
			txtHotelName.setId(3010);
			SetViewStyleUtils.setViewStyleArea(this, orderHotelNameInfo, order_absoluteLayout, txtHotelName);
			txtHotelName.setOnClickListener(this);
		}

		if (orderSelectBill == null) {
			orderSelectBill = Utils.getOrderStringInfoFromId(app.orderStringInfoList, 3026);
		}
		if (orderSelectBill != null) {
			btnSelectBill = new Button(this);
			btnSelectBill.setId(3026);
			SetViewStyleUtils.setViewStyleArea(this, orderSelectBill, order_absoluteLayout, btnSelectBill);
			btnSelectBill.setOnClickListener(this);
		}

		if (orderStartOrder == null) {
			orderStartOrder = Utils.getOrderStringInfoFromId(app.orderStringInfoList, 3023);
		}
		if (orderStartOrder != null) {
			btnStartOrder = new Button(this);
			btnStartOrder.setId(3023);
			SetViewStyleUtils.setViewStyleArea(this, orderStartOrder, order_absoluteLayout, btnStartOrder);
			btnStartOrder.setOnClickListener(this);
		}

		// Forces the system seat number to "1" and applies the system seat, which saves a new seat
		// record on every onCreate.
		setShareValues("sysSeatNo", "1");
		setShowValueFromSysSeat();

		orderSearchFoodInfo = Utils.getOrderStringInfoFromId(app.orderStringInfoList, 3007);
		if (orderSearchFoodInfo != null) {
			btnSearchFoodInfo = new Button(this);
			btnSearchFoodInfo.setId(3007);
			SetViewStyleUtils.setViewStyleArea(this, orderSearchFoodInfo, order_absoluteLayout, btnSearchFoodInfo);
			btnSearchFoodInfo.setOnClickListener(this);
		}

		orderTasteInfo = Utils.getOrderStringInfoFromId(app.orderStringInfoList, 3006);
		if (orderTasteInfo != null) {
			btnByTaste = new Button(this);
			btnByTaste.setId(3006);
			SetViewStyleUtils.setViewStyleArea(this, orderTasteInfo, order_absoluteLayout, btnByTaste);
			btnByTaste.setOnClickListener(this);
		}

		orderPriceInfo = Utils.getOrderStringInfoFromId(app.orderStringInfoList, 3005);
		if (orderPriceInfo != null) {
			btnByPrice = new Button(this);
			btnByPrice.setId(3005);
			SetViewStyleUtils.setViewStyleArea(this, orderPriceInfo, order_absoluteLayout, btnByPrice);
			btnByPrice.setOnClickListener(this);
		}

		orderMenuInfo = Utils.getOrderStringInfoFromId(app.orderStringInfoList, 3020);
		if (orderMenuInfo != null) {
			btnOpenMenu = new Button(this);
			btnOpenMenu.setId(3020);
			SetViewStyleUtils.setViewStyleArea(this, orderMenuInfo, order_absoluteLayout, btnOpenMenu);
			btnOpenMenu.setOnClickListener(this);
		}

		orderMyMenuInfo = Utils.getOrderStringInfoFromId(app.orderStringInfoList, 3008);
		if (orderMyMenuInfo != null) {
			layMyMenu = new Button(this);
			layMyMenu.setId(3008);
			SetViewStyleUtils.setViewStyleArea(this, orderMyMenuInfo, order_absoluteLayout, layMyMenu);
			layMyMenu.setOnClickListener(this);
		}

		orderDishesCountInfo = Utils.getOrderStringInfoFromId(app.orderStringInfoList, 3009);
		if (orderDishesCountInfo != null) {
			txtDishesCount = new TextView(this);
			txtDishesCount.setId(3009);
			SetViewStyleUtils.setViewStyleArea(this, orderDishesCountInfo, order_absoluteLayout, txtDishesCount);
			txtDishesCount.setOnClickListener(this);
		}

		orderPopPriceInfo = Utils.getOrderStringInfoFromId(app.orderStringInfoList, 3011);
		if (orderPopPriceInfo != null) {
			layPopPrice = new AbsoluteLayout(this);
			SetViewStyleUtils.setViewStyleArea(this, orderPopPriceInfo, order_absoluteLayout, layPopPrice);
			// The list fills its pop-up. The transparent cache hint keeps the list background from
			// being painted over while it scrolls.
			AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.MATCH_PARENT, AbsoluteLayout.LayoutParams.MATCH_PARENT, 0, 0);
			lvPrice = new ListView(this);
			lvPrice.setOverScrollMode(View.OVER_SCROLL_NEVER);
			lvPrice.setVerticalScrollBarEnabled(false);
			lvPrice.setCacheColorHint(Color.parseColor("#00000000"));
			layPopPrice.addView(lvPrice, params);
		}

		orderPopTasteInfo = Utils.getOrderStringInfoFromId(app.orderStringInfoList, 3019);
		if (orderPopTasteInfo != null) {
			layPopTaste = new AbsoluteLayout(this);
			SetViewStyleUtils.setViewStyleArea(this, orderPopTasteInfo, order_absoluteLayout, layPopTaste);
			AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.MATCH_PARENT, AbsoluteLayout.LayoutParams.MATCH_PARENT, 0, 0);
			lvTaste = new ListView(this);
			lvTaste.setOverScrollMode(View.OVER_SCROLL_NEVER);
			lvTaste.setVerticalScrollBarEnabled(false);
			lvTaste.setCacheColorHint(Color.parseColor("#00000000"));
			layPopTaste.addView(lvTaste, params);
		}

		if (orderIntoMenCover == null) {
			orderIntoMenCover = Utils.getOrderStringInfoFromId(app.orderStringInfoList, 3024);
		}
		if (orderIntoMenCover != null) {
			btnIntoMenCover = new Button(this);
			btnIntoMenCover.setId(3024);
			SetViewStyleUtils.setViewStyleArea(this, orderIntoMenCover, order_absoluteLayout, btnIntoMenCover);
			btnIntoMenCover.setOnClickListener(this);
		}

		webview = (WebView) findViewById(R.id.webview);
		webview.setOnTouchListener(this);

		// Pages run JavaScript and can call back into JsonIpl under the name "myjavascript".
		webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		// 不使用缓存
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview.addJavascriptInterface(new JsonIpl(this), "myjavascript");

		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.v("zlx", "-------shouldOverrideUrlLoading-----" + url);
				loadWeb(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// After each page loads, its styles are adjusted to the screen size.
				loadJsCss();
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// When a local file is missing, the WebView falls back to the first menu page if
				// it exists.
				if (errorCode == ERROR_FILE_NOT_FOUND) {
					if (Utils.isSdCardExist("/data/data/(-)/black/Resource/web/foodview_0.html".replace("(-)",
							getPackageName()))) {
						loadWeb("file:///data/data/(-)/black/Resource/web/foodview_0.html".replace("(-)",
								getPackageName()));
					}
				}
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

		});
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				super.onProgressChanged(view, progress);
			}
		});
	}

	// 按屏幕尺寸调整页面样式
	private void loadJsCss() {
		// Calls the page's ChangeCss function with the stored screen size; for example 1280 by 800
		// gives javascript:ChangeCss('1280_800').
		String screenSize = getShareInt("screenWidth") + "_" + getShareInt("screenHeight");
		loadWeb("javascript:ChangeCss('" + screenSize + "')");
	}

	/**
	 * Used both to open pages and to run JavaScript in the current page, because both go through
	 * loadUrl.
	 */
	public void loadWeb(String url) {
		Log.v("zlx", "webView  url=" + url);
		webview.loadUrl(url);
	}

	/**
	 * Each case number is the id given to a button in init. Every path ends by resetting the idle
	 * counter.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case 3006:
			// 口味
			widgetChecked(33);
			// widgetChecked ends by hiding both pop-ups, so the pop-up must be shown after it or
			// it would be hidden again.
			showPopView(1);
			break;
		case 3005:
			// 价格
			widgetChecked(44);
			showPopView(2);
			break;
		case 3008:
		// The order button and the count label both open the unsent-order screen with request code
		// 5. When it returns RESULT_OK, onActivityResult clicks the start-order button.
		case 3009:
			widgetChecked(5);
			intent.setClass(this, NotOrderActivity.class);
			startActivityForResult(intent, 5);
			break;
		case 3010:
			// Pausing the idle counter keeps the ad screen from opening over the dialog. The
			// dialog's click handler turns it back on and re-enables this label.
			showtime = false;
			txtHotelName.setEnabled(false);
			new HotelDialog(this).show();
			break;
		case 3020:
			index = 0;
			this.openOptionsMenu();
			break;
		case 3023:
			// 开始点菜
			widgetChecked(11);

			String useSeatNo = getShareString("useSeatNo");
			ArrayList<FoodInfo> arrayList = (ArrayList<FoodInfo>) FoodInfo.findAll(this, useSeatNo);
			// A seat that already has dishes gets the view-or-restart prompt. Otherwise
			// "clickStartIsChooseSeat" decides the next step: "1" asks for authorization first
			// (request 3) or opens the seat chooser directly (request 4), depending on
			// "changeSeatIsChecking". "2" reuses the system seat. Any other value does nothing.
			if (arrayList != null && arrayList.size() > 0) {
				orderHaveDataNotice(getShowInfo(R.string.orderPromptInfo));
			} else {

				String state = getShareString("clickStartIsChooseSeat");

				if (state.equals("1")) {
					String checkingState = getShareString("changeSeatIsChecking");
					if (checkingState.equals("1")) {
						intent = new Intent(this, AuthorizedActivity.class);
						startActivityForResult(intent, 3);
					} else if (checkingState.equals("2")) {
						intent = new Intent();
						intent.setClass(this, ChooseSeatActivity.class);
						intent.putExtra("from", "MainActivity");
						startActivityForResult(intent, 4);
					}
				} else if (state.equals("2")) {
					setShowValueFromSysSeat();
				}

			}
			break;
		case 3007:
			widgetChecked(10);
			intent = new Intent(this, SearchFoodActivity.class);
			startActivity(intent);
			break;
		case 3026:
			widgetChecked(12);
			intent = new Intent();
			intent.setClass(this, ChooseSeatActivity.class);
			intent.putExtra("from", "MainActivitySelectBill");
			// onActivityResult has no branch for request code 6, so the result of this chooser is
			// not acted on here.
			startActivityForResult(intent, 6);
			break;
		case 3024:
			// Marks that the next onNewIntent comes back from the cover screen.
			isIntoMenCover = true;
			widgetChecked(55);
			intent.setClass(this, CoverActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		index = 0;
	}

	/**
	 * 默认加载类 当正常开始点餐时加载系统默认座位信息
	 * 
	 * */
	private void setShowValueFromSysSeat() {
		// Copies the system seat preferences into the current-seat ones, then saves a new SeatInfo
		// row and stores its id in "useSeatTableDataId". app.seatInfo is set even if the save
		// returns null.
		String no = getShareString("sysSeatNo");
		String name = getShareString("sysSeatName");
		double repastPeoplenumber = getShareFloat("sysRepastNum");
		double count = getShareFloat("sysFoodCount");
		setShareValues("useSeatNo", no);
		setShareValues("useSeatName", name);
		setShareValues("repastNum", repastPeoplenumber);
		setShareValues("dishCount", count);

		SeatInfo seatInfo = new SeatInfo();
		seatInfo.set_seatId(no);
		seatInfo.set_SeatName(name);
		seatInfo.set_NumberOfPeople(repastPeoplenumber);
		seatInfo.setEatStartTime(new Date());
		seatInfo.setToSeatMan(getShareString("loginName"));
		seatInfo.set_CurrentEats(repastPeoplenumber);
		seatInfo.set_FoodCount(count);
		SeatInfo aSeatInfo = seatInfo.save(this);
		if (aSeatInfo != null) {
			setShareValues("useSeatTableDataId", aSeatInfo.get_id());
		}
		app.seatInfo = seatInfo;
		// The notice appears only when the start-order button's record marks it visible with 1.
		if (orderStartOrder != null && orderStartOrder.getIsVisibility() == 1) {
			orderNotice(getShowInfo(R.string.startOrderInfo));
		}
	}

	/**
	 * createOptionMenu 事件 触发 主要是注册menu
	 * 
	 * */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Opening the menu counts as activity, so the idle counter restarts.
		index = 0;
		getMenuInflater().inflate(R.menu.menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * 从封面返回时处理跳转动作，并检查当前座位是否已有点菜数据
	 * 
	 * */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only an intent that comes back from the cover screen is acted on. It runs its action and
		// checks again for dishes already on the current seat.
		if (isIntoMenCover) {
			skipIntent = intent;
			FromActionSkip();
			String auseSeatNo = getShareString("useSeatNo");
			ArrayList<FoodInfo> arrayList = (ArrayList<FoodInfo>) FoodInfo.findAll(this, auseSeatNo);
			if (arrayList != null && arrayList.size() > 0) {
				orderHaveDataNotice(getShowInfo(R.string.orderPromptInfo));
				app.seatInfo = SeatInfo.findSeatInfoById(this, (long) getShareFloat("useSeatTableDataId"));
			}
		}
		isIntoMenCover = false;
	}

	/**
	 * 判断一项那个menu点击 ，根据ID判断执行那个menu 的相关操作
	 * 
	 * */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		int itemid = item.getItemId();
		switch (itemid) {
		// Log-out runs the same "CheckCustomer" request as the login dialog, but sends the real
		// screen size instead of the stored screen width and height.
		case R.id.menuLogOut:
			loginAsyn = new LoginAsy();
			loginAsyn.execute(getShareString("merchantCode"), getShareString("loginName"), getShareString("loginPwd"),
					getShareString("deviceId"),
					getShareInt("screenRealWidth") + "_" + getShareInt("screenRealHeight"),
					getShareString("sdkNumber"), getShareString("density"), getShareString("datePackageVersion"),
					"CheckCustomer");
			break;
		// Despite the item id, this opens the contact screen.
		case R.id.menuClearCache:// 联系我们
			startActivity(new Intent(this, ContactUs.class));
			break;
		case R.id.menuExit:
			// Pausing the idle counter keeps the ad screen from covering the exit prompt.
			showtime = false;
			exitAlert();
			break;
		default:
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	/**
	 * 
	 * intent 页跳转 回调 触发 执行相关操作
	 * 
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Request codes: 1 and 3 return from authorization and, if authorized, open the seat
			// chooser as request 2 or 4. Request 2 applies the chosen seat without a seat record,
			// and request 4 applies it with one. Request 5 continues into start-order.
			if (requestCode == 1 || requestCode == 3) {
				boolean result = data.getBooleanExtra("Authorized", false);
				if (result) {
					Intent intent = new Intent();
					intent.setClass(this, ChooseSeatActivity.class);
					if (requestCode == 1) {
						intent.putExtra("from", "MainActivitySysSetTable");
						startActivityForResult(intent, 2);
					} else if (requestCode == 3) {
						intent.putExtra("from", "MainActivity");
						startActivityForResult(intent, 4);
					}
				}
			} else if (requestCode == 2) {
				setShowValueFromChangeSeat(1);
			} else if (requestCode == 4) {
				setShowValueFromChangeSeat(2);
			} else if (requestCode == 5) {
				btnStartOrder.performClick();// 此动作为模拟在座位在，点击开始点菜按钮快捷操作
			}
		}

	}

	/**
	 * 
	 * 每次座位切换 所要处理 的所有相关信息
	 * 
	 * */
	private void setShowValueFromChangeSeat(int flag) {

		// Copies the chosen-seat preferences into the current-seat ones. flag 1 stops at
		// preferences. flag 2 also creates or updates the SeatInfo row, then shows the start
		// notice.
		String no = getShareString("chooseSeatNo");
		String name = getShareString("chooseSeatName");
		double repastPeoplenumber = getShareFloat("chooseRepastNum");
		double count = getShareFloat("chooseFoodCount");
		setShareValues("useSeatNo", no);
		setShareValues("useSeatName", name);
		setShareValues("repastNum", repastPeoplenumber);
		setShareValues("dishCount", count);

		if (flag == 2) {
			// The row id is stored as a float preference, so it is cast back to long for the
			// lookup.
			SeatInfo storedSeatInfo = SeatInfo.findSeatInfoById(this, (long) getShareFloat("useSeatTableDataId"));
			if (storedSeatInfo == null) {
				SeatInfo seatInfo = new SeatInfo();
				seatInfo.set_seatId(no);
				seatInfo.set_SeatName(name);
				seatInfo.set_NumberOfPeople(repastPeoplenumber);
				seatInfo.setEatStartTime(new Date());
				seatInfo.setToSeatMan(getShareString("loginName"));
				seatInfo.set_CurrentEats(repastPeoplenumber);
				seatInfo.set_FoodCount(count);
				SeatInfo aSeatInfo = seatInfo.save(this);
				if (aSeatInfo != null) {
					setShareValues("useSeatTableDataId", aSeatInfo.get_id());
				}
				app.seatInfo = seatInfo;
			} else {
				// The table chosen replaces the one that the record held.
				storedSeatInfo.set_seatId(no);
				storedSeatInfo.set_SeatName(name);
				storedSeatInfo.set_NumberOfPeople(repastPeoplenumber);
				storedSeatInfo.set_CurrentEats(repastPeoplenumber);
				storedSeatInfo.save(this);
				app.seatInfo = storedSeatInfo;
			}
		}

		orderNotice(getShowInfo(R.string.startOrderInfo));
	}

	/**
	 * 
	 * 缓存清理
	 * 
	 * */
	private boolean clearCache() {
		// Deletes only the direct children of the WebView cache folder, then the folder itself.
		// File.delete fails on a non-empty subfolder, and the result is true only if the folder
		// delete succeeds.
		boolean result = false;
		File file = CacheManager.getCacheFileBaseDir();
		if (file != null) {
			if (file.exists() && file.isDirectory()) {
				for (File item : file.listFiles()) {
					item.delete();
				}
				result = file.delete();
			}
		}
		return result;
	}

	/**
	 * 声音提示
	 * 
	 * */
	private void PlaySound(int type) {
		// Type 1 runs on the timer thread each second. It checks whether the page returned data
		// and, if so, resets the buttons through message 16 and plays the slide sound. The stored
		// data is always cleared, so each value triggers once. Types 2 and 3 play the same sound
		// for navigation clicks and swipes.
		switch (type) {
		case 1:
			if (Utils.getJsRetureDate().length() > 0) {
				mHandler.sendEmptyMessage(16);
				sdPool.play(hitSlide, 1, 1, 0, 0, 1);
			}
			Utils.setJsRetureDate("");
			break;
		case 2:
			sdPool.play(hitSlide, 1, 1, 0, 0, 1);
			break;
		case 3:
			sdPool.play(hitSlide, 1, 1, 0, 0, 1);
			break;
		default:
			break;
		}
	}

	/**
	 * 点菜 处理
	 * 
	 * */
	private void orderFood(String string) {
		Log.v("json", "foodJson" + string);
		try {
			String seatNo = getShareString("useSeatNo");
			Log.v("json", "================" + seatNo);
			// An empty seat number means no seat was chosen, so the dish is not saved and a notice
			// is shown instead.
			if (seatNo.equals("")) {
				mHandler.sendEmptyMessage(MSGNOSEAT);
				Log.v("json", "========seatNo 空========");
			} else {

				foodInfo = new JsonUtils().getFoodInfo(string);

				if (foodInfo != null) {
					FoodInfo updateMealDetial = Utils.getUpdateMealFoodInfo();
					// When a meal is being edited, the parsed dish takes that meal's id.
					if (updateMealDetial != null) {
						foodInfo.set_id(updateMealDetial.get_id());
					}
					foodInfo.set_seatId(getShareString("useSeatNo"));
					foodInfo.set_state(0);
					boolean result = false;
					Log.v("json", "========点菜  服务器========");

					FoodInfo changeFoodInfo = Utils.getChageFoodInfo();
					if (changeFoodInfo != null) {

						// A dish in state 0 is deleted before the new dish is saved. Any other
						// state is marked 3 and kept, so the replaced dish stays on record.
						if (changeFoodInfo.get_state() == 0) {
							changeFoodInfo.deleteById(this, changeFoodInfo.get_id());
							foodInfo.save(this);
							orderResutl(true);
						} else {
							FoodInfo.changeState(this, changeFoodInfo.get_id(), 3);
							foodInfo.save(this);
							orderResutl(true);
						}
						Log.v("json", "=====Main===换菜========" + result);
					} else {
						
						foodInfo.save(this);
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

	private void orderResutl(boolean result) {
		// The result is posted rather than handled inline, so the animation and count update run
		// on the handler's thread.
		if (result) {
			mHandler.sendEmptyMessage(MSGORDERSUC);
		} else {
			mHandler.sendEmptyMessage(MSGORDERFAIL);
		}
	}

	private void orderNotice(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog cannot be dismissed with Back; only its confirm button closes it.
		builder.setMessage(msg).setCancelable(false).setIcon(R.drawable.icon).setTitle(getShowInfo(R.string.strDelTitle))
				.setPositiveButton(getShowInfo(R.string.strAffirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	private void orderHaveDataNotice(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Two outcomes: view the existing order through the same request-code-5 flow as the order
		// button, or start over, which zeroes the count and deletes every dish stored for the
		// current seat.
		builder.setMessage(msg).setCancelable(false).setIcon(R.drawable.icon).setTitle(getShowInfo(R.string.strDelTitle))
				.setNegativeButton(getShowInfo(R.string.lookMyOrder), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						widgetChecked(5);
						Intent intent = new Intent();
						intent.setClass(MainActivity.this, NotOrderActivity.class);
						startActivityForResult(intent, 5);
					}
				})
				.setPositiveButton(getShowInfo(R.string.againStartOrder), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						foodCount = 0;

						if (txtDishesCount != null) {
							txtDishesCount.setText(Utils.OrderCountFormatDouble(foodCount));
						}
						setShareValues("dishCount", foodCount);
						FoodInfo.deleteBySeatId(MainActivity.this, getShareString("useSeatNo"));
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/*
	 * 主页面各控件点击时，设置各控件状态为选中或未选中状态，解决该界面显示不同的状态 为更改.
	 */
	public void widgetChecked(int flag) {
		// Setting checkId to 0 before calling widgetUnChecked forces a full reset, so only the
		// chosen button ends up pressed. Its pressed image is cached under id plus 70, with a
		// default resource used when there is no layout record. Flags that match no fixed case are
		// looked up among the navigation buttons. The method ends by hiding both pop-ups.
		checkId = 0;
		widgetUnChecked();
		if (flag == 33) {
			// 口味
			if (btnByTaste != null) {

				if (orderTasteInfo != null) {
					btnByTaste.setBackgroundDrawable(setViewDrawable(orderTasteInfo.getId() + 70,
							orderTasteInfo.getDownBackGroundPInfo()));
				} else {
					btnByTaste.setBackgroundDrawable(resourceMap(R.string.tByTasteDown));
				}
			}
		} else if (flag == 44) {
			// 价格
			if (btnByPrice != null) {
				if (orderPriceInfo != null) {
					btnByPrice.setBackgroundDrawable(setViewDrawable(orderPriceInfo.getId() + 70,
							orderPriceInfo.getDownBackGroundPInfo()));
				} else {
					btnByPrice.setBackgroundDrawable(resourceMap(R.string.tByPriceDown));
				}
			}
		} else if (flag == 5) {

			if (layMyMenu != null) {
				if (orderMyMenuInfo != null) {
					layMyMenu.setBackgroundDrawable(setViewDrawable(orderMyMenuInfo.getId() + 70,
							orderMyMenuInfo.getDownBackGroundPInfo()));
				} else {
					layMyMenu.setBackgroundDrawable(resourceMap(R.string.tmyMenuDown));
				}
			}
		} else if (flag == 10) {
			if (btnSearchFoodInfo != null) {
				if (orderSearchFoodInfo != null) {
					btnSearchFoodInfo.setBackgroundDrawable(setViewDrawable(orderSearchFoodInfo.getId() + 70,
							orderSearchFoodInfo.getDownBackGroundPInfo()));
				} else {
					btnSearchFoodInfo.setBackgroundDrawable(resourceMap(R.string.tBySearchDown));
				}
			}
		} else if (flag == 11) {

			if (btnStartOrder != null && orderStartOrder != null) {
				btnStartOrder.setBackgroundDrawable(setViewDrawable(orderStartOrder.getId() + 70,
						orderStartOrder.getDownBackGroundPInfo()));
			}
		} else if (flag == 12) {
			if (btnSelectBill != null && orderSelectBill != null) {
				btnSelectBill.setBackgroundDrawable(setViewDrawable(orderSelectBill.getId() + 70,
						orderSelectBill.getDownBackGroundPInfo()));
			}
		} else if (flag == 55) {
			if (btnIntoMenCover != null && orderIntoMenCover != null) {
				btnIntoMenCover.setBackgroundDrawable(setViewDrawable(orderIntoMenCover.getId() + 70,
						orderIntoMenCover.getDownBackGroundPInfo()));
			}
		} else {
			if (bottomLayMap != null) {
				Iterator<Map.Entry<Integer, Button>> iter = bottomLayMap.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry<Integer, Button> entry = iter.next();
					// The Integer key is unboxed for the comparison, so this compares values, not
					// references.
					if (entry.getKey() == flag) {
						Button bottomLayout = entry.getValue();
						// The record is used without a null check. showBottomDirectory only
						// creates buttons whose records exist, which keeps this lookup from
						// failing.
						OrderStringInfo orderStringInfo = Utils.getOrderStringInfoFromId(app.orderStringInfoList,
								bottomLayout.getId());
						bottomLayout.setTextColor(Color.parseColor(orderStringInfo.getDownFontColor()));
						bottomLayout.setBackgroundDrawable(setViewDrawable(orderStringInfo.getId() + 70,
								orderStringInfo.getDownBackGroundPInfo()));
					}
				}
			}
		}
		showPopView(-1);
	}

	/**
	 * 
	 * 复位 按钮状态
	 * 
	 * */
	private void widgetUnChecked() {
		// The reset runs only while checkId is 0, and checkId is set to -1 afterwards. After one
		// touch, later touches leave the buttons alone until widgetChecked or onPostResume sets
		// checkId back to 0.
		if (checkId == 0) {
			/*
			 * 口味
			 */
			if (btnByTaste != null) {
				if (orderTasteInfo != null) {
					btnByTaste.setBackgroundDrawable(setViewDrawable(orderTasteInfo.getId() + 30,
							orderTasteInfo.getNormalBackGroundPInfo()));
				} else {
					btnByTaste.setBackgroundDrawable(resourceMap(R.string.tByTaste));
				}

			}
			/*
			 * 价格
			 */
			if (btnByPrice != null) {
				if (orderPriceInfo != null) {
					btnByPrice.setBackgroundDrawable(setViewDrawable(orderPriceInfo.getId() + 30,
							orderPriceInfo.getNormalBackGroundPInfo()));
				} else {
					btnByPrice.setBackgroundDrawable(resourceMap(R.string.tByPrice));
				}

			}
			/*
			 * 点菜单
			 */
			if (layMyMenu != null) {
				if (orderMyMenuInfo != null) {
					layMyMenu.setBackgroundDrawable(setViewDrawable(orderMyMenuInfo.getId() + 30,
							orderMyMenuInfo.getNormalBackGroundPInfo()));
				} else {
					layMyMenu.setBackgroundDrawable(resourceMap(R.string.tmyMenu));
				}

			}
			/*
			 * 搜索
			 */
			if (btnSearchFoodInfo != null) {
				if (orderSearchFoodInfo != null) {
					btnSearchFoodInfo.setBackgroundDrawable(setViewDrawable(orderSearchFoodInfo.getId() + 30,
							orderSearchFoodInfo.getNormalBackGroundPInfo()));
				} else {
					btnSearchFoodInfo.setBackgroundDrawable(resourceMap(R.string.tBySearch));
				}

			}
			/*
			 * 自主点菜
			 */
			if (btnStartOrder != null && orderStartOrder != null) {
				btnStartOrder.setBackgroundDrawable(setViewDrawable(orderStartOrder.getId() + 30,
						orderStartOrder.getNormalBackGroundPInfo()));

			}

			if (btnSelectBill != null && orderSelectBill != null) {

				btnSelectBill.setBackgroundDrawable(setViewDrawable(orderSelectBill.getId() + 30,
						orderSelectBill.getNormalBackGroundPInfo()));
			}

			if (btnIntoMenCover != null && orderIntoMenCover != null) {
				btnIntoMenCover.setBackgroundDrawable(setViewDrawable(orderIntoMenCover.getId() + 30,
						orderIntoMenCover.getNormalBackGroundPInfo()));
			}
			if (bottomLayMap != null) {
				Iterator<Map.Entry<Integer, Button>> iter = bottomLayMap.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry<Integer, Button> entry = iter.next();
					Button bottomLayout = entry.getValue();
					OrderStringInfo orderStringInfo = Utils.getOrderStringInfoFromId(app.orderStringInfoList,
							bottomLayout.getId());
					bottomLayout.setTextColor(Color.parseColor(orderStringInfo.getNormalFontColor()));
					// A navigation button's view id equals its record id, so its normal image uses
					// the same plus-30 key as the toolbar buttons.
					bottomLayout.setBackgroundDrawable(setViewDrawable(bottomLayout.getId() + 30,
							orderStringInfo.getNormalBackGroundPInfo()));
				}
			}
		}
		checkId = -1;
	}

	/**
	 * 
	 * 显示选择弹出框 是 口味与价格 判断 当前点击按钮 是 口味与价格 判断是否显示弹出框
	 * 
	 * */

	private void showPopView(int flag) {
		// Both pop-ups are hidden first. flag 1 then shows the taste pop-up and flag 2 the price
		// pop-up; any other flag just hides them. Nothing happens unless both pop-ups were created
		// in init.
		if (layPopPrice != null && layPopTaste != null) {
			layPopTaste.setVisibility(View.GONE);
			layPopPrice.setVisibility(View.GONE);
			if (flag == 1) {
				layPopTaste.setVisibility(View.VISIBLE);
				if (orderPopTasteInfo != null) {
					layPopTaste.setBackgroundDrawable(setViewDrawable(orderPopTasteInfo.getId() + 70,
							orderPopTasteInfo.getDownBackGroundPInfo()));
				} else {
					layPopTaste.setBackgroundDrawable(resourceMap(R.string.tpopViewLaybg));
				}

			} else if (flag == 2) {
				layPopPrice.setVisibility(View.VISIBLE);
				if (orderPopPriceInfo != null) {
					layPopPrice.setBackgroundDrawable(setViewDrawable(orderPopPriceInfo.getId() + 70,
							orderPopPriceInfo.getDownBackGroundPInfo()));
				} else {
					layPopPrice.setBackgroundDrawable(resourceMap(R.string.tpopViewLaybg));
				}

			}
		}
	}

	/**
	 * 
	 * 显示 主页面 底部导航条
	 * 
	 * */
	@SuppressLint("UseSparseArrays")
	private void showBottomDirectory(ArrayList<BottomDirectoryInfo> result) {
		// Builds one button per navigation entry and replaces both maps. The loop returns at the
		// first entry without a layout record, so that entry and those after it get no button,
		// while buttons already built stay.
		if (result != null) {

			bottomLayMap = new HashMap<Integer, Button>();
			bottomDrawableMap = new HashMap<Integer, Drawable>();
			for (final BottomDirectoryInfo info : result) {
				OrderStringInfo orderStringInfo = Utils.getOrderStringInfoFromId(app.orderStringInfoList,
						info.getSerialNumber());
				if (orderStringInfo == null) {
					return;
				}

				Button button = new Button(this);
				button.setId(info.getSerialNumber());
				bottomLayMap.put(info.getSerialNumber(), button);// 存放底部导航条控件数据
				SetViewStyleUtils.setViewStyleArea(this, orderStringInfo, order_absoluteLayout, button);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A navigation click resets the idle counter, highlights this button,
						// plays the slide sound and loads the entry's page from the resource
						// folder.
						index = 0;
						String url = "file:///data/data/(-)/black/Resource/".replace("(-)", getPackageName());
						url += info.getUrl();
						widgetChecked(v.getId());
						PlaySound(2);
						loadWeb(url);
					}
				});
			}
		}
	}

	// 显示酒店信息
	private void showHotel(HotelInfo info) {
		// A null result disables the hotel name button and shows the welcome text. A named hotel
		// gets its size and color, and the second setTextSize call in pixels is the one that
		// holds. MSGLOADTASTE is sent in every case, so the load chain continues even without
		// hotel data.
		if (txtHotelName != null) {
			if (info != null) {
				hotelInfo = info;
				if (info.getHotelName() != null && !info.getHotelName().equals("")) {
					txtHotelName.setText(info.getHotelName());
					txtHotelName.setTextSize(info.getHotelSize());
					txtHotelName.setTextSize(TypedValue.COMPLEX_UNIT_PX, info.getHotelSize());
					if (info.getHotelColor() != null) {
						txtHotelName.setTextColor(Color.parseColor(info.getHotelColor()));

					}
				} else {
					setViewTypeFace(txtHotelName, R.string.welStr);
				}
			} else {
				setViewTypeFace(txtHotelName, R.string.welStr);
				txtHotelName.setEnabled(false);
			}
		}
		mHandler.sendEmptyMessage(MSGLOADTASTE);
	}

	private GestureDetector detector;

	/**
	 * 触屏事件处理
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every touch on the WebView resets the idle counter, clears highlights and pop-ups, and
		// records where the finger is for the add-dish animation. Every gesture callback here
		// returns false, so the detector reports the touch as unhandled and the WebView still gets
		// it.
		index = 0;
		if (event != null) {
			showPopView(-1);
			widgetUnChecked();
			setTastePriceGone();

			touchX = event.getRawX();
			touchY = event.getRawY();
		}

		return detector.onTouchEvent(event);
	}

	/**
	 * Returning false leaves the touch to the WebView.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * 满足条件向webview 传递 相关手势参数
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (e1 == null || e2 == null) {
			return false;
		}
		// A horizontal move of more than 150 pixels counts as a swipe. For example, x going from
		// 600 to 400 is a 200-pixel move to the left and calls swipeleft. Only one of the two
		// tests can be true for a single fling.
		if (e1.getX() - e2.getX() > 150) {
			// 向左滑动
			PlaySound(3);
			loadWeb("javascript:swipeleft()");
		}
		if (e2.getX() - e1.getX() > 150) {
			// 向右滑动
			PlaySound(3);
			loadWeb("javascript:swiperight()");
		}

		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * 内存不足，系统提示
	 * 
	 * */
	private void SystemMemorySmallDialog() {
		// Shown when the login dialog's memory check fails. It only informs and closes.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getShowInfo(R.string.badmoneyLack)).setCancelable(false).setIcon(R.drawable.icon)
				.setTitle(getShowInfo(R.string.baddialogTitle))
				.setNegativeButton(getShowInfo(R.string.badstrAffirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * 
	 * 检查登录信息是否填写完整，未填写时提示
	 * 
	 * */
	private boolean isFilled() {
		// Reads and trims the three fields into shopCode, userName and userPwd. The first empty
		// one, checked in the order merchant code, name, password, gets a toast, and the method
		// returns true only when all three are filled.
		boolean filled = false;
		shopCode = etxtMerchantCode.getText().toString().trim();
		userName = etxtUserName.getText().toString().trim();
		userPwd = etxtUserPwd.getText().toString().trim();
		if (shopCode.equals("")) {
			setToast(R.string.merCodeHint);
		} else if (userName.equals("")) {
			setToast(R.string.userNameHint);
		} else if (userPwd.equals("")) {
			setToast(R.string.opPwdHint);
		} else {
			filled = true;
		}
		return filled;
	}

	/**
	 * Counts automatic re-checks in LoginResult. Checks run while it is 0, 1 or 2, so at most
	 * three re-checks follow.
	 */
	private int officialFailCount = 0;

	/**
	 * 
	 * 登陆 信息填写
	 * 
	 * */
	private class CheckingDialog extends Dialog implements View.OnClickListener {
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
			if (getShareString("merchantCode").length() > 0) {
				etxtMerchantCode.setText(getShareString("merchantCode"));
			} else {
				etxtMerchantCode.setText("d208");
			}

			if (getShareString("loginName").length() > 0) {
				etxtUserName.setText(getShareString("loginName"));
			} else {
				etxtUserName.setText("admin");
			}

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
				// Submitting first checks free memory. The entered values are saved to
				// preferences, with the password stored as the value Utils.getMD5 returns for its
				// bytes. The server address is set before the check runs, because the request
				// reads it from HttpUtitls.
				if (Utils.getAvailMemory(MainActivity.this) >= SYSTEMMEMONY) {// 判断系统剩余内存是否足够
					if (isFilled()) {
						setShareValues("merchantCode", shopCode);
						setShareValues("loginName", userName);
						setShareValues("loginPwd", Utils.getMD5(userPwd.getBytes()));
						HttpUtitls.setService(getShareString("serverIp"), getShareString("serverPort"));
						checkingLoginAsy = new LoginAsy();
						checkingLoginAsy.execute(getShareString("merchantCode"), getShareString("loginName"),
								getShareString("loginPwd"), getShareString("deviceId"),
								getShareInt("screenWidth") + "_" + getShareInt("screenHeight"),
								getShareString("sdkNumber"), getShareString("density"),
								getShareString("datePackageVersion"), "CheckCustomer");
					}
				} else {
					SystemMemorySmallDialog();
				}

				break;
			default:
				break;
			}
		}
	}

	/**
	 * 检查资料 回调处理
	 * 
	 * @param result
	 */
	private void LoginResult(UserLoginInfo result) {
		// A result of "1" is a success. A success with flag 1, no data list and retries left saves
		// the account info, resets "datePackageVersion" to "0" and checks again. This method runs
		// on the main thread and the new task's onPostExecute also runs there, so the wipes below
		// finish before that result is handled.
		if (result != null) {
			if ((result.getResult() != null) && (result.getResult().equals("1"))) {
				if (result.getFlag() == 1 && result.getDataList() == null && officialFailCount <= 2) {
					officialFailCount++;
					Utils.setUserLoginInfo(result);
					saveUserLoginInfo();
					setShareValues("style", result.getStyle());
					setShareValues("datePackageVersion", "0");
					checkingLoginAsy = new LoginAsy();
					checkingLoginAsy.execute(getShareString("merchantCode"), getShareString("loginName"),
							getShareString("loginPwd"), getShareString("deviceId"),
							getShareInt("screenWidth") + "_" + getShareInt("screenHeight"),
							getShareString("sdkNumber"), getShareString("density"),
							getShareString("datePackageVersion"), "CheckCustomer");
					clearCfgData();
					FoodInfo.deleteAllFood(MainActivity.this);
					EatResultDetialInfo.deleteAllFood(MainActivity.this);
					SeatInfo.deleteAllFood(MainActivity.this);
					SeatResultInfo.deleteAllFood(this);
				} else {
					// Other successes need external storage. If a local update package with
					// records exists, the user is offered a local update (type 2); otherwise the
					// package is deleted. With no package, a changed skin name or a non-null data
					// list offers an online update (type 1), and if neither applies the login
					// dialog simply closes.
					if (Utils.getExternalStoragePath() != null) {
						Utils.setUserLoginInfo(result);
						saveUserLoginInfo();
						setShareValues("style", result.getStyle());
						if (Utils.SDFileExist(this)) {
							String display = getShareInt("screenWidth") + "_" + getShareInt("screenHeight");
							String density = getShareString("density");
							String sdkNumber = getShareString("sdkNumber");
							UpdateRecordInfo updateRecordInfo = Utils.getSDZipPath(this, display, density, sdkNumber);
							if (updateRecordInfo != null && updateRecordInfo.getDataList() != null
									&& updateRecordInfo.getDataList().size() > 0) {
								UpdateSuccessAlert(2, updateRecordInfo);
							} else {
								Utils.deleteSDZipData(this);
								UpdateFailAlert(result);
							}
						} else {
							Utils.deleteSDZipData(this);
							if (((result.getSkinName() != null) && (!result.getSkinName().equals(
									getShareString("skinName")))) || (result.getDataList() != null)) {
								UpdateSuccessAlert(1, result);
							} else {
								if (checkingDialog != null && checkingDialog.isShowing()) {
									checkingDialog.dismiss();
								}
							}
						}
					} else {
						PromptDialog.Notice(this, getPromptInfo(R.string.dialogTitle),
								getPromptInfo(R.string.closeUSBConnect), getPromptInfo(R.string.strAffirm));
					}
				}
			} else if (result.getErrorLevel() == 15) {
				Toast.makeText(this, result.getErrMsg(), Toast.LENGTH_LONG).show();
			} else if (result.getErrorLevel() == 16) {
				Toast.makeText(this, result.getErrMsg(), Toast.LENGTH_LONG).show();
			} else if (result.getErrorLevel() == 17) {
				checkingDialog = new CheckingDialog(this);
				checkingDialog.show();
				Toast.makeText(this, result.getErrMsg(), Toast.LENGTH_LONG).show();
			}
		} else {
			if (messageUtil != null) {
				setToast(messageUtil.getConnMsg());
			}
		}
	}

	/**
	 * Remembers the current skin as "beforeSkinName" before asking. Cancel finishes the activity.
	 * Confirm opens the online download only when the skin changed or a data list came back;
	 * otherwise the dialog just closes.
	 */
	private void UpdateFailAlert(final UserLoginInfo result) {
		if (checkingDialog != null && checkingDialog.isShowing()) {
			checkingDialog.dismiss();
		}
		setShareValues("beforeSkinName", getShareString("skinName"));
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getPromptInfo(R.string.localupdateFail)).setCancelable(false).setIcon(R.drawable.icon)
				.setTitle(getPromptInfo(R.string.dialogTitle))
				.setPositiveButton(getPromptInfo(R.string.strCancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						finish();
					}
				}).setNegativeButton(getPromptInfo(R.string.commit), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						if (((result.getSkinName() != null) && (!result.getSkinName().equals(getShareString("skinName"))))
								|| (result.getDataList() != null)) {
							Intent intent = new Intent(MainActivity.this, CorrectingDownLoadActvity.class);
							intent.putExtra("FromToCC", 3);
							startActivity(intent);
							MainActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
							finish();
						}
					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * 系统提示
	 * 
	 * */
	private void UpdateSuccessAlert(final int type, final Object object) {
		// type 1 starts an online download and ignores object. type 2 expects object to be an
		// UpdateRecordInfo and starts the local-package download after copying its style and, when
		// present, its configuration type. Both paths finish this activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getShowInfo(R.string.badserverwhetherImmediatelyUpdate)).setCancelable(false)
				.setIcon(R.drawable.icon).setTitle(R.string.badserverdialogTitle)
				.setPositiveButton(R.string.badserverAfterManage, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				}).setNegativeButton(R.string.badserverAffirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						if (type == 1) {
							Intent intent = new Intent(MainActivity.this, CorrectingDownLoadActvity.class);
							intent.putExtra("FromToCC", 3);
							startActivity(intent);
							MainActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
							finish();
						} else if (type == 2) {
							UpdateRecordInfo updateRecordInfo = (UpdateRecordInfo) object;
							setShareValues("style", updateRecordInfo.getStyle());
							if (updateRecordInfo.getConfigurationXMLType() != null
									&& !updateRecordInfo.getConfigurationXMLType().equals("")) {
								setShareValues("configurationXMLType", updateRecordInfo.getConfigurationXMLType());
							}
							Utils.setSdUserLoginInfo(updateRecordInfo);
							Intent intent = new Intent(MainActivity.this, CorrectingAssetsDownLoadActvity.class);
							intent.putExtra("FromToCC", 3);
							startActivity(intent);
							if (checkingDialog != null && checkingDialog.isShowing()) {
								checkingDialog.dismiss();
							}
							finish();
						}
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Copies only the non-null fields of the stored login info to preferences, so a missing value
	 * keeps its earlier setting. The server IP and port are written only together. Utils and
	 * HttpUtitls are then set from the preference values, not straight from the result.
	 */
	private void saveUserLoginInfo() {
		UserLoginInfo info = Utils.getUserLoginInfo();
		if (info != null) {
			if (info.getShopId() != null) {
				setShareValues("shopId", info.getShopId());
			}

			Utils.setShopId(getShareString("shopId"));

			if (info.getShopCode() != null) {
				setShareValues("merchantCode", info.getShopCode());
			}
			if (info.getIp() != null && info.getPort() != null) {
				setShareValues("serverIp", info.getIp());
				setShareValues("serverPort", info.getPort());
			}
			if (info.getConfigurationXMLType() != null && !info.getConfigurationXMLType().equals("")) {
				setShareValues("configurationXMLType", info.getConfigurationXMLType());
			}
			Utils.setVersionSdk(getShareString("configurationXMLType"));
			HttpUtitls.setService(getShareString("serverIp"), getShareString("serverPort"));
		}
	}

	// 退出系统提示
	private void exitAlert() {
		// Cancel restarts the idle counter from 0. Confirm empties the WebView cache and finishes
		// the activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getShowInfo(R.string.strExit)).setCancelable(false).setIcon(R.drawable.icon)
				.setTitle(getShowInfo(R.string.app_name))
				.setPositiveButton(getShowInfo(R.string.strCancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						showtime = true;
						index = 0;
					}
				}).setNegativeButton(getShowInfo(R.string.strAffirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						clearCache();
						finish();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	private void CommitDate() {

		// Sends every stored startup record in one task, and only if there is at least one.
		ArrayList<AddFirstUInfo> addFirstUInfos = new ArrayList<AddFirstUInfo>();
		addFirstUInfos.addAll(AddFirstUInfo.findAll(this));
		if (addFirstUInfos.size() > 0) {
			loginInfoToNetWork = new LoginInfoToNetWork();
			loginInfoToNetWork.execute(addFirstUInfos);
		}

		String string = "(-).LOG.txt".replace("(-)",
				Utils.getExternalStoragePath() + "/" + getPackageName());

		// The log upload always starts. ErrorInfoToNetWork itself skips a log file that does not
		// exist.
		errorInfoToNetWork = new ErrorInfoToNetWork();
		errorInfoToNetWork.execute(getShareString("deviceId"), getShareString("softName"), getShareString("softVersion"),
				getShareString("sdkNumber"), getShareString("merchantCode"), string);
	}

	/**
	 * Joins the log's lines with commas and cuts a chunk whenever the length reaches
	 * SENDERRORLENGTH, dropping each chunk's trailing comma. If the limit were 10, lines "abc",
	 * "defgh", "ij" would give "abc,defgh" and then "ij". In each chunk the first match of the
	 * package name, used as a regular expression, is replaced with the app_mark string.
	 */
	private ArrayList<String> sendErrorInfo(File file) throws IOException {
		ArrayList<String> arrayList = new ArrayList<String>();
		FileReader fileReader = new FileReader(file);
		BufferedReader bufferedReader = new BufferedReader(fileReader);
		String readLine = "";
		String buffer = "";
		while ((readLine = bufferedReader.readLine()) != null) {
			buffer = buffer + readLine + ",";
			if (buffer.length() >= SENDERRORLENGTH) {
				buffer = buffer.replaceFirst(getPackageName(), getResources().getString(R.string.app_mark));
				arrayList.add(buffer.substring(0, buffer.length() - 1));
				buffer = "";
			}
		}

		if (buffer.length() > 0) {
			buffer = buffer.replaceFirst(getPackageName(), getResources().getString(R.string.app_mark));
			arrayList.add(buffer.substring(0, buffer.length() - 1));
		}
		bufferedReader.close();
		return arrayList;
	}

	/**
	 * Shows the hotel description, or a fallback text when there is none, styled by the
	 * "txtHotelDesc" entry if present. Clicking the close icon or the title restarts the idle
	 * counter, re-enables the hotel name button and closes the dialog.
	 */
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
			if (hotelInfo != null && hotelInfo.getDescMsg() != null && !hotelInfo.getDescMsg().equals("")) {
				txtHotelDesc.setText(hotelInfo.getDescMsg());
			} else {
				txtHotelDesc.setText(getShowInfo(R.string.noAboutHotel));
			}
			if (app.otherStringInfoList != null && app.otherStringInfoList.get("txtHotelDesc") != null) {
				OtherStringInfo otherInfo = app.otherStringInfoList.get("txtHotelDesc");
				txtHotelDesc.setTextColor(Color.parseColor(otherInfo.getFontColor()));
				txtHotelDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, otherInfo.getFontSize());
			}
			RelativeLayout layTitle = (RelativeLayout) findViewById(R.id.layTitle);
			layTitle.setBackgroundDrawable(resourceMap(R.string.cTitlebg));
			// Sizes are given for a 760-wide design and scaled to the screen by SetViewStyleUtils.
			layTitle.setLayoutParams(SetViewStyleUtils.getRatioLayoutParams(MainActivity.this, 760, 56));
			LinearLayout layBody = (LinearLayout) findViewById(R.id.layBody);
			layBody.setBackgroundDrawable(resourceMap(R.string.cBodybg));
			layBody.setLayoutParams(SetViewStyleUtils.getRatioLayoutParams(MainActivity.this, 760, 462));
			ImageView ivHotelClose = (ImageView) findViewById(R.id.ivHotelClose);
			ivHotelClose.setBackgroundDrawable(resourceMap(R.string.cDialogClose));
			ivHotelClose.setOnClickListener(this);
			layTitle.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			index = 0;
			showtime = true;
			txtHotelName.setEnabled(true);
			dismiss();
		}
	}

	/**
	 * 
	 * 异步上传错误日志，上传成功后删除日志文件
	 * 
	 * */
	private class ErrorInfoToNetWork extends AsyncTask<String, Void, Boolean> {
		String filePath = null;

		@Override
		protected Boolean doInBackground(String... params) {
			File file = new File(params[5]);
			boolean result = true;
			if (file.exists()) {
				filePath = params[5];
				try {
					ArrayList<String> arrayList = sendErrorInfo(file);
					for (String string : arrayList) {
						result &= new AdvUtils().CrashLog(params[0], params[1], params[2], params[3], params[4],
								string);
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					result = false;
				} catch (IOException e) {
					e.printStackTrace();
					result = false;
				}
			}

			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result && filePath != null) {
				File file = new File(filePath);
				if (file.exists()) {
					file.delete();
				}
			}
			Log.v("yangsl", "---ErrorInfoToNetWork------" + result);
			super.onPostExecute(result);
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

	}

	/**
	 * 
	 * 异步加载酒店信息
	 * 
	 * */
	private class LoadHotelInfo extends AsyncTask<String, Void, HotelInfo> {
		@Override
		protected HotelInfo doInBackground(String... params) {
			return new HotelFeedParser(MainActivity.this, params[0]).parserXml();
		}

		@Override
		protected void onPostExecute(HotelInfo result) {
			showHotel(result);
			super.onPostExecute(result);
		}

	}

	/**
	 * 请求 数据
	 */
	class LoginAsy extends AsyncTask<String, Void, UserLoginInfo> {

		@Override
		protected UserLoginInfo doInBackground(String... params) {
			// messageUtil is kept in the field so LoginResult can show its connection message when
			// the result is null. The nine parameters are passed through in the order the callers
			// give them.
			messageUtil = new SendMessageUtil();
			return messageUtil.CheckCustomer(params[0], params[1], params[2], params[3], params[4], params[5],
					params[6], params[7], params[8]);
		}

		@Override
		protected void onPostExecute(UserLoginInfo result) {
			super.onPostExecute(result);
			LoginResult(result);
		}

	}

	/**
	 * Sends the stored startup records. On success each sent record is deleted by id, so it is not
	 * sent again. Records saved after the list was built stay stored.
	 */
	private class LoginInfoToNetWork extends AsyncTask<ArrayList<AddFirstUInfo>, Void, Boolean> {
		ArrayList<AddFirstUInfo> addFirstUInfos = null;

		@Override
		protected Boolean doInBackground(ArrayList<AddFirstUInfo>... params) {
			addFirstUInfos = params[0];
			return new AdvUtils().AddFirstSInfo(params[0]);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				for (AddFirstUInfo addFirstUInfo : addFirstUInfos) {
					addFirstUInfo.deleteById(MainActivity.this, addFirstUInfo.getId());
				}
			}

			Log.v("yangsl", "---------" + result);
			super.onPostExecute(result);
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

	}

	/**
	 * Fades in while moving from the touch point to a target point. The default design point is x
	 * 900, y -30, and orderSCoordInfo can replace it. countScreenSizeX and countScreenSizeY scale
	 * the point to the screen. The image stays where the 1200 ms animation ends.
	 */
	private AnimationSet addDishAnimation() {
		AnimationSet animationSet = new AnimationSet(false);
		Animation alpha = AnimationUtils.loadAnimation(this, R.anim.alpha_notice_in);
		animationSet.addAnimation(alpha);

		float toX, toY;

		float coordX = 900;
		float coordY = -30;

		if (orderSCoordInfo != null) {
			coordX = orderSCoordInfo.getId();
			coordY = orderSCoordInfo.getFontSize();
		}

		toX = SetViewStyleUtils.countScreenSizeX(this, (int) coordX);
		toY = SetViewStyleUtils.countScreenSizeY(this, (int) coordY);

		TranslateAnimation translateAnimation = new TranslateAnimation(touchX, toX, touchY, toY);
		animationSet.addAnimation(translateAnimation);
		animationSet.setDuration(1200);
		animationSet.setFillAfter(true);
		return animationSet;
	}

	/**
	 * Starts and ends at the touch point, so the failure image only fades in where the user
	 * touched, over 1000 ms.
	 */
	private AnimationSet addDishFaileAnimation() {
		AnimationSet animationSet = new AnimationSet(false);
		Animation alpha = AnimationUtils.loadAnimation(this, R.anim.alpha_notice_in);
		animationSet.addAnimation(alpha);
		TranslateAnimation translateAnimation = new TranslateAnimation(touchX, touchX, touchY, touchY);
		animationSet.addAnimation(translateAnimation);
		animationSet.setDuration(1000);
		animationSet.setFillAfter(true);
		return animationSet;
	}

	/**
	 * Parameters are a view id and a resource key. The drawable is built on the worker thread and
	 * posted as message 15, so the view is only changed on the handler's thread.
	 */
	private class LoadDrawableAsyn extends AsyncTask<Integer, Void, Void> {

		@Override
		protected Void doInBackground(Integer... params) {
			loadNumber++;
			Message msg = new Message();
			msg.what = 15;
			msg.arg1 = params[0];
			msg.obj = resourceMap(params[1]);
			mHandler.sendMessage(msg);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

	}

	/**
	 * Fills the taste list only when the parse returns entries. MSGLOADPARIE is sent in every
	 * case, so an empty or failed parse does not stop the chain.
	 */
	private class LoadTaste extends AsyncTask<String, Void, ArrayList<TasteInfo>> {

		@Override
		protected ArrayList<TasteInfo> doInBackground(String... params) {
			return (ArrayList<TasteInfo>) new TasteFeedParser(MainActivity.this, params[0]).parser();
		}

		@Override
		protected void onPostExecute(ArrayList<TasteInfo> result) {
			if (result != null && result.size() > 0) {
				tasteAdapter.setList(result, getShareString("shopId"));
				lvTaste.setAdapter(tasteAdapter);
				tasteAdapter.notifyDataSetChanged();
			}

			mHandler.sendEmptyMessage(MSGLOADPARIE);
			super.onPostExecute(result);
		}

	}

	/**
	 * The next chain message is sent before the price list is filled. The handler does not handle
	 * it until this method returns, so the list is ready first.
	 */
	private class LoadPrice extends AsyncTask<String, Void, ArrayList<PriceInfo>> {
		@Override
		protected ArrayList<PriceInfo> doInBackground(String... params) {
			return (ArrayList<PriceInfo>) new PriceFeedParser(MainActivity.this, params[0]).parser();
		}

		@Override
		protected void onPostExecute(ArrayList<PriceInfo> result) {
			mHandler.sendEmptyMessage(MSGLOADOTHERSTRINGINFO);

			if (result != null && result.size() > 0) {
				priceAdapter.setList(result, getShareString("shopId"));
				lvPrice.setAdapter(priceAdapter);
				priceAdapter.notifyDataSetChanged();
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * 
	 * 异步加载底部导航条目录
	 * 
	 * */
	private class LoadBottomDirectoryInfo extends AsyncTask<String, Void, ArrayList<BottomDirectoryInfo>> {
		/**
		 * Builds the navigation bar only when the first entry has a name and a URL. FromActionSkip
		 * runs after it in every case, so a launch action sees bottomLayMap either filled or null.
		 */
		@Override
		protected ArrayList<BottomDirectoryInfo> doInBackground(String... params) {
			return new BottomDirectoryFeedParser(MainActivity.this, params[0]).parser();

		}

		@Override
		protected void onPostExecute(ArrayList<BottomDirectoryInfo> result) {
			if (result != null && result.size() > 0) {
				if (result.get(0).getName() != null && result.get(0).getUrl() != null) {
					showBottomDirectory(result);
				}
			}
			FromActionSkip();
			super.onPostExecute(result);
		}
	}

	/**
	 * Parses style entries from the theme package whose file name is the "skinName" preference
	 * plus ".zip". A non-null result is stored on the application, so later chains skip this task.
	 * COMMITLOGINGINFO is sent either way.
	 */
	private class LoadOtherStringInfo extends AsyncTask<Void, Void, HashMap<String, OtherStringInfo>> {

		@Override
		protected HashMap<String, OtherStringInfo> doInBackground(Void... params) {
			String fileName = "/data/data/(-)/themepack/";
			fileName = fileName.replace("(-)", getPackageName());
			String skinPath = getShareString("skinName");
			fileName = fileName + skinPath + ".zip";
			return new OtherStringInfoFeedParser(MainActivity.this, fileName).parser();
		}

		@Override
		protected void onPostExecute(HashMap<String, OtherStringInfo> result) {
			if (result != null) {
				app.otherStringInfoList = result;
				tasteOtherInfo = app.otherStringInfoList.get("layPopTaste");
				priceOtherInfo = app.otherStringInfoList.get("layPopPrice");
				orderSCoordInfo = app.otherStringInfoList.get("orderSCoordInfo");
			}
			mHandler.sendEmptyMessage(COMMITLOGINGINFO);
			super.onPostExecute(result);
		}

	}

}
