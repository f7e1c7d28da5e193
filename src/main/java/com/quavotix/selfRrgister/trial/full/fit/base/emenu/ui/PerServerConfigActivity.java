/*
 * Edits the server address and port that the app keeps in shared preferences under serverIp and
 * serverPort. Each time the screen resumes, the fields are refilled from the stored values, or
 * show hints when a value is empty. Submit checks that both fields are non-empty after trimming,
 * stores them, shows a confirmation and closes. Cancel closes without saving.
 */
package com.quavotix.selfRrgister.trial.full.fit.base.emenu.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavotix.order.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class PerServerConfigActivity extends BaseActivity implements View.OnClickListener {
	private Button btnCancel;
	private Button btnSubmit;
	private RelativeLayout layBody;
	private EditText etxtServerAdr;
	private EditText etxtServerPort;
	private TextView tvServerAdr;
	private TextView tvServerPort;
	/**
	 * Trimmed field contents captured by isFilled; onClick stores them only after isFilled has
	 * succeeded.
	 */
	private String serverAdr="";
	private String serverPort="";

	/**
	 * Views keyed by the string resource id they display; UpdateViewFace applies setViewTypeFace
	 * to each entry.
	 */
	private HashMap<Integer,View> viewFaceMap=null;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back or Home closes the screen without saving.
		if(keyCode == KeyEvent.KEYCODE_BACK || keyCode==KeyEvent.KEYCODE_HOME){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onPostResume() {
		// Runs on every resume, so both buttons return to their normal look and the fields show
		// the latest stored values.
		widgetUnChecked();
		if (getShareString("serverIp").length() > 0) {
			etxtServerAdr.setText(getShareString("serverIp"));
		} else {
			setViewHint(etxtServerAdr, R.string.serverAdrHint);
		}
		if (getShareString("serverPort").length() > 0) {
			etxtServerPort.setText(getShareString("serverPort"));
		} else {
			setViewHint(etxtServerPort, R.string.serverPortHint);
		}

		super.onPostResume();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.perserverconfig);
		// Must exist before init, because init registers views into it.
		viewFaceMap=new HashMap<Integer, View>();
		init();
	}

	/**
	 * 初始化
	 */
	private void init(){
		layBody = (RelativeLayout) findViewById(R.id.layBody);
		layBody.setBackgroundDrawable(resourceMap(R.string.tDialogbg));

		tvServerAdr=(TextView)findViewById(R.id.tvServerAdr);
		setViewInfo(tvServerAdr,R.string.serverAdress);
		tvServerPort=(TextView)findViewById(R.id.tvServerPort);
		setViewInfo(tvServerPort,R.string.serverPort);

		etxtServerAdr=(EditText)findViewById(R.id.etxtServerAdr);
		etxtServerAdr.setBackgroundDrawable(resourceMap(R.string.cInputTxtbg));

		etxtServerPort=(EditText)findViewById(R.id.etxtServerPort);
		etxtServerPort.setBackgroundDrawable(resourceMap(R.string.cInputTxtbg));


		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setBackgroundDrawable(resourceMap(R.string.cButtonLeftbg));
		btnCancel.setOnClickListener(this);
		setViewInfo(btnCancel, R.string.strCancel);

		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setBackgroundDrawable(resourceMap(R.string.cButtonRightbg));
		btnSubmit.setOnClickListener(this);
		setViewInfo(btnSubmit, R.string.strAffirm);

		// Called last, once every setViewInfo call has been made, so all registered views get
		// their text applied.
		UpdateViewFace();
	}
	/**
	 * Only registers the view; its text is applied later by UpdateViewFace. Registering a second
	 * view under the same id replaces the first.
	 */
	private void setViewInfo(View v,int str_id){
		viewFaceMap.put(str_id, v);
	}
	private void UpdateViewFace(){
		for (Map.Entry<Integer, View> m : viewFaceMap.entrySet()) {
			setViewTypeFace(m.getValue(),m.getKey());
		}
	}


	/**
	 * The address is checked first, so when both fields are blank only the address hint is shown.
	 * The port is not checked to be numeric.
	 */
	private boolean isFilled() {
		boolean filled=false;
		serverAdr=etxtServerAdr.getText().toString().trim();
		serverPort = etxtServerPort.getText().toString().trim();
		if (serverAdr.equals("")) {
			showToast(PerServerConfigActivity.this, R.string.serverAdrHint);
		}else if (serverPort.equals("")){
			showToast(PerServerConfigActivity.this, R.string.serverPortHint);
		} else {
			filled= true;
		}
		return filled;
	}

	/**
	 * 设置选中状态
	 * @param flag 1:取消按钮选中;2:提交按钮选中
	 */
	private void widgetChecked(int flag) {
		widgetUnChecked();
		if (flag == 1) {
			btnCancel.setTextAppearance(PerServerConfigActivity.this, R.style.white_16_text);
			btnCancel.setBackgroundDrawable(resourceMap(R.string.cButtonLeftbgDown));
		}
		else if (flag == 2) {
			btnSubmit.setTextAppearance(PerServerConfigActivity.this, R.style.white_16_text);
			btnSubmit.setBackgroundDrawable(resourceMap(R.string.cButtonRightbgDown));
		}
	}
	/**
	 * 取消按钮选中状态
	 */
	private void widgetUnChecked() {
		btnCancel.setBackgroundDrawable(resourceMap(R.string.cButtonLeftbg));
		btnSubmit.setBackgroundDrawable(resourceMap(R.string.cButtonRightbg));
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.btnCancel:
				widgetChecked(1);
				// Closes without storing anything typed into the fields.
				finish();
				break;

			case R.id.btnSubmit:
				widgetChecked(2);
				// If a field is blank the screen stays open with the pressed look still on Submit.
				if (isFilled()) {
					setShareValues("serverIp", serverAdr);
					setShareValues("serverPort", serverPort);
					showToast(PerServerConfigActivity.this, R.string.strOperateTip);
					finish();
				}
				break;
		}
	}
}
