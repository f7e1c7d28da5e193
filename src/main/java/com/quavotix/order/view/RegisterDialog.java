/*
 * Shows a registration form for hotel name, contact person, phone, login name and password, sized
 * for either a standard or a wide screen. Confirm validates the fields, points HttpUtitls at the
 * saved server address and starts RegisterAsy, which sends an Add_ZC request through
 * SendMessageUtil off the UI thread. RegisterResult then runs on the UI thread. On success it
 * saves the login name, hashed password and shop code through BaseActivity and opens
 * RegisterSuccessDialog, whose buttons close both dialogs and hand control to CheckingActivity.
 * The context must be a BaseActivity, and a CheckingActivity for the success buttons.
 */
package com.quavotix.order.view;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavotix.order.base.BaseActivity;
import com.quavotix.order.model.OperatorResultInfo;
import com.quavotix.order.utils.HttpUtitls;
import com.quavotix.order.utils.SendMessageUtil;
import com.quavotix.order.utils.SetViewStyleUtils;
import com.quavotix.order.utils.Utils;
import com.quavotix.selfRrgister.trial.full.fit.base.emenu.ui.CheckingActivity;
import com.quavotix.selfRrgister.trial.full.fit.base.emenu.ui.R;

/**
 * 注册弹窗操作
 * 
 */
public class RegisterDialog extends Dialog implements View.OnClickListener {
	/** 本对话框中所用的 activty 句柄 */
	private Context aContext = null;

	/** 输入酒店名称 */
	private EditText etHotelName = null;

	/** 输入联系人 */
	private EditText etContactMan = null;

	/** 输入联系电话 */
	private EditText etContactTel = null;

	/** 登录名称输入框 */
	private EditText etName = null;

	/** 登录密码控件 */
	private EditText etPwd = null;

	/** 酒店名称 */
	private String hotelName = null;

	/** 联系人 */
	private String contactMan = null;

	/** 联系电话 */
	private String contactTel = null;

	/** 登录名称 */
	private String name = null;

	/** 登录密码 */
	private String pwd = null;

	/** 确认 */
	private Button btnAffirm = null;

	/** 取消 */
	private Button btnCancel = null;

	/** 返回商家编号异步任务 */
	private RegisterAsy registerAsy = null;

	/**
	 * 
	 * 构造方法
	 * 
	 * @param context
	 */
	public RegisterDialog(Context context) {
		super(context, R.style.dialog);
		this.setCanceledOnTouchOutside(true);
		// The context is kept because later code casts it to BaseActivity for shared values and
		// toasts.
		this.aContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_dialog);
		// 间距
		LinearLayout layout1 = (LinearLayout) findViewById(R.id.layout1);
		layout1.setLayoutParams(SetViewStyleUtils.getSpaceLayoutParams(aContext));
		LinearLayout layout2 = (LinearLayout) findViewById(R.id.layout2);
		layout2.setLayoutParams(SetViewStyleUtils.getSpaceLayoutParams(aContext));
		LinearLayout layout3 = (LinearLayout) findViewById(R.id.layout3);
		layout3.setLayoutParams(SetViewStyleUtils.getSpaceLayoutParams(aContext));
		LinearLayout layout4 = (LinearLayout) findViewById(R.id.layout4);
		layout4.setLayoutParams(SetViewStyleUtils.getSpaceLayoutParams(aContext));
		LinearLayout layout5 = (LinearLayout) findViewById(R.id.layout5);
		layout5.setLayoutParams(SetViewStyleUtils.getSpaceLayoutParams(aContext));

		LinearLayout layoutBg = (LinearLayout) findViewById(R.id.layoutBg);
		TextView tvTitleBg = (TextView) findViewById(R.id.tvTitleBg);
		// Picks layouts by the aspect ratio of the real screen size. For example, 1024x768 gives
		// 1.33 and uses the standard layouts, while 1280x800 gives 1.6 and uses the 1280 variants.
		// The ints are widened to float so the division keeps its fraction. A zero height yields
		// Infinity or NaN, and both fall into the 1280 branch.
		float width = ((BaseActivity) aContext).getShareInt("screenRealWidth");
		float height = ((BaseActivity) aContext).getShareInt("screenRealHeight");
		float result = width/height;
		Log.v("yangsl", "width / height = "+result);
		
