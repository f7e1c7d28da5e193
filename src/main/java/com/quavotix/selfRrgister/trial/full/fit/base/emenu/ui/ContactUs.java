/*
 * Shows a contact screen. onCreate builds viewFaceMap and fetches one shared style entry, then
 * initView looks up each label and records it in viewFaceMap under its string resource id.
 * UpdateViewFace then hands every recorded pair to setViewTypeFace in a single pass. The name and
 * version value views are not in the map: getPackageInfo fills them from shared strings and
 * restyles them when a style entry exists. The confirm button closes the screen.
 */
package com.quavotix.selfRrgister.trial.full.fit.base.emenu.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quavotix.order.app.SiroEorderApplication;
import com.quavotix.order.base.BaseActivity;
import com.quavotix.order.model.OtherStringInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 
 * @Description:联系我们类
 */
public class ContactUs extends BaseActivity implements View.OnClickListener{
	
	private TextView tv_name = null;
	/**
	 * tv_nameInfo and tv_versionInfo are the only value views left out of viewFaceMap;
	 * getPackageInfo fills and styles them instead.
	 */
	private TextView tv_nameInfo = null;
	
	private TextView tv_version = null;
	private TextView tv_versionInfo = null;
	
	//基本信息
	private TextView tv_contact_us_info_title = null;
	
	//地址
	private TextView tv_contact_us_info_addres = null;
	private TextView tv_contact_us_info_addresInfo = null;
	
	//电话
	private TextView tv_contact_us_info_tel = null;
	private TextView tv_contact_us_info_telInfo = null;
	
	//传真
	private TextView tv_contact_us_info_fax = null;
	private TextView tv_contact_us_info_faxInfo = null;
	
	//邮编
	private TextView tv_contact_us_info_postcode = null;
	private TextView tv_contact_us_info_postcodeInfo = null;
	
	//邮箱
	private TextView tv_contact_us_info_email = null;
	private TextView tv_contact_us_info_emailInfo = null;
	
	//网址
	private TextView tv_contact_us_info_netaddres = null;
	private TextView tv_contact_us_info_netaddresInfo = null;
	
	private TextView tv_contact_us_copyright_companyName = null;
	private TextView tv_contact_us_copyright = null;
	
	//确定按钮
	private Button btn_contact_commit = null;

	/**
	 * Maps a string resource id to the view that UpdateViewFace styles with it; each id is put
	 * once here, and a repeated id would replace the earlier view so that view would never be
	 * styled.
	 */
	private HashMap<Integer,View> viewFaceMap = null;
	
	private SiroEorderApplication app = null;
	
	/**
	 * Style entry keyed "tv_app_nameInfo" in the application's otherStringInfoList, which
	 * CoverActivity's CoverAsyn fills; it stays null when that list was never filled or lacks the
	 * key, and then the name and version keep their layout styling.
	 */
	private OtherStringInfo otherStringInfo = null;
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@SuppressLint("UseSparseArrays")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//加载父类---BaseActivtiy
		super.onCreate(savedInstanceState);
		//加载联系我们界面
		setContentView(R.layout.contact_us);
		// Created before initView because every setViewInfo call puts into it.
		viewFaceMap = new HashMap<Integer, View>();
		
		app = (SiroEorderApplication) getApplication();
		
