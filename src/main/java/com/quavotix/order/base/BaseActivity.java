/*
 * Shared base Activity that gives every screen one preferences store, localized text, themed
 * images and a WiFi-status watcher. onCreate opens the "CONSTANTS" preferences, points HttpUtitls
 * at the stored server, builds the spinner dialog, links this activity to the application-wide
 * drawable caches and loads theme.properties, so every other method here needs onCreate to have
 * run first. Text comes from app.stringInfoList, keyed by the string Utils.getResources returns
 * for a resource id, with bundled resources as fallback. Images are searched in the skin zip, then
 * in assets under "theme/", then in bundled drawables, and are cached through soft references. A
 * receiver registered in onStart and removed in onStop resets order flags or shows WiFi dialogs,
 * and the handler re-checks WiFi 15 seconds later.
 */
package com.quavotix.order.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quavotix.order.app.SiroEorderApplication;
import com.quavotix.order.model.StringInfo;
import com.quavotix.order.utils.HttpUtitls;
import com.quavotix.order.utils.Utils;
import com.quavotix.selfRrgister.trial.full.fit.base.emenu.ui.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;
import java.util.zip.ZipFile;

/**
 * BaseActivity
*/
public class BaseActivity extends Activity
{
    /** 内存警告阈值 **/
    public int SYSTEMMEMONY = 36986880;
    
