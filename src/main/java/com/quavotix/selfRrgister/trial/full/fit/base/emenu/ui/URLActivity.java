/*
 * Shows a web page inside a WebView. The page address comes from the launching Intent's "Action"
 * extra, and a fixed default address is used when that extra is missing or empty. onCreate
 * resolves the address first, and then init reads it. init sets up the back button and configures
 * the WebView: JavaScript on, UTF-8 text, far zoom, no cache, and a JsonIpl object exposed to page
 * scripts. It then loads the page. Both the on-screen back button and the hardware Back key close
 * the activity.
 */
package com.quavotix.selfRrgister.trial.full.fit.base.emenu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.quavotix.order.app.SiroEorderApplication;
import com.quavotix.order.base.BaseActivity;
import com.quavotix.order.ipl.JsonIpl;
import com.quavotix.selfRrgister.trial.full.fit.base.emenu.ui.R;

/**
 * URL内容
 */
public class URLActivity extends BaseActivity implements View.OnClickListener {
    private Button btnBack;

    private WebView webFoodInfo; // 内容

    private WebSettings webSettings = null;

    /**
     * Assigned only when getIntent returns non-null, and it must be set before init runs because
     * init passes it straight to loadUrl.
     */
    private String url = null;
    
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode) {
            case KeyEvent.KEYCODE_BACK: //返回
            	this.finish();
            	break;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.url);
        app = (SiroEorderApplication) getApplication();
        
        Intent it = getIntent();
        if(it != null) {
            url = it.getStringExtra("Action");
            // An empty string is treated the same as a missing extra, so both fall through to the
            // default address.
            if(url == null || !(url.length() > 0)) {
                url = "http://www.vendor-site.example/";
            }
        }
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        btnBack = (Button) findViewById(R.id.btnUrlBack);
        btnBack.setBackgroundDrawable(resourceMap(R.string.tfoodInfoBack));
        btnBack.setOnClickListener(this);
        setViewTypeFace(btnBack, R.string.strBack);
        
        webFoodInfo = (WebView) findViewById(R.id.webUrlInfo);
        webSettings = webFoodInfo.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); 
		// Page scripts reach the JsonIpl instance under the name "myjavascript", which depends on
		// JavaScript being enabled a few lines above.
		webFoodInfo.addJavascriptInterface(new JsonIpl(this), "myjavascript");//参数2为网页中调用的接口名
		webFoodInfo.setScrollBarStyle(8);
		webFoodInfo.loadUrl(url);
		// A plain WebViewClient keeps link navigation inside this WebView rather than handing it
		// to an external browser.
		webFoodInfo.setWebViewClient(new WebViewClient() {
		});
    }

    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btnUrlBack://返回
            	finish();
            break;
            default:
            break;
        }
    }
}
