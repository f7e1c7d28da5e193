/*
 * Shows a set of pictures read from the app's assets one at a time, with a page indicator, and
 * lets the user step through them with left/right buttons or horizontal swipes that wrap around at
 * either end. Button and touch handlers only change the shared static currentIndex and post a
 * Message to mHandler. Its arg1 picks the action and its obj ("left" or "right") picks the
 * slide-in animation. mHandler then loads the bitmap for that index. The skip button posts SKIP,
 * which opens CheckingActivity and closes this screen.
 */
package com.quavotix.selfRrgister.trial.full.fit.base.emenu.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavotix.order.app.SiroEorderApplication;
import com.quavotix.order.base.BaseActivity;
import com.quavotix.order.utils.SetViewStyleUtils;
import com.quavotix.order.utils.Utils;
import com.quavotix.order.view.AnimUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MorePicturePreviewActivity extends BaseActivity implements View.OnTouchListener {

    /**
     * Action codes carried in Message.arg1 to mHandler; CURRENTINDEXF (2) and CHANGEVIEW (4) are
     * declared further down and must stay distinct from this value.
     */
    private final static int SKIP=1;
    /**
     * Static, so these outlive the activity and are shared by every instance; onCreate resets both
     * for each new screen.
     */
    private static int pageCount = 0;
    private static int currentIndex = 0;

    private ImageView imageView = null;
    private Button btn_picturePreviewIntoExperience = null;
    private LinearLayout layPageContent;

    /**
     * Static holder of the most recently decoded picture; getBitmap writes and returns it.
     */
    private static Bitmap bitMap = null;
    /**
     * Asset paths of the pictures in display order; its size decides wrap-around and is copied
     * into pageCount in onCreate.
     */
    private List<String> listMap = null;
    private Button btn_picturePreviewLeft = null;
    private Button btn_picturePreviewRight = null;
    private SiroEorderApplication app = null;
    /**
     * downX holds the touch-down x and upX the touch-up x. Both return to 0 after every ACTION_UP.
     */
    private static float downX = 0;
    private static float upX = 0;

    /**
     * The left button goes to the previous picture and the right button to the next, the same
     * paths the swipes in onTouch take. currentIndex is updated before the message is sent, so
     * mHandler reads the new index.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_picturePreviewLeft:
                    widgetChecked(1);
                    if (listMap.size() == 0) {
                        currentIndex = listMap.size() - 1;
                        Message msg = new Message();
                        msg.obj = "right";
                        // With no pictures CURRENTINDEXF shows the empty notice; CHANGEVIEW would
                        // index the empty list.
                        msg.arg1 = CURRENTINDEXF;
                        mHandler.sendMessage(msg);
                    } else {
                        // Example with three pictures: index 0 becomes -1, which is below zero, so
                        // it wraps to 2, the last picture.
                        currentIndex = currentIndex - 1;
                        if (currentIndex < 0) {
                            currentIndex = listMap.size() - 1;
                            Message msg = new Message();
                            msg.obj = "right";
                            msg.arg1 = CHANGEVIEW;
                            mHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.obj = "right";
                            msg.arg1 = CHANGEVIEW;
                            mHandler.sendMessage(msg);
                        }
                    }
                    addPageView();
                    break;
                case R.id.btn_picturePreviewRight:
                    widgetChecked(2);
                    if (listMap.size() == 0) {
                        currentIndex = 0;
                        Message msg = new Message();
                        msg.obj = "left";
                        msg.arg1 = CURRENTINDEXF;
                        mHandler.sendMessage(msg);
                    } else {
                        // Example with three pictures: index 2 becomes 3, which equals the size,
                        // so it wraps to 0.
                        currentIndex = currentIndex + 1;
                        if (currentIndex == listMap.size()) {
                            currentIndex = 0;
                            Message msg = new Message();
                            msg.obj = "left";
                            msg.arg1 = CHANGEVIEW;
                            mHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.obj = "left";
                            msg.arg1 = CHANGEVIEW;
                            mHandler.sendMessage(msg);
                        }
                    }
                    // The indicator is rebuilt at once from the new currentIndex, while the
                    // picture itself changes only when mHandler handles the queued message.
                    addPageView();
                    break;
                case R.id.btn_picturePreviewIntoExperience:
                    Message msg = new Message();
                    msg.arg1 = SKIP;
                    mHandler.sendMessage(msg);
                    break;
                default:
                    break;
            }
        }
    };

    private final static int CURRENTINDEXF = 2;
    private final static int CHANGEVIEW = 4;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Ends this screen on Back; the key is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picturemorepreview);
        app = (SiroEorderApplication) getApplication();

        // The returned paths are later opened with AssetManager in getBitmap.
        listMap = (ArrayList<String>) Utils.getPictureInfo(this, "moreimage");
        pageCount = listMap.size();
        // Needed because currentIndex is static and would otherwise keep the index left by an
        // earlier instance.
        currentIndex = 0;
        // initView must run first, since the branches below and addPageView use imageView and
        // layPageContent.
        initView();
        if (listMap == null || listMap.size() <= 0) {
            imageView.setBackgroundResource(R.drawable.noadvert);
        } else {
            Intent intent = getIntent();
            // When launched with isFromCheckingActivity set to true, browsing starts at the last
            // picture instead of the first.
            if (intent != null && intent.getBooleanExtra("isFromCheckingActivity", false)) {
                currentIndex = listMap.size() - 1;
                imageView.setImageBitmap(getBitmap(listMap.get(currentIndex)));
            } else {
                imageView.setImageBitmap(getBitmap(listMap.get(0)));
            }
        }
        addPageView();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case SKIP:
                    Intent intent = new Intent(MorePicturePreviewActivity.this, CheckingActivity.class);
                    intent.putExtra("SkipType", "MorePicture");
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    finish();
                    break;
                // Shows the no-pictures background when the list is empty; otherwise it shows the
                // current picture and a toast. Either way the view slides in from the left.
                case CURRENTINDEXF:
                    if (listMap.size() == 0) {
                        imageView.setBackgroundResource(R.drawable.noadvert);
                    } else {
                        imageView.setImageBitmap(getBitmap(listMap.get(currentIndex)));
                        Toast.makeText(MorePicturePreviewActivity.this, "当前是第一张", Toast.LENGTH_LONG).show();
                    }
                    imageView.setAnimation(AnimUtil.inFromLeftAnimation());
                    break;
                // Sent after every successful step. "left" means a move forward, so the new
                // picture enters from the right; "right" means a move back and it enters from the
                // left.
                case CHANGEVIEW:
                    imageView.setImageBitmap(getBitmap(listMap.get(currentIndex)));
                    String info = (String) msg.obj;
                    if (info != null && info.length() > 0) {
                        if (info.equals("left")) {
                            imageView.setAnimation(AnimUtil.inFromRightAnimation());
                        } else if (info.equals("right")) {
                            imageView.setAnimation(AnimUtil.inFromLeftAnimation());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * With the shared flag firstChecking set, the drawable comes from resourceMap for the given
     * string id. Otherwise type chooses a built-in drawable: 1 left normal, 2 left pressed, 3
     * right normal, 4 right pressed. Any null result falls back to the app icon.
     */
    private Drawable getPreviewBg(int id, int type) {
        Drawable d = null;
        if (getShareBoolean("firstChecking")) {
            d = resourceMap(id);
        } else {
            if (type == 1) {
                d = getResources().getDrawable(R.drawable.picturepreviewleftbg);//设置图片按钮背景
            } else if (type == 2) {
                d = getResources().getDrawable(R.drawable.picturepreviewleftdownbg);//设置图片按钮背景
            } else if (type == 3) {
                d = getResources().getDrawable(R.drawable.picturepreviewrightbg);//设置图片按钮背景
            } else if (type == 4) {
                d = getResources().getDrawable(R.drawable.picturepreviewrightdownbg);//设置图片按钮背景
            }
        }
        if (d == null) {
            d = getResources().getDrawable(R.drawable.icon);//设置图片按钮背景
        }
        return d;
    }

    /**
     * 取消按钮选中状态
     */
    private void widgetUnChecked() {
        btn_picturePreviewLeft.setBackgroundDrawable(getPreviewBg(R.string.picturepreviewleftbg, 1));
        btn_picturePreviewRight.setBackgroundDrawable(getPreviewBg(R.string.picturepreviewrightbg, 3));
    }

    /**
     * Puts both arrows back to normal, then shows the pressed look on the left arrow for flag 1 or
     * the right arrow for flag 2; any other flag leaves both normal.
     */
    public void widgetChecked(int flag) {
        widgetUnChecked();
        if (flag == 1 && btn_picturePreviewLeft != null) {
            btn_picturePreviewLeft.setBackgroundDrawable(getPreviewBg(R.string.picturepreviewleftdownbg, 2));
        }
        if (flag == 2 && btn_picturePreviewRight != null) {
            btn_picturePreviewRight.setBackgroundDrawable(getPreviewBg(R.string.picturepreviewrightdownbg, 4));
        }
    }

    /**
     * 从assets读取图片
     */
    private Bitmap getBitmap(String url) {
        if (url != null) {
            AssetManager am = getAssets();
            InputStream is;
            try {
                is = am.open(url);
                if (is != null) {
                    bitMap = BitmapFactory.decodeStream(is);
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // If url is null or the asset cannot be opened, the previously decoded picture is returned
        // (null before any success), so the view keeps showing the old image.
        return bitMap;
    }

    private void initView() {

        imageView = (ImageView) findViewById(R.id.iv_picturePreviewShow);
        imageView.setOnTouchListener(this);

        btn_picturePreviewLeft = (Button) findViewById(R.id.btn_picturePreviewLeft);
        btn_picturePreviewRight = (Button) findViewById(R.id.btn_picturePreviewRight);
        btn_picturePreviewLeft.setBackgroundDrawable(getPreviewBg(R.string.picturepreviewleftbg, 1));
        btn_picturePreviewRight.setBackgroundDrawable(getPreviewBg(R.string.picturepreviewrightbg, 3));
        btn_picturePreviewLeft.setOnClickListener(onClickListener);
        btn_picturePreviewRight.setOnClickListener(onClickListener);
        // Both arrows get the same layout parameters from SetViewStyleUtils.
        btn_picturePreviewLeft.setLayoutParams(SetViewStyleUtils.getPictureBrowseLayoutParams(this));
        btn_picturePreviewRight.setLayoutParams(SetViewStyleUtils.getPictureBrowseLayoutParams(this));

        layPageContent = (LinearLayout) findViewById(R.id.layPageContent);

        btn_picturePreviewIntoExperience = (Button) findViewById(R.id.btn_picturePreviewIntoExperience);
        btn_picturePreviewIntoExperience.setOnClickListener(onClickListener);
        // The skip button's right and bottom margins come from SetViewStyleUtils for the values
        // 200 and 50.
        int bottomM = SetViewStyleUtils.countScreenSizeY(this, 50);
        int rightM = SetViewStyleUtils.countScreenSizeX(this, 200);
        LinearLayout.LayoutParams layParams = SetViewStyleUtils.getBtnBigLayoutParams(this);
        layParams.setMargins(0, 0, rightM, bottomM);
        btn_picturePreviewIntoExperience.setLayoutParams(layParams);
    }

    /**
     * 显示页码指示器
     */
    private void addPageView() {
        layPageContent.removeAllViews();
        // A single picture, or none, gets no indicator, only the cleared container.
        if (pageCount > 1) {
            // Fixed 26×26 pixel cells. Example: pageCount 3 and currentIndex 1 give three cells,
            // and only the middle one shows the text "2" on the highlighted background.
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(26, 26);
            for (int i = 0; i < pageCount; i++) {
                TextView view = new TextView(this);
                if (i == currentIndex) {
                    view.setBackgroundResource(R.drawable.two);
                    view.setText((currentIndex + 1) + "");
                    view.setTextColor(Color.BLACK);
                    view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14);
                    view.setGravity(Gravity.CENTER);
                } else {
                    view.setBackgroundResource(R.drawable.one);
                    view.setText("");
                }
                layPageContent.addView(view, mLayoutParams);
            }
        } else {
            return;
        }
    }

    @SuppressLint("HandlerLeak")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only DOWN and UP matter: DOWN records the start x and UP compares it with the end x.
        // Moves shorter than 150 pixels change nothing.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                upX = event.getX();

                // The finger moved left by more than 150 px, so the next picture is shown.
                // Example: down 400, up 200 gives 200, which is over 150.
                if ((downX - upX) > 150) {
                    if (listMap.size() == 0) {
                        currentIndex = 0;
                        Message msg = new Message();
                        msg.obj = "left";
                        msg.arg1 = CURRENTINDEXF;
                        mHandler.sendMessage(msg);
                    } else {
                        currentIndex = currentIndex + 1;
                        if (currentIndex == listMap.size()) {
                            currentIndex = 0;
                            Message msg = new Message();
                            msg.obj = "left";
                            msg.arg1 = CHANGEVIEW;
                            mHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.obj = "left";
                            msg.arg1 = CHANGEVIEW;
                            mHandler.sendMessage(msg);
                        }
                    }
                }
                // The finger moved right by more than 150 px, so the previous picture is shown.
                // Only one of the two tests can hold for a single gesture.
                if ((upX - downX) > 150) {
                    if (listMap.size() == 0) {
                        currentIndex = listMap.size() - 1;
                        Message msg = new Message();
                        msg.obj = "right";
                        msg.arg1 = CURRENTINDEXF;
                        mHandler.sendMessage(msg);
                    } else {
                        currentIndex = currentIndex - 1;

                        if (currentIndex < 0) {
                            currentIndex = listMap.size() - 1;
                            Message msg = new Message();
                            msg.obj = "right";
                            msg.arg1 = CHANGEVIEW;
                            mHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.obj = "right";
                            msg.arg1 = CHANGEVIEW;
                            mHandler.sendMessage(msg);
                        }
                    }

                }
                downX = 0;
                upX = 0;
                // The indicator is refreshed after every ACTION_UP, even when the move was too
                // short to change the picture.
                addPageView();
                break;
            default:
                break;
        }
        // Returning true consumes the gesture; without it the view would not receive the ACTION_UP
        // that follows a DOWN.
        return true;
    }
}
