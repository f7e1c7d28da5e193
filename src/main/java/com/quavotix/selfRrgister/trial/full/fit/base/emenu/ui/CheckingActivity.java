/*
 * Runs an operator login screen whose main layout offers three buttons: server address settings,
 * trial registration and login. A rightward swipe returns to a picture preview chosen by the
 * SkipType extra. The login dialog validates merchant code, name and password, stores them in
 * shared values with the password as an MD5 digest, and starts LoginAsy, whose result reaches
 * LoginResult on the UI thread. LoginResult saves the returned account data and may resend the
 * request with the data package version reset. It then opens one of two download activities or
 * shows a prompt. GainCodeAsy fetches a merchant code from name and password and writes it into
 * the dialog, so the EditText fields the validators read exist only after the matching dialog has
 * been shown.
 */
package com.quavotix.selfRrgister.trial.full.fit.base.emenu.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavotix.order.base.BaseActivity;
import com.quavotix.order.model.OperatorResultInfo;
import com.quavotix.order.model.UpdateRecordInfo;
import com.quavotix.order.model.UserLoginInfo;
import com.quavotix.order.utils.HttpUtitls;
import com.quavotix.order.utils.SendMessageUtil;
import com.quavotix.order.utils.SetViewStyleUtils;
import com.quavotix.order.utils.Utils;
import com.quavotix.order.view.PromptDialog;
import com.quavotix.order.view.RegisterDialog;

public class CheckingActivity extends BaseActivity implements View.OnClickListener {


	private LinearLayout topLayout = null;
	private TextView tvRegisterPrompt = null;
	private Button btnGainCode = null;
	/**
	 * Written by isFilled and isUPFilled as a side effect; GainCodeAsy and GainResult read
	 * userName and userPwd from here, so they see whatever was last validated.
	 */
	private String shopCode = "", userName = "", userPwd = "";
	/**
	 * Assigned only when SettingIpPortDialog builds its view; isIpPortFilled reads them, so it
	 * needs that dialog to have been shown.
	 */
	private EditText etxtIp = null, etxtPort = null;
	private String ip = "", port = "";
	private CheckingDialog checkingDialog = null;
	private SettingIpPortDialog settingIpPortDialog = null;
	private Button btnUserTrialRegister = null;
	private Button btnUserRegisteredLogin = null;
	private GainCodeAsy gainCodeAsy = null;
	private LoginAsy loginAsy;
	/**
	 * Replaced on the background thread by every LoginAsy run; LoginResult reads its connection
	 * message when the login result is null.
	 */
	private SendMessageUtil messageUtil = null;
	/**
	 * Null when the SkipType extra is absent, which turns the swipe gesture into a no-op.
	 */
	private String skipType = "";
	private LinearLayout usercheckinglay;
	/**
	 * Static, so the swipe start point is shared by all instances; the touch listener resets both
	 * values to 0 after every ACTION_UP.
	 */
	private static float downX = 0;
	private static float upX = 0;
	private Button btnSetting;
	/**
	 * Bound only in CheckingDialog.onCreate; isFilled and GainResult dereference them, so the
	 * login dialog must exist before either runs.
	 */
	private EditText etxtMerchantCode, etxtUserName, etxtUserPwd;

	
	@Override
	protected void onPostResume() {
		super.onPostResume();

	}

