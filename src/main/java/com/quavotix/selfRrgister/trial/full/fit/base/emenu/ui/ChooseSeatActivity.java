/*
 * Shows a seat map page from app storage in a WebView and turns a seat picked there into stored
 * shared values or a next screen. The page can call JsonIpl, registered as "myjavascript".
 * mHandler, which onPostResume hands to JsonUtils.mHandler, receives seat JSON as message 200, and
 * chooseSeat parses it. A seat in state 2 only shows a notice. Otherwise the "from" extra chooses
 * between opening TableAccountInfoActivity directly and asking for a diner count in RepastDialog,
 * which stores the seat under keys chosen by the same extra. The update button broadcasts
 * "com.ysl", and the "update.table.success" broadcast reloads the page.
 */
package com.quavotix.selfRrgister.trial.full.fit.base.emenu.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavotix.order.base.BaseActivity;
import com.quavotix.order.ipl.JsonIpl;
import com.quavotix.order.model.OtherStringInfo;
import com.quavotix.order.model.SeatInfo;
import com.quavotix.order.parser.SeatInfoParser;
import com.quavotix.order.utils.JsonUtils;
import com.quavotix.order.utils.Utils;

import java.util.Date;
import java.util.Timer;

import org.json.JSONException;

/**
 * 选座  含有网页
 *
 *
 */