		if(result<=1.45){
			tvTitleBg.setLayoutParams(SetViewStyleUtils.getRegisterDialogTitleLayoutParams(aContext));
			layoutBg.setLayoutParams(SetViewStyleUtils.getRegisterDialogBgLayoutParams(aContext));
			layoutBg.setBackgroundResource(R.drawable.register_dialogbg);
		}else{
			tvTitleBg.setLayoutParams(SetViewStyleUtils.get1280RegisterDialogTitleBgLayoutParams(aContext));
			layoutBg.setLayoutParams(SetViewStyleUtils.get1280RegisterDialogBgLayoutParams(aContext));
			layoutBg.setBackgroundResource(R.drawable.register_dialogbg1280);
		}

		// 输入酒店名称
		etHotelName = (EditText) findViewById(R.id.etxtRegisterHotelName);

		// 输入联系人
		etContactMan = (EditText) findViewById(R.id.etxtRegisterContactMan);

		// 输入联系电话
		etContactTel = (EditText) findViewById(R.id.etxtRegisterContactTel);

		// 登录名称输入框
		etName = (EditText) findViewById(R.id.etxtRegisterName);

		// 登录密码控件
		etPwd = (EditText) findViewById(R.id.etxtRegisterPwd);

		etHotelName.setLayoutParams(SetViewStyleUtils.getEtParams(aContext));
		etContactMan.setLayoutParams(SetViewStyleUtils.getEtParams(aContext));
		etContactTel.setLayoutParams(SetViewStyleUtils.getEtParams(aContext));
		etName.setLayoutParams(SetViewStyleUtils.getEtParams(aContext));
		etPwd.setLayoutParams(SetViewStyleUtils.getEtParams(aContext));
		
		//添加焦点变化监听
		etHotelName.setOnFocusChangeListener(focusChange);
		etContactMan.setOnFocusChangeListener(focusChange);
		etContactTel.setOnFocusChangeListener(focusChange);
		etName.setOnFocusChangeListener(focusChange);
		etPwd.setOnFocusChangeListener(focusChange);
		

		// 确认
		btnAffirm = (Button) findViewById(R.id.btnCheckingAffirm);

		// 取消
		btnCancel = (Button) findViewById(R.id.btnCheckingCancel);

		btnAffirm.setLayoutParams(SetViewStyleUtils.getBtnLayoutParams(aContext));
		btnCancel.setLayoutParams(SetViewStyleUtils.getBtnLayoutParams(aContext));

