/*
 * Shows the dishes recorded for one seat, whose ID and name arrive as intent extras, with the
 * total quantity and the amount spent, split into pages that the user turns by flinging the list
 * sideways. On each resume, refreshList reloads every row for the seat from the store and sums the
 * quantities and amounts. It then hands the full list to getCurrentFoods, which cuts out the
 * current page for the adapter. During init, views are registered with string IDs in viewFaceMap
 * and styled together by UpdateViewFace, and skin backgrounds are reapplied whenever the window
 * focus changes. The paging counters are static, so their values outlive one instance and carry
 * over to the next.
 */
package com.quavotix.selfRrgister.trial.full.fit.base.emenu.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavotix.order.adapter.TableAccountDetialInfoAdapter;
import com.quavotix.order.app.SiroEorderApplication;
import com.quavotix.order.base.BaseActivity;
import com.quavotix.order.model.EatResultDetialInfo;
import com.quavotix.order.model.FoodInfo;
import com.quavotix.order.model.OtherStringInfo;
import com.quavotix.order.utils.Utils;
import com.quavotix.order.view.ViewFlipper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Touches on the food list go through onTouch to the gesture detector, whose onFling turns pages;
 * the click callback serves the back and confirm buttons.
 */
public class TableAccountDetialInfoActivity extends BaseActivity implements View.OnClickListener,GestureDetector.OnGestureListener,View.OnTouchListener{
	//标题栏控件
	private RelativeLayout layTitle;
	private Button btnBack;
	private TextView tvOrderDishesTitle;
	//内容外层
	private LinearLayout  layBody;
	//label外层
	private LinearLayout layLvTitle;
	private TextView tvDisheCategory,tvDishName,tvDishPrice,tvDishCount,tvStartTime;
	//分页数据区层
	private LinearLayout layPageContent;
	//折叠翻页视图控件
	private ViewFlipper vflvFilper;
	//点餐数据列表
	private ListView lvFood;
	//折叠翻页视图
	private LinearLayout layView;
	
	//点餐数量
	private TextView tvRepastNumber;
	private TextView txtRepastNumber;
	//房台名
	private TextView tvSeatName;
	private TextView txtSeatName;
	//消费金额、确定
	private TextView tvExpendamount;
	private TextView txtExpendamount;
	private Button btnAffirm;
	//手势滑动对象
	private GestureDetector detector = null;
	//总条数
	private static int count = 0;
	//总页数
	private static int pageCount = 0;
	//当前显示的是第几页(默认第一页)
	private static int currentPage = 0;
	//总菜品数
	private static double foodCount = 0;
	//适配器对象
	private TableAccountDetialInfoAdapter adapter;
	//所有数据集合
	private ArrayList<EatResultDetialInfo> allList = null;
	//每页显示的数据集合
	private ArrayList<EatResultDetialInfo> pageList = null;
	//暂未下单的数据集合
	private ArrayList<EatResultDetialInfo> noOrderallList = null;
	//消费金额
	private double monetary = 0;
	/**
	 * Maps each registered view to the string resource ID it is styled with; filled by setViewInfo
	 * and walked by UpdateViewFace, so a view must be registered before UpdateViewFace runs to be
	 * styled.
	 */
	private HashMap<View,Integer> viewFaceMap = null;
	/**
	 * Entry under the key layTitleNoOrder; while it is null, setViewResource changes nothing.
	 */
	private OtherStringInfo otherStringInfo = null;
	/**
	 * Entry under my_order_operatorkey_isshow, handed out through getAdapterOperatorKeyIsShow;
	 * stays null when the application holds no otherStringInfoList.
	 */
	private OtherStringInfo adapterOperatorKeyIsShow = null;
	private SiroEorderApplication app = null;//总的应用对象
	
	/**
	 * 房台ID，用于加载已点数据
	 */
	private long useSeatNo = 0;
	/**
	 * Shown in txtSeatName; if the intent lacks the extra, getStringExtra yields null.
	 */
	private String useSeatName = "";
	
	public OtherStringInfo getAdapterOperatorKeyIsShow(){
		return adapterOperatorKeyIsShow;
	};




