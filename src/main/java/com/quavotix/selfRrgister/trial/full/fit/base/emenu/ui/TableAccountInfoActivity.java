/*
 * Shows the billing records of the currently chosen seat, filtered by a date range and a price
 * range, as a paged, swipeable list with totals for spend, diners and dishes. init wires the views
 * and fills default filters; each resume and each validated query click rebuilds a where-clause in
 * selection, and refreshList runs it with SeatResultInfo.findAllBySeatName. The results land in
 * allList, whose totals are summed and then sliced into pageList by getCurrentFoods for the
 * adapter. Flings move currentPage and re-slice. The date picker writes back into timeStart or
 * timeEnd according to the pickingStart and pickingEnd flags set by the click that opened it.
 */
package com.quavotix.selfRrgister.trial.full.fit.base.emenu.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavotix.order.adapter.TableAccountInfoAdapter;
import com.quavotix.order.app.SiroEorderApplication;
import com.quavotix.order.base.BaseActivity;
import com.quavotix.order.model.OtherStringInfo;
import com.quavotix.order.model.SeatResultInfo;
import com.quavotix.order.utils.Utils;
import com.quavotix.order.view.ViewFlipper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 桌台账单
 */
public class TableAccountInfoActivity extends BaseActivity implements View.OnClickListener,GestureDetector.OnGestureListener,View.OnTouchListener
{
	/**
	 * These paging and total fields are static, so their values outlive this activity instance;
	 * currentPage carries over into the next instance until getCurrentFoods finds it out of range.
	 */
	private static int count = 0;
	private static int pageCount = 0;
	private static int currentPage = 0;
	private static double foodCount = 0;
	
	private RelativeLayout layTitle;
	private LinearLayout layBody,layLvTitle;
	private Button btnBack;
	private TextView tvOrderDishesTitle;
	
	private TextView tvTimeFrom = null;
	private TextView tvTimeTo = null;
	private TextView txtStartTime = null;
	private TextView txtEndTime = null;
	
	private TextView tvPriceFrom = null;
	private TextView tvPriceTo = null;	
	private EditText etStartPrice = null;
	private EditText etEndPrice = null;
	private Button btnSelect = null;
	
	private TextView tvFoodCount = null;
	private TextView txtFoodCount = null;
	private TextView tvRepastNumber = null;
	private TextView txtRepastNumber = null;
	private TextView tvExpendamount = null;
	private TextView txtExpendamount = null;
	

	private TextView tvNumber= null;
	private TextView tvPeopleNumber= null;
	private TextView tvSellCount= null;
	private TextView tvRealPrice= null;
	private TextView tvToMan= null;
	private TextView tvStartTime= null;
	private TextView tvOperate= null;
	
	private LinearLayout layPageContent;
	private ViewFlipper vflvFilper;

	private LinearLayout layView = null;
	private ListView lvFood = null;
	private TableAccountInfoAdapter adapter;
	private Button btnAffirm = null;
	private ArrayList<SeatResultInfo> allList = null;
	private ArrayList<SeatResultInfo> pageList = null;
	private GestureDetector detector;
	private double monetary = 0;
	private double peopleNumber = 0;
	
	/**
	 * Each registered view mapped to the string resource key it was registered with;
	 * UpdateViewFace walks this map to style every entry in one pass.
	 */
	private HashMap<View, Integer>viewFaceMap = null;
	
	private OtherStringInfo otherStringInfo = null;
	
	private SiroEorderApplication app = null;
	
	private OtherStringInfo priceInputOrderStringInfo = null;
	
	/**
	 * At most one of these is true after a date label click, and onDateSet reads them to decide
	 * which bound the picked date fills.
	 */
	private boolean pickingStart = false;
	private boolean pickingEnd = false;
	private String defaultStartTime = "";
	private String defaultEndTime = "";
	private Date timeStart = null;
	private Date timeEnd = null;
	private String startPrice = "";
	private String endPrice = "";
	private String[] nowDate = null;
	private int year = 0;
	private int month = 0;
	private int day = 0;
	private String selection = null;
	