	@Override
	protected void onPause() {
		super.onPause();

		// A cancelled AsyncTask does not get onPostExecute, so LoginResult and GainResult cannot
		// touch dialogs or start activities once this screen is no longer in front.
		if (loginAsy != null && loginAsy.getStatus() == AsyncTask.Status.RUNNING) {
			loginAsy.cancel(true);
		}

		if (gainCodeAsy != null && gainCodeAsy.getStatus() == AsyncTask.Status.RUNNING) {
			gainCodeAsy.cancel(true);
		}
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes the activity and cancels any running request, then still lets the base
		// class handle the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();

			if (loginAsy != null && loginAsy.getStatus() == AsyncTask.Status.RUNNING) {
				loginAsy.cancel(true);
			}
			if (gainCodeAsy != null && gainCodeAsy.getStatus() == AsyncTask.Status.RUNNING) {
				gainCodeAsy.cancel(true);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_checking);

		init();

		Intent intent = getIntent();
		if (intent != null) {
			// Read after init(); the swipe listener attached there only consults skipType when a
			// touch arrives.
			skipType = intent.getStringExtra("SkipType");
		}

	}

	
	private void init() {

		usercheckinglay = (LinearLayout) findViewById(R.id.usercheckinglay);
		usercheckinglay.setOnTouchListener(myOnTouch);
	
		topLayout = (LinearLayout) findViewById(R.id.topLayout);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		int bottomH = SetViewStyleUtils.countScreenSizeY(this, 30);
	
		layoutParams.setMargins(0, 0, 0, bottomH);
	
	
		topLayout.setLayoutParams(layoutParams);

		tvRegisterPrompt = (TextView) findViewById(R.id.tvRegisterPrompt);
	
		int rpwidth = SetViewStyleUtils.countAreaWidth(this,460);
		int rpheight = SetViewStyleUtils.countAreaHeight(this,160);
		LinearLayout.LayoutParams layoutParamtvRegisterPrompt = new LinearLayout.LayoutParams(rpwidth, rpheight);
		tvRegisterPrompt.setLayoutParams(layoutParamtvRegisterPrompt);
	
		
		
		
		//背景

		float width= getShareInt("screenRealWidth");
		float height=getShareInt("screenRealHeight");
		
		
		// Aspect ratio of the stored real screen size, chosen for the background below.
		float result=width/height;
		Log.v("jdoe", "width / height = " + result);
		
		
		
		// For example, 1024x768 gives 1.333, which selects usercheckbg1024, and 1280x800 gives
		// 1.6, which selects usercheckbg1280.
		if(result<=1.45)
		{
			usercheckinglay.setBackgroundResource(R.drawable.usercheckbg1024);

		}else{
			usercheckinglay.setBackgroundResource(R.drawable.usercheckbg1280);

		}
	

		btnSetting = (Button) findViewById(R.id.btnUserSettingIpPort);
		btnSetting.setOnClickListener(this);

		btnUserTrialRegister = (Button) findViewById(R.id.btnUserTrialRegister);
		btnUserTrialRegister.setOnClickListener(this);
		LinearLayout.LayoutParams trialParams = SetViewStyleUtils.getBtnBigLayoutParams(this);
		// The right margin on the trial button and the left margin on the login button space the
		// two large buttons apart.
		trialParams.rightMargin = 20;
		btnUserTrialRegister.setLayoutParams(trialParams);

		btnUserRegisteredLogin = (Button) findViewById(R.id.btnUserRegisteredLogin);
		btnUserRegisteredLogin.setOnClickListener(this);
		LinearLayout.LayoutParams loginParams = SetViewStyleUtils.getBtnBigLayoutParams(this);
		loginParams.leftMargin = 20;
		btnUserRegisteredLogin.setLayoutParams(loginParams);
	}

	@Override
	public void onClick(View v) {
		// Each click builds a fresh dialog and replaces the stored reference, so the activity's
		// EditText fields always point at the newest login or settings dialog.
		switch (v.getId()) {
		case R.id.btnUserSettingIpPort:
			settingIpPortDialog = new SettingIpPortDialog(this);
			settingIpPortDialog.show();
			break;
		case R.id.btnUserTrialRegister:
			RegisterDialog registerDialog = new RegisterDialog(this);
			registerDialog.show();
			break;
		case R.id.btnUserRegisteredLogin:
			checkingDialog = new CheckingDialog(this);
			checkingDialog.show();
			break;
		default:
			break;
		}
	}

	/**
	 * Goes through onClick, so it opens a new CheckingDialog just as a tap would.
	 */
	public void RegisteredLogin() {
		btnUserRegisteredLogin.performClick();
	}

	/**
	 * 进入点餐
	 */
	public void IntoOrder() {

		// 进入点餐
		if (Utils.getAvailMemory(this) >= SYSTEMMEMONY) {
			// The service address is set before the task starts because the request is built on
			// the background thread from HttpUtitls' current setting.
			HttpUtitls.setService(getShareString("serverIp"), getShareString("serverPort"));
			loginAsy = new LoginAsy();
			// Replays the login from stored values without the dialog; the fifth argument joins
			// the real screen size, e.g. 1280 and 800 become "1280_800", and the order must match
			// LoginAsy's params indices.
			loginAsy.execute(getShareString("merchantCode"),
					getShareString("loginName"), getShareString("loginPwd"),
					getShareString("deviceId"),
					getShareInt("screenRealWidth")+"_"+getShareInt("screenRealHeight"),
				
					getShareString("sdkNumber"),
					getShareString("density"),
					getShareString("datePackageVersion"),"CheckCustomer");
		} else {
			SystemMemorySmallDialog();
		}

	}

