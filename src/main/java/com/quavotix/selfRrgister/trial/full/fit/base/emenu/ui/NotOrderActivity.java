/*
 * Shows the dish rows stored for the seat in use, one page at a time in a swipeable list. It also
 * shows a category bar with per-category counts, the total amount and buttons to clear, save or
 * settle the order. Each change goes through refreshList, which reloads rows from FoodInfo
 * storage, recomputes the totals and button visibility, rebuilds the category bar in statistics,
 * and then hands the current page slice to the adapter in getCurrentFoods. Count changes,
 * deletions and seat changes can first require the AuthorizedActivity screen; the pending row and
 * count are kept in fields until onActivityResult receives the matching request code. Settings
 * such as the seat number, seat name and check flags are read and written through the base class's
 * shared-value methods, and page position lives in static fields.
 */
package com.quavotix.selfRrgister.trial.full.fit.base.emenu.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavotix.order.adapter.NotOrderAdapter;
import com.quavotix.order.app.SiroEorderApplication;
import com.quavotix.order.base.BaseActivity;
import com.quavotix.order.model.FoodInfo;
import com.quavotix.order.model.OtherStringInfo;
import com.quavotix.order.model.SeatInfo;
import com.quavotix.order.utils.SetViewStyleUtils;
import com.quavotix.order.utils.Utils;
import com.quavotix.order.view.ViewFlipper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** 未下单界面 */
public class NotOrderActivity extends BaseActivity implements View.OnClickListener, GestureDetector.OnGestureListener,
		View.OnTouchListener {

	private RelativeLayout layTitle = null;
	private LinearLayout layBody = null, layLvTitle = null, layPageContent = null, laySort = null, layoutSort = null;
	private Button btnBack = null, btnChooseSeat = null, btnClean = null, btnToSave = null, btnToAccount = null;
	private TextView tvConsumeInfo = null, tvRepastNumber = null, tvSeatName = null,
			tvExpendamount = null, tvDisheCategory = null, tvDishName = null, tvDishPrice = null, tvDishCount = null,
			tvDishState = null, tvOperate = null, txtRepastNumber = null, txtSeatName = null, txtExpendamount = null,
			tvOrderDishesTitle = null, tvAllSort = null;
	private ListView lvFood = null;
	private ViewFlipper vflvFilper;
	private LinearLayout layView = null;
	private NotOrderAdapter adapter = null;
	private int foodState = -1;
	private GestureDetector detector;
	/**
	 * Maps each header view to the string resource id given to setViewInfo; UpdateViewFace later
	 * walks this map to apply setViewTypeFace to every entry.
	 */
	private HashMap<View, Integer> viewFaceMap = null;
	private SiroEorderApplication app = null;
	/**
	 * allList holds every row from the last refreshList, either all rows of the seat or one
	 * category. pageList holds the slice for the current page and is what the adapter displays.
	 */
	private ArrayList<FoodInfo> allList = null, pageList = null, noOrderallList = null;
	private FoodInfo foodInfo = null;
	private HorizontalScrollView sortView = null;
	/**
	 * Maps a category-bar label (category name plus formatted count) back to the bare category
	 * name that refreshList(2, ...) filters on.
	 */
	private HashMap<String, String> sortHashMap = null;
	private HashMap<String, Integer> sortPositionHashMap = null;
	private ArrayList<String> sortArrayList = null;
	private ImageView ivSelectLeft = null, ivSelectRight = null;
	/**
	 * Static, so the page count and current page are shared by every instance of this screen and
	 * keep their values while the process lives.
	 */
	private static int pageCount = 0, currentPage = 0;// 页的总数、当前页
	/**
	 * Together with currentPosition, carries a pending count change across the authorization round
	 * trip, so onActivityResult can finish it under request code 3.
	 */
	private static double updateDishCount = 0;// 菜品数量
	private TextView sortOldTextView = null;
	private static int currentPosition = 0;// 当前菜品在集合中的位置
	/* 控件样式 */
	private OtherStringInfo otherStringInfo = null, adapterOperatorKeyIsShow = null;
	private LinearLayout laySelectCondition = null;// 选择条件layout

	/**
	 * Back or Home finishes the screen, and the key event is still passed to the base handler
	 * afterwards.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			// 点击back或Home结束掉当前Activity
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public OtherStringInfo getAdapterOperatorKeyIsShow() {
		return adapterOperatorKeyIsShow;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		initDrawable();
	}

	/**
	 * Every resume reloads the rows from storage before binding the adapter, so the adapter
	 * already holds the first page when setAdapter runs.
	 */
	protected void onPostResume() {
		super.onPostResume();
		showList();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notorderactivity);

		allList = new ArrayList<FoodInfo>();
		pageList = new ArrayList<FoodInfo>();
		noOrderallList = new ArrayList<FoodInfo>();
		pageUpdateShowInfo = new ArrayList<Boolean>();
		detector = new GestureDetector(this);
		app = (SiroEorderApplication) getApplication();
		viewFaceMap = new HashMap<View, Integer>();
		// The receiver is registered here and unregistered in onDestroy; any broadcast it receives
		// finishes the screen.
		filter = new IntentFilter();
		this.registerReceiver(this.myReceiver, filter);

		// init binds all views that refreshList later writes to. The first reload waits for
		// onPostResume, after the adapter below exists, because getCurrentFoods calls
		// adapter.setList.
		init();

		if (app.otherStringInfoList != null) {
			otherStringInfo = app.otherStringInfoList.get("layTitleNoOrder");
			adapterOperatorKeyIsShow = app.otherStringInfoList.get("my_order_operatorkey_isshow");
		}
		// The adapter reads the operator-key setting when it is made, so it comes after it.
		adapter = new NotOrderAdapter(this);
	}

	private double monetary = 0;
	private static int count = 0;
	private static double foodCount = 0;
	private IntentFilter filter = null;
	private ArrayList<Boolean> pageUpdateShowInfo = null;// 用于判断每条数据是否显示加减数量框

	/**
	 * A null row is ignored. Otherwise the row is handed to Utils.setUpdateMealFoodInfo, and
	 * FoodInfoActivity opens with its gId as a string and its meal ids.
	 */
	public void updateMealDetial(FoodInfo foodInfo) {
		if (foodInfo != null) {
			Utils.setUpdateMealFoodInfo(foodInfo);
			Intent intent = new Intent(NotOrderActivity.this, FoodInfoActivity.class);
			intent.putExtra("foodInfoUrl", foodInfo.get_gId() + "");
			intent.putExtra("updateMealIds", foodInfo.get_mealIds());
			startActivity(intent);
		}
	}

	public void MySetToast(int strFinal) {
		setToast(strFinal);
	}

	public void setAdapterViewInfo(View view, int file) {
		setViewTypeFace(view, file);
	}

	/**
	 * Gives the view a fixed 30 by 30 ratio size from SetViewStyleUtils; a null view is skipped.
	 */
	public void setViewResource(View view) {
		if (view != null) {
			view.setLayoutParams(SetViewStyleUtils.getRatioLayoutParams(this, 30, 30));
		}
	}

	/**
	 * The branch is chosen by the class name inside view.toString(). Nothing is styled when
	 * otherStringInfo is null, that is when the style list was absent or had no layTitleNoOrder
	 * entry.
	 */
	public void setViewResource(View view, String which) {
		String viewInfo = view.toString();
		if (otherStringInfo != null) {
			if (viewInfo.contains("TextView") || viewInfo.contains("EditText")) {
				if (otherStringInfo != null) {
					if (viewInfo.contains("TextView")) {
						TextView tv = (TextView) view;
						tv.setTextColor(Color.parseColor(otherStringInfo.getFontColor()));
						tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, otherStringInfo.getFontSize());
					} else if (viewInfo.contains("EditText")) {
						// For the two named edit fields only the lookup runs and no style is
						// applied; any other EditText takes the title colour and pixel size.
						if (which != null
								&& (which.equals("etDishCount") || which.equals("etxtFAsk"))) {
							OtherStringInfo etOtherInfo = app.otherStringInfoList.get(which);
							if (etOtherInfo != null) {
								EditText et = (EditText) view;
							}
						} else {
							EditText et = (EditText) view;
							et.setTextColor(Color.parseColor(otherStringInfo.getFontColor()));
							et.setTextSize(TypedValue.COMPLEX_UNIT_PX, otherStringInfo.getFontSize());
						}
					}
				}
			} else if (viewInfo.contains("Button")) {
				OtherStringInfo buttonOtherInfo = app.otherStringInfoList.get(which);
				if (buttonOtherInfo != null) {
					Button btn = (Button) view;
					btn.setTextColor(Color.parseColor(buttonOtherInfo.getFontColor()));
					btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonOtherInfo.getFontSize());
					btn.setText(buttonOtherInfo.getName());
				}
			} else if (viewInfo.contains("ListView")) {
				// The ListView is sized from the entry found under which: its width is the entry's
				// font size cast to int and its height is the entry's id value.
				OtherStringInfo etOtherInfo = app.otherStringInfoList.get(which);
				if (etOtherInfo != null) {
					ListView et = (ListView) view;
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							(int) etOtherInfo.getFontSize(), etOtherInfo.getId());
					et.setLayoutParams(params);
				}
			}
		}
	}

	/**
	 * Applies skin backgrounds from resourceMap and ratio-based sizes to the title bar, body, list
	 * header and the three action buttons. It runs from init and again on every focus change.
	 */
	private void initDrawable() {
		layTitle.setBackgroundDrawable(resourceMap(R.string.cTitlebg));
		layTitle.setLayoutParams(SetViewStyleUtils.getRatioLayoutParams(this, 960, 56));
		btnBack.setBackgroundDrawable(resourceMap(R.string.cTitleBack));
		btnBack.setLayoutParams(SetViewStyleUtils.getRatioRealLayoutParams(this, 58, 40));
		btnChooseSeat.setBackgroundDrawable(resourceMap(R.string.tqToQueue));
		layBody.setBackgroundDrawable(resourceMap(R.string.cBodybg));
		layBody.setLayoutParams(SetViewStyleUtils.getRatioLayoutParams(this, 960, 562));
		layLvTitle.setBackgroundDrawable(resourceMap(R.string.clvTitlebg));
		btnClean.setBackgroundDrawable(resourceMap(R.string.cButtonbg));
		btnToSave.setBackgroundDrawable(resourceMap(R.string.cButtonbg));
		btnToAccount.setBackgroundDrawable(resourceMap(R.string.cButtonbg));
		// Only when getRatio() exceeds 1.45 do the clean, save and account buttons get a 120 by 75
		// ratio size; otherwise they keep the size from the layout.
		if (getRatio() > 1.45) {
			btnClean.setLayoutParams(SetViewStyleUtils.getRatioLayoutParams(this, 120, 75));
			btnToSave.setLayoutParams(SetViewStyleUtils.getRatioLayoutParams(this, 120, 75));
			btnToAccount.setLayoutParams(SetViewStyleUtils.getRatioLayoutParams(this, 120, 75));
		}
	}

	/** 初始化界面部件 */
	private void selectWidgetInit() {
		// Binds the category bar and creates its empty label maps. It runs first in init because
		// statistics, reached from every refreshList, fills these maps.
		laySelectCondition = (LinearLayout) findViewById(R.id.laySelectCondition);
		laySelectCondition.setBackgroundDrawable(resourceMap(R.string.selectLayBg));
		laySelectCondition.setLayoutParams(SetViewStyleUtils.getRatioLayoutParams(this, 960, 53));
		tvAllSort = (TextView) findViewById(R.id.tvAllSort);
		setShowStyle(tvAllSort, "laySelectCondition");
		tvAllSort.setOnClickListener(this);
		laySort = (LinearLayout) findViewById(R.id.laySort);
		laySort.setBackgroundDrawable(resourceMap(R.string.selectlaySortBg));
		ivSelectLeft = (ImageView) findViewById(R.id.ivSelectSortLeft);
		ivSelectRight = (ImageView) findViewById(R.id.ivSelectSortRight);
		ivSelectLeft.setBackgroundDrawable(resourceMap(R.string.selectLaySortLeftBg));
		ivSelectRight.setBackgroundDrawable(resourceMap(R.string.selectLaySortRightBg));
		sortView = (HorizontalScrollView) findViewById(R.id.hsSortView);
		layoutSort = (LinearLayout) findViewById(R.id.layoutSort);
		sortPositionHashMap = new HashMap<String, Integer>();
		sortArrayList = new ArrayList<String>();
		sortHashMap = new HashMap<String, String>();
	}

	private void init() {
		selectWidgetInit();
		layTitle = (RelativeLayout) findViewById(R.id.layTitle);
		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		btnChooseSeat = (Button) findViewById(R.id.btnChoseSeat);
		btnChooseSeat.setOnClickListener(this);
		setViewInfo(btnChooseSeat, R.string.strChooseSet);
		// A stored "1" shows the seat button and "2" hides it while keeping its space; any other
		// value leaves the layout's visibility unchanged.
		String chooseSeatIsShow = getShareString("myOrderChooseSeat");
		if (chooseSeatIsShow.equals("1")) {
			btnChooseSeat.setVisibility(View.VISIBLE);
		} else if (chooseSeatIsShow.equals("2")) {
			btnChooseSeat.setVisibility(View.INVISIBLE);
		}
		tvOrderDishesTitle = (TextView) findViewById(R.id.tvOrderDishesTitle);
		setViewInfo(tvOrderDishesTitle, R.string.orderDishes);
		tvConsumeInfo = (TextView) findViewById(R.id.tvConsumeInfo);
		setViewInfo(tvConsumeInfo, R.string.consumeInfo);
		// Hidden until refreshList fills in the consumption text and makes it visible.
		tvConsumeInfo.setVisibility(View.INVISIBLE);
		layBody = (LinearLayout) findViewById(R.id.layBody);
		layLvTitle = (LinearLayout) findViewById(R.id.layLvTitle);
		// The list comes from a separate layout and is added as a child of the flipper, whose
		// showNext and showPrevious are called on fling.
		layView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.commonlist, null);
		lvFood = (ListView) layView.findViewById(R.id.lvCommonView);
		vflvFilper = (ViewFlipper) findViewById(R.id.vflvFilper);
		vflvFilper.addView(layView);
		// List touches go to onTouch, which feeds the gesture detector so horizontal flings can
		// change the page.
		lvFood.setOnTouchListener(this);
		tvDisheCategory = (TextView) findViewById(R.id.tvDishCategory);
		setViewInfo(tvDisheCategory, R.string.dishCategory);
		tvDishName = (TextView) findViewById(R.id.tvDishName);
		setViewInfo(tvDishName, R.string.dishName);
		tvDishPrice = (TextView) findViewById(R.id.tvDishPrice);
		setViewInfo(tvDishPrice, R.string.dishPrice);
		tvDishCount = (TextView) findViewById(R.id.tvDishCount);
		setViewInfo(tvDishCount, R.string.dishCount);
		tvDishState = (TextView) findViewById(R.id.tvDishState);
		setViewInfo(tvDishState, R.string.dishState);
		tvOperate = (TextView) findViewById(R.id.tvQOperate);
		setViewInfo(tvOperate, R.string.qOperate);
		layPageContent = (LinearLayout) findViewById(R.id.layPageContent);
		tvRepastNumber = (TextView) findViewById(R.id.tvStrRepastNum);
		setViewInfo(tvRepastNumber, R.string.strRepastNum);
		txtRepastNumber = (TextView) findViewById(R.id.txtRepastNumber);
		setViewInfo(txtRepastNumber, R.string.strRepastNum);
		tvSeatName = (TextView) findViewById(R.id.tvSeatName);
		setViewInfo(tvSeatName, R.string.seatName);
		txtSeatName = (TextView) findViewById(R.id.txtSeatName);
		setViewInfo(txtSeatName, R.string.seatName);
		tvExpendamount = (TextView) findViewById(R.id.tvExpendamount);
		setViewInfo(tvExpendamount, R.string.expendamount);
		txtExpendamount = (TextView) findViewById(R.id.txtExpendamount);
		setViewInfo(txtExpendamount, R.string.expendamount);
		// Starts at zero; refreshList replaces it with the total amount of the loaded rows.
		txtExpendamount.setText(Utils.OrderCountFormatDouble(0));
		btnClean = (Button) findViewById(R.id.btnClean);
		btnClean.setOnClickListener(this);
		setViewInfo(btnClean, R.string.clean);
		btnToSave = (Button) findViewById(R.id.btnToSave);
		btnToSave.setOnClickListener(this);
		setViewInfo(btnToSave, R.string.save);
		btnToAccount = (Button) findViewById(R.id.btnToAccount);
		btnToAccount.setOnClickListener(this);
		setViewInfo(btnToAccount, R.string.accounts);
		initDrawable();
		// Must follow all setViewInfo calls above, since it applies faces only to views already
		// registered in viewFaceMap.
		UpdateViewFace();

		// 设置餐位数
		double num = this.getShareFloat("repastNum") == -1 ? 0 : this.getShareFloat("repastNum");
		// A stored value of -1 is shown as 0; any other stored value is shown as formatted by
		// Utils.OrderCountFormatDouble.
		txtRepastNumber.setText(Utils.OrderCountFormatDouble(num));
		// 设置座位
		txtSeatName.setText(this.getShareString("useSeatName"));
	}

	/**
	 * Only records the pair; the face is applied later when UpdateViewFace walks the map.
	 */
	private void setViewInfo(View view, int userFile) {
		viewFaceMap.put(view, userFile);
	}

	private void UpdateViewFace() {
		for (Map.Entry<View, Integer> entry : viewFaceMap.entrySet()) {
			setViewTypeFace(entry.getKey(), entry.getValue());
		}
	}

	public void setItemViewFace(View view, int userFile) {
		setViewTypeFace(view, userFile);
	}

	/**
	 * @Description: 设置控件样式
	 * @param v
	 * @param which
	 * */
	public void setShowStyle(View v, String which) {
		// Looks up the style entry named by which and applies its colour and pixel font size
		// according to the view's class name in toString(). If the style list or the entry is
		// missing, the view is left unchanged.
		if (app.otherStringInfoList != null) {
			String viewString = v.toString();
			OtherStringInfo oStringInfo = app.otherStringInfoList.get(which);
			if (oStringInfo != null) {
				if (viewString.contains("TextView")) {
					TextView tv = (TextView) v;
					tv.setTextColor(Color.parseColor(oStringInfo.getFontColor()));
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, oStringInfo.getFontSize());
				} else if (viewString.contains("EditText")) {
					EditText et = (EditText) v;
					et.setTextColor(Color.parseColor(oStringInfo.getFontColor()));
					et.setTextSize(TypedValue.COMPLEX_UNIT_PX, oStringInfo.getFontSize());
				} else if (viewString.contains("Button")) {
					Button btn = (Button) v;
					btn.setTextColor(Color.parseColor(oStringInfo.getFontColor()));
					// The view ends up with the pixel size, because the second setTextSize call
					// replaces the first.
					btn.setTextSize(oStringInfo.getFontSize());
					btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, oStringInfo.getFontSize());
				}
			}
		}
	}

	/**
	 * @Description: 点击事件
	 * @param v
	 * */
	public void onClick(View v) {
		// Dialog type numbers passed to orderNotice are 1 clear, 2 settle, 3 save needing a seat
		// and 4 go back to choose a seat. The request codes used here are 4 for seat-change
		// authorization and 5 for the seat chooser.
		switch (v.getId()) {
			case R.id.btnBack:
				finish();
				break;
			case R.id.btnChoseSeat:
				Intent intent = new Intent();
				// An empty seat number leads to dialog type 4. Otherwise the changeSeatIsChecking
				// flag picks the path: "1" goes to authorization first, "2" goes straight to the
				// seat chooser, and any other value does nothing.
				if (this.getShareString("useSeatNo").equals("")) {
					String string = this.getShowInfo(R.string.saveOrderChooseSeat);
					orderNotice(string, 4);
				} else {
					String state = this.getShareString("changeSeatIsChecking");
					if (state.equals("1")) {
						intent.setClass(this, AuthorizedActivity.class);
						startActivityForResult(intent, 4);
					} else if (state.equals("2")) {
						intent.setClass(this, ChooseSeatActivity.class);
						intent.putExtra("from", "NotOrderActivity");
						startActivityForResult(intent, 5);
					}
				}
				break;
			case R.id.tvAllSort:
				// Drops the category filter and reloads every row of the seat; an empty result
				// gives a toast instead of the closing dialog.
				refreshList(1, false);
				break;
			case R.id.btnClean:
				String info = getShowInfo(R.string.cleanOrderInfo);
				orderNotice(this.getShareString("useSeatName") + info, 1);
				break;
			case R.id.btnToSave:
				// Seat number "0" leads to dialog type 3, which offers to choose a seat. Any other
				// seat clears the configuration data and closes the screen, and no rows are
				// deleted here.
				if (this.getShareString("useSeatNo").equals("0")) {
					/* 保存提示选座 */
					String string = this.getShowInfo(R.string.saveOrderChooseSeat);
					orderNotice(string, 3);
				} else {
					this.clearCfgData();
					finish();
				}
				break;
			case R.id.btnToAccount:
				String info2 = this.getShowInfo(R.string.affirmAccountInfo);
				// The confirmation text is a format string whose placeholder receives the seat
				// name.
				info2 = String.format(info2, this.getShareString("useSeatName"));
				orderNotice(info2, 2);
				break;
			default:
				break;
		}
	}

	/**
	 * The row is kept in the foodInfo field so it survives the authorization round trip. With
	 * updateOrderIsChecking "1" the type doubles as the request code (1 delete, 2 return), and
	 * onActivityResult passes it back to UpdateState.
	 */
	public void AdapterUpdateState(FoodInfo foodInfo, int type, int position) {
		if (foodInfo != null) {
			this.foodInfo = foodInfo;
			String state = this.getShareString("updateOrderIsChecking");
			if (state.equals("1")) {
				Intent intent = new Intent();
				intent.setClass(this, AuthorizedActivity.class);
				startActivityForResult(intent, type);
			} else if (state.equals("2")) {
				UpdateState(foodInfo, type);
			}
		}
	}

	/** 删除、退菜 */
	private void UpdateState(FoodInfo foodInfo, int type) {
		// Type 1 deletes the row by id and reloads the full list; type 2 only closes the screen.
		// Any other type does nothing.
		if (type == 1) {
			/* 删除 */
			foodInfo.deleteById(NotOrderActivity.this, foodInfo.get_id());
			setToast(R.string.strOperateTip);
			refreshList(1, false);
		} else if (type == 2) {
			/* 退菜 */
			finish();
		}
	}

	/** 修改数量监听事件 */
	public void UpdateDishCount(FoodInfo foodInfo, double dishCount, int p) {
		this.foodInfo = foodInfo;
		updateDishCount = dishCount;
		// Converts the adapter's row index on the current page into an index in allList; for
		// example, with a page size of 10, row 3 on page index 2 gives 23.
		currentPosition = currentPage * PAGESIZE + p;
		String updateState = this.getShareString("updateOrderIsChecking");
		if (updateState.equals("1")) {
			double oldDishCount = this.foodInfo.get_sellCount();
			// Under the "1" check flag, only strictly larger counts skip authorization. A row with
			// state 0 has its stored count changed in place; a row with any other state gets a new
			// row added instead.
			if (dishCount > oldDishCount) {
				/* 直接修改数量的 */
				int state = this.foodInfo.get_state();
				if (state == 0) {
					FoodInfo.changeDishCount(this, this.foodInfo.get_id(), dishCount);
					this.foodInfo.set_sellCount(dishCount);
					this.allList.set(currentPosition, this.foodInfo);
				} else {
					// tmpFoodInfo is the same object as this.foodInfo, so the held row gets a null
					// id, state 0 and the difference as its count before save; for example, going
					// from 2 to 5 saves a count of 3.
					FoodInfo tmpFoodInfo = this.foodInfo;
					tmpFoodInfo.set_id(null);
					tmpFoodInfo.set_state(0);
					tmpFoodInfo.set_sellCount(Math.abs(oldDishCount - dishCount));
					tmpFoodInfo.save(this);
					// The list is read again, so it shows both rows and the totals follow.
					refreshList(1, false);
				}
			} else {
				/* 减少数量需要授权 */
				Intent intent = new Intent();
				intent.setClass(this, AuthorizedActivity.class);
				// Equal or smaller counts go through the authorization screen. Its answer arrives
				// as request code 3 and uses updateDishCount and currentPosition stored above.
				startActivityForResult(intent, 3);
			}
		} else if (updateState.equals("2")) {
			// Without a check, the change is applied at once with the same stored values.
			UpdateDishCountResult(updateDishCount, currentPosition);
		}
		/* 隐藏软键盘 */
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard from the window of the view that currently has focus, after any
		// of the branches above.
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/** 加减数量处理结果 */
	private void UpdateDishCountResult(double dishCount, int p) {
		// Zero or a negative count deletes the row instead of changing it; for example, stepping a
		// count of 1 down to 0 removes it.
		if (dishCount <= 0) {
			foodInfo.deleteById(NotOrderActivity.this, foodInfo.get_id());
			setToast(R.string.strOperateTip);
		} else {
			if (foodInfo != null) {
				double oldDishCount = foodInfo.get_sellCount();
				// A decrease on a row with state 0 just rewrites its count, for example from 5 to
				// 2.
				if (oldDishCount > dishCount) {
					/* 直接修改数量的 */
					int state = foodInfo.get_state();
					if (state == 0) {
						FoodInfo.changeDishCount(this, foodInfo.get_id(), dishCount);
						foodInfo.set_sellCount(dishCount);
						allList.set(p, foodInfo);
					} else {
						// For a row with any other state, the stored row drops to the new count
						// and a second row with state 3 holds the difference. For example, 5 to 2
						// leaves a row of 2 and saves a row of 3. tmpFoodInfo is the same object
						// as foodInfo.
						FoodInfo.changeDishCount(this, foodInfo.get_id(), dishCount);
						FoodInfo tmpFoodInfo = foodInfo;
						tmpFoodInfo.set_id(null);
						tmpFoodInfo.set_state(3);
						tmpFoodInfo.set_sellCount(Math.abs(oldDishCount - dishCount));
						tmpFoodInfo.save(this);
					}
				} else {
					// Increases and unchanged counts land here, for example 2 to 5.
					int state = foodInfo.get_state();
					if (state == 0) {
						FoodInfo.changeDishCount(this, foodInfo.get_id(), dishCount);
						foodInfo.set_sellCount(dishCount);
						allList.set(p, foodInfo);
					} else {
						FoodInfo tmpFoodInfo = foodInfo;
						tmpFoodInfo.set_id(null);
						tmpFoodInfo.set_state(0);
						// For a row whose state is not 0, the original row stays as it is and a
						// state-0 row with the difference is saved. For example, 2 to 5 saves a
						// row of 3.
						tmpFoodInfo.set_sellCount(Math.abs(oldDishCount - dishCount));
						tmpFoodInfo.save(this);
					}
				}
			}
			setToast(R.string.strOperateTip);
		}
		// Every path ends with a full reload, which drops any category filter and rebuilds the
		// totals, the category bar and the current page.
		refreshList(1, false);
	}

	/**
	 * Only RESULT_OK is acted on. Codes 1 and 2 resume UpdateState, 3 resumes the count change, 4
	 * opens the seat chooser after authorization, and 5 handles a chosen seat. The base handler
	 * always runs afterwards.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == 1 || requestCode == 2) {
				// The stored action runs only when the Authorized extra is true; a missing extra
				// counts as false.
				boolean result = data.getBooleanExtra("Authorized", false);
				if (result) {
					UpdateState(foodInfo, requestCode);
				}
			} else if (requestCode == 3) {
				boolean result = data.getBooleanExtra("Authorized", false);
				if (result) {
					UpdateDishCountResult(updateDishCount, currentPosition);
				}
			} else if (requestCode == 4) {
				boolean result = data.getBooleanExtra("Authorized", false);
				if (result) {
					Intent intent = new Intent();
					intent.setClass(this, ChooseSeatActivity.class);
					intent.putExtra("from", "NotOrderActivity");
					startActivityForResult(intent, 5);
				}
			} else if (requestCode == 5) {
				DisposeChooseTable();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** 更换座位 */
	private void DisposeChooseTable() {
		// Reads the seat that was stored under chooseSeatNo. If that seat already has rows, a
		// notice is shown and nothing moves. Otherwise the rows move from the current seat to the
		// chosen one and setShowValue switches the screen over. The toast appears in both cases.
		String useSeatNo = this.getShareString("chooseSeatNo");
		ArrayList<FoodInfo> arrayList = (ArrayList<FoodInfo>) FoodInfo.findAll(NotOrderActivity.this,
				useSeatNo);
		if (arrayList != null && arrayList.size() > 0) {
			/* 该座位已点菜 */
			String info = getShowInfo(R.string.seatDinnerInfo);
			info = String.format(info, this.getShareString("chooseSeatName"));
			noDataNotice(info);
		} else {
			/* 该座位未点菜 */
			FoodInfo.changeSeat(this.getShareString("useSeatNo"), this.getShareString("chooseSeatNo"),
					this);
			setShowValue();
		}
		setToast(R.string.strOperateTip);
	}

	/** 更换座位之后，设置相应的数据 */
	private void setShowValue() {
		// Copies the chosen seat's number, name, diner count and dish count into app.seatInfo,
		// saves it, and makes the chosen values the current ones in the shared settings and
		// labels.
		String no = this.getShareString("chooseSeatNo");
		String name = this.getShareString("chooseSeatName");
		double repastPeoplenumber = this.getShareFloat("chooseRepastNum");
		double count = this.getShareFloat("chooseFoodCount");
		/* 更换座位时，及时更新座位信息 */
		SeatInfo seatInfo = app.seatInfo;
		seatInfo.set_seatId(no);
		seatInfo.set_SeatName(name);
		seatInfo.set_NumberOfPeople(repastPeoplenumber);
		seatInfo.set_CurrentEats(repastPeoplenumber);
		seatInfo.set_FoodCount(count);
		// The record id is stored only when save returns a record; the other shared values are
		// written either way.
		SeatInfo aSeatInfo = seatInfo.save(this);
		if (aSeatInfo != null) {
			this.setShareValues("useSeatTableDataId", aSeatInfo.get_id());
		}
		this.setShareValues("useSeatNo", no);
		this.setShareValues("useSeatName", name);
		this.setShareValues("repastNum", repastPeoplenumber);
		this.setShareValues("dishCount", count);
		txtRepastNumber.setText(Utils.OrderCountFormatDouble(repastPeoplenumber));
		txtSeatName.setText(name);

		// 由于座位被修改了，清空菜品的记录，重新查找
		refreshList(1, false);
	}

	private void getCurrentFoods() {
		// Rebuilds pageList and the per-row flags from allList for currentPage, then updates the
		// page dots and the adapter. It runs after each reload and after each fling.
		pageList.clear();
		pageUpdateShowInfo.clear();
		count = allList.size();
		// The page count is the rounded-up quotient; for example, 23 rows with a page size of 10
		// give 3 pages, and 20 rows give 2. With no rows the page count is 0 and the page resets
		// to 0.
		int remainder = count % PAGESIZE;
		if (remainder != 0) {
			pageCount = count / PAGESIZE + 1;
		} else {
			pageCount = count / PAGESIZE;
		}
		if (currentPage >= pageCount) { // fewer pages than before: back to the first
			currentPage = 0;
		}
		// The end of the slice is capped at the row count, so the last page of 23 rows with a page
		// size of 10 covers rows 20 to 22.
		int end_len = (currentPage + 1) * PAGESIZE > count ? count : (currentPage + 1) * PAGESIZE;
		// When everything fits on one page, the whole list is used and the page is forced to 0.
		// This also repairs a page index left at -1 by deleteNotice.
		if (count > PAGESIZE) {
			pageList.addAll(allList.subList(currentPage * PAGESIZE, end_len));
		} else {
			pageList.addAll(allList.subList(0, count));
			currentPage = 0;
		}
		// Adds one false flag per row, so the adapter receives flags that line up index by index
		// with pageList.
		for (FoodInfo foodInfo : pageList) {
			pageUpdateShowInfo.add(false);
		}
		addPageView(pageCount);
		adapter.setList(pageList, pageUpdateShowInfo);
		adapter.notifyDataSetChanged();
	}

	/** 分页 */
	private void addPageView(int pageCount) {
		// Page dots are drawn only when there are at least two pages, with the checked icon on
		// currentPage.
		layPageContent.removeAllViews();
		if (pageCount > 1) {
			// One LayoutParams object is shared by all dots; its margins are set again on each
			// pass before addView.
			LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(10, 10);
			for (int i = 0; i < pageCount; i++) {
				ImageView view = new ImageView(this);
				if (i == currentPage) {
					view.setBackgroundDrawable(resourceMap(R.string.cpageCheckedIcon));
				} else {
					view.setBackgroundDrawable(resourceMap(R.string.cpageNormalIcon));
				}
				mLayoutParams.setMargins(10, 3, 0, 3);
				layPageContent.addView(view, mLayoutParams);
			}
		}
	}

	/** 界面显示 */
	private void showList() {
		refreshList(1, true);
		lvFood.setAdapter(adapter);
	}

	/** 重新从数据库加载菜品列表 */
	public void refreshList(int i, boolean noDateIsPrompt) {
		// A mode of 1 loads all rows of the current seat, and 2 loads only rows whose _cateName
		// equals the cateName field. Any other value leaves allList empty.
		ArrayList<FoodInfo> arrayList = null;
		if (i == 1) {
			arrayList = (ArrayList<FoodInfo>) FoodInfo.findAll(NotOrderActivity.this,
					this.getShareString("useSeatNo"));
		} else if (i == 2) {
			arrayList = (ArrayList<FoodInfo>) FoodInfo.findAllFromCondition(
					NotOrderActivity.this, this.getShareString("useSeatNo"), "_cateName",
					cateName);
		}
		allList.clear();
		if (arrayList != null) {
			allList.addAll(arrayList);
		}
		// An empty result either opens the Notice dialog, which closes the screen when confirmed,
		// or shows a toast, depending on noDateIsPrompt.
		if (allList.size() == 0) {
			if (noDateIsPrompt) {
				String showInfo = this.getShowInfo(R.string.noDishPrompt);
				this.Notice(NotOrderActivity.this, this.getShowInfo(R.string.strDelTitle), showInfo,
						this.getShowInfo(R.string.strAffirm));
			} else {
				setToast(R.string.noData);
			}
		}
		// The amount is the sum of count times price over allList; for example, rows of 2 at 12.5
		// and 1 at 8 give 33, with a dish count of 3.
		monetary = 0;
		foodCount = 0;
		for (int j = 0; j < allList.size(); j++) {
			FoodInfo foodInfo = allList.get(j);
			if (foodInfo != null) {
				monetary += foodInfo.get_sellCount() * foodInfo.get_sellPrice();
				foodCount += foodInfo.get_sellCount();
				// Rows with state 0 are appended to noOrderallList on each pass.
				if (foodInfo.get_state() == 0) {
					noOrderallList.add(foodInfo);
				}
			}
		}
		txtExpendamount.setText(Utils.OrderCountFormatDouble(monetary));
		String consumeInfo = this.getShowInfo(R.string.consumeInfo);
		consumeInfo = String.format(consumeInfo, Utils.OrderCountFormatDouble(foodCount),
				Utils.OrderCountFormatDouble(monetary));
		tvConsumeInfo.setText(consumeInfo);
		tvConsumeInfo.setVisibility(View.VISIBLE);
		String useSeatNo = this.getShareString("useSeatNo");
		// With rows present, operator type "1" shows only the account button. Type "2" shows save
		// plus clean when the seat is "0", and save plus account otherwise. Any other type leaves
		// the buttons as they were. With no rows, all three are hidden.
		if (allList.size() > 0) {
			String operatorType = this.getShareString("myOrderOperatorType");
			if (operatorType.equals("1")) {
				btnToSave.setVisibility(View.GONE);
				btnToAccount.setVisibility(View.VISIBLE);
				btnClean.setVisibility(View.GONE);
			} else if (operatorType.equals("2")) {
				btnToSave.setVisibility(View.VISIBLE);
				if (useSeatNo.equals("0")) {
					btnToAccount.setVisibility(View.GONE);
					btnClean.setVisibility(View.VISIBLE);
				} else {
					btnToAccount.setVisibility(View.VISIBLE);
					btnClean.setVisibility(View.GONE);
				}
			}
		} else {
			btnToSave.setVisibility(View.GONE);
			btnToAccount.setVisibility(View.GONE);
			btnClean.setVisibility(View.GONE);
		}
		// 设置菜品数量
		setShareValues("dishCount", Utils.FormatDoubleToDouble(foodCount));
		// The category bar is rebuilt before the page slice is taken, and it always counts all
		// rows of the seat, not just the filtered ones.
		statistics();
		getCurrentFoods();
	}

	/** 提示 */
	public void Notice(final Context aContext, String title, String msg, String confirm) {
		// A non-cancelable dialog with one button; pressing it dismisses the dialog and finishes
		// this screen.
		AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
		builder.setMessage(msg).setCancelable(false).setIcon(R.drawable.icon).setTitle(title)
				.setNegativeButton(confirm, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						NotOrderActivity.this.finish();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/** 设置分类统计 */
	private void statistics() {

		// Reads all rows of the seat again, independently of allList and the filter, and sums
		// counts per category into labels. If storage returns null, the bar and the all label are
		// left as they were.
		sortArrayList.clear();
		sortHashMap.clear();
		HashMap<String, Double> sortCountHashMap = new HashMap<String, Double>();
		double foodCount = 0;

		ArrayList<FoodInfo> arrayList = (ArrayList<FoodInfo>) FoodInfo.findAll(
				NotOrderActivity.this, this.getShareString("useSeatNo"));
		if (arrayList != null) {
			for (int i = 0; i < arrayList.size(); i++) {
				FoodInfo foodInfo = arrayList.get(i);
				double curcount = foodInfo.get_sellCount();
				foodCount += curcount;
				String cateName = foodInfo.get_cateName();
				// First row of a category starts its sum, and later rows add to it. For example,
				// Soup 2, Soup 1 and Rice 3 give Soup 3 and Rice 3, with 6 in the all label.
				Double sortCount = sortCountHashMap.get(cateName);
				if (sortCount == null) {
					sortCountHashMap.put(cateName, Utils.FormatDoubleToDouble(curcount));
				} else {
					double number = sortCountHashMap.get(cateName);
					sortCountHashMap.put(cateName, Utils.FormatDoubleToDouble(number + curcount));
				}
			}
			tvAllSort.setText(this.getShowInfo(R.string.all) + "("
					+ Utils.OrderCountFormatDouble(foodCount) + ")");
			// Labels follow HashMap iteration order, which Java does not define, so category order
			// on the bar can vary.
			int sortIndex = 0;
			/* 遍历分类下的菜品是统计数据 */
			for (Iterator<Map.Entry<String, Double>> it = sortCountHashMap.entrySet().iterator(); it
					.hasNext();) {
				Map.Entry<String, Double> iEntry = it.next();
				String key = iEntry.getKey();
				double value = iEntry.getValue();
				String showInfo = key + "(" + Utils.OrderCountFormatDouble(value) + ")";
				sortArrayList.add(showInfo);
				sortHashMap.put(showInfo, key);
				sortPositionHashMap.put(showInfo, sortIndex++);
			}
			addView();
		}
	}

	/**
	 * Category selected on the bar; refreshList reads it only in mode 2.
	 */
	private String cateName = "";

	/**
	 * Replaces the bar's children with one styled TextView per label, all sharing one
	 * LayoutParams, so it must run after sortArrayList is filled.
	 */
	private void addView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		params.setMargins(5, 0, 5, 0);
		params.gravity = Gravity.CENTER;
		layoutSort.removeAllViews();
		for (String sInfo : sortArrayList) {
			TextView tv = new TextView(this);
			setShowStyle(tv, "laySelectCondition");
			tv.setText(sInfo);
			tv.setGravity(Gravity.CENTER);
			tv.setBackgroundDrawable(resourceMap(R.string.selectItemNormalBg));
			tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					TextView textView = (TextView) v;
					textView.setBackgroundColor(Color.RED);

					String info = textView.getText().toString();
					// The scroll arrows are shown only when there are more than three categories.
					if (sortArrayList.size() > 3) {
						ivSelectLeft.setVisibility(View.VISIBLE);
						ivSelectRight.setVisibility(View.VISIBLE);
					}
					/* 选中类型后进行筛选 */
					cateName = sortHashMap.get(info);
					// The clicked label is mapped back to its category name, which then filters
					// the list. The reload rebuilds the bar itself through statistics.
					refreshList(2, false);
				}
			});
			layoutSort.addView(tv, params);
		}
	}

	/**
	 * The button labelled as cancel only closes the dialog, and the one labelled as confirm
	 * deletes the row.
	 */
	public void deleteNotice(final FoodInfo foodInfo, final int current) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(
				getShowInfo(R.string.strDelPrefix) + "'" + foodInfo.get_goodsTitle() + "'"
						+ getShowInfo(R.string.strDelSuffix)).setCancelable(false)
				.setIcon(R.drawable.icon).setTitle(getShowInfo(R.string.strDelTitle))
				.setPositiveButton(getShowInfo(R.string.strCancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						})
				.setNegativeButton(getShowInfo(R.string.strAffirm),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								/* 判断最后一页是否只有一条数据 */
								int itemCount = allList.size();
								// When the last page holds a single row and it is the current
								// page, the page steps back. For example, 21 rows with a page size
								// of 10 on page index 2 go to index 1. With only one row the index
								// becomes -1, which getCurrentFoods resets to 0.
								if (itemCount % PAGESIZE == 1 && pageCount - currentPage == 1) {
									currentPage--;
								}
								foodInfo.deleteById(NotOrderActivity.this, foodInfo.get_id());
								// The current index is taken as an index in allList, which
								// refreshList then reloads from storage anyway.
								allList.remove(current);
								refreshList(1, false);
								dialog.cancel();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Information dialog that can only be dismissed; it changes no data.
	 */
	private void noDataNotice(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg).setCancelable(false).setIcon(R.drawable.icon)
				.setTitle(getShowInfo(R.string.strDelTitle))
				.setNegativeButton(getShowInfo(R.string.strAffirm),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Gives callers holding this activity access to the skin lookup in resourceMap.
	 */
	public Drawable getSkinDrawable(int rId) {
		return resourceMap(rId);
	}

	/**
	 * Returns what the detector returns, so when it is false the list still handles the touch
	 * itself, scrolling included.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	/**
	 * Returning false here makes the detector report touch-down as unhandled, so the ListView
	 * keeps receiving its own touches.
	 */
	public boolean onDown(MotionEvent e) {
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (e1 != null && e2 != null) {
			// A leftward drag of more than 100 pixels moves to the next page, wrapping from the
			// last to 0. A rightward one moves back, wrapping from 0 to the last; for example,
			// with 3 pages, index 2 goes forward to 0.
			if (e1.getRawX() - e2.getRawX() > 100) {
				currentPage++;
				if (currentPage >= pageCount) {
					currentPage = 0;
				}
				vflvFilper.showNext();
			} else if (e2.getRawX() - e1.getRawX() > 100) {
				currentPage--;
				if (currentPage < 0) {
					currentPage = pageCount - 1;
				}
				vflvFilper.showPrevious();
			}
			// Runs after every fling, including ones under 100 pixels that leave the page
			// unchanged.
			getCurrentFoods();
		}

		return false;
	}

	public void onLongPress(MotionEvent e) {
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * The count parameter selects the action run on confirm (1 clear, 2 settle, 3 choose seat for
	 * saving, 4 go back with RESULT_OK). Cancel only dismisses the dialog.
	 */
	private void orderNotice(String msg, final int count) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg).setCancelable(false).setIcon(R.drawable.icon)
				.setTitle(getShowInfo(R.string.strDelTitle))
				.setPositiveButton(getShowInfo(R.string.strCancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						})
				.setNegativeButton(getShowInfo(R.string.strAffirm),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								/* --清空功能 */
								if (count == 1) {
									/* 删除当前座位的数据 */
									String useSeatNo = NotOrderActivity.this
											.getShareString("useSeatNo");
									// Whatever the seat number, both branches delete the seat's
									// rows, remove the app's current seat record if one exists,
									// clear the configuration data and then close the screen.
									if (useSeatNo.equals("0")) {
										FoodInfo.deleteBySeatId(NotOrderActivity.this, useSeatNo);
										/* 如果没选座，清枱以后 清空 当前seatInfo */
										SeatInfo seatInfo = app.seatInfo;
										if (seatInfo != null) {
											SeatInfo.deleteSeatInfoById(NotOrderActivity.this,
													seatInfo.get_id());
										}
										clearCfgData();
									} else {
										FoodInfo.deleteBySeatId(NotOrderActivity.this, useSeatNo);
										/* 清空后 清空 当前seatInfo */
										SeatInfo seatInfo = app.seatInfo;
										if (seatInfo != null) {
											SeatInfo.deleteSeatInfoById(NotOrderActivity.this,
													seatInfo.get_id());
										}
										clearCfgData();
									}
									finish();
								} else if (count == 2) {
									/* 结账 */
									// The whole order is settled, whichever category is shown.
									refreshList(1, false);
									// Without a current seat record nothing is settled; a failure
									// toast appears and the screen stays open.
									SeatInfo seatInfo = app.seatInfo;
									if (seatInfo != null) {
										String accountsReslut = NotOrderActivity.this
												.getShareString("accountsOperatorResult");
										// accountsOperatorResult "2" settles but keeps the
										// configuration data, while "1" and any other value clear
										// it after settling.
										if (accountsReslut.equals("1")) {
											// The amount is parsed back from the label text that
											// the refresh above has just set, so it covers all
											// rows of the seat.
											FoodInfo.changeAccount(NotOrderActivity.this, seatInfo,
													NotOrderActivity.this.getShareFloat("dishCount"),
													Utils.StringToDouble(txtExpendamount.getText()
															.toString()), allList,
													getShareString("useSeatNo"));
											clearCfgData();
										} else if (accountsReslut.equals("2")) {
											// 为2的时候不清空配置数据
											FoodInfo.changeAccount(NotOrderActivity.this, seatInfo,
													NotOrderActivity.this.getShareFloat("dishCount"),
													Utils.StringToDouble(txtExpendamount.getText()
															.toString()), allList,
													getShareString("useSeatNo"));
										} else {
											FoodInfo.changeAccount(NotOrderActivity.this, seatInfo,
													NotOrderActivity.this.getShareFloat("dishCount"),
													Utils.StringToDouble(txtExpendamount.getText()
															.toString()), allList,
													getShareString("useSeatNo"));
											clearCfgData();
										}
										setToast(R.string.strOperateTip);
										finish();
									} else {
										setToast(R.string.opFail);
									}
								} else if (count == 3) {
									// 保存必须选座的提示
									Intent intent = new Intent();
									// Follows the same check as the seat button: "1" authorizes
									// first with request code 4, "2" opens the chooser with
									// request code 5, and other values do nothing.
									String state = NotOrderActivity.this
											.getShareString("changeSeatIsChecking");
									if (state.equals("1")) {
										intent.setClass(NotOrderActivity.this, AuthorizedActivity.class);
										startActivityForResult(intent, 4);
									} else if (state.equals("2")) {
										intent.setClass(NotOrderActivity.this, ChooseSeatActivity.class);
										intent.putExtra("from", "NotOrderActivity");
										startActivityForResult(intent, 5);
									}
								} else if (count == 4) {
									// 选座提示,返回结果码，直接跳转
									setResult(RESULT_OK);
									finish();
								}
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		this.unregisterReceiver(myReceiver);
	}

	private BroadcastReceiver myReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};
}