public class ChooseSeatActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * The message code under which mHandler expects seat JSON.
	 */
	private static final int MSGCHOOSESEAT = 200; //消息接收  选座
	private RelativeLayout layTitle;    //选座的标题
	private Button btnBack;				 //返回
	private Button btnUpdate = null;     //同步桌台信息
	private LinearLayout layBody;       //选座的父布局mainactivity
	@SuppressWarnings("unused")
	private WebSettings webSettings = null;	    //设置网页
	private WebView webSeatView;    //桌台的网页
	private Timer sTimer = null;
	private IntentFilter filter = null ;  //配置广播
	private String chooseNumber=null;//客流人数
	/**
	 * Name of the calling screen from the "from" extra; it is null when the extra is absent, and
	 * every branch compares it null-safely.
	 */
	private String from = null; //代表从那个界面跳转过来
	
	
	
	
	 /**
	  * * 监听手机，返回键按键
	  */
	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
	            finish();
	        }
	        return super.onKeyDown(keyCode, event);
	    }
	     
	    
	    /**
	     *  暂停时取消计时器并移除选座消息
	     */
	    @Override
	    protected void onPause() {
	        if(sTimer!=null){
	            sTimer.cancel();
	        }
	        // Drops queued seat messages so that chooseSeat does not open dialogs or screens while
	        // the activity is paused.
	        mHandler.removeMessages(MSGCHOOSESEAT);
	        super.onPause();
	    }
	    
	    
	    
	    /**
	     * 恢复时把消息处理器交给JsonUtils
	     */
	    @Override
	    protected void onPostResume() {
	        super.onPostResume();
	        // Reassigned on each resume so the shared static field points at this screen's
	        // handler.
	        JsonUtils.mHandler = mHandler;
	    }
	    /////////////////////////生命周期分隔线
	    
	    
	    

		@Override
		protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.chooseseatactivity);
	        Intent intent = getIntent();
	    	if (intent != null){
	    	   
	    	   // Values checked later are MainActivitySelectBill, MainActivity, NotOrderActivity
	    	   // and MainActivitySysSetTable.
	    	   from = intent.getStringExtra("from");
	    	   //其他界面跳转过来 代表是选座界面
	        }
	        init(); //控件初始化
	        filter = new IntentFilter();//声明广播接收器
	    	// Listens for the broadcast that ends a table update started by btnUpdate.
	    	filter.addAction("update.table.success");
	    	this.registerReceiver(myReceiver, filter);//注册广播接收器，接收广播			  
	    }
		
		
		
		/**
		 * 控件以及监听的初始化
		 */
		
	    private void init() { 
	    	
	    	//标题
	        layTitle = (RelativeLayout)findViewById(R.id.layTitle);
	        layTitle.setBackgroundDrawable(resourceMap(R.string.cTitlebg));
	        
	        //返回
	        btnBack = (Button)findViewById(R.id.btnBack);
	        btnBack.setBackgroundDrawable(resourceMap(R.string.cTitleBack));
	        btnBack.setOnClickListener(this);
	        setViewTypeFace(btnBack, R.string.strBack);
	        
	        //跟新桌台
	        btnUpdate = (Button)findViewById(R.id.btnUpdate);
	        btnUpdate.setBackgroundDrawable(resourceMap(R.string.cButtonbg));
	        btnUpdate.setOnClickListener(this);
	        setViewTypeFace(btnUpdate, R.string.updateTableInfo);
	        // Hidden here, so the update branch in onClick runs only if the button is shown
	        // elsewhere.
	        btnUpdate.setVisibility(View.GONE);
	        
	        
	        //背景
	        layBody = (LinearLayout)findViewById(R.id.layBody);
	        layBody.setBackgroundDrawable(resourceMap(R.string.cBodybg));
	        
	        //webview 显示网页
	        webSeatView = (WebView)findViewById(R.id.webSeatView);
	        webSettings = webSeatView.getSettings();
	        // The seat page relies on scripts to reach the myjavascript bridge.
	        webSettings.setJavaScriptEnabled(true);
	        webSettings.setDefaultTextEncodingName("UTF-8");
	        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
	        // No caching, together with the time value in the URL, makes each load read the
	        // current file.
	        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不缓存
	        webSeatView.addJavascriptInterface(new JsonIpl(this), "myjavascript");
	        // Builds a file URL under the app's data directory by putting the package name in
	        // place of "(-)", then appends the current time in milliseconds and ifshowyy=1.
	        String urlLoad = "file:///data/data/(-)/black/Resource/web/desk.html".replace("(-)", getPackageName()) + "?time=" + new Date(). getTime()+"?ifshowyy="+1;
	        //1代表可以选预定桌位 0代表不可以选预定桌位 注意结尾一定要加
	        webLoad(urlLoad);
	        
	       
	        //webview 监听网页加载过程
	        webSeatView.setWebViewClient(new WebViewClient() {
	            public boolean shouldOverrideUrlLoading(WebView view, String url) {//js重定向被触发
	                // Each redirect is loaded again through webLoad, which logs it.
	                webLoad(url);
	                return false;
	            }
	            public void onPageStarted(WebView view, String url, Bitmap favicon) {
	                super.onPageStarted(view, url, favicon);
	            }
	            public void onPageFinished(WebView view, String url) {
	                super.onPageFinished(view, url);
	            }
	        });
	    }
		
	    /**
	     * 通过网络返回json数据
	     * @param jsonStr           订单数据接结果
	     */
	    private void chooseSeat(String jsonStr) {  
	    	 try {
	             // A JSONException from parsing is caught and ignored, so malformed data does
	             // nothing.
	             SeatInfo info = new SeatInfoParser().getSeatInfo(jsonStr);
	             if (info != null) {
	                 // State 2 only shows a notice naming the seat, and nothing is stored.
	                 if (info.get_SState() == 2 )
	                     orderNotice(R.string.seatSubscribeInfo, info);
	                 else{
	                   //MainActivitySelectBill 是从主界面的选座按钮跳转过来的
	                   //代表是跟换桌台
	                 if(from!=null && from.equals("MainActivitySelectBill"))  {
	             		setShareValues("chooseSeatNo", "" + info.get_id());      //id  
	             		setShareValues("chooseSeatName", info.get_SeatName());	  //桌台名字	
	             		// A current diner count of 0 falls back to the seat's number of people.
	             		// For example, currentEats 0 with 4 people stores 4, while currentEats 3
	             		// stores 3.
	             		setShareValues("chooseRepastNum", info.get_CurrentEats()==0 ? info.get_NumberOfPeople():info.get_CurrentEats()); //用餐人数	          		
	             		setShareValues("chooseFoodCount", info.get_FoodCount());  //桌台的金额
	               	Intent intent = new Intent();
	             	intent.setClass(this, TableAccountInfoActivity.class);
	             	startActivity(intent);            	
	             	 }else
	                	new RepastDialog(this, info).show();
	               }
	             } else {
	                 Log.v("json","   info="+info);
	             }
	         } catch (JSONException e) {

	         }
	    }
	    
	    
	    /**
	     * 根据配置设置就餐人数输入框的大小或字体
	     */
	    public void setViewResource(View view,String text){
	        // The key etRepastNumberArea sizes the box, using fontSize as width and id as height;
	        // any other key sets text color and pixel text size.
	        OtherStringInfo etOtherInfo = app.otherStringInfoList.get(text);
	        if(text != null && text.equals("etRepastNumberArea")){
	            if(etOtherInfo != null){
	                EditText et = (EditText)view;
	                // For example, fontSize 200.5 and id 60 give a box 200 pixels wide and 60
	                // pixels high, because the cast truncates.
	                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)etOtherInfo.getFontSize(),etOtherInfo.getId());
	                et.setLayoutParams(params);
	            }
	        }else if(etOtherInfo != null){
	            EditText et = (EditText)view;
	            // Color.parseColor throws on a color string it cannot parse.
	            et.setTextColor(Color.parseColor(etOtherInfo.getFontColor()));
	            et.setTextSize(TypedValue.COMPLEX_UNIT_PX, etOtherInfo.getFontSize());
	        }
	    }
	    
	    
	
	    /**
	     * 创建alert弹出窗口
	     */
	    private void orderNotice(int id, SeatInfo info) {
	        String info2 = getShowInfo(id);
	        // The message resource is a format string whose placeholder takes the seat name.
	        info2 = String.format(info2, info.get_SeatName());
	        AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setMessage(info2).setCancelable(false).setIcon(R.drawable.icon).setTitle(getShowInfo(R.string.strDelTitle)).setPositiveButton(getShowInfo(R.string.strAffirm), new DialogInterface.OnClickListener() {

	                    public void onClick(DialogInterface dialog, int id) {
	                        // Only closes the notice; the seat map stays open for another pick.
	                        dialog.cancel();
	                    }
	                });
	        AlertDialog alert = builder.create();
	        alert.show();
	    }
	    
	    
	    /* 对话框提示就餐人数
	     */
	    private class RepastDialog extends Dialog implements android.view.View.OnClickListener 
	    {
	    	private LinearLayout  repastNumberLayout = null;
	    	private TextView tvrepastTitle = null;
	    	private EditText etRepastNumber = null;
	    	private SeatInfo seatInfo = null;
			public RepastDialog(Context context,SeatInfo info)  {
				super(context, R.style.dialog);
				this.seatInfo = info;
			}

			@Override
	            protected void onCreate(Bundle savedInstanceState) {
	                    super.onCreate(savedInstanceState);
	                    setContentView(R.layout.repast_number_dialog);    
	                    repastNumberLayout = (LinearLayout)findViewById(R.id.repastNumberLayout);
	                    repastNumberLayout.setBackgroundDrawable(resourceMap(R.string.tDialogbg));
	                    tvrepastTitle = (TextView)findViewById(R.id.tvrepastNumberTitle);
	                    // The title text depends on which screen opened the seat picker.
	                    if("MainActivity".equals(from)){
	                    	setViewTypeFace(tvrepastTitle, R.string.repast_title);
	                    }else
	                    {
	                    	setViewTypeFace(tvrepastTitle, R.string.repast_titleTwo);
	                    }
	                    etRepastNumber = (EditText)findViewById(R.id.etRepastNumber);
	                    setViewHint(etRepastNumber, R.string.cusNumHint);
	                    // Prefills the count with current eats, or with the number of people when
	                    // current eats is 0, and puts the cursor at the end.
	                    String foodCount = Utils.OrderCountFormatDouble(seatInfo.get_CurrentEats() ==0?
	           			  			seatInfo.get_NumberOfPeople():seatInfo.get_CurrentEats());
	                    etRepastNumber.setText(foodCount);
	                    etRepastNumber.setSelection(foodCount.length());
	                    // Both calls style the same field: the first sets color and text size, the
	                    // second sets the box size.
	                    setViewResource(etRepastNumber,"etRepastNumber");
	                    setViewResource(etRepastNumber,"etRepastNumberArea");
	                    
	                    Button cancel = (Button)findViewById(R.id.btnCheckingCancel);
	                    Button commit = (Button)findViewById(R.id.btnCheckingSubmit);
	                    cancel.setOnClickListener(this);
	                    commit.setOnClickListener(this);
	                    cancel.setBackgroundDrawable(resourceMap(R.string.cButtonLeftbg));
	                    commit.setBackgroundDrawable(resourceMap(R.string.cButtonRightbg));
	                    setViewTypeFace(cancel, R.string.strCancel);
	                    setViewTypeFace(commit, R.string.strAffirm);
	            }
			
			
	          //计算就餐人数  计算金额数量
			
			@Override
			public void onClick(View v) {
				switch(v.getId())
				{
				case R.id.btnCheckingCancel: dismiss();										    				
					break;
				case R.id.btnCheckingSubmit:				                            
					String number = etRepastNumber.getText().toString();				                            
					// Only a non-empty value that StringToDouble reads as greater than 0 passes;
					// "0" or an empty field shows the hint toast.
					if(number.length()>0&&Utils.StringToDouble(number)>0){				                            	
						// NotOrderActivity and MainActivity store under the choose keys and return
						// RESULT_OK. MainActivitySysSetTable stores under the sys keys and closes
						// without a result. Any other value leaves the dialog open.
						if (from!=null && from.equals("NotOrderActivity")) {					                            		
							setShareValues("chooseSeatNo", "" + seatInfo.get_id());//seatID
							setShareValues("chooseSeatName",seatInfo.get_SeatName());
							setShareValues("chooseRepastNum", Utils.StringToDouble(number));//桌台的人数
					  		setShareValues("chooseFoodCount", seatInfo.get_FoodCount());//桌台的金额
					  		dismiss();
					  		setResult(RESULT_OK);
					  		finish();
						}else 
							if (from!=null && from.equals("MainActivity")) {				                            		
				            		setShareValues("chooseSeatNo", "" + seatInfo.get_id());      //id  
				            		setShareValues("chooseSeatName", seatInfo.get_SeatName());	  //桌台名字	
				            		setShareValues("chooseRepastNum", Utils.StringToDouble(number)); //用餐人数	          		
				            		setShareValues("chooseFoodCount", seatInfo.get_FoodCount());  //桌台的金额
				            		dismiss();
				            		setResult(RESULT_OK);
				            		finish();
				            	}else
				            		if(from!=null && from.equals("MainActivitySysSetTable")){
					            		setShareValues("sysSeatNo", "" + seatInfo.get_id());      //id  
					            		setShareValues("sysSeatName", seatInfo.get_SeatName());	  //桌台名字	
					            		setShareValues("sysRepastNum", Utils.StringToDouble(number));   //用餐人数	          		
					            		setShareValues("sysFoodCount", seatInfo.get_FoodCount()); //桌台的金额
					            		dismiss();
			            		    	finish();							            		
								}
					}else{
							setToast(R.string.cusNumHint);
				    	 }
				  break;
				}
				
			}
	      }
		
		
		
	    /**
	     * 返回和同步桌台按钮的监听
	     */
	     @Override
	     public void onClick(View pView) {
	    	 switch(pView.getId()){
	    	 case R.id.btnBack: finish(); break;
	    	 case R.id.btnUpdate:
	    		 
	    		 //发送广播通知更新桌台
	    		// com.ysl  广播的接受名称
	    		 Intent intent = new Intent();
	    		 intent.setAction("com.ysl");
	    		 sendBroadcast(intent);
	    		 // The progress dialog stays up until myReceiver gets the success broadcast.
	    		 progress.show();//显示进度框
		     break;
	    	 }
	     }
	     
	     
	     /**
	      *   加载网页 
	      * @param url 网址
	      */
		private void webLoad(String url){
	        Log.v("http", "--------" + url);
	         webSeatView.loadUrl(url);
	     }
	     
		 /**
		  * 同步桌台信息结束后     界面也就相当于刷新了
		  */
		private BroadcastReceiver myReceiver = new BroadcastReceiver (){
	        @Override
	        public void onReceive(Context context, Intent intent) {
	        	// Cancels the dialog only if it is showing, since the broadcast can arrive without
	        	// a pending update.
	        	if(progress.isShowing()){
	        	 progress.cancel();
	        	}	        	
	        	// Unlike the first load, this URL carries only the time value.
	        	webLoad("file:///data/data/(-)/black/Resource/web/desk.html".replace("(-)", getPackageName()) + "?time=" + new Date(). getTime());
			  }
		  };
		
	    //处理json发过来的消息
		private Handler mHandler = new Handler() { 
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case  MSGCHOOSESEAT:
					 String  seatJsonStr = (String)msg.obj;			
					 // Null or empty strings are only logged.
					 if(seatJsonStr!=null&&!seatJsonStr.equals("")){
							 //根据解析json的桌台信息结果进行页面跳转
							chooseSeat(seatJsonStr);
                    }else{
                    	Log.v("json","   JsonUtils.getJsonStr()="+seatJsonStr);
                    }
					break;
			   }
			}
		};
		


	     //注销广播接收器
		 @Override
		 protected void onDestroy() {
	     	super.onDestroy();
	     	// Pairs with registerReceiver in onCreate so the receiver does not outlive the
	     	// activity.
	     	unregisterReceiver(myReceiver);
	     }

}