	private boolean isIpPortFilled() {
		boolean flag = false;
		ip = etxtIp.getText().toString().trim();
		port = etxtPort.getText().toString().trim();
		// Address is checked before port, so when both are empty only the address toast appears.
		if (ip.equals("")) {
			showToast(this, R.string.badserverAdrHint);
		} else if (port.equals("")) {
			showToast(this, R.string.badserverPortHint);
		} else {
			flag = true;
		}
		return flag;
	}

	private boolean isUPFilled() {
		boolean flag = false;
		userName = etxtUserName.getText().toString().trim();
		userPwd = etxtUserPwd.getText().toString().trim();
		if (userName.equals("")) {
			showToast(this, R.string.baduserNameHint);
		} else if (userPwd.equals("")) {
			showToast(this, R.string.baduserPwdHint);
		} else {
			flag = true;
		}
		return flag;
	}

	private boolean isFilled() {
		boolean flag = false;
		shopCode = etxtMerchantCode.getText().toString().trim();
		userName = etxtUserName.getText().toString().trim();
		userPwd = etxtUserPwd.getText().toString().trim();
		// Fields are checked in merchant code, name, password order and only the first empty one
		// is reported; the trimmed values are stored in the fields even when validation fails.
		if (shopCode.equals("")) {
			showToast(this, R.string.badmerCodeHint);
		} else if (userName.equals("")) {
			showToast(this, R.string.baduserNameHint);
		} else if (userPwd.equals("")) {
			showToast(this, R.string.baduserPwdHint);
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * Counts resends for successful logins that came back with flag 1 and no data list; nothing
	 * shown resets it, so a single activity instance resends at most three times.
	 */
	private int officialFailCount = 0;

	private void LoginResult(UserLoginInfo result) {

		// The login dialog is closed first whatever the outcome; level 17 below reopens a new one.
		if (checkingDialog != null) {
			checkingDialog.dismiss();
		}

		if (result != null) {
			// The result code is a string compared with "1"; a null code falls through to the
			// error-level checks.
			if (result.getResult() != null
					&& result.getResult().equals("1")) {
				
				// 无数据时重置数据包版本并重新登录，最多重试三次

				if (result.getFlag() == 1 && result.getDataList() == null && officialFailCount <= 2) {
					officialFailCount++;
					Utils.setUserLoginInfo(result);
					saveUserLoginInfo();
					setShareValues("style", result.getStyle());
					// Resetting the stored version to "0" makes the resend carry "0" as the data
					// package version.
					setShareValues("datePackageVersion", "0");
					
					loginAsy = new LoginAsy();
					
					loginAsy.execute(getShareString("merchantCode"),
							getShareString("loginName"),
							getShareString("loginPwd"),
							getShareString("deviceId"),
							getShareInt("screenWidth")+"_"+getShareInt("screenHeight"),
						
							getShareString("sdkNumber"),
							getShareString("density"),
							getShareString("datePackageVersion"),"CheckCustomer");
	
				} else {

					// Without an external storage path nothing from the result is saved and only
					// the notice dialog is shown.
					if (Utils.getExternalStoragePath() != null) {

						// setUserLoginInfo must come first, because saveUserLoginInfo reads the
						// info back through Utils.getUserLoginInfo.
						Utils.setUserLoginInfo(result);
						saveUserLoginInfo();
						setShareValues("style", result.getStyle());

						if (Utils.SDFileExist(this)) {
						
							
							String display = getShareInt("screenWidth")+"_"+getShareInt("screenHeight");
							
							String density = getShareString("density");
					
						  	String sdkNumber = getShareString("sdkNumber");
							
							// 更新路径
							UpdateRecordInfo updateRecordInfo = Utils.getSDZipPath(this, display, density, sdkNumber);
							
							// Only a record with a non-empty data list leads to the assets
							// download; a null record or an empty list deletes the local zip data
							// and asks the user instead.
							if (updateRecordInfo != null && updateRecordInfo.getDataList() != null && updateRecordInfo.getDataList().size() > 0) {
								
								
								setShareValues("style", updateRecordInfo
										.getStyle());
								
								if (updateRecordInfo.getConfigurationXMLType()!= null
										&& !updateRecordInfo.getConfigurationXMLType().equals("")) {
									setShareValues("configurationXMLType", updateRecordInfo.getConfigurationXMLType());
								}
								// Runs even when the record carried no type, and then reuses the
								// previously stored configurationXMLType.
								Utils.setVersionSdk(getShareString("configurationXMLType"));
								
								Utils.setSdUserLoginInfo(updateRecordInfo);
							
								Intent intent = new Intent(this, CorrectingAssetsDownLoadActvity.class);
								intent.putExtra("FromToCC", 1);
								
								startActivity(intent);
								
								if (checkingDialog != null && checkingDialog.isShowing()) {
									checkingDialog.dismiss();
								}
								finish();

							}else{
					
								
								Utils.deleteSDZipData(this);
								UpdateFailAlert(result);

							}

						} else {
						

							Utils.deleteSDZipData(this);
							
							if (checkingDialog != null && checkingDialog.isShowing()) {
								checkingDialog.dismiss();
							}
							
							// Parsed as (skin name present and different from the stored one) or
							// data list present; when neither holds the dialog is closed and the
							// activity stays open.
							if (result.getSkinName() != null && !result.getSkinName().equals(getShareString("skinName"))
									|| result.getDataList() != null) {
								Intent intent = new Intent(this, CorrectingDownLoadActvity.class);
								intent.putExtra("FromToCC", 1);
								startActivity(intent);
								finish();
							}
						}

					} else {

						PromptDialog.Notice(this,
								getPromptInfo(R.string.dialogTitle),
								getPromptInfo(R.string.closeUSBConnect),
								getPromptInfo(R.string.strAffirm));

					}
				}
			}  else if (result.getErrorLevel() == 15) {

				
				// Levels 15 and 16 only show the server's message, level 17 also reopens the login
				// dialog, and any other non-"1" result shows nothing.
				Toast.makeText(this, result.getErrMsg(), Toast.LENGTH_LONG).show();
			} else if (result.getErrorLevel() == 16) {
				
			
				Toast.makeText(this, result.getErrMsg(), Toast.LENGTH_LONG).show();

			} else if (result.getErrorLevel() == 17) {

				checkingDialog = new CheckingDialog(this);
				checkingDialog.show();
				Toast.makeText(this,result.getErrMsg(), Toast.LENGTH_LONG).show();

			}
		} else {
		
			// A null result comes from the request layer; the message is read from the
			// SendMessageUtil used by the last LoginAsy.
			if (messageUtil != null) {
				setToast(messageUtil.getConnMsg());
			
			}
		}
	}

	private void UpdateFailAlert(final UserLoginInfo result) {

		if (checkingDialog != null && checkingDialog.isShowing()) {
			checkingDialog.dismiss();
		}
		// Saves the current skin name under beforeSkinName before any new download can change it.
		setShareValues("beforeSkinName",getShareString("skinName"));

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// The positive button carries the cancel label and closes the activity; the negative
		// button carries the commit label and may start a fresh download.
		builder.setMessage(getPromptInfo(R.string.localupdateFail))
				.setCancelable(false).setIcon(R.drawable.icon)
				.setTitle(getPromptInfo(R.string.dialogTitle))
				.setPositiveButton(getPromptInfo(R.string.strCancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int id) {
						dialog.dismiss();
						finish();

					}
				}).setNegativeButton(getPromptInfo(R.string.commit), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int id) {

						dialog.dismiss();

						// Same launch condition as the no-local-file branch of LoginResult; when
						// it fails the alert closes and the activity stays open.
						if (result.getSkinName() != null && !result.getSkinName().equals(getShareString("skinName"))
								|| result.getDataList() != null) {
							
							//重新下载

							Intent intent = new Intent(
							CheckingActivity.this,
									CorrectingDownLoadActvity.class);
							intent.putExtra("FromToCC", 1);
							startActivity(intent);
							finish();
						}
					
						
					}
				});