	/**
	 * Back or Home closes the activity, and the event is still passed on to the superclass
	 * afterwards.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode==KeyEvent.KEYCODE_HOME) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}




	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Skin backgrounds are reapplied on every focus change, not only once in init.
		initDrawable();
	}
	
	@Override
	protected void onPostResume() {
		super.onPostResume();
		// Runs on every resume, so rows changed in FoodInfoActivity appear when the user comes
		// back.
		showList();
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tableaccountdetialactivity);
		allList = new ArrayList<EatResultDetialInfo>();
		pageList = new ArrayList<EatResultDetialInfo>();
		noOrderallList = new ArrayList<EatResultDetialInfo>();
		
		adapter = new TableAccountDetialInfoAdapter(this);
		detector = new GestureDetector(this);
		app = (SiroEorderApplication) getApplication();
		// viewFaceMap must exist before init, which registers views in it.
		viewFaceMap = new HashMap<View,Integer>();
		Intent i = getIntent();
		if(i!=null){
			// A missing extra leaves the seat ID at 0.
			useSeatNo = i.getLongExtra("SeatDataID", 0);
			useSeatName = i.getStringExtra("useSeatName");
		}
		init();
		if (app.otherStringInfoList != null) {
			otherStringInfo = app.otherStringInfoList.get("layTitleNoOrder");
			adapterOperatorKeyIsShow = app.otherStringInfoList.get("my_order_operatorkey_isshow");
		}
	}
	
	/**
	 * 准备编辑菜品页面的数据
	 * 
	 * @param info
	 *            要编辑的菜品
	 */
	public void updateMealDetial(FoodInfo info) {
		if (info != null) {
			// The food itself is handed over through Utils, while the intent carries only its gId
			// as text and its meal IDs.
			Utils.setUpdateMealFoodInfo(info);
			Intent i = new Intent(TableAccountDetialInfoActivity.this,
					FoodInfoActivity.class);
			i.putExtra("foodInfoUrl", info.get_gId()+"");
			i.putExtra("updateMealIds", info.get_mealIds());
			startActivity(i);
		}
	}
	/** 自定义Toast */
	public void MySetToast(int info) {
		setToast(info);
	}
	
