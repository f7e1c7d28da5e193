/*
 * Collects an operator name and password, checks that both are non-empty, and then runs a
 * background request. The request sends the shop id, the name and an MD5 of the password through
 * SendMessageUtil.authorized. If getResult() is 1, the screen returns RESULT_OK with the boolean
 * extra "Authorized" set to true and closes. Any other result posts message 400 to mHandler, which
 * toasts the error text, and a null result shows a generic toast. isFilled stores the trimmed
 * inputs in fields so the task can read them later, and onPause cancels the running task.
 */
package com.quavotix.selfRrgister.trial.full.fit.base.emenu.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavotix.order.base.BaseActivity;
import com.quavotix.order.model.OperatorResultInfo;
import com.quavotix.order.utils.SendMessageUtil;
import com.quavotix.order.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * USER拥有的操作员权限
 *
 */
public class AuthorizedActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout layBody;									//主界面
	private EditText etxtOperatorName,etxtOperatorPwd;				//操作员姓名，密码
	private TextView tvOperatorName,tvOperatorPwd;					//操作员姓名，密码
	private Button btnCancel,btnSubmit;								//取消，提交
	/**
	 * The last started request task; it is replaced on each valid submit and never cleared, so
	 * onPause cancels whichever task ran last.
	 */
	private AuthorizedResult authorized;							//中间键逻辑层
	/**
	 * Set by isFilled just before a task starts; doInBackground reads them on its worker thread.
	 */
	private String userName,userPwd;								//存储输入的姓名密码
	/**
	 * Maps a string resource id to the view it styles; setViewInfo fills it during init and
	 * UpdateViewFace reads it once, so a view registered after init is not styled.
	 */
	private HashMap<Integer, View> viewFaceMap = null;              //字体颜色，字体大小，字体种类的对应

    /**
     * 监听手机，返回键按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back or Home closes without setting a result, so the caller sees RESULT_CANCELED.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 监听全部按钮的恢复正常背景
     */
    @Override
    protected void onPostResume() {
        // Clears any pressed-state background left by widgetChecked when the screen comes back.
        widgetUnChecked();
        super.onPostResume();
    }

    /**
     * 暂停时取消正在执行的任务
     */
    @Override
    protected void onPause() {
        // After cancel, onPostExecute never runs for this task, so no result is set and the screen
        // is not closed by it; its progress dialog is closed here instead.
        if(authorized != null) {
            authorized.cancel(true);
            progress.cancel();
        }
        super.onPause();
    }
    /**
     * 创建事件
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authentication);
        viewFaceMap = new HashMap<Integer, View>();
        init();
    }

    /**
     * 主界面初始化
     */
    private void init() {

    	layBody = (RelativeLayout)findViewById(R.id.layBody);
    	layBody.setBackgroundDrawable(resourceMap(R.string.tDialogbg));

        etxtOperatorName = (EditText)findViewById(R.id.etxtOperatorName);
        etxtOperatorName.setBackgroundDrawable(resourceMap(R.string.cInputTxtbg));
        // Prefills the name with the stored login name.
        etxtOperatorName.setText(getShareString("loginName"));
        setViewHint(etxtOperatorName, R.string.opNameHint);

        etxtOperatorPwd = (EditText)findViewById(R.id.etxtOperatorPwd);
        etxtOperatorPwd.setBackgroundDrawable(resourceMap(R.string.cInputTxtbg));
        setViewHint(etxtOperatorPwd, R.string.opPwdHint);

        tvOperatorName = (TextView)findViewById(R.id.tvOperatorName);
        setViewInfo(tvOperatorName, R.string.operatorName);

        tvOperatorPwd = (TextView)findViewById(R.id.tvOperatorPwd);
        setViewInfo(tvOperatorPwd, R.string.operatorPwd);

        btnCancel = (Button)findViewById(R.id.btnCancel);
        btnCancel.setBackgroundDrawable(resourceMap(R.string.cButtonLeftbg));
        btnCancel.setOnClickListener(this);
        setViewInfo(btnCancel, R.string.strCancel);

        btnSubmit = (Button)findViewById(R.id.btnSubmit);
        btnSubmit.setBackgroundDrawable(resourceMap(R.string.cButtonRightbg));
        btnSubmit.setOnClickListener(this);
        setViewInfo(btnSubmit, R.string.strAffirm);

        // Runs after every setViewInfo call so that all registered views get their font, color and
        // size.
        UpdateViewFace();

    }

    private void setViewInfo(View view, int key) {
    	// A repeated resource id replaces the earlier view because the map is keyed on it.
    	viewFaceMap.put(key, view);
    }

    /**
     * 字体颜色，字体大小，字体种类
     */
    private void UpdateViewFace() {
        for (Map.Entry<Integer, View> entry : viewFaceMap.entrySet()) {
            setViewTypeFace(entry.getValue(), entry.getKey());
        }
    }

    /**
     * 设置按钮背景色
     * @param flag 1:取消 2：提交
     */
    private void widgetChecked(int flag) {
    	// Resets both buttons first so only the pressed one shows its down background; a flag
    	// other than 1 or 2 leaves both at default.
    	widgetUnChecked();
    	if(flag==1) btnCancel.setBackgroundDrawable(resourceMap(R.string.cButtonLeftbgDown));
    	else if(flag==2)btnSubmit.setBackgroundDrawable(resourceMap(R.string.cButtonRightbgDown));
    }

    /**
     * 全部按钮还原默认背景色
     */
    private void widgetUnChecked() {
    	btnCancel.setBackgroundDrawable(resourceMap(R.string.cButtonLeftbg));
    	btnSubmit.setBackgroundDrawable(resourceMap(R.string.cButtonRightbg));
    }

    /**
     * 监听按钮点击事件
     *@param v           返回的对象
     */
    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
			// Cancel closes without setting a result.
			case R.id.btnCancel:  widgetChecked(1);finish();
		  break;
		  case R.id.btnSubmit:
			  widgetChecked(2);
			  // An empty field stops here with a hint in the title, and Submit keeps its down
			  // background until the next resume.
			  if(isFilled()) {
				  // A new task is created for each submit because an AsyncTask instance can run
				  // only once.
				  authorized = new AuthorizedResult();
				  authorized.execute();
			  }
		  break;
		}
    }

    /**
     * 判断输入框是否都已填写
     * @return 姓名和密码都不为空时返回true
     */
    private boolean isFilled(){
    	boolean bool = false;
    	userName = etxtOperatorName.getText().toString().trim();
    	userPwd = etxtOperatorPwd.getText().toString().trim();

    	// The name is checked first, so if both are empty only the name hint shows; because of
    	// trim, whitespace-only input counts as empty.
    	if(userName.equals(""))
    		setTitle(R.string.userNameHint);
    	else if(userPwd.equals(""))
    		setTitle(R.string.opPwdHint);
    	else
    		bool = true;
    	return bool;
    }

    /**
     * 中间件AsyncTask方式
     */
    private class AuthorizedResult extends AsyncTask<String, String, OperatorResultInfo >{
    	/**
    	 * 执行之前显示进度框
    	 */
    	@Override
    	protected void onPreExecute() {
    		progress.show();
    		super.onPreExecute();
    	}
    	/**
    	 * 执行过程
    	 */
    	@Override
    	protected OperatorResultInfo  doInBackground(String... params) {
    		// The password bytes use the platform default charset before hashing, and the shop id
    		// is read from shared values.
    		return new SendMessageUtil().authorized(getShareString("shopId"), userName, Utils.getMD5(userPwd.getBytes()));
		}
    	/**
    	 * 执行之后
    	 */
    	@Override
    	protected void onPostExecute(OperatorResultInfo result){
    		// Closes the dialog opened in onPreExecute and resets the Submit background, whatever
    		// the outcome.
    		progress.cancel();
    		widgetUnChecked();
    		if(result!= null){
    			if (result.getResult() == 1) {
    				Intent intent = new Intent();
    				intent.putExtra("Authorized", true);
    				setResult(RESULT_OK, intent);
    				finish();
    			}else{
                    Message message = new Message();
                    // A failure goes through mHandler with code 400, and a null error text shows
                    // nothing.
                    message.what = 400;
                    message.obj = result.getErrMsg();
                    mHandler.sendMessage(message);
    			}
    		}else{
    			setToast(R.string.exceptionMsg);
    		}
    		super.onPostExecute(result);
    	}
    }

    /**
     * Runs on the main thread and toasts the error string of a failed authorization.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 400:
                    String  errMsg = (String)msg.obj;
                    if(errMsg != null) {
                        Toast.makeText(AuthorizedActivity.this, errMsg, Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    };
}