		btnAffirm.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// 返回上层窗体
		case R.id.btnCheckingCancel:
			dismiss();
			break;
		// 进行注册
		case R.id.btnCheckingAffirm:
			if (isFilled()) {
				// The server address saved in shared values is handed to HttpUtitls before each
				// request task starts.
				HttpUtitls.setService(((BaseActivity) aContext).getShareString("serverIp"), ((BaseActivity) aContext)
						.getShareString("serverPort"));
				// A new task is created on every click, because an AsyncTask instance can only be
				// executed once.
				registerAsy = new RegisterAsy();
				registerAsy.execute();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 
	 * 判断控件值是否为空
	 * 
	 */
	private boolean isFilled() {
		// Reads and trims every field into its matching member, which RegisterAsy and
		// RegisterResult read later. The checks go in field order and stop at the first failure,
		// showing that field's toast. The phone format is checked only after all five fields are
		// non-empty, so a blank form reports the hotel name first.
		boolean flag = true;
		hotelName = etHotelName.getText().toString().trim();
		contactMan = etContactMan.getText().toString().trim();
		contactTel = etContactTel.getText().toString().trim();
		name = etName.getText().toString().trim();
		pwd = etPwd.getText().toString().trim();

		if (hotelName.equals("")) {
			((BaseActivity) aContext).showToast(aContext, R.string.hintHotelName);
			flag = false;
		} else if (contactMan.equals("")) {
			((BaseActivity) aContext).showToast(aContext, R.string.hintContactMan);
			flag = false;
		} else if (contactTel.equals("")) {
			((BaseActivity) aContext).showToast(aContext, R.string.hintContactTel);
			flag = false;
		} else if (name.equals("")) {
			((BaseActivity) aContext).showToast(aContext, R.string.baduserNameHint);
			flag = false;
		} else if (pwd.equals("")) {
			((BaseActivity) aContext).showToast(aContext, R.string.baduserPwdHint);
			flag = false;
		} else if (!Utils.isPhone(contactTel)) {
			((BaseActivity) aContext).showToast(aContext, R.string.errorTelInfo);
			flag = false;
		}

		return flag;
	}

	/**
	 * 
	 * 内部类，异步任务,连接服务器进行注册操作
	 * 
	 * 
	 */
	class RegisterAsy extends AsyncTask<String, Void, OperatorResultInfo> {

		@Override
		protected OperatorResultInfo doInBackground(String... params) {
			// 实例化向服务器发出请求类
			SendMessageUtil messageUtil = new SendMessageUtil();

			// 将所有相关信息保存到数组中，目的减少参数传递
			String[] pStrings = new String[11];
			// The index order matches the eleven nodes of Add_ZC: name, empty, MD5 of the
			// password, literal 0, hotel, contact, empty, phone, screen size, softIp, then the
			// password as typed.
			pStrings[0] = name;
			pStrings[1] = "";
			pStrings[2] = Utils.getMD5(pwd.getBytes());
			pStrings[3] = "0";
			pStrings[4] = hotelName;
			pStrings[5] = contactMan;
			pStrings[6] = "";
			pStrings[7] = contactTel;
			// The screen size is the width and height joined by an underscore, for example
			// 800_480.
			String screenSize = ((BaseActivity) RegisterDialog.this.aContext).getShareInt("screenWidth") + "_"
					+ ((BaseActivity) RegisterDialog.this.aContext).getShareInt("screenHeight");
			pStrings[8] = screenSize;
			pStrings[9] = ((BaseActivity) RegisterDialog.this.aContext).getShareString("softIp");
			pStrings[10] = pwd;
			// Returns null when the request fails; a non-200 reply comes back as an empty result
			// instead.
			return messageUtil.Add_ZC(pStrings);
		}

		@Override
		protected void onPostExecute(OperatorResultInfo result) {
			super.onPostExecute(result);
			// Runs on the UI thread, so RegisterResult can show dialogs and toasts.
			RegisterResult(result);
		}

	}

	/**
	 * 
	 * 判断服务器端返回结果
	 * 
	 * @param resultInfo
	 *            注册结果
	 */
	private void RegisterResult(OperatorResultInfo resultInfo) {
		// Null means SendMessageUtil found no connection or hit an exception. A result other than
		// 1 shows the server's errMsg as the toast. On success, the login password is saved as the
		// same MD5 hash that was sent as the third request node.
		if (resultInfo != null) {
			if (resultInfo.getResult() == 1) {
				((BaseActivity) aContext).setShareValues("loginName", name);
				((BaseActivity) aContext).setShareValues("loginPwd", Utils.getMD5(pwd.getBytes()));
				// When the result is 1, errMsg carries the new shop code, which is saved and then
				// shown in the success dialog.
				String shopCode = resultInfo.getErrMsg();
				((BaseActivity) aContext).setShareValues("merchantCode", shopCode);
				// Passes this dialog along so the success dialog can dismiss it together with
				// itself.
				RegisterSuccessDialog registerSuccessDialog = new RegisterSuccessDialog(aContext, this, shopCode);
				registerSuccessDialog.show();
			} else {
				((BaseActivity) aContext).showToast(aContext, resultInfo.getErrMsg());
			}
		} else {
			((BaseActivity) aContext).showToast(aContext, R.string.badserverexceptionMsg);
		}
	}

	/**
	 * 
	 * 内部类，注册成功对话框
	 * 
	 * 
	 */
	private class RegisterSuccessDialog extends Dialog implements View.OnClickListener {
		/** shopCode */
		String shopCode = null;

		/** 注册成功提示框 */
		private TextView tvRegisterSuccessPrompt = null;

		/** RegisterDialog对象 */
		private RegisterDialog registerDialog = null;

		/** 进入点餐按钮 */
		private Button btnIntoOrder = null;

		/** 重新登录按钮 */
		private Button btnAgainLogin = null;

		/**
		 * 
		 * 构造方法
		 * 
		 * @param context
		 * @param aregisterDialog
		 *            RegisterDialog对象
		 * @param code
		 */
		public RegisterSuccessDialog(Context context, RegisterDialog aregisterDialog, String code) {
			super(context, R.style.dialog);
			this.setCanceledOnTouchOutside(true);
			registerDialog = aregisterDialog;
			this.shopCode = code;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.register_success_dialog);

			LinearLayout layoutBg = (LinearLayout) findViewById(R.id.layoutBg);
			TextView tvTitleBg = (TextView) findViewById(R.id.tvTitleBg);
			// Uses the same aspect-ratio rule as the registration dialog: a ratio of at most 1.45
			// gets the standard background, and wider screens get the 1280 one.
			float width = ((BaseActivity) aContext).getShareInt("screenRealWidth");
			float height = ((BaseActivity) aContext).getShareInt("screenRealHeight");
			float result = width / height;
			Log.v("yangsl", "width / height = " + result);

			if (result <= 1.45) {
				tvTitleBg.setLayoutParams(SetViewStyleUtils
						.getDialogTitleLayoutParams(RegisterDialog.this.aContext));
				layoutBg.setLayoutParams(SetViewStyleUtils.getDialogBgLayoutParams(RegisterDialog.this.aContext));
				layoutBg.setBackgroundResource(R.drawable.usercheck_dialogbg);
			} else {
				tvTitleBg.setLayoutParams(SetViewStyleUtils
						.get1280DialogTitleBgLayoutParams(RegisterDialog.this.aContext));
				layoutBg.setLayoutParams(SetViewStyleUtils
						.get1280DialogBgLayoutParams(RegisterDialog.this.aContext));
				layoutBg.setBackgroundResource(R.drawable.usercheck_dialogbg1280);
			}

			// 注册成功提示框
			tvRegisterSuccessPrompt = (TextView) findViewById(R.id.tvRegisterSuccessPrompt);
			String promptInfo = ((BaseActivity) RegisterDialog.this.aContext).getString(R.string.registerSuccessPrompt);
			// shopCode fills the first format specifier in the registerSuccessPrompt string.
			promptInfo = String.format(promptInfo, shopCode);
			tvRegisterSuccessPrompt.setText(promptInfo);

			// 进入点餐按钮
			btnIntoOrder = (Button) findViewById(R.id.btnIntoOrder);
			// 重新登录按钮
			btnAgainLogin = (Button) findViewById(R.id.btnAgainLogin);

			btnIntoOrder.setLayoutParams(SetViewStyleUtils.getBtnLayoutParams(RegisterDialog.this.aContext));
			btnAgainLogin.setLayoutParams(SetViewStyleUtils.getBtnLayoutParams(RegisterDialog.this.aContext));

			btnIntoOrder.setOnClickListener(this);
			btnAgainLogin.setOnClickListener(this);
		}

		public void onClick(View v) {
			switch (v.getId()) {
			// 进入点餐
			case R.id.btnIntoOrder:
				// Both dialogs are dismissed before switching screens, so neither stays on top of
				// the next one. aContext must be a CheckingActivity here, or the cast throws
				// ClassCastException.
				registerDialog.dismiss();
				dismiss();
				((CheckingActivity) aContext).IntoOrder();
				break;
			// 重新登录
			case R.id.btnAgainLogin:
				registerDialog.dismiss();
				dismiss();
				((CheckingActivity) aContext).RegisteredLogin();
				break;
			default:
				break;
			}
		}
	}
	
	/** 获得焦点时隐藏提示文字，失去焦点时恢复 */
	private View.OnFocusChangeListener focusChange = new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// On focus gain, the current hint is saved in the view's tag and then cleared. On
			// focus loss, it is restored from that tag, so the tag set during the gain must still
			// be present. Any other tag on these fields is overwritten.
			EditText editText = (EditText)v;
			if(hasFocus == false){
				editText.setHint(editText.getTag().toString());
			}else{
				String hint = editText.getHint().toString();
				editText.setTag(hint);
				editText.setHint("");
			}
		}
	};

}
