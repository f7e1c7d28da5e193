/*
 * Lets the user search the menu by a fast code typed as letters or digits, and shows the matches
 * in a paged grid that is turned by swiping. The food catalogue is parsed once from an XML file in
 * a background task and kept on the application object, and later searches filter that cached
 * list. Matches are ranked, capped, and copied into allList and app.currentFoodList. They are then
 * sliced into pageList for the adapter, using the shared static page counters. SearchFoodDetails
 * opens FoodInfoActivity with the chosen food's index in the full result list and closes this
 * screen.
 */
package com.quavotix.selfRrgister.trial.full.fit.base.emenu.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavotix.order.adapter.SearchFoodAdapter;
import com.quavotix.order.app.SiroEorderApplication;
import com.quavotix.order.base.BaseActivity;
import com.quavotix.order.model.FoodInfo;
import com.quavotix.order.model.OtherStringInfo;
import com.quavotix.order.parser.FoodInfoFeedParser;
import com.quavotix.order.utils.SetViewStyleUtils;
import com.quavotix.order.utils.Utils;
import com.quavotix.order.view.ViewFlipper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SearchFoodActivity extends BaseActivity implements View.OnClickListener,GestureDetector.OnGestureListener,View.OnTouchListener{
	
	
	private LinearLayout layView = null;
	private LinearLayout layTitle, layBody, layPageContent;
	private Button btnBack; 
	private GridView gvFood;
	private TextView tvSearchTitle;
	
	/**
	 * allList holds every ranked match of the current search; pageList is the slice for the
	 * current page and is the list handed to the adapter.
	 */
	private ArrayList<FoodInfo>allList = null;
	private ArrayList<FoodInfo>pageList = null;
	
	private EditText etFoodName = null;
	private Button btnSearch = null;
	private SearchFoodAdapter adapter;
	/**
	 * Last search text, set by the text watcher or the search button and read by showList.
	 */
	private String info = null;
	
	/**
	 * These counters are static, so every instance of this screen shares them and they outlive it;
	 * onCreate resets currentPage for that reason.
	 */
	private static int count = 0;				//listItem个数
    private static int pageCount = 0;			//页码总数
    private static int currentPage = 0;			//当前页码
    
    private SiroEorderApplication app = null;
    private SearchFoodAsy searchFoodAsy = null;
    
    private GestureDetector detector; 
	private ViewFlipper vflvFilper;
	
	/**
	 * Views keyed by the string resource id that setViewTypeFace applies to them in
	 * UpdateViewFace; a second registration under the same key replaces the first.
	 */
	private HashMap<Integer,View> viewFaceMap;
	
	private OtherStringInfo otherStringInfo = null;
	
	/**
	 * Cancels a catalogue parse that is still running, so its onPostExecute does not act on this
	 * finished screen, and then still passes the key on to the base class.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME){
			if(searchFoodAsy != null)
				searchFoodAsy.cancel(true);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchfoodactivity);
		
		app = ((SiroEorderApplication)getApplicationContext());
		allList = new ArrayList<FoodInfo>();
		pageList = new ArrayList<FoodInfo>();
		adapter = new SearchFoodAdapter(this);
		detector = new GestureDetector(this);	
		viewFaceMap = new HashMap<Integer,View>();
		// Reset because currentPage is static and may still hold the page from an earlier visit.
		currentPage = 0;
		init();
		// The style entry is looked up after init has run, so it only affects later
		// setViewResource calls.
		if(app.otherStringInfoList != null)
			otherStringInfo = app.otherStringInfoList.get("laySearchFoodTitle");
	}
	
	/**
	 * Picks the cast from the text of view.toString(), then applies the looked-up font colour and
	 * a font size in pixels; with no style entry the view is left as is.
	 */
	public void setViewResource(View view) {
		String viewInfo = view.toString();
		if(otherStringInfo != null){
			if(viewInfo.contains("TextView")){
				((TextView) view).setTextColor(Color.parseColor(otherStringInfo.getFontColor()));
				((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, otherStringInfo.getFontSize());
			}else if(viewInfo.contains("EditText")){
				((EditText) view).setTextColor(Color.parseColor(otherStringInfo.getFontColor()));
				((EditText) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, otherStringInfo.getFontSize());
			}
			else if(viewInfo.contains("Button")){
				((Button) view).setTextColor(Color.parseColor(otherStringInfo.getFontColor()));
				((Button) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, otherStringInfo.getFontSize());
			}
		}
	}

	private void initDrawable() {
		layTitle.setBackgroundDrawable(resourceMap(R.string.cTitlebg));
		layTitle.setLayoutParams(SetViewStyleUtils.getRatioLayoutParams(this, 960, 56));
		
		btnBack.setBackgroundDrawable(resourceMap(R.string.cTitleBack));
		btnBack.setLayoutParams(SetViewStyleUtils.getRatioLayoutParams(this, 58, 40));
		
		layBody.setBackgroundDrawable(resourceMap(R.string.cBodybg));
		layBody.setLayoutParams(SetViewStyleUtils.getRatioLayoutParams(this, 960, 562));
		
		btnSearch.setBackgroundDrawable(resourceMap(R.string.cButtonSearch));
		etFoodName.setBackgroundDrawable(resourceMap(R.string.cInputTxtbg));
	}

	private void init() {
		layTitle = (LinearLayout) findViewById(R.id.laySearchFoodTitle);
		
		tvSearchTitle = (TextView) findViewById(R.id.tvSearchTitle);
		setViewInfo(tvSearchTitle, R.string.orderSearcher);
		
		btnBack = (Button) findViewById(R.id.btnSearchFoodBack);
		btnBack.setOnClickListener(this);
		
		layBody = (LinearLayout) findViewById(R.id.laySearchFoodBody);
		// The grid lives in its own inflated layout, which is placed inside the flipper.
		layView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.searchfoodgv, null);
		gvFood = (GridView) layView.findViewById(R.id.gv_searchFood);
		vflvFilper = (ViewFlipper) findViewById(R.id.vflvSearchFoodFilper);
		vflvFilper.addView(layView);
		
		
		gvFood.setAdapter(adapter);
		// Grid touches are forwarded to the gesture detector, which drives the paging in onFling.
		gvFood.setOnTouchListener(this);
				
		layPageContent = (LinearLayout) findViewById(R.id.laySearchFoodPageContent);
		
		etFoodName = (EditText) findViewById(R.id.etxtSearchFoodName);
		setViewHint(etFoodName, R.string.inputInfoHit);
		btnSearch = (Button) findViewById(R.id.btnSearchFoodCommit);
		btnSearch.setOnClickListener(this);
		setViewInfo(btnSearch, R.string.searche);
		
		etFoodName.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String inputInfo = s.toString();
				if(inputInfo.length() > 1){
					info = inputInfo;
					if(Utils.exitInputOrderLegal(inputInfo, "english")){		//判断是否是英文输入
						getSearchFood();
					}else if(Utils.exitInputOrderLegal(inputInfo, "number")){	//判断是否是数字输入
						getSearchFood();
					}else{
						setToast(R.string.foodFastCodehit);
					}
				}
			}
		});
		
		// Runs after every setViewInfo call above, so all registered views get styled.
		UpdateViewFace();
		
		initDrawable();
	}
	
	private void setViewInfo(View view, int key){
		viewFaceMap.put(key, view);
	}
	
	private void UpdateViewFace(){
		for(Map.Entry<Integer, View> m: viewFaceMap.entrySet()){
			setViewTypeFace(m.getValue(), m.getKey());
		}
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSearchFoodBack:		//点击返回
			finish();
			break;
		case R.id.btnSearchFoodCommit:		//点击查询输入
			info = etFoodName.getText().toString();
			if(info.length() > 0){
				if(Utils.exitInputOrderLegal(info, "english")){		//判断是否是英文输入
					getSearchFood();
				}else if(Utils.exitInputOrderLegal(info, "number")){	//判断是否是数字输入
					getSearchFood();
				}else{
					Toast.makeText(this, R.string.foodFastCodehit, Toast.LENGTH_LONG).show();
				}
				
			}else{
				Toast.makeText(this, R.string.foodFastCodehit, Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * The first search finds no cached catalogue, so it starts the parse and returns. The task's
	 * onPostExecute stores the list and calls this method again, which then takes the cached
	 * branch. A cached but empty list is not searched.
	 */
	private void getSearchFood(){
		allList.clear();
		if(app.serarchFoodList == null){				//如果没有快查菜谱，就从本地xml文件中解析
			// (-) is replaced by the package name so the path points into this app's data
			// directory.
			String foodPath = "/data/data/(-)/black/Resource/xml/IpadSearch.xml".replace("(-)", getPackageName());
			searchFoodAsy = new SearchFoodAsy();
			searchFoodAsy.execute(new String[]{foodPath});
		}else{											//如果有，就在list中进行搜索
			if(app.serarchFoodList.size() > 0){
				showList();
			}	
		}
		
	}
	
	/**
	 * Ranks matches in three groups: codes that start with the input, codes that contain it
	 * elsewhere, then codes that end with it. The total is capped at SEARCHFOODALL by taking from
	 * the groups in that order.
	 */
	private void showList(){
		ArrayList<FoodInfo> foodlist = new ArrayList<FoodInfo>();
		ArrayList<FoodInfo> headFoodList = new ArrayList<FoodInfo>();
		ArrayList<FoodInfo> middleFoodList = new ArrayList<FoodInfo>();
		ArrayList<FoodInfo> endFoodList = new ArrayList<FoodInfo>();
		for(FoodInfo foodInfo : app.serarchFoodList){
			// The input is upper-cased but the code is compared as stored, so letters only match
			// codes kept in upper case.
			String upperInfo = info.toUpperCase();
			String fastCode = foodInfo.get_allTaste();
			// Digit input is matched against get_taste, and any other input against get_allTaste.
			if(Utils.exitInputOrderLegal(info, "number")){
				fastCode = foodInfo.get_taste();
			}
			// The continue statements put a food in one group only: "AB" in the code "ABXAB"
			// counts as a prefix match, not a suffix match.
			if(fastCode.startsWith(upperInfo)){
				headFoodList.add(foodInfo);
				continue;
			}
			if(fastCode.endsWith(upperInfo)){
				endFoodList.add(foodInfo);
				continue;
			}
			if(fastCode.contains(upperInfo)){
				middleFoodList.add(foodInfo);
			}
		}
		int head = headFoodList.size();
		int middle = middleFoodList.size();
		int end = endFoodList.size();
		
		// Example with a cap of 20: 5 prefix, 30 middle and 4 suffix matches give all 5 prefix
		// matches, the first 15 middle ones and no suffix ones.
		if(head >= SEARCHFOODALL){
			foodlist.addAll(headFoodList.subList(0,SEARCHFOODALL));
		}else{
			if(head + middle >= SEARCHFOODALL){
				foodlist.addAll(headFoodList);
				foodlist.addAll(middleFoodList.subList(0, SEARCHFOODALL - head));
			}else{
				if(head + middle + end >= SEARCHFOODALL){
					foodlist.addAll(headFoodList);
					foodlist.addAll(middleFoodList);
					foodlist.addAll(endFoodList.subList(0, SEARCHFOODALL - head - middle));
				}else{
					foodlist.addAll(headFoodList);
					foodlist.addAll(middleFoodList);
					foodlist.addAll(endFoodList);
				}
			}
		}
		allList.addAll(foodlist);
		// The application copy keeps the same order as allList, so an index into allList also
		// points into app.currentFoodList.
		if(app.currentFoodList == null)						
			app.currentFoodList = new ArrayList<FoodInfo>();
		app.currentFoodList.clear();
		app.currentFoodList.addAll(allList);
		if(allList.size() == 0){
			setToast(R.string.noData);
		}
		refreshList();
	}
	
	public void refreshList(){
		count = allList.size(); 
        getCurrentFoods();
        adapter.setList(pageList);
        adapter.notifyDataSetChanged();
	}
	
	/**
	 * Rebuilds pageList for currentPage and redraws the page dots; the page count is count divided
	 * by the page size, rounded up.
	 */
	private void getCurrentFoods(){
		pageList.clear();
		count = allList.size();
  	// Example with a page size of 6: 13 results leave a remainder of 1, so there are 3 pages. On
  	// page 2, end_len is 18, clamped to 13, which gives the single row at index 12.
  	int remainder = count % SEARCHFOODPAGESIZE;
  	if(remainder != 0){
  		pageCount = (count / SEARCHFOODPAGESIZE) + 1;
  	}else{
  		pageCount = (count / SEARCHFOODPAGESIZE);
  	}
  	// Keeps currentPage in range when a new search yields fewer pages; with no results pageCount
  	// is 0, the page resets to 0 and the slice is empty.
  	if(currentPage >= pageCount){		//新的结果页数变少时回到第一页
  		currentPage = 0;
  	}
  	int end_len = (currentPage+1)*SEARCHFOODPAGESIZE;	//尾数
  	if(end_len > count){
  		end_len = count;
  	}
  	// When everything fits on one page the whole list is shown and the page is forced back to 0.
  	if (count > SEARCHFOODPAGESIZE){
  		pageList.addAll(allList.subList(currentPage * SEARCHFOODPAGESIZE, end_len));
  	}else{
  		pageList.addAll(allList.subList(0, count));
  		currentPage = 0;
  	}
  	addPageView(pageCount);
  	adapter.setList(pageList);
    adapter.notifyDataSetChanged();
	}
	
	/**
	 * Draws one dot per page, the current one with the checked icon; one page or none shows no
	 * dots. A single LayoutParams object is shared by all the dots.
	 */
	private void addPageView(int pageCount){
		layPageContent.removeAllViews();
		if(pageCount > 1){
			LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(10, 10);
	    	for(int i = 0; i< pageCount; i++){
	    		ImageView view = new ImageView(this);
	    		if(i == currentPage){
	    			view.setBackgroundDrawable(resourceMap(R.string.cpageCheckedIcon));
	    		}else{
	    			view.setBackgroundDrawable(resourceMap(R.string.cpageNormalIcon));
	    		}
	    		mLayoutParams.setMargins(10, 3, 0, 3);
	    		layPageContent.addView(view, mLayoutParams);
	    	}
		}
		
	}
	
	/**
	 * This screen is finished whether or not info is null, so a null item simply closes the
	 * search.
	 */
	public void SearchFoodDetails(FoodInfo info,int position) {
		if(info != null){
			Intent intent = new Intent(this, FoodInfoActivity.class);
			intent.putExtra("foodInfoUrl", info.get_askContent());
			// The row's place on the page, counted from the start of all results.
			intent.putExtra("foodIndex", currentPage * SEARCHFOODPAGESIZE + position);
			startActivity(intent);
		}
		finish();
	}
	
	private class SearchFoodAsy extends AsyncTask<String, Void, ArrayList<FoodInfo>>{

		@Override
		protected ArrayList<FoodInfo> doInBackground(String... params) {
			FoodInfoFeedParser xmlPaser = new FoodInfoFeedParser(SearchFoodActivity.this, params[0]);
			ArrayList<FoodInfo>foodList = (ArrayList<FoodInfo>) xmlPaser.parser();
			return foodList;
		}

		@Override
		protected void onPostExecute(ArrayList<FoodInfo> result) {
			// A null or empty parse leaves the cache null, so nothing is shown now and the next
			// search parses again.
			if(result != null){
				if(result.size() > 0){
					app.serarchFoodList = result;
					getSearchFood();
				}
			}
			
			super.onPostExecute(result);
		}
		
	}

	public Drawable getSkinDrawable(int rId) {
		return resourceMap(rId);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		if(e1 == null||e2 == null){
			return false;
		}
		// A horizontal swipe of more than 100 raw pixels turns the page, wrapping from the last
		// page to the first and from the first to the last.
		if(e1.getRawX()-e2.getRawX()>100){			//手指从右向左滑动
			currentPage++;
			if(currentPage >= pageCount){
				currentPage = 0;
			}
			vflvFilper.showNext();
		}else if(e2.getRawX()-e1.getRawX()>100){	//从左向右滑动
			currentPage--;
			if (currentPage < 0){
				currentPage = pageCount - 1;
			}
			vflvFilper.showPrevious();
		}
		// Runs on every fling, so a short or vertical fling just redraws the current page.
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

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns the detector's result; since onDown returns false, the down event is left to the
		// grid's own handling.
		return detector.onTouchEvent(event);
	}

}