		AlertDialog alert = builder.create();

		alert.show();

	}

	/**
	 * Copies the returned account fields into shared values, skipping nulls so earlier stored
	 * values survive.
	 */
	private void saveUserLoginInfo() {
		UserLoginInfo info = Utils.getUserLoginInfo();

		if (info != null) {
			if (info.getShopId() != null) {
				// 商家id
				setShareValues("shopId", info.getShopId());
			}
			
			Utils.setShopId(getShareString("shopId"));

			if (info.getShopCode() != null) {
				// 商家code
				setShareValues("merchantCode", info.getShopCode());
			}

			// Address and port are saved only as a pair, so a reply carrying just one of them
			// changes neither.
			if (info.getIp() != null && info.getPort() != null) {
				setShareValues("serverIp", info.getIp());
				setShareValues("serverPort", info.getPort());
			}

			
			//版本类型
			if (info.getConfigurationXMLType()!= null
					&& !info.getConfigurationXMLType().equals("")) {
				setShareValues("configurationXMLType", info.getConfigurationXMLType());
			}
			
			// Both calls read the stored values rather than the reply, so they apply even when the
			// reply left those fields null.
			Utils.setVersionSdk(getShareString("configurationXMLType"));
			
			HttpUtitls.setService(getShareString("serverIp"), getShareString("serverPort"));

		}
	}



	/**
	 * 
	 * 系统内存不够提示
	 */
	private void SystemMemorySmallDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage(getShowInfo(R.string.badmoneyLack))
				.setCancelable(false)
				.setIcon(R.drawable.icon)
				.setTitle(getShowInfo(R.string.baddialogTitle))
				.setNegativeButton(getShowInfo(R.string.badstrAffirm),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Only closes the alert; no login is attempted.
								dialog.cancel();
							}
						});

		AlertDialog alert = builder.create();

		alert.show();

	}

	/**
	 * Login dialog that binds the activity's merchant code, name and password fields and starts
	 * LoginAsy or GainCodeAsy from its buttons.
	 */
	private class CheckingDialog extends Dialog implements View.OnClickListener {

		private Context aContext = null;

		public CheckingDialog(Context context) {
			super(context, R.style.dialog);
			setCanceledOnTouchOutside(true);
			aContext = context;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.user_checking_dialog);

			LinearLayout layout1 = (LinearLayout) findViewById(R.id.layout1);
			layout1.setLayoutParams(SetViewStyleUtils
					.getSpaceLayoutParams(aContext));

			LinearLayout layout2 = (LinearLayout) findViewById(R.id.layout2);
			layout2.setLayoutParams(SetViewStyleUtils
					.getSpaceLayoutParams(aContext));

			LinearLayout layout3 = (LinearLayout) findViewById(R.id.layout3);
			layout3.setLayoutParams(SetViewStyleUtils
					.getSpaceLayoutParams(aContext));
			
			LinearLayout layoutBg = (LinearLayout) findViewById(R.id.layoutBg);
			TextView tvTitleBg = (TextView) findViewById(R.id.tvTitleBg);
			
			
			float width= getShareInt("screenRealWidth");
			float height=getShareInt("screenRealHeight");
			
			
			float result=width/height;
			Log.v("jdoe", "width / height = " + result);
			
			
			
			// Same ratio test as the activity background: 1.45 or below uses the standard dialog
			// sizes and background, and anything wider uses the 1280 variants.
			if(result<=1.45)
			{
				
				tvTitleBg.setLayoutParams(SetViewStyleUtils
						.getDialogTitleLayoutParams(aContext));

				
				layoutBg.setLayoutParams(SetViewStyleUtils
						.getDialogBgLayoutParams(aContext));
				
				layoutBg.setBackgroundResource(R.drawable.usercheck_dialogbg);

			}else{
				
				
				tvTitleBg.setLayoutParams(SetViewStyleUtils
						.get1280DialogTitleBgLayoutParams(aContext));

				
				layoutBg.setLayoutParams(SetViewStyleUtils
						.get1280DialogBgLayoutParams(aContext));
				
				layoutBg.setBackgroundResource(R.drawable.usercheck_dialogbg1280);

			
			}
			
			

			// 商家code
			etxtMerchantCode = (EditText) findViewById(R.id.etxtCheckingOperatorMerCode);
			// 操作员名称
			etxtUserName = (EditText) findViewById(R.id.etxtCheckingOperatorName);
			// 操作员密码
			etxtUserPwd = (EditText) findViewById(R.id.etxtCheckingOperatorPwd);

			etxtMerchantCode.setLayoutParams(SetViewStyleUtils
					.getEtParams(aContext));

			etxtUserName.setLayoutParams(SetViewStyleUtils
					.getEtParams(aContext));

			etxtUserPwd.setLayoutParams(SetViewStyleUtils
					.getEtParams(aContext));

			etxtMerchantCode.setOnFocusChangeListener(focusChange);
			etxtUserName.setOnFocusChangeListener(focusChange);
			etxtUserPwd.setOnFocusChangeListener(focusChange);

			// Code and name are prefilled from earlier logins; the password is never prefilled,
			// since only its digest is stored.
			if (getShareString("merchantCode").length() > 0) {
				etxtMerchantCode.setText(getShareString("merchantCode"));
			}

			if (getShareString("loginName").length() > 0) {
				etxtUserName.setText(getShareString("loginName"));
			}

			Button cancel = (Button) findViewById(R.id.btnCheckingCancel);
			Button commit = (Button) findViewById(R.id.btnCheckingSubmit);

			cancel.setLayoutParams(SetViewStyleUtils
					.getBtnLayoutParams(aContext));

			commit.setLayoutParams(SetViewStyleUtils
					.getBtnLayoutParams(aContext));

			cancel.setOnClickListener(this);
			commit.setOnClickListener(this);

			// 获取商家code

			btnGainCode = (Button) findViewById(R.id.btnGainCode);
			btnGainCode.setOnClickListener(this);

			int gainCodeWidth = SetViewStyleUtils.countAreaWidth(aContext,72);
			int gainCodeHeight = SetViewStyleUtils.countAreaHeight(aContext,32);
			
			LinearLayout.LayoutParams layoutParambtng = new LinearLayout.LayoutParams(gainCodeWidth, gainCodeHeight);
			btnGainCode.setLayoutParams(layoutParambtng);

		}

		/**
		 * On focus the hint is moved into the view's tag and cleared; on losing focus it is
		 * restored from that tag, which relies on the field having gained focus first.
		 */
		private View.OnFocusChangeListener focusChange = new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText editText = (EditText) v;
				if (!hasFocus) {
					editText.setHint(editText.getTag().toString());
				} else {
					String hint = editText.getHint().toString();
					editText.setTag(hint);
					editText.setHint("");
				}
			}
		};

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnCheckingCancel:
				dismiss();
				break;
			case R.id.btnCheckingSubmit:
				// 提交服务器验证登录
				// 判断系统内存

				if (Utils.getAvailMemory(CheckingActivity.this) >= SYSTEMMEMONY) {
					if (isFilled()) {
						setShareValues("merchantCode", shopCode);
						setShareValues("loginName", userName);
						// Only the MD5 digest of the trimmed password is stored, and every later
						// login sends that digest.
						setShareValues("loginPwd",
								Utils.getMD5(userPwd.getBytes()));

						HttpUtitls.setService(getShareString("serverIp"), getShareString("serverPort"));
						loginAsy = new LoginAsy();
						loginAsy.execute(getShareString("merchantCode"),
								getShareString("loginName"),
								getShareString("loginPwd"),
								getShareString("deviceId"),
								getShareInt("screenWidth")+"_"+getShareInt("screenHeight"),
					
								getShareString("sdkNumber"),
								getShareString("density"),
								getShareString("datePackageVersion"),"CheckCustomer");

					}
				} else {
					SystemMemorySmallDialog();
				}
				break;
			case R.id.btnGainCode:
				// Fetching a merchant code needs only name and password, so this uses isUPFilled
				// rather than isFilled.
				if (isUPFilled()) {
					gainCodeAsy = new GainCodeAsy();
					gainCodeAsy.execute();
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Edits the server address and port that every request uses.
	 */
	private class SettingIpPortDialog extends Dialog implements View.OnClickListener {

		public SettingIpPortDialog(Context context) {
			super(context, R.style.dialog);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.user_setting_ipport);

			etxtIp = (EditText) findViewById(R.id.etxtSettingIp);
			etxtPort = (EditText) findViewById(R.id.etxtSettingPort);
			etxtIp.setText(getShareString("serverIp"));
			etxtPort.setText(getShareString("serverPort"));

			Button cancel = (Button) findViewById(R.id.btnSettingCancel);
			Button commit = (Button) findViewById(R.id.btnSettingSubmit);

			cancel.setOnClickListener(this);
			commit.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnSettingCancel:
				dismiss();
				break;
			case R.id.btnSettingSubmit:
				if (isIpPortFilled()) {
					// The tip toast appears before the values are saved; the dialog stays open if
					// either field is empty.
					showToast(CheckingActivity.this, R.string.badstrOperateTip);
					setShareValues("serverIp", ip);
					setShareValues("serverPort", port);
					
					// 重新设置URL
					HttpUtitls.setService(getShareString("serverIp"), getShareString("serverPort"));
			
					dismiss();
				}
				break;
			default:
				break;
			}
		}
	}

	// 获取商家CODE
	class GainCodeAsy extends AsyncTask<String, Void, OperatorResultInfo> {

		@Override
		protected OperatorResultInfo doInBackground(String... params) {
			// A local instance, so a merchant code request never replaces the messageUtil field
			// LoginResult reads.
			SendMessageUtil messageUtil = new SendMessageUtil();
			// Reads userName and userPwd from the activity fields on the background thread, using
			// the values from the last isUPFilled call.
			return messageUtil.Get_ShopCode(userName,
					Utils.getMD5(userPwd.getBytes()));
		}

		@Override
		protected void onPostExecute(OperatorResultInfo result) {
			super.onPostExecute(result);
			GainResult(result);
		}
	};

	private void GainResult(OperatorResultInfo resultInfo) {
		if (resultInfo != null) {
			// Here the result is an int, and on success the merchant code arrives in the error
			// message field, which is both stored and shown in the dialog.
			if (resultInfo.getResult() == 1) {
				setShareValues("loginName", userName);
				setShareValues("loginPwd", Utils.getMD5(userPwd.getBytes()));
				setShareValues("merchantCode", resultInfo.getErrMsg());
			
				etxtMerchantCode.setText(resultInfo.getErrMsg());
			} else {
				showToast(this, resultInfo.getErrMsg());
			}

		} else {
			showToast(this, R.string.badserverexceptionMsg);
		}
	}

	// 登陆验证
	class LoginAsy extends AsyncTask<String, Void, UserLoginInfo> {

		@Override
		protected UserLoginInfo doInBackground(String... params) {
			// Assigned before the request so LoginResult can read its connection message if the
			// call returns null.
			messageUtil = new SendMessageUtil();
		
			// Needs all nine params in the order the callers pass them: code, name, password
			// digest, device id, display, sdk number, density, package version and the
			// "CheckCustomer" literal.
			return messageUtil.CheckCustomer(params[0], params[1], params[2], params[3],
					params[4], params[5], params[6], params[7], params[8]);
		}

		@Override
		protected void onPostExecute(UserLoginInfo result) {
			super.onPostExecute(result);
			LoginResult(result);
		}
	}

	class DowdLoadDataAsyn extends AsyncTask<String, Void, Void> {

		

		@Override
		protected Void doInBackground(String... params) {
	
			return null;
		}

	}
	// 右滑返回图片预览
	View.OnTouchListener myOnTouch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			
			// Only down and up are handled; returning true consumes every event, so the layout
			// keeps receiving the gesture through to ACTION_UP.
			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
				downX = event.getX();

			
				break;
			case MotionEvent.ACTION_UP: {
				upX = event.getX();

				// Only a rightward move over 150 counts, e.g. down at 100 and up at 300 gives 200;
				// short or leftward swipes just reset the coordinates.
				if (upX - downX > 150) {
					if (skipType != null) {
						
						Intent intent = new Intent();
						
						// The target screen depends on skipType, and both carry the extras that
						// mark the return from this activity.
						if (skipType.equals("MorePicture")) {
							intent.setClass(CheckingActivity.this,MorePicturePreviewActivity.class);
							
						} else if (skipType.equals("Picture")) {
							intent.setClass(CheckingActivity.this,PicturePreviewActivity.class);

						}
						intent.putExtra("isFromCheckingActivity", true);
						intent.putExtra("FromToCC", 1);
						startActivity(intent);
						// The slide animation replaces the default transition and must follow
						// startActivity to apply to it.
						overridePendingTransition(R.anim.push_right_out,R.anim.push_right_in);
						finish();

					}

				}
				downX = 0;
				upX = 0;

				break;
			}
			}

			return true;

		}
	};

}
