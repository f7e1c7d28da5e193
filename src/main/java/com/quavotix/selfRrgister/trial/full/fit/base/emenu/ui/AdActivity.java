/*
 * Runs a full-screen advert carousel. On creation it reads playback settings from the default
 * shared preferences, loads an advert list from an XML file under the app's data directory, and
 * starts a timer. Every five seconds the timer posts the next list position to a main-thread
 * handler. The handler shows text or image adverts in a flipper with a random entry animation, or
 * hands a type 3 advert to VideoPlayer and closes. The static index is copied from CommonData and
 * written back to it, so the carousel resumes where it stopped. A screen-bright wake lock is held
 * between onResume and onPause.
 */
package com.quavotix.selfRrgister.trial.full.fit.base.emenu.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.quavotix.order.base.BaseActivity;
import com.quavotix.order.model.AdvertInfo;
import com.quavotix.order.parser.AdFeedParser;
import com.quavotix.order.utils.CommonData;
import com.quavotix.order.utils.Utils;
import com.quavotix.order.view.ViewFlipper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <p/>
 * 增加实现：
 * <p/>
 * 1 文字广告增加随机动画效果
 * 2 增加返回
 */

public class AdActivity extends BaseActivity implements
        MediaPlayer.OnCompletionListener {


    private static final int TYPE = -1;// 广告类型(1为文字广告，2为图片广告，3为流文件)

    /**
     * Child positions in vfContentView. init adds the views in this order, so setDisplayedChild
     * with TXTTAGVIEW or PICTAGVIEW reaches the text or picture layout.
     */
    private static final int TXTTAGVIEW = 0;
    private static final int PICTAGVIEW = 1;
    private static final int STREAMTAGVIEW = 2;

    /**
     * Static, so the next carousel position survives between activity instances; onCreate seeds it
     * from CommonData.getIndex().
     */
    private static int index = 0;

    private VideoView videoStreamView;//声明VideoView引用

    private ViewFlipper vfContentView = null;
    private LayoutInflater inflater = null;
    private ViewGroup.LayoutParams params = null;

    private LinearLayout layTxtView = null;
    private LinearLayout layPicView = null;
    private LinearLayout layStreamView = null;

    private ArrayList<AdvertInfo> list = null;
    private Timer timer = null;

    private TextView txtAdvContent = null;
    private ImageView imgPicAdvView = null;

    private Button btn_ad_Back = null;

    /**
     * Static and shared by all instances: onResume replaces mWakeLock each time, and onPause nulls
     * it after release.
     */
    private static PowerManager pm = null;// 电源控制
    private static PowerManager.WakeLock mWakeLock = null;


    @Override
    protected void onResume() {
        // Keeps the screen on and bright while adverts are visible; paired with the release in
        // onPause.
        pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, this
                .getClass().getCanonicalName());
        mWakeLock.acquire();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Released only when held, then cleared so the next onResume creates a fresh lock.
        if (mWakeLock != null) {
            if (mWakeLock.isHeld()) {
                mWakeLock.release();
                mWakeLock = null;
            }
        }
        super.onPause();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_main_show);

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        timer = new Timer();

        // Restores the last shown position before the timer starts, so the carousel continues
        // rather than restarting from 0.
        index = CommonData.getIndex();
        loadShareData();
        // init must run before showAdv because it fills list, which the timer task reads.
        init();// 初始化

        showAdv();
    }

    private void loadShareData() {
        SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(this);
        CommonData.setPalyMode(pre.getBoolean("ck_set_paly_mode", true));
        // Preference values are stored as strings, and Integer.valueOf throws
        // NumberFormatException if one is not numeric. With nothing stored, the defaults give 3
        // and 1800.
        CommonData.setIntervalTime(Integer.valueOf(pre.getString("lp_show_adv_interval", "3")));
        CommonData.setTriggeredTime(Integer.valueOf(pre.getString("lp_show_adv_triggered_time", "1800")));

    }

    private void init() {

        btn_ad_Back = (Button) findViewById(R.id.btn_ad_Back);
        btn_ad_Back.setBackgroundDrawable(resourceMap(R.string.userBackBg));
        btn_ad_Back.setOnClickListener(myClick);

        vfContentView = (ViewFlipper) findViewById(R.id.vf_main_content_view);

        layTxtView = (LinearLayout) inflater.inflate(R.layout.ad_txtview, null);
        layPicView = (LinearLayout) inflater.inflate(R.layout.ad_picview, null);
        layStreamView = (LinearLayout) inflater.inflate(R.layout.ad_streamview, null);

        params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        layTxtView.setLayoutParams(params);
        layPicView.setLayoutParams(params);
        layStreamView.setLayoutParams(params);

        // The stream layout is added last without an index, so it lands at position 2.
        vfContentView.addView(layTxtView, TXTTAGVIEW);
        vfContentView.addView(layPicView, PICTAGVIEW);
        vfContentView.addView(layStreamView);

        txtAdvContent = (TextView) layTxtView.findViewById(R.id.txtAdvContent);
        imgPicAdvView = (ImageView) layPicView.findViewById(R.id.imgPicAdvView);

        // Looked up from the activity's content view, not from layStreamView.
        videoStreamView = (VideoView) findViewById(R.id.videoStreamView);
        videoStreamView.setOnCompletionListener(this);

        list = new ArrayList<AdvertInfo>();
        getAdList();
        // Tells CommonData how many adverts exist. This is 0 when the XML path check fails or the
        // parser returns null.
        CommonData.setMaxIndex(list.size());
    }

    private void getAdList() {
        // Clearing first means a repeat call replaces the list instead of doubling it.
        list.clear();
        getPlayList();
    }

    private void getPlayList() {
        // The package name is substituted for the placeholder, so the path points into this app's
        // own data directory.
        String xmldiresource = "/data/data/(-)/black/Resource/xml/adinfo.xml".replace("(-)", getPackageName());

        if (Utils.isSdCardExist(xmldiresource)) {
            AdFeedParser parser = new AdFeedParser(this, xmldiresource);// 广告数据文件
            // This local list shadows the field; its items are appended to this.list below.
            ArrayList<AdvertInfo> list = (ArrayList<AdvertInfo>) parser.parser();

            //判断列表是否为空
            if (list != null) {
                this.list.addAll(list);
            }

        }
        Log.v("csh", "--Ad size --" + this.list.size());
    }


    private void showAdv() {
        // Runs on the Timer's background thread with no initial delay and a 5000 ms period, so UI
        // work is handed to mhandler. Example with 3 adverts and index 3: index resets to 0,
        // message 0 is sent, and index becomes 1. With an empty list the timer is cancelled on the
        // first tick.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (list.size() > 0) {
                    Message msg = new Message();
                    if (index >= list.size()) {
                        index = 0;
                        msg.what = index;
                    } else {
                        msg.what = index;
                    }
                    mhandler.sendMessage(msg);
                    index++;
                } else {
                    timer.cancel();
                }
            }
        }, 0, 5000);
    }

    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Stores the shown position back into CommonData so a later onCreate resumes from it.
            CommonData.setIndex(msg.what);// 给索引赋值
            AdvertInfo info = list.get(CommonData.getIndex());
            int viewType = info.getType();// 获取广告的类型

            vfContentView.showView();//窗口还原

            Log.v("tag", msg.what + "  ad Type =" + viewType);
            if (viewType == 1) {// 文字广告
                vfContentView.setDisplayedChild(TXTTAGVIEW);
                txtAdvContent.setText(info.getContent());

                txtAdvContent.startAnimation(setAnimation());

            } else if (viewType == 2) {// 图片广告
                vfContentView.setDisplayedChild(PICTAGVIEW);

                // is stays null when the image directory check fails or the file cannot be opened,
                // which selects the bundled noadvert drawable below.
                InputStream is = null;
                Drawable drawable;
                String imagePath = "/data/data/(-)/black/Resource/adRes/".replace("(-)", getPackageName());
                if (Utils.isSdCardExist(imagePath)) {
                    String path = imagePath + info.getContent();

                    Log.v("adv", "path ====" + path);
                    try {
                        is = new FileInputStream(path);
                    } catch (IOException e) {
                        Log.v("adv", "InputStream ====" + e.toString());
                    }
                }

                if (is != null) {
                    // The stream is closed right after decoding; close errors are only logged.
                    drawable = Drawable.createFromStream(is, "src");
                    try {
                        is.close();
                    } catch (IOException e) {
                        Log.v("adv", "InputStream ====" + e.toString());
                    }
                } else {
                    drawable = getResources().getDrawable(R.drawable.noadvert);
                }

                imgPicAdvView.setBackgroundDrawable(drawable);
                imgPicAdvView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                imgPicAdvView.startAnimation(setAnimation());
            } else if (viewType == 3) {
                //启动新的Activity 播放视频
                Intent intent = new Intent(AdActivity.this, VideoPlayer.class);
                // The video path comes from getSourcePath, whereas image adverts use getContent as
                // a file name.
                intent.putExtra("filePath", info.getSourcePath());
                startActivity(intent);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                // Finishing leads to onDestroy, which cancels the timer so no further adverts are
                // posted to this instance.
                finish();

            }
        }
    };


    private Animation setAnimation() {
        Animation anim = null;
        // Math.random()*16 lies in [0,16), and modulo 4 then truncation yields 0 to 3. For
        // example, 0.7 gives 11.2, then 3.2, then 3, which selects the rotation. Each case runs
        // for 1000 ms.
        int style = (int) (Math.random() * 16 % 4);
        switch (style) {
            case 0:
                // Grows from zero to full size about the view's centre.
                anim = new ScaleAnimation(0, 1.0f, 0, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                anim.setDuration(1000);
                break;
            case 1:
                // Slides from offset (10,10) to (100,100) pixels relative to the view's own
                // position.
                anim = new TranslateAnimation(10, 100, 10, 100);
                anim.setDuration(1000);
                break;
            case 2:
                anim = new AlphaAnimation(0.1f, 1.0f);
                anim.setDuration(1000);
                break;
            case 3:
                anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                anim.setDuration(1000);
                break;
            default:
                anim = AnimationUtils.loadAnimation(this, R.anim.zoomin);
                anim.setDuration(1000);
                break;
        }

        return anim;
    }


    @Override
    protected void onDestroy() {
        // Stops the five-second ticks; without this the background thread would keep posting
        // messages after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }


    private View.OnClickListener myClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Resets the shared position so the next carousel starts at the first advert, and sets
            // ADVFlag for code that reads it after returning.
            CommonData.setIndex(0);
            //返回前台
            CommonData.ADVFlag = true;
            overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
            AdActivity.this.finish();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unlike the button, the back key leaves CommonData.ADVFlag untouched, and super.onKeyDown
        // still runs after finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //结束返回主界面
            CommonData.setIndex(0);

            overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onCompletion(MediaPlayer mp) {
        // Called when the VideoView's clip ends; stopPlayback stops the clip and releases its
        // media player.
        videoStreamView.pause();
        videoStreamView.stopPlayback();
    }

}