		if(null != app.otherStringInfoList) {
			// Must be read before initView, whose last step, getPackageInfo, uses this entry.
			otherStringInfo = app.otherStringInfoList.get("tv_app_nameInfo");
		}
		//初始化界面控件--联系我们
		initView();
	}
	
	/**
	 * 
	 * @Description:初始化界面控件--产品资料
	 * @param:
	 * @return:
	 */
	private void initView() {
		//软件名称
		tv_name = (TextView) findViewById(R.id.tv_app_name);
		// Label views are only recorded here; their styling happens later, in one pass, in
		// UpdateViewFace.
		setViewInfo(tv_name, R.string.contact_us_app_name);
		tv_nameInfo = (TextView) findViewById(R.id.tv_app_nameInfo);
		
		//软件版本
		tv_version = (TextView) findViewById(R.id.tv_app_version);
		setViewInfo(tv_version, R.string.contact_us_app_version);
		tv_versionInfo = (TextView) findViewById(R.id.tv_app_versionInfo);
		
		//基本信息标题
		tv_contact_us_info_title = (TextView) findViewById(R.id.tv_contact_us_info_title);
		setViewInfo(tv_contact_us_info_title, R.string.contact_us_info_title);
		
		//地址
		tv_contact_us_info_addres = (TextView) findViewById(R.id.tv_contact_us_info_addres);
		setViewInfo(tv_contact_us_info_addres, R.string.contact_us_info_addres);
		tv_contact_us_info_addresInfo = (TextView) findViewById(R.id.tv_contact_us_info_addresInfo);
		setViewInfo(tv_contact_us_info_addresInfo, R.string.contact_us_info_addres_info);
		
		//电话
		tv_contact_us_info_tel = (TextView) findViewById(R.id.tv_contact_us_info_tel);
		setViewInfo(tv_contact_us_info_tel, R.string.contact_us_info_tel);
		tv_contact_us_info_telInfo = (TextView) findViewById(R.id.tv_contact_us_info_telInfo);
		setViewInfo(tv_contact_us_info_telInfo, R.string.contact_us_info_tel_info);
		
		//传真
		tv_contact_us_info_fax = (TextView) findViewById(R.id.tv_contact_us_info_fax);
		setViewInfo(tv_contact_us_info_fax, R.string.contact_us_info_fax);
		tv_contact_us_info_faxInfo = (TextView) findViewById(R.id.tv_contact_us_info_faxInfo);
		setViewInfo(tv_contact_us_info_faxInfo, R.string.contact_us_info_fax_info);
		
		//邮编
		tv_contact_us_info_postcode = (TextView) findViewById(R.id.tv_contact_us_info_postcode);
		setViewInfo(tv_contact_us_info_postcode, R.string.contact_us_info_postcode);
		tv_contact_us_info_postcodeInfo = (TextView) findViewById(R.id.tv_contact_us_info_postcodeInfo);
		setViewInfo(tv_contact_us_info_postcodeInfo, R.string.contact_us_info_postcode_info);
		
		//邮箱
		tv_contact_us_info_email = (TextView) findViewById(R.id.tv_contact_us_info_email);
		setViewInfo(tv_contact_us_info_email, R.string.contact_us_info_email);
		tv_contact_us_info_emailInfo = (TextView) findViewById(R.id.tv_contact_us_info_emailInfo);
		setViewInfo(tv_contact_us_info_emailInfo, R.string.contact_us_info_email_info);
		
		//网址
		tv_contact_us_info_netaddres = (TextView) findViewById(R.id.tv_contact_us_info_netaddres);
		setViewInfo(tv_contact_us_info_netaddres, R.string.contact_us_info_netaddres);
		tv_contact_us_info_netaddresInfo = (TextView) findViewById(R.id.tv_contact_us_info_netaddresInfo);
		setViewInfo(tv_contact_us_info_netaddresInfo, R.string.contact_us_info_netaddres_info);
		
		//公司
		tv_contact_us_copyright_companyName = (TextView) findViewById(R.id.tv_contact_us_copyright_companyName);
		setViewInfo(tv_contact_us_copyright_companyName, R.string.contact_us_copyright_companyName);
		tv_contact_us_copyright = (TextView) findViewById(R.id.tv_contact_us_copyright);
		setViewInfo(tv_contact_us_copyright, R.string.contact_us_copyright);
		
		//确定按钮
		btn_contact_commit = (Button) findViewById(R.id.btn_contact_commit);
		// Only this button registers this activity as listener, so onClick needs no id check and
		// simply finishes.
		btn_contact_commit.setOnClickListener(this);
		
		//修改界面显示字体&控件属性
		UpdateViewFace();
		
		// Fills the two value views that were not added to viewFaceMap.
		getPackageInfo();
	}

	/**
	 * 
	 * @Description:HashMap 中放入 控件值
	 * @param:@param view
	 * @param:@param key
	 * @return:void
	 */
	private void setViewInfo(View view, int key) {
		// Keyed by the resource id, so there is one view per id; the view is not styled until
		// UpdateViewFace runs.
		viewFaceMap.put(key, view);
	}

	/**
	 * 
	 * @Description:设置界面显示
	 * @param:
	 * @return:void
	 */
	private void UpdateViewFace() {
		
		// A HashMap's iteration order is unspecified, so nothing here may depend on which view is
		// styled first.
		Iterator<Map.Entry<Integer, View>> iterator = viewFaceMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<Integer, View> entry = iterator.next();
			// Passes each view together with the string resource id it was registered under.
			setViewTypeFace(entry.getValue(), entry.getKey());
		}
		
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		finish();
	}
	
	/**
	 * 显示当前应用的名称和版本号
	 *@Description
	 * @param
	 * @return void
	 */
	private void getPackageInfo() {
		//设置版本号
		tv_versionInfo.setText(getShareString("softVersion"));
		//设置app应用程序名称
		tv_nameInfo.setText(getShareString("softName"));
		if(null != otherStringInfo) {
			// Color.parseColor throws IllegalArgumentException for an unrecognized color string;
			// the size is applied in raw pixels, not scaled by density.
			tv_nameInfo.setTextColor(Color.parseColor(otherStringInfo.getFontColor()));
			tv_nameInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, otherStringInfo.getFontSize());
			
			// Both value views get the same color and size from the single entry keyed by the name
			// field.
			tv_versionInfo.setTextColor(Color.parseColor(otherStringInfo.getFontColor()));
			tv_versionInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, otherStringInfo.getFontSize());
		}								
	}

}