	/**
	 * monthOfYear arrives 0-based from the picker, so it is shifted by one before being joined
	 * with the day into a midnight date string, for example June 5 of year Y gives "Y-6-5
	 * 00:00:00".
	 */
	DatePickerDialog.OnDateSetListener onDateSetListener = 
			new DatePickerDialog.OnDateSetListener() {
				
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear,
						int dayOfMonth) {
					if(pickingStart)
					{
						timeStart = Utils.setDateTime(year+"-"+(monthOfYear+1)+"-"+dayOfMonth+" 00:00:00");
					    defaultStartTime = Utils.getDate(timeStart);
					    txtStartTime.setText(defaultStartTime);
					}
					else
					if(pickingEnd)
					{
						timeEnd = Utils.setDateTime(year+"-"+(monthOfYear+1)+"-"+dayOfMonth+" 00:00:00");
					    defaultEndTime = Utils.getDate(timeEnd);
					    txtEndTime.setText(defaultEndTime);						 
					}
				}
			};	
			
	/**
	 * Back and home finish the activity, and the event is still passed on to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
			finish();
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 设置图片列表
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		// Runs on every focus change, reapplying skin backgrounds; it relies on init having
		// assigned all the views, otherwise initDrawable would hit null fields.
		super.onWindowFocusChanged(hasFocus);
		initDrawable();
	}	
	
	@Override
	protected void onPostResume()
	{
	   // Queries on every resume using whatever the filter views currently hold, without the
	   // validation that the query button applies; on first show that means the defaults set in
	   // init.
	   super.onPostResume();		
	   getConsumerInfoByCondition();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The lists, adapter, gesture detector, application reference and map must exist before
		// init, because init hands the adapter to the list and registers views in viewFaceMap.
		setContentView(R.layout.tableaccounactivity);
		allList = new ArrayList<SeatResultInfo>();
		pageList = new ArrayList<SeatResultInfo>();
		adapter = new TableAccountInfoAdapter(this);
		detector = new GestureDetector(this);
		app = (SiroEorderApplication) this.getApplication();
		viewFaceMap = new HashMap<View, Integer>();
		// Both style entries stay null when the application has no style map, and the code that
		// uses them checks for null.
		if (app.otherStringInfoList != null) 
		{
			otherStringInfo = app.otherStringInfoList.get("layTitleNoOrder");
			priceInputOrderStringInfo = app.otherStringInfoList.get("etTableAccountPriceto");
		}
		init();
	}
	/**
	 * 显示信息的Toast
	 * @param rInt
	 */
	public void MySetToast(int rInt)
	{
		setToast(rInt);
	}
	/**
	 * 设置菜系明细的具体信息
	 */
	public void setAdapterViewInfo(View view, int key)
	{
		setViewTypeFace(view, key);
	}
	/**
	 * 设置具体的背景信息
	 */
	public void setViewResource(View view, String key)
	{
		// Picks the view kind by searching its toString text for a class name, so the TextView
		// branch is tested before Button and ListView.
		String viewInfo = view.toString();
		if (otherStringInfo != null)
		{
			if (viewInfo.contains("TextView") || viewInfo.contains("EditText")) 
			{
				if (otherStringInfo != null) {
					if (viewInfo.contains("TextView")) 
					{
						TextView tv = (TextView) view;
						tv.setTextColor(Color.parseColor(otherStringInfo.getFontColor()));
						tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, otherStringInfo.getFontSize());
					}else if (viewInfo.contains("EditText")) 
					{
						// For these two keys the entry sizes the field instead of styling its
						// text: width comes from the entry's font size and height from its id
						// value.
						if (key != null && (key.equals("etDishCount") || key.equals("etxtFAsk") )) 
						{
							OtherStringInfo etOtherInfo = app.otherStringInfoList.get(key);
							if (etOtherInfo != null) {
								EditText et = (EditText) view;
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)etOtherInfo.getFontSize(), etOtherInfo.getId());
								et.setLayoutParams(params);
							}
						} 
						else
						{
							EditText et = (EditText) view;
							et.setTextColor(Color.parseColor(otherStringInfo.getFontColor()));
							et.setTextSize(TypedValue.COMPLEX_UNIT_PX, otherStringInfo.getFontSize());
						}
					}
				}
			} else if (viewInfo.contains("Button")) 
			{
				// Buttons get color, size and label from their own entry under key, and are left
				// unchanged when no entry exists for that key.
				OtherStringInfo buttonOtherInfo = app.otherStringInfoList.get(key);
				if (buttonOtherInfo != null) {
					Button btn = (Button) view;
					btn.setTextColor(Color.parseColor(buttonOtherInfo.getFontColor()));
					btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonOtherInfo.getFontSize());
					btn.setText(buttonOtherInfo.getName());
				}
			} else if (viewInfo.contains("ListView")) 
			{
				OtherStringInfo etOtherInfo = app.otherStringInfoList.get(key);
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
	 * 设置相关控件的背景图片
	 */
	private void initDrawable()
	{
		// Each background comes from resourceMap by a skin string key; both buttons and all four
		// filter inputs share the same button background.
		layTitle.setBackgroundDrawable(resourceMap(R.string.cTitlebg));
		btnBack.setBackgroundDrawable(resourceMap(R.string.cTitleBack));
		layBody.setBackgroundDrawable(resourceMap(R.string.cBodybg));
		layLvTitle.setBackgroundDrawable(resourceMap(R.string.clvTitlebg));
		
		btnSelect.setBackgroundDrawable(resourceMap(R.string.cButtonbg));
		btnAffirm.setBackgroundDrawable(resourceMap(R.string.cButtonbg));
		
		txtStartTime.setBackgroundDrawable(resourceMap(R.string.cButtonbg));
		txtEndTime.setBackgroundDrawable(resourceMap(R.string.cButtonbg));
		etStartPrice.setBackgroundDrawable(resourceMap(R.string.cButtonbg));
		etEndPrice.setBackgroundDrawable(resourceMap(R.string.cButtonbg));
	}
	/**
	 * 初始化相关控件
	 */
	private void init()
	{
		// Each setViewInfo call only records the view and its key; nothing is styled until
		// UpdateViewFace runs near the end of this method.
		layTitle = (RelativeLayout) findViewById(R.id.layTitle);
		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		setViewInfo(btnBack, R.string.strBack);
		
		tvOrderDishesTitle = (TextView) findViewById(R.id.tvOrderDishesTitle);
		setViewInfo(tvOrderDishesTitle, R.string.accountedTitle);
		
		layBody = (LinearLayout) findViewById(R.id.layBody);
		layLvTitle = (LinearLayout) findViewById(R.id.layLvTitle);
		
		tvTimeFrom = (TextView) findViewById(R.id.tvTableAccountTimeLimitsStart);
		setViewInfo(tvTimeFrom, R.string.time_limits);
		tvTimeTo = (TextView) findViewById(R.id.tvTableAccountTimeListsEnd);
		setViewInfo(tvTimeTo, R.string.time_limits_to);

		txtStartTime = (TextView)  findViewById(R.id.tvTableAccountTimeform);
		setViewInfo(txtStartTime, R.string.time_limits);
		txtStartTime.setOnClickListener(this);
		
		txtEndTime = (TextView)  findViewById(R.id.tvTableAccountTimeto);
		setViewInfo(txtEndTime, R.string.time_limits_to);
		txtEndTime.setOnClickListener(this);		

		tvPriceFrom = (TextView) findViewById(R.id.tvTableAccountPriceLimitsStart);
		setViewInfo(tvPriceFrom, R.string.price_limits);
		tvPriceTo = (TextView) findViewById(R.id.tvTableAccountPriceListsEnd);
		setViewInfo(tvPriceTo, R.string.price_limits_to);		

		etStartPrice = (EditText) findViewById(R.id.etTableAccountPriceform);
		setViewInfo(etStartPrice, R.string.price_limits);
		if (priceInputOrderStringInfo != null) 
		{
			// The price inputs take width from the entry's font size and height from its id value,
			// matching the sizing rule in setViewResource.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)priceInputOrderStringInfo.getFontSize(),
					priceInputOrderStringInfo.getId());
			etStartPrice.setLayoutParams(params);
		}
		
		etEndPrice = (EditText) findViewById(R.id.etTableAccountPriceto);
		setViewInfo(etEndPrice, R.string.price_limits_to);
		if (priceInputOrderStringInfo != null) 
		{
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)priceInputOrderStringInfo.getFontSize(),
					priceInputOrderStringInfo.getId());
			etEndPrice.setLayoutParams(params);
		}

		btnSelect = (Button) findViewById(R.id.btnTableAccountQuery);
		setViewInfo(btnSelect, R.string.select);
		btnSelect.setOnClickListener(this);		
		
		// The list lives in a separately inflated layout that is added to the flipper; touches on
		// the list go to the gesture detector so flings can change pages.
		layView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.commonlist, null);
		lvFood = (ListView) layView.findViewById(R.id.lvCommonView);
		vflvFilper = (ViewFlipper) findViewById(R.id.vflvFilper);
		vflvFilper.addView(layView);
		lvFood.setOnTouchListener(this);
		lvFood.setAdapter(adapter);
		
		tvNumber = (TextView)  findViewById(R.id.tvTableAccountNumber);
		setViewInfo(tvNumber, R.string.accountedTableNumber);
		
		tvPeopleNumber = (TextView)  findViewById(R.id.tvTableAccountNumberPeople);
		setViewInfo(tvPeopleNumber, R.string.accountedPeopleNumber);
		
		tvSellCount = (TextView)  findViewById(R.id.tvTableAccountSellCount);
		setViewInfo(tvSellCount, R.string.accountedFoodCount);
		
		tvRealPrice = (TextView)  findViewById(R.id.tvTableAccountPrice);
		setViewInfo(tvRealPrice, R.string.accountedRealPrice);
		
		tvToMan = (TextView)  findViewById(R.id.tvTableAccountToMan);
		setViewInfo(tvToMan, R.string.accountedToMan);
				
		tvStartTime = (TextView)  findViewById(R.id.tvTableAccountStartTime);		
		setViewInfo(tvStartTime, R.string.accountedStartTime);
		
		tvOperate = (TextView)  findViewById(R.id.tvTableAccountOperate);
		setViewInfo(tvOperate, R.string.qOperate);
		
		layPageContent = (LinearLayout) findViewById(R.id.layPageContent);
		tvFoodCount = (TextView) findViewById(R.id.tvStrFoodCount);
		setViewInfo(tvFoodCount, R.string.foodTotal);
		
		txtFoodCount = (TextView) findViewById(R.id.txtFoodCount);
		setViewInfo(txtFoodCount, R.string.foodTotal);
		
		tvRepastNumber = (TextView) findViewById(R.id.tvStrRepastNum);
		setViewInfo(tvRepastNumber, R.string.strRepastNum);
		
		txtRepastNumber = (TextView) findViewById(R.id.txtRepastNumber);
		setViewInfo(txtRepastNumber, R.string.strRepastNum);
		
		tvExpendamount = (TextView) findViewById(R.id.tvExpendamount);
		setViewInfo(tvExpendamount, R.string.expendamount);
		
		txtExpendamount = (TextView) findViewById(R.id.txtExpendamount);
		setViewInfo(txtExpendamount, R.string.expendamount);

		btnAffirm = (Button) findViewById(R.id.btnTableAccountAffirm);
		btnAffirm.setOnClickListener(this);
		setViewInfo(btnAffirm, R.string.strAffirm);
		initDrawable();
		UpdateViewFace();

		// The title text is used as a format pattern and gets the chosen seat name inserted into
		// it, so it is expected to hold a format placeholder.
		String info = tvOrderDishesTitle.getText().toString();

		String infString = String.format(info, getShareString("chooseSeatName"));
		tvOrderDishesTitle.setText(infString);
		
		double num = 0;
		// A stored value of -1 is treated as no diner count and shown as 0.
		num = getShareFloat("repastNum") == -1 ? 0 : getShareFloat("repastNum");
		txtExpendamount.setText(Utils.OrderCountFormatDouble(0));
		txtRepastNumber.setText(Utils.OrderCountFormatDouble(num));
		setDefaultTime();	
		// month stays 1-based here from the "MM" pattern, which is why onClick subtracts one
		// before opening the picker.
		nowDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date()).split("-");
		year = Integer.parseInt(nowDate[0]);
		month = Integer.parseInt(nowDate[1]);
		day = Integer.parseInt(nowDate[2]);
		// These default price bounds make the first automatic query on resume cover real prices
		// from 20 to 100.
		etStartPrice.setText("20");
		etEndPrice.setText("100");		
    }
	
	private void setDefaultTime()
	{	
		nowDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date()).split("-");
		year = Integer.parseInt(nowDate[0]);
		month = Integer.parseInt(nowDate[1]);
		day = Integer.parseInt(nowDate[2]);
		// The range starts on the first of the current month and ends at midnight of the next day;
		// for example, on day 15 of month 06 it runs from "Y-06-01" to "Y-06-16".
		timeStart = Utils.setDateTime(nowDate[0]+"-"+nowDate[1]+"-"+"01"+" 00:00:00");
		timeEnd = Utils.setDateTime(nowDate[0]+"-"+nowDate[1]+"-"+(day+1)+" 00:00:00");
		// Only when the built end sorts before the start does it fall back to the same day next
		// month, and then to the same day next year.
		if(timeEnd.compareTo(timeStart)<0)
		{
			timeEnd = Utils.setDateTime(nowDate[0]+"-"+(month+1)+"-"+nowDate[2]+" 00:00:00");
			if(timeEnd.compareTo(timeStart)<0)
				timeEnd = Utils.setDateTime((year+1)+"-"+nowDate[1]+"-"+nowDate[2]+" 00:00:00");
		}
		
		 defaultStartTime = Utils.getDate(timeStart);
		 defaultEndTime = Utils.getDate(timeEnd);
		 
	    txtStartTime.setText(defaultStartTime);
	    txtEndTime.setText(defaultEndTime);		
	}
	
	/**
	 * 设置控件类型
	 * @param view
	 * @param key
	 */
	private void setViewInfo(View view, int key)
	{
		viewFaceMap.put(view, key);
	}
	/**
	 * 设置控件具体字体
	 */
	private void UpdateViewFace()
	{
		Iterator<Map.Entry<View, Integer>> iter = viewFaceMap.entrySet().iterator();
		while(iter.hasNext()) 
		{  
			Map.Entry<View, Integer> entry = iter.next();  
			setViewTypeFace(entry.getKey(), entry.getValue());
		}		
	}
	
	
	/**
	 * 设置字体信息
	 */
	public void setItemViewFace(View view, int key)
	{
		setViewTypeFace(view, key);
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.btnBack:
		case R.id.btnTableAccountAffirm:
			finish();
			break;
		case R.id.tvTableAccountTimeform:
			pickingStart = true;
			pickingEnd = false;
			break;		
		case R.id.tvTableAccountTimeto:
			pickingStart = false;
			pickingEnd = true;	
			break;
			
		case R.id.btnTableAccountQuery:	
			// The && stops after a failed date check, so at most one alert appears and the price
			// check runs only when the dates pass.
			if(setTimeValidate()&&setPriceValidate()) getConsumerInfoByCondition();

			break;		
		default:
			break;
		}
		
		// This second switch runs after the first has set pickingStart/pickingEnd, so onDateSet knows
		// which bound it is filling. month is 1-based from the format, and the picker wants it
		// 0-based.
		switch (v.getId()) 
		{	
		case R.id.tvTableAccountTimeform:			
		case R.id.tvTableAccountTimeto:
			new DatePickerDialog(this,
					onDateSetListener, 
					year, month-1, day).show();
			break;
        case R.id.btnTableAccountQuery:	
			break;		
		}
	} 
	
	private void getConsumerInfoByCondition()
	{
		// The date bounds are read from the label text rather than from timeStart and timeEnd, so
		// the query uses the displayed formatted dates.
		String timeFrom  = txtStartTime.getText().toString();
		String timeTo  = txtEndTime.getText().toString();	
		double priceFrom = Utils.StringToDouble(etStartPrice.getText().toString());
		double priceTo = Utils.StringToDouble(etEndPrice.getText().toString());
        
		// Numbers are concatenated as doubles, so the default bounds produce "_realPrice >= 20.0
		// and _realPrice <=100.0"; refreshList appends the seat condition to this string.
		selection = " date(_eatStartTime) between '"+timeFrom+"' and '"+timeTo+"' and _realPrice >= "+priceFrom+"  and _realPrice <="+priceTo;
		refreshList();
	}
	

	private boolean setTimeValidate()
	{
		boolean valid = false;
		
		// Fails when either date label is empty or when timeEnd is earlier than timeStart; equal
		// dates pass.
		if(txtStartTime.getText().toString().equals("")||txtEndTime.getText().toString().equals(""))
			noDataNotice(getShowInfo(R.string.pleaseInputSelectDate));
		else
		{
			if(timeEnd.compareTo(timeStart)<0)
			{
				noDataNotice(getShowInfo(R.string.pleaseInputSelectDate));
			} 
			else
				valid = true;				
		}
		return valid;
	}
	
	private boolean setPriceValidate()
	{
		boolean valid = false;
		double formprice = Utils.StringToDouble(etStartPrice.getText().toString());
		double toprice = Utils.StringToDouble(etEndPrice.getText().toString());
		
		// The lower bound must be strictly below the upper, so 50 and 50 is rejected with the
		// price alert.
		if(formprice<toprice)
			valid = true;
		else
			noDataNotice(getShowInfo(R.string.pleaseInputSelectPrice));
		
		return valid;
	}
	
	private void getCurrentFoods() 
	{
		pageList.clear();
		count = allList.size();
		int end_len = 0;		
		// pageCount rounds up: with 23 rows and a page size of 10 it is 3, and with 20 rows it is
		// 2.
		int remainder = count%PAGESIZE;	
		if(remainder != 0 ) 
			pageCount = count/PAGESIZE+1;
		else
			pageCount = count/PAGESIZE;
		// 结果变少时回到第一页
		if(currentPage >= pageCount)
			currentPage = 0;
		//得到当前的end_len
		end_len = (currentPage+1)*PAGESIZE;
		// end_len is capped at count, so with 23 rows the last page (index 2) takes rows 20 to 22.
		if(end_len > count)
		{
			end_len = count;			
		}		
		
		// When everything fits on one page the slice starts at 0 and currentPage is forced back to
		// 0; with no rows this gives an empty page.
		if (count > PAGESIZE) 
		{ 
			pageList.addAll(allList.subList(currentPage*PAGESIZE, end_len));
		}else {
			pageList.addAll(allList.subList(0, count));
			currentPage = 0;
		}
		addPageView(pageCount);
		adapter.setList(pageList);
		adapter.notifyDataSetChanged();
	}
	/**
	 * 增加页数的
	 * @param pageCount 页数
	 */
	private void addPageView(int pageCount) 
	{
		layPageContent.removeAllViews();

		// Indicator dots appear only for two or more pages; the dot at currentPage uses the
		// checked icon and the rest the normal one.
		if (pageCount > 1) 
		{
			ImageView view = null;
			LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(10, 10);
			for (int i = 0; i < pageCount; i++) 
			{
				view = new ImageView(this);
				if (i == currentPage) {
					view.setBackgroundDrawable(resourceMap(R.string.cpageCheckedIcon));
				} else {
					view.setBackgroundDrawable(resourceMap(R.string.cpageNormalIcon));
				}
				// One LayoutParams object is reused for every dot, with a 10-pixel left margin and
				// 3-pixel top and bottom margins.
				mLayoutParams.setMargins(10, 3, 0, 3);
				layPageContent.addView(view, mLayoutParams);
			}
		}
	}	
	/**
	 * 刷新table account菜品
	 */
	public void refreshList() 
	{
		allList.clear();
		String useSeatNo = getShareString("chooseSeatNo");
		// The seat from shared preferences is appended to the condition built by
		// getConsumerInfoByCondition just before the lookup.
		selection +=" and _seatId = "+useSeatNo;

		allList.addAll(SeatResultInfo.findAllBySeatName(selection, null, this));
		count = allList.size();
		// Totals are reset and summed over all results, not just the visible page; null rows are
		// skipped, and monetary takes each row's lowest consume value.
		monetary = 0;
		foodCount = 0;
		peopleNumber = 0;
	
		for (int i = 0; i < allList.size(); i++) 
		{
			SeatResultInfo foodInfo = allList.get(i);
			if(foodInfo!=null)
			{
				monetary += foodInfo.getLowestConsume();
				foodCount += foodInfo.get_FoodCount();
				peopleNumber +=foodInfo.get_NumberOfPeople();
			}
		}
		txtExpendamount.setText(Utils.OrderCountFormatDouble(monetary));		

		txtRepastNumber.setText(Utils.OrderCountFormatDouble(peopleNumber));
		txtFoodCount.setText(Utils.OrderCountFormatDouble(foodCount));
		
		// Totals are shown before paging, and the no-data toast follows the empty list being
		// pushed to the adapter.
		getCurrentFoods();
        if (allList.size() < 1) 
        {
        	setToast(R.string.noData);
        }

		adapter.notifyDataSetChanged();
	}
	private void noDataNotice(String info) {
		// The alert cannot be dismissed by back or an outside touch; its single confirm button
		// closes it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(info).setCancelable(false).setIcon(R.drawable.icon).setTitle(
				getShowInfo(R.string.strDelTitle)).setNegativeButton(
				getShowInfo(R.string.strAffirm), new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int id) 
					{
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();

	}
	public Drawable getSkinDrawable(int rId) {
		return resourceMap(rId);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		return detector.onTouchEvent(event);
	}
	@Override
	public boolean onDown(MotionEvent e) 
	{
		return false;
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) 
	{
		// A horizontal fling of more than 100 raw pixels moves one page, left to the next and
		// right to the previous, wrapping at either end; for example, with 3 pages a left fling
		// from page 2 goes to page 0.
		if (e1 != null && e2 != null) 
		{
			if (e1.getRawX() - e2.getRawX() > 100) 
			{
				currentPage++;
				if (currentPage>=pageCount) {
					currentPage = 0;
				}
				vflvFilper.showNext();
			} else if (e2.getRawX() - e1.getRawX() > 100) 
			{
				currentPage--;
				if(currentPage<0) {
					currentPage = pageCount-1;
				}
				vflvFilper.showPrevious();
			}
			// Re-slicing runs after any fling with both events present, even one too short to
			// change the page, and returns false so the event is not consumed.
			getCurrentFoods();
		}
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e) 
	{
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) 
	{
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) 
	{
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) 
	{
		return false;
	}
	public void SelectTableDetial(SeatResultInfo info) 
	{
		// Opens the detail screen for one bill, passing its id and seat name as extras.
		Intent intent = new Intent(this, TableAccountDetialInfoActivity.class);
		intent.putExtra("SeatDataID", (info.get_id()));
		intent.putExtra("useSeatName", info.get_SeatName());
		startActivity(intent);
	}
}