	/**
	 * 设置单个Item信息
	 * 
	 * @param v
	 *            控件
	 * @param id
	 *            String.xml资源ID
	 */
	public void setAdapterViewInfo(View v, int id) {
		setViewTypeFace(v, id);
	}
	
	
	public void setViewResource(View v, String ids) {
		// The view kind is chosen by searching the text of toString, which for standard views
		// begins with the class name, so a Button reaches the Button branch and not the TextView
		// one.
		String vs = v.toString();
		if (otherStringInfo != null) {
			if (vs.contains("TextView") || vs.contains("EditText")) {
				if (otherStringInfo != null) {
					if (vs.contains("TextView")) {
						TextView tv = (TextView) v;
						tv.setTextColor(Color.parseColor(otherStringInfo
								.getFontColor()));
						tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								otherStringInfo.getFontSize());
					} else if (vs.contains("EditText")) {
						// For these two IDs, the entry stored under the ID supplies a size instead
						// of colors: its font size becomes the width in pixels and its id the
						// height.
						if (ids != null
								&& (ids.equals("etDishCount") || ids
										.equals("etxtFAsk"))) {
							OtherStringInfo o = app.otherStringInfoList
									.get(ids);
							if (o != null) {
								EditText tv = (EditText) v;
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
										(int) o.getFontSize(), o.getId());
								tv.setLayoutParams(params);
							}
						} else {
							// Other edit fields take the color and pixel size of the
							// layTitleNoOrder entry, as text views do.
							EditText tv = (EditText) v;
							tv.setTextColor(Color.parseColor(otherStringInfo
									.getFontColor()));
							tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
									otherStringInfo.getFontSize());
						}
					}
				}
			} else if (vs.contains("Button")) {
				// Buttons take color, size and label from the entry stored under their own ID, and
				// stay unchanged when there is none.
				OtherStringInfo o = app.otherStringInfoList.get(ids);
				if (o != null) {
					Button tv = (Button) v;
					tv.setTextColor(Color.parseColor(o.getFontColor()));
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, o.getFontSize());
					tv.setText(o.getName());
				}
			}else if (vs.contains("ListView")) {
				OtherStringInfo o = app.otherStringInfoList.get(ids);
				if (o != null) {
					ListView tv = (ListView) v;
					// As with the two edit fields, font size and id serve as width and height.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							(int) o.getFontSize(), o.getId());
					tv.setLayoutParams(params);
				}
			}
		}
	}
	/**
	 * 初始化资源文件
	 */
	private void initDrawable() {
		// Each background comes from resourceMap with a string resource ID; the fields are null
		// until init has found the views.
		layTitle.setBackgroundDrawable(resourceMap(R.string.cTitlebg));// 标题栏
		btnBack.setBackgroundDrawable(resourceMap(R.string.cTitleBack));
		layBody.setBackgroundDrawable(resourceMap(R.string.cBodybg));// 内容区
		layLvTitle.setBackgroundDrawable(resourceMap(R.string.clvTitlebg));// 列表Title
		btnAffirm.setBackgroundDrawable(resourceMap(R.string.cButtonbg));//确定按钮
	}
	/**
	 * 初始化
	 */
	private void init() {
		
		layTitle=(RelativeLayout) findViewById(R.id.layTitle);
		
		btnBack=(Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(TableAccountDetialInfoActivity.this);
		setViewInfo(btnBack, R.string.strBack);

		tvOrderDishesTitle = (TextView) findViewById(R.id.tvOrderDishesTitle);
		setViewInfo(tvOrderDishesTitle, R.string.orderDishes);
		
		// 内容区/滚动区
		layBody = (LinearLayout) findViewById(R.id.layBody);
		
		layLvTitle=(LinearLayout) findViewById(R.id.layLvTitle);
		
		//列表视图
		layView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.commonlist,null);
		// The list lives in a separately inflated layout that is then placed in the flipper, not
		// in the activity layout.
		lvFood=(ListView)layView.findViewById(R.id.lvCommonView);
		
		
		// 将列表放入翻页视图
		vflvFilper = (ViewFlipper) findViewById(R.id.vflvFilper);
		vflvFilper.addView(layView);
		

		// Routes list touches to the gesture detector so that flings turn pages.
		lvFood.setOnTouchListener(this);
		// Food分类Title
		tvDisheCategory = (TextView) findViewById(R.id.tvDishCategory);
		setViewInfo(tvDisheCategory, R.string.dishCategory);
		
		// Food名称Title
		tvDishName = (TextView) findViewById(R.id.tvDishName);
		setViewInfo(tvDishName, R.string.dishName);

		// Food价格Title
		tvDishPrice = (TextView) findViewById(R.id.tvDishPrice);
		setViewInfo(tvDishPrice, R.string.dishPrice);
		
		// Food份数Title
		tvDishCount = (TextView) findViewById(R.id.tvDishCount);
		setViewInfo(tvDishCount, R.string.dishCount);
		
		// Food开台时间Title
		tvStartTime = (TextView) findViewById(R.id.tvStartTime);
		setViewInfo(tvStartTime, R.string.accountedStartTime);

		// 页数据显示层
		layPageContent = (LinearLayout) findViewById(R.id.layPageContent);
		
		//点餐总数
		tvRepastNumber = (TextView) findViewById(R.id.tvStrRepastNum);
		setViewInfo(tvRepastNumber, R.string.strRepastNum);
		
		txtRepastNumber = (TextView) findViewById(R.id.txtRepastNumber);
		setViewInfo(txtRepastNumber, R.string.strRepastNum);
		
		
		//房台名
		tvSeatName = (TextView) findViewById(R.id.tvSeatName);
		setViewInfo(tvSeatName, R.string.seatName);
		
		txtSeatName = (TextView) findViewById(R.id.txtSeatName);
		setViewInfo(txtSeatName, R.string.seatName);
		
		//消费金额
		tvExpendamount = (TextView) findViewById(R.id.tvExpendamount);
		setViewInfo(tvExpendamount, R.string.expendamount);
		
		
		txtExpendamount = (TextView) findViewById(R.id.txtExpendamount);
		setViewInfo(txtExpendamount, R.string.expendamount);
		// Shows zero until refreshList computes the real amount.
		txtExpendamount.setText(Utils.OrderCountFormatDouble(0));
		
		btnAffirm=(Button) findViewById(R.id.btnAffirm);
		setViewInfo(btnAffirm, R.string.strAffirm);
		btnAffirm.setOnClickListener(this);
		
		// 初始化资源文件
			initDrawable();
			// 更新界面字体及大小
			UpdateViewFace();
		//赋值
		
		float repastNum = getShareFloat("repastNum");
		// A stored value of -1 is shown as 0; refreshList later replaces this figure with the sum
		// of sellCount.
		double resatNumber = repastNum==-1?0:repastNum;
		txtRepastNumber.setText(Utils.OrderCountFormatDouble(resatNumber));
		txtSeatName.setText(useSeatName);
	}
	/**
	 * 设置字体及资源文件
	 * 
	 * @param v
	 *            控件
	 * @param i
	 *            Srting.xml文件文字资源ID
	 */
	private void setViewInfo(View v, Integer i) {
		// The view is the map key, so a view registered twice keeps only its last ID.
		viewFaceMap.put(v, i);
	}
	
	private void UpdateViewFace() {
		for (Map.Entry<View, Integer> m : viewFaceMap.entrySet()) {
			setViewTypeFace((View) m.getKey(), m.getValue());
		}
	}
	
	/**
	 * 设置单个Item信息
	 * 
	 * @param v
	 *            控件
	 * @param id
	 *            String.xml资源ID
	 */
	public void setItemViewFace(View v, int id) {
		setViewTypeFace(v, id);
	}
	
	@Override
	public void onClick(View v)
	{
		// Both buttons simply close the screen.
		switch (v.getId())
		{
			case R.id.btnBack:// 返回
				finish();
				break;
			case R.id.btnAffirm://确定
				finish();
				break;
		}
	}
	
	
	/**
	 * 获取每页显示的数据，若为最后一页则显示剩余数据
	 */
	private void getCurrentFoods() {
		pageList.clear();
		// Example with a PAGESIZE of 10: 23 rows leave remainder 3, so pageCount is 3; on page 2,
		// end_len is 30, capped to 23, and rows 20 to 22 are shown.
		count = allList.size();
		int remainder = count % PAGESIZE;

		if (remainder != 0) {// 总个数除以每页显示的个数，余数不等于0，页数等于总页数+1
			pageCount = count / PAGESIZE + 1;// 总页数
		} else {// 页数等于总页数
			pageCount = count / PAGESIZE;
		}
		if (currentPage >= pageCount) { // fewer pages than before: back to the first
			currentPage = 0;
		}
		// 封装每页显示的数据
		int end_len = (currentPage + 1) * PAGESIZE;
		if (end_len > count)
			end_len = count;
		// With no more than one page, the first rows are taken and the page is reset to 0; an
		// empty list gives subList(0, 0), pageCount 0 and no page dots.
		if (count > PAGESIZE) {// 如果总数大于每页的显示个数
			pageList.addAll(allList.subList(currentPage * PAGESIZE, end_len));
		} else {// 总数小于或等于每页的显示个数
			pageList.addAll(allList.subList(0, count));
			currentPage = 0;
		}
		// 添加页视图
		addPageView(pageCount);
		adapter.setList(pageList);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 添加页视图
	 * 
	 * @param count
	 */
	private void addPageView(int count) {
		// Old dots are cleared first so that a smaller page count leaves none behind; with one
		// page or none, no dots are drawn.
		layPageContent.removeAllViews();
		if (count > 1) {
			ImageView view = null;
			// One params object is shared by every dot, and its margins are set before each add.
			LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(10, 10);
			for (int i = 0; i < count; i++) {
				view = new ImageView(this);
				if (i == currentPage) {// 当前页
					view.setBackgroundDrawable(resourceMap(R.string.cpageCheckedIcon));
				} else {// 普通页
					view.setBackgroundDrawable(resourceMap(R.string.cpageNormalIcon));
				}
				mLayoutParams.setMargins(10, 3, 0, 3);
				layPageContent.addView(view, mLayoutParams);
			}
		}
	}
	
	private void showList() {
		refreshList();
		// The adapter is attached after refreshList has filled it, and again on every resume.
		lvFood.setAdapter(adapter);
	}
	/**
	 * 更新List
	 * 
	 */
	public void refreshList() {
		// Both lists are cleared first so that repeated resumes do not double the rows.
		allList.clear();
		noOrderallList.clear();
		allList.addAll(EatResultDetialInfo.findAllBySRID(useSeatNo,this));
		
		count = allList.size();
		monetary =0;
		foodCount = 0;
		for(int i=0;i<allList.size();i++)
		{
			EatResultDetialInfo food = allList.get(i);
			// Null rows are left out of the totals but stay in allList, and so in the pages.
			if(food!=null)
			{
				// Example: 2 portions at 12.5 and 1 at 8 give an amount of 33 and a count of 3.
				monetary +=food.get_sellCount() * food.get_sellPrice();
				foodCount+=food.get_sellCount();
				// Rows with state 0 are also gathered in noOrderallList.
				if(food.get_state()==0){
					noOrderallList.add(food);
				}
			}
		}
		txtExpendamount.setText(Utils.OrderCountFormatDouble(monetary));
		txtRepastNumber.setText(Utils.OrderCountFormatDouble(foodCount));
		getCurrentFoods();
		adapter.notifyDataSetChanged();
	}
	/**
	 * 删除警告
	 */
	public void deleteNotice(final FoodInfo info, final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The positive button carries the strCancel text and only closes the dialog; the negative
		// one, with the strAffirm text, performs the delete.
		builder
				.setMessage(
						getShowInfo(R.string.strDelPrefix) + "'"+info.get_goodsTitle()+"'"+ getShowInfo(R.string.strDelSuffix))
				.setCancelable(false)
				.setIcon(R.drawable.icon)
				.setTitle(getShowInfo(R.string.strDelTitle))
				.setPositiveButton(getShowInfo(R.string.strCancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						})
				.setNegativeButton(getShowInfo(R.string.strAffirm),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								int count = allList.size();
								// If the row being deleted is the only one on the last page, that
								// page is about to vanish, so currentPage steps back. Example with
								// PAGESIZE 10: 21 rows give pageCount 3, and currentPage 2 becomes
								// 1. With a single row in total it becomes -1, which
								// getCurrentFoods resets to 0 because the remaining count does not
								// exceed PAGESIZE.
								if (count % PAGESIZE == 1
										&& pageCount - currentPage == 1) {
									currentPage = currentPage - 1;

								}
								// refreshList reloads allList from the store after the delete, so
								// the totals and pages reflect it.
								info.deleteById(TableAccountDetialInfoActivity.this, info.get_id());
								allList.remove(position);
								refreshList();

								dialog.cancel();

							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * 没有数据提示
	 */
	private void noDataNotice(String info) {
		// A one-button notice with the given message, reusing the delete dialog's title.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder
				.setMessage(info)
				.setCancelable(false)
				.setIcon(R.drawable.icon)
				.setTitle(getShowInfo(R.string.strDelTitle))
				.setNegativeButton(getShowInfo(R.string.strAffirm),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	public Drawable getSkinDrawable(int id) {
		// Exposes resourceMap to other classes.
		return resourceMap(id);
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The detector's result decides whether the touch counts as handled.
		return detector.onTouchEvent(event);
	}


	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}


	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Either event may be null, and the fling is then ignored.
		if (e1 == null || e2 == null)
			return false;
		// Raw screen X positions are compared against a fixed 100 pixel threshold; shorter
		// movements turn no page.
		float ev = e1.getRawX() - e2.getRawX();
		if (ev > 100) {// 从右向左滑动，显示下一页
			currentPage++;
			// Paging wraps: after the last page comes page 0, and before page 0 comes the last
			// page.
			if ((currentPage) >= pageCount) {
				currentPage = 0;
			}
			vflvFilper.showNext();

		} else if (e2.getRawX() - e1.getRawX() > 100) {// 从左向右滑动，显示上一页
			currentPage--;
			if ((currentPage) < 0) {
				currentPage = pageCount - 1;
			}
			vflvFilper.showPrevious();
		}

		// Runs after every fling, even one below the threshold, refilling the page from allList;
		// false is returned whether or not a page turned.
		getCurrentFoods();
		return false;
	}
	
	@Override
	public void onLongPress(MotionEvent e) {
		
	}


	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}


	@Override
	public void onShowPress(MotionEvent e) {
		
	}


	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
}