    /**
     * Maps a resource string value to an entry name in the skin zip or the assets theme folder;
     * filled by loadThemePro, and reloaded by resourceMap if it is still null.
     */
    private Properties pro;
    /**
     * Spinner dialog built in onCreate with a localized message; this class never shows it, so
     * showing and dismissing it is left to subclasses.
     */
    protected ProgressDialog progress;
    protected static final int SEARCHFOODPAGESIZE = 12;// 分页
    protected static final int SEARCHFOODALL = 24;// 分页
    protected static final int UPDATEPACKAGECOUNT = 20;// 更新分包
    protected static final int SENDERRORLENGTH = 3500;//发送错误日志更新分包
    protected static final int PAGESIZE = 6;// 分页
    protected final String AUTHORIZED = "Authorized";
    /**
     * Static, so one value is shared by every instance of every subclass in the process, and
     * nothing here resets it.
     */
    protected static String isFromDownLoad = "";
    protected static boolean isFirstLoad = true;
    /**
     * Cache keyed by string resource id; it is the application's own map, so it outlives this
     * activity. Soft references let the collector clear entries, so every read must cope with
     * get() returning null.
     */
    protected HashMap<Integer, SoftReference<Drawable>> dbMap = null;
    /**
     * Cover-image cache keyed by file name, shared through the application in the same way as
     * dbMap.
     */
    protected HashMap<String, SoftReference<Drawable>> coverdbMap = null;
    /**
     * Set in onCreate; calls that read stringInfoList or the caches before then hit a null app.
     */
    protected SiroEorderApplication app = null;
    private SharedPreferences sharedPreferences;// 通用存储
    /**
     * WiFi-status dialog, separate from progress; each new status replaces it, and the old one is
     * cancelled or dismissed first so only the latest stays on screen.
     */
    private ProgressDialog mProgressDialog;
    /**
     * These four are filled only by the receiver's non-config branch; the handler reads connMgr,
     * and message 1 is posted only from that branch, after connMgr is set.
     */
    private ConnectivityManager connMgr;
    private WifiManager mWifiManager;
    private NetworkInfo wifi;
    private WifiInfo mWifiInfo;
    
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * handleMessage runs on that thread and may touch dialogs.
     */
    private Handler mHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 1:
                    // Runs 15 seconds after the receiver saw WiFi enabled with no SSID and no
                    // connection; WiFi is read again, and a dialog is shown only if it is still
                    // not connected.
                    wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    if (mProgressDialog != null)
                        mProgressDialog.cancel();
                    if (!wifi.isConnected())
                    {
                        mProgressDialog = new ProgressDialog(BaseActivity.this);
                        mProgressDialog.setTitle(BaseActivity.this.getShowInfo(R.string.pleaseCheckNetTitle));
                        mProgressDialog.setMessage(BaseActivity.this.getShowInfo(R.string.netWorkErrorPleaseSetting));
                        mProgressDialog.setButton(BaseActivity.this.getShowInfo(R.string.setting), new DialogInterface.OnClickListener()
                        {
                            
                            public void onClick(DialogInterface dialog, int i)
                            {
                                dialog.cancel();
                                // Opens the system WiFi settings screen; this is the action string
                                // Settings.ACTION_WIFI_SETTINGS holds.
                                Intent wifiSettingsIntent = new Intent("android.settings.WIFI_SETTINGS");
                                startActivity(wifiSettingsIntent);
                            }
                        });
                        mProgressDialog.show();
                    }
                    break;
                    
            }
        };
    };
    
    /**
     * 获取分辨率比例
     * @return
     */
    protected float getRatio()
    {
        // Both sizes come from preferences and default to 0. Example: 1280 and 800 give 1.6. If
        // the height was never stored, the float division gives Infinity, or NaN when both are 0.
        float w = getShareInt("screenRealWidth");
        float h = getShareInt("screenRealHeight");
        
        return w / h;
    }
    
    /**
     * Reacts to two kinds of broadcast: the config-success action resets operation flags, and any
     * other action shows a dialog that matches the current WiFi state.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver()
    {
        // 系统配置查询成功时重置操作标志，其他广播则检查WiFi状态
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            
            if (action != null)
            {
                if (action.equals("query.sys.config.success"))
                {
                    // The eight flags are stored as Strings, so readers must use getShareString;
                    // getShareInt on these keys throws ClassCastException.
                    setShareValues("systemBountSeat", "1");
                    setShareValues("clickStartIsChooseSeat", "2");
                    setShareValues("changeSeatIsChecking", "2");
                    setShareValues("updateOrderIsChecking", "2");
                    setShareValues("myOrderListOperator", "1");
                    setShareValues("myOrderOperatorType", "1");
                    setShareValues("myOrderChooseSeat", "2");
                    setShareValues("accountsOperatorResult", "2");
                }
                else
                {
                    // Services are fetched from the receiving context each time, which refreshes
                    // the fields the handler uses later.
                    connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    mWifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
                    wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    mWifiInfo = mWifiManager.getConnectionInfo();
                    if (mProgressDialog != null)
                        mProgressDialog.dismiss();
                    
                    // Each state swaps in a new dialog. States that need the user to act get a
                    // settings button, and the transitional states only show a message with the
                    // numeric state appended.
                    int wifiState = mWifiManager.getWifiState();
                    switch (wifiState)
                    {
                        case WifiManager.WIFI_STATE_DISABLING:
                            mProgressDialog = new ProgressDialog(context);
                            mProgressDialog.setTitle(getNetShowInfo(R.string.pleaseCheckNetTitle));
                            // The number appended is the WifiManager constant, e.g. 0 for
                            // WIFI_STATE_DISABLING.
                            mProgressDialog.setMessage(getNetShowInfo(R.string.netWorkConnectNowDis) + wifiState);
                            mProgressDialog.show();
                            break;
                        case WifiManager.WIFI_STATE_DISABLED:
                            mProgressDialog = new ProgressDialog(context);
                            mProgressDialog.setTitle(getNetShowInfo(R.string.pleaseCheckNetTitle));
                            mProgressDialog.setMessage(getNetShowInfo(R.string.netWorkDisconnect) + wifiState);
                            mProgressDialog.setButton(getNetShowInfo(R.string.netWorkSetting), new DialogInterface.OnClickListener()
                            {
                                
                                public void onClick(DialogInterface dialog, int i)
                                {
                                    dialog.cancel();
                                    Intent wifiSettingsIntent = new Intent("android.settings.WIFI_SETTINGS");
                                    startActivity(wifiSettingsIntent);
                                }
                            });
                            mProgressDialog.show();
                            break;
                        case WifiManager.WIFI_STATE_ENABLING:
                            mProgressDialog = new ProgressDialog(context);
                            mProgressDialog.setTitle(getNetShowInfo(R.string.pleaseCheckNetTitle));
                            mProgressDialog.setMessage(getNetShowInfo(R.string.netWorkNowConnect) + wifiState);
                            mProgressDialog.show();
                            break;
                        case WifiManager.WIFI_STATE_ENABLED:
                            // Being enabled is not treated as connected: with no SSID and no
                            // connection the user is told to wait, and message 1 asks the handler
                            // to check again after 15000 ms.
                            if (mWifiInfo.getSSID() == null && !wifi.isConnected())
                            {
                                mProgressDialog = new ProgressDialog(context);
                                mProgressDialog.setTitle(getNetShowInfo(R.string.pleaseCheckNetTitle));
                                mProgressDialog.setMessage(getNetShowInfo(R.string.checkBeNetWorkNowConnect) + wifiState);
                                mProgressDialog.show();
                                Message msg = new Message();
                                msg.what = 1;
                                mHandler.sendMessageDelayed(msg, 15000);
                            }
                            break;
                        case WifiManager.WIFI_STATE_UNKNOWN:
                            mProgressDialog = new ProgressDialog(context);
                            mProgressDialog.setTitle(getNetShowInfo(R.string.pleaseCheckNetTitle));
                            // No state code is appended here, and the user is offered the settings
                            // screen.
                            mProgressDialog.setMessage(getNetShowInfo(R.string.netWorkNotAvailable));
                            mProgressDialog.setButton(getNetShowInfo(R.string.netWorkSetting), new DialogInterface.OnClickListener()
                            {
                                
                                public void onClick(DialogInterface dialog, int i)
                                {
                                    dialog.cancel();
                                    Intent wifiSettingsIntent = new Intent("android.settings.WIFI_SETTINGS");
                                    startActivity(wifiSettingsIntent);
                                }
                            });
                            mProgressDialog.show();
                            
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    };
    
    private IntentFilter filter;
    
    @Override
    protected void onStart()
    {
        super.onStart();
        // A new filter is built on each start. The priority only matters for ordered broadcasts,
        // and the registration is undone in onStop, so the receiver only runs between onStart and
        // onStop.
        filter = new IntentFilter();
        filter.addAction("query.sys.config.success");
        filter.setPriority(Integer.MAX_VALUE);
        registerReceiver(myReceiver, filter);
    }
    
    @Override
    protected void onStop()
    {
        super.onStop();
        // Must pair with the register call in onStart; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(myReceiver);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The manifest's application class must be SiroEorderApplication or this cast throws.
        app = ((SiroEorderApplication)getApplication());
        // sharedPreferences must exist before any getShare or setShare call, including the server
        // setup on the next line.
        sharedPreferences = getSharedPreferences("CONSTANTS", MODE_PRIVATE);
        // Server settings that were never stored reach HttpUtitls as empty strings, because
        // getShareString defaults to "".
        HttpUtitls.setService(getShareString("serverIp"), getShareString("serverPort"));
        // 初始化进度框
        progress = new ProgressDialog(this);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // getNetShowInfo already works here because app was set above.
        progress.setMessage(getNetShowInfo(R.string.progressStr));
        // 图片缓存
        if (app.getDbMap() == null)
        {
            // The first activity creates the shared maps and later activities reuse them, so
            // cached drawables survive moving between screens.
            app.setDbMap(new HashMap<Integer, SoftReference<Drawable>>());
        }
        dbMap = app.getDbMap();
        if (app.getCoverdbMap() == null)
        {
            app.setCoverdbMap(new HashMap<String, SoftReference<Drawable>>());
        }
        coverdbMap = app.getCoverdbMap();
        // Loaded last; if the asset is missing the result is a toast, not an exception.
        loadThemePro();
    }
    
    /**
     * Resolves text through getShowInfo, and if the result equals one of the literal keys listed,
     * swaps in the matching bundled "bad…" resource. Example: a result of "strCancel" becomes the
     * text of R.string.badstrCancel. Only the first matching branch runs, and any other text is
     * returned unchanged.
     */
    public String getPromptInfo(final int ainfo)
    {
        String result = getShowInfo(ainfo);
        // getShowInfo returns null when an entry exists but holds no text; that null is passed
        // through.
        if (result != null)
        {
            if (result.equals("localupdateFail"))
            {
                result = getResources().getString(R.string.badLocalupdateFail);
            }
            else if (result.equals("updateFailFileNotFound"))
            {
                result = getResources().getString(R.string.badserverupdateFailFileNotFound);
            }
            
            else if (result.equals("commit"))
            {
                result = getResources().getString(R.string.badserverAffirm);
            }
            else if (result.equals("strCancel"))
            {
                result = getResources().getString(R.string.badstrCancel);
            }
            else if (result.equals("strAffirm"))
            {
                result = getResources().getString(R.string.badstrAffirm);
            }
            else if (result.equals("dialogTitle"))
            {
                result = getResources().getString(R.string.badserverdialogTitle);
            }
            else if (result.equals("downloadOperatorFial"))
            {
                result = getResources().getString(R.string.badDownloadOperatorFial);
            }
            else if (result.equals("updateOperatorFial"))
            {
                result = getResources().getString(R.string.badupdateOperatorFial);
            }
            else if (result.equals("whetherImmediatelyUpdate"))
            {
                result = getResources().getString(R.string.badserverapkwhetherImmediatelyUpdate);
            }
            else if (result.equals("afterManage"))
            {
                result = getResources().getString(R.string.badserverAfterManage);
            }
            else if (result.equals("commit"))
            {
                result = getResources().getString(R.string.badserverAffirm);
            }
            else if (result.equals("updateFail"))
            {
                result = getResources().getString(R.string.badserverupdateFail);
            }
            else if (result.equals("updateFailFileNotFound"))
            {
                result = getResources().getString(R.string.badserverupdateFailFileNotFound);
            }
            else if (result.equals("officiaUser"))
            {
                result = getResources().getString(R.string.badserverOfficiaUser);
            }
            else if (result.equals("sdkVersionError"))
            {
                result = getResources().getString(R.string.badsdkVersionError);
            }
            else if (result.equals("closeUSBConnect"))
            {
                result = getResources().getString(R.string.badcloseUSBConnect);
            }
            else if (result.equals("dispalyError"))
            {
                result = getResources().getString(R.string.baddispalyError);
            }
            else if (result.equals("densityError"))
            {
                result = getResources().getString(R.string.baddensityError);
            }
        }
        return result;
    }
    
    /**
     * Returns the configured text when it differs from the key. It returns the key itself when the
     * list is absent, the key has no entry or the entry's text is null. When the configured text
     * equals the key, a listed key is replaced by its bundled fallback and any other key is
     * returned as is.
     */
    public String getNetShowInfo(final int akey)
    {
        String strInfo = null;
        String key = Utils.getResources(this, akey);
        if (app.stringInfoList != null)
        {
            final StringInfo info = app.stringInfoList.get(key);
            if (info != null)
            {
                strInfo = info.getStrInfo();
                if (strInfo != null)
                {
                    // Text equal to its own key is treated as not translated. Example: key
                    // "setting" with text "setting" gives R.string.badsetting.
                    if (strInfo.equals(key))
                    {
                        if (strInfo.equals("pleaseCheckNetTitle"))
                        {
                            strInfo = getResources().getString(R.string.badpleaseCheckNetTitle);
                        }
                        else if (strInfo.equals("netWorkErrorPleaseSetting"))
                        {
                            strInfo = getResources().getString(R.string.badnetWorkErrorPleaseSetting);
                        }
                        else if (strInfo.equals("setting"))
                        {
                            strInfo = getResources().getString(R.string.badsetting);
                        }
                        else if (strInfo.equals("netWorkSetting"))
                        {
                            strInfo = getResources().getString(R.string.badnetWorkSetting);
                        }
                        else if (strInfo.equals("netWorkDisconnect"))
                        {
                            strInfo = getResources().getString(R.string.badnetWorkDisconnect);
                        }
                        else if (strInfo.equals("netWorkConnectNowDis"))
                        {
                            strInfo = getResources().getString(R.string.badnetWorkConnectNowDis);
                        }
                        else if (strInfo.equals("checkBeNetWorkNowConnect"))
                        {
                            strInfo = getResources().getString(R.string.badcheckBeNetWorkNowConnect);
                        }
                        else if (strInfo.equals("netWorkNowConnect"))
                        {
                            strInfo = getResources().getString(R.string.badnetWorkNowConnect);
                        }
                        else if (strInfo.equals("netWorkNotAvailable"))
                        {
                            strInfo = getResources().getString(R.string.badnetWorkNotAvailable);
                        }
                        else if (strInfo.equals("moneyLack"))
                        {
                            strInfo = getResources().getString(R.string.badmoneyLack);
                        }
                        else if (strInfo.equals("strAffirm"))
                        {
                            strInfo = getResources().getString(R.string.badstrAffirm);
                        }
                        else if (strInfo.equals("strCancel"))
                        {
                            strInfo = getResources().getString(R.string.badstrCancel);
                        }
                        else if (strInfo.equals("dialogTitle"))
                        {
                            strInfo = getResources().getString(R.string.baddialogTitle);
                        }
                    }
                    else
                    {
                        // Real configured text skips the fallback chain.
                        return strInfo;
                    }
                }
                else
                {
                    strInfo = key;
                }
            }
            else
            {
                strInfo = key;
            }
        }
        else
        {
            strInfo = key;
        }
        return strInfo;
    }
    
    /**
     * Modal alert that cannot be dismissed by back or outside touch; its only button cancels it
     * and calls System.exit(0), which ends the whole process.
     */
    public void DateProcessAlert(final int id)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getShowInfo(id)).setCancelable(false).setIcon(R.drawable.icon).setTitle(getShowInfo(R.string.dialogTitle)).setNegativeButton(getShowInfo(R.string.strAffirm), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.cancel();
                System.exit(0);
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }
    
    /**
     * @Title: clearDrawable 
     * @Description: 清除Map
     * @return void
     */
    public void clearDrawable()
    {
        // Delegates to the application, which owns the drawable map that all activities share.
        app.clearDbMap();
    }
    
    /**
     * 初始化给控件赋值byView
     * 
     * @param view 控件
     * @param akey
     *            key
     */
    public void setViewTypeFace(View view, final int akey)
    {
        // Sets text, color and size from the configured entry; if the list or the entry is
        // missing, the view is left untouched.
        final String key = Utils.getResources(this, akey);
        if (app.stringInfoList != null)
        {
            final StringInfo info = app.stringInfoList.get(key);
            if (info != null)
            {
                // The widget type is picked from the class name in View.toString(). TextView is
                // tested first, but an EditText or Button string does not contain "TextView" and
                // falls through to its own branch; any other view is ignored.
                final String viewInfo = view.toString();
                if (viewInfo.contains("TextView"))
                {
                    final TextView tv = (TextView)view;
                    tv.setText(info.getStrInfo());
                    // The font color must be a format Color.parseColor accepts, such as "#RRGGBB",
                    // or this throws. The size is in raw pixels, not sp.
                    tv.setTextColor(Color.parseColor(info.getFontColor()));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, info.getFontSize());
                }
                else if (viewInfo.contains("EditText"))
                {
                    final EditText et = (EditText)view;
                    et.setText(info.getStrInfo());
                    et.setTextColor(Color.parseColor(info.getFontColor()));
                    et.setTextSize(TypedValue.COMPLEX_UNIT_PX, info.getFontSize());
                }
                else if (viewInfo.contains("Button"))
                {
                    final Button btn = (Button)view;
                    btn.setText(info.getStrInfo());
                    btn.setTextColor(Color.parseColor(info.getFontColor()));
                    btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, info.getFontSize());
                }
            }
        }
    }
    
    /**
     * setFont
    */
    public void setViewType(View view, final int akey)
    {
        
        // Same lookup and type test as setViewTypeFace, but only color and size change, so the
        // existing text stays.
        final String key = Utils.getResources(this, akey);
        if (app.stringInfoList != null)
        {
            
            final StringInfo info = app.stringInfoList.get(key);
            if (info != null)
            {
                final String viewInfo = view.toString();
                if (viewInfo.contains("TextView"))
                {
                    final TextView tv = (TextView)view;
                    tv.setTextColor(Color.parseColor(info.getFontColor()));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, info.getFontSize());
                    
                }
                else if (viewInfo.contains("EditText"))
                {
                    final EditText et = (EditText)view;
                    et.setTextColor(Color.parseColor(info.getFontColor()));
                    et.setTextSize(TypedValue.COMPLEX_UNIT_PX, info.getFontSize());
                }
                else if (viewInfo.contains("Button"))
                {
                    final Button btn = (Button)view;
                    btn.setTextColor(Color.parseColor(info.getFontColor()));
                    btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, info.getFontSize());
                }
            }
        }
    }
    
    public void setViewHint(View view, final int akey)
    {
        final String key = Utils.getResources(this, akey);
        if (app.stringInfoList != null)
        {
            final StringInfo info = app.stringInfoList.get(key);
            if (info != null)
            {
                // Cast without a check: the view must be an EditText or this throws
                // ClassCastException. The entry text becomes the hint, not the content.
                final EditText et = (EditText)view;
                et.setHint(info.getStrInfo());
                et.setTextColor(Color.parseColor(info.getFontColor()));
                et.setTextSize(TypedValue.COMPLEX_UNIT_PX, info.getFontSize());
            }
        }
    }
    
    /***
     * @Title: setToast
     * @Description: 系统提示信息
     * @param akey void 返回类型
     */
    protected void setToast(final int akey)
    {
        
        // With the list loaded but no entry, nothing is shown; only a missing list triggers the
        // generic bundled message.
        final String key = Utils.getResources(this, akey);
        if (app.stringInfoList != null)
        {
            final StringInfo info = app.stringInfoList.get(key);
            if (info != null)
            {
                Toast.makeText(this, info.getStrInfo(), Toast.LENGTH_LONG).show();
            }
        }
        else
        {
            Toast.makeText(this, R.string.badserverexceptionMsg, Toast.LENGTH_LONG).show();
        }
    }
    
    /** 获取非当前对象的字符串信息 **/
    protected StringInfo getOtherStringInfo(final int akey)
    {
        // Returns the whole entry (text, color and size); null when the list is absent or has no
        // such key.
        final String key = Utils.getResources(this, akey);
        if (app.stringInfoList != null)
        {
            
            return app.stringInfoList.get(key);
        }
        return null;
    }
    
    /**
     * 获取显示值
     */
    protected String getShowInfo(final int akey)
    {
        // Starts from the key and replaces it with the entry text, so the key itself is the
        // fallback; an entry whose text is null gives null.
        String strInfo = Utils.getResources(this, akey);
        if (app.stringInfoList != null)
        {
            final StringInfo info = app.stringInfoList.get(strInfo);
            if (info != null)
            {
                strInfo = info.getStrInfo();
            }
        }
        return strInfo;
    }
    
    private void loadThemePro()
    {
        // A fresh Properties is made each time. If the asset cannot be read it stays empty, so
        // every lookup returns null and resourceMap falls back to the default image.
        pro = new Properties();
        try
        {
            final InputStream is = this.getAssets().open("theme.properties");
            pro.load(is);
            is.close();
        }
        catch (final IOException e)
        {
            // Uses showToast with a resource id, which does not depend on stringInfoList.
            showToast(this.getBaseContext(), R.string.noThemeRes);
        }
    }
    
    /**
     * A cache hit returns the cached image. A cleared reference or a miss reloads the image from
     * the current skin via Utils, then falls back to assets via defDrawable, and finally to
     * unknownbg. Every non-null result except unknownbg is cached again under a new soft
     * reference.
     */
    public Drawable getCoverMap(final String fileName)
    {
        
        Drawable drawable = null;
        if (fileName != null)
        {
            final SoftReference<Drawable> softReference = coverdbMap.get(fileName);
            if (softReference != null)
            {
                drawable = softReference.get();
                if (drawable == null)
                {
                    // The cleared entry is dropped before reloading; the put below replaces it if
                    // the reload works.
                    coverdbMap.remove(fileName);
                    drawable = Utils.getDrawableInputStream(this, fileName, getShareString("skinName"));
                }
            }
            else
            {
                drawable = Utils.getDrawableInputStream(BaseActivity.this, fileName, getShareString("skinName"));
            }
            if (drawable != null)
            {
                coverdbMap.put(fileName, new SoftReference<Drawable>(drawable));
            }
            else
            {
                // defDrawable can still return null if the asset bytes do not decode, which is why
                // there is one more fallback.
                drawable = defDrawable(fileName);
                if (drawable != null)
                {
                    coverdbMap.put(fileName, new SoftReference<Drawable>(drawable));
                }
                else
                {
                    drawable = getResources().getDrawable(R.drawable.unknownbg);
                }
            }
        }
        else
        {
            drawable = getResources().getDrawable(R.drawable.unknownbg);
        }
        return drawable;
    }
    
    /**
     * keyId is a string resource id. Its string value is the key into theme.properties, and the
     * value found there is the zip entry name. Example: if the resource string is "bg_main" and
     * theme.properties maps it to "img/bg.png", the skin zip entry "img/bg.png" is decoded and
     * cached under keyId.
     */
    public Drawable resourceMap(final int keyId)
    {
        
        SoftReference<Drawable> drawableRef = dbMap.get(keyId);
        
        if (drawableRef != null)
        {
            final Drawable drawable = drawableRef.get();
            if (drawable != null)
            {
                
                return drawable;
            }
            // Dropped so a failed reload below does not leave a dead reference behind.
            dbMap.remove(keyId);// 删除已回收图片的缓存项
        }
        InputStream resIs = null;
        final String resKey = getResources().getString(keyId);
        String resName = "";
        ZipFile zipFile = null;
        try
        {
            // Guards against calls made before onCreate finished loading the theme.
            if (pro == null)
                loadThemePro();
            // A key that is not in theme.properties gives an empty name, and with an empty name
            // defDrawable returns the app icon.
            if (pro.getProperty(resKey) == null)
            {
                resName = "";
            }
            else
            {
                resName = pro.getProperty(resKey).trim();
            }
            // Null when the skin archive is absent or unreadable; the search is then skipped and
            // the assets fallback is used.
            zipFile = getZipFile();
            if (zipFile != null)
            { // 如果zip包存在
                final Enumeration<? extends java.util.zip.ZipEntry> enumeration = zipFile.entries();
                while (enumeration.hasMoreElements())
                {
                    java.util.zip.ZipEntry zipEntry = enumeration.nextElement();
                    // Entry names must match exactly and are case-sensitive; the first match wins.
                    if (resName.equals(zipEntry.getName()))
                    {
                        resIs = zipFile.getInputStream(zipEntry);
                        Log.v("tag", "************************* find resource " + dbMap.size());
                        break;
                    }
                }
            }
        }
        catch (final IOException e)
        {
            Log.v("csh", " resourceMap " + e.toString());
            // I/O failure returns the bundled placeholder at once, without caching it.
            return getResources().getDrawable(R.drawable.unknownbg);
        }
        
        Drawable drawable = null;
        if (resIs != null)
        {
            // Decoding has to finish here, before the zip is closed below.
            drawable = Drawable.createFromStream(resIs, "src");
        }
        else
        {
            drawable = defDrawable(resName);
        }
        if (zipFile != null)
        {
            try
            {
                zipFile.close(); // closes resIs too
            }
            catch (final IOException e)
            {
                Log.v("csh", " resourceMap " + e.toString());
            }
        }
        // Only decoded images are cached, so a failed load is tried again on the next call.
        if (drawable != null)
        {
            // 保存已画图片
            drawableRef = new SoftReference<Drawable>(drawable);
            dbMap.put(keyId, drawableRef);
        }
        return drawable;
    }
    
    private ZipFile getZipFile()
    {
        ZipFile zipFile = null;
        try
        {
            // The archive path is built from the package's private data folder and the stored skin
            // name; any exception, including a missing file, gives null instead of a throw.
            zipFile = new ZipFile(new File("/data/data/" + getPackageName() + "/themepack/" + getShareString("skinName") + ".zip"));
        }
        catch (final Exception e)
        {
        }
        return zipFile;
    }
    
    private Drawable defDrawable(final String resourceName)
    {
        
        Drawable drawable;
        // An empty name maps to the app icon. The name must not be null, and both callers here
        // pass non-null values.
        if (resourceName.equalsIgnoreCase(""))
        {
            drawable = getResources().getDrawable(R.drawable.icon);
        }
        else
        {
            try
            {
                // Loads from the assets theme folder; a missing asset gives unknownbg, and bytes
                // that do not decode give null.
                drawable = Drawable.createFromStream(this.getAssets().open("theme/" + resourceName), "src");
            }
            catch (final IOException e)
            {
                drawable = getResources().getDrawable(R.drawable.unknownbg);
            }
        }
        return drawable;
    }
    
    /**
     * showToast(long)
     */
    public void showToast(final Context context, final String msg)
    {
        // Long toast with literal text, shown on the given context.
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
    
    public void showToast(final Context context, final int strId)
    {
        // Reads straight from bundled resources, bypassing stringInfoList, so it works even before
        // the server strings are loaded.
        final String msg = getResources().getString(strId);
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
    
    /**
     * 存储参数
     * 
     * @param key
     * @param value
     */
    public boolean setShareValues(final String key, final String value)
    {
        // commit writes to disk synchronously on the calling thread and returns whether the write
        // worked.
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        return editor.commit();
    }
    
    protected boolean setShareValues(final String key, final int value)
    {
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        return editor.commit();
    }
    
    protected boolean setShareValues(final String key, final double value)
    {
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        // Preferences have no double type, so the value is narrowed to float and loses precision;
        // read it back with getShareFloat.
        editor.putFloat(key, (float)value);
        return editor.commit();
    }
    
    protected boolean setShareValues(final String key, final boolean value)
    {
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }
    
    /**
     * 获取餐桌值
     * 
     * @param key
     * @return String
     */
    protected String getTableNoValue(final String key)
    {
        // A table number that was never stored reads as "0".
        return sharedPreferences.getString(key, "0");
    }
    
    /**
     * 获取字符串
     * 
     * @param key
     * @return
     */
    public String getShareString(final String key)
    {
        // Missing keys read as the empty string, which is how unset server settings reach
        // HttpUtitls.
        return sharedPreferences.getString(key, "");
    }
    
    public int getShareInt(final String key)
    {
        // Missing keys read as 0. A key stored as a String, such as the flags the receiver writes,
        // throws ClassCastException here.
        return sharedPreferences.getInt(key, 0);
    }

    public float getShareFloat(final String key)
    {
        return sharedPreferences.getFloat(key, 0.0f);
    }

    public boolean getShareBoolean(final String key)
    {
        return sharedPreferences.getBoolean(key, false);
    }
    
    /**
     * 获取Ip
     * 
     * @param key
     * @return String
     */
    public String getShareIpValues(final String key)
    {
        // Falls back to a fixed built-in address when the key is absent.
        return sharedPreferences.getString(key, "192.168.11.199");
    }
    
    /**
     * 获取端口号
     * 
     * @param key
     * @return String
     */
    public String getSharePortValues(final String key)
    {
        // Falls back to a fixed built-in port when the key is absent.
        return sharedPreferences.getString(key, "8005");
    }
    
    /**
     * 移除
     * 
     * @param key
     * @return
     */
    protected boolean removeShareValues(final String key)
    {
        // Returns false if the commit fails; removing a key that is not there still commits.
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        return editor.commit();
    }
    
    /**
     * 取消预定信息
     * 
     * @return
     */
    protected boolean clearCfgData()
    {
        // All nine seat and order keys are removed in one editor and one commit, so none of them
        // is cleared before the others.
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("useSeatNo");
        editor.remove("dishCount");
        editor.remove("repastNum");
        editor.remove("useSeatName");
        editor.remove("chooseSeatNo");
        editor.remove("chooseFoodCount");
        editor.remove("chooseSeatName");
        editor.remove("chooseRepastNum");
        editor.remove("useSeatTableDataId");
        
        // The in-memory seat info is cleared before the commit, so it stays null even if the write
        // returns false.
        this.app.seatInfo = null;
        return editor.commit();
    }
    
}
