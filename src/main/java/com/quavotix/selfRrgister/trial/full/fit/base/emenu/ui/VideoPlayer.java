/*
 * Plays one advertisement video full screen and then moves the shared advertisement rotation on.
 * onCreate reads the "filePath" extra and registers the listeners. onResume takes a bright-screen
 * wake lock and starts playback, using either the raw path or an asset URI. onPause stops playback
 * and releases the lock. When a video ends or fails, the shared index in CommonData is advanced or
 * wrapped, and AdActivity is started for the next item. A tap or Back returns to MainActivity
 * instead, and Back also resets the index.
 */
package com.quavotix.selfRrgister.trial.full.fit.base.emenu.ui;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.VideoView;

import com.quavotix.order.base.BaseActivity;
import com.quavotix.order.utils.CommonData;
import com.quavotix.order.utils.Utils;
import com.quavotix.selfRrgister.trial.full.fit.base.emenu.ui.R;

import java.io.File;

public class VideoPlayer extends BaseActivity implements
		MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {
	private VideoView videoStreamView;
	private String path = null;
	private static PowerManager pm;
	/**
	 * Static, so a single lock is shared across instances; it is created in onResume and released
	 * and nulled in onPause.
	 */
	private static PowerManager.WakeLock mWakeLock;

	private View.OnClickListener myClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(VideoPlayer.this,
					MainActivity.class);
			CommonData.ADVFlag = true;
			startActivity(intent);
			finish();
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.ad_streamview);
		videoStreamView = (VideoView) findViewById(R.id.videoStreamView);
		Intent intent = getIntent();
		// path must be non-null, since new File(path) on the next line throws a
		// NullPointerException otherwise.
		path = intent.getStringExtra("filePath");
		Log.w("csh", "--视频地址--" + path + "  " + new File(path).exists());
		videoStreamView.setOnCompletionListener(this);
		videoStreamView.setOnErrorListener(this);
		videoStreamView.setOnClickListener(myClick);
	}

	@Override
	protected void onStart() {
		Log.v("", "VideoPlayer path=" + path);
		super.onStart();
	}

	protected void onResume() {
		pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
				getClass().getCanonicalName());
		mWakeLock.acquire();
		Log.v("tag", "--视频地址--" + path + "  " + new File(path).exists());
		// The package name replaces the "(-)" placeholder, giving the app's private adRes folder
		// under its data directory.
		String dir = "/data/data/(-)/black/Resource/adRes/".replace("(-)", getPackageName());
		boolean isSD = Utils.isSdCardExist(dir);
		// If Utils.isSdCardExist reports true for that folder, path is used as a file path;
		// otherwise it is resolved relative to the APK's assets.
		if (isSD) {
			videoStreamView.setVideoPath(path);
		} else {
			videoStreamView.setVideoPath("file:///android_asset/" + path);
		}

		videoStreamView.start();
		super.onResume();
	}

    @Override
    protected void onPause() {
    	videoStreamView.pause();
    	videoStreamView.stopPlayback();
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
            mWakeLock = null;
        }
    	super.onPause();
    } 
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		int indexAD = CommonData.getIndex();
		int maxSize = CommonData.getMaxIndex();
		// Example: with maxIndex 5 and index 3, the index becomes 4. At index 4 it wraps to 0 when
		// isPalyMode is true; otherwise the method returns and no next ad is opened.
		if ((maxSize - 1) > indexAD) {
			indexAD++;
		} else {
			if (!CommonData.isPalyMode()) {
				return;
			} else {
				indexAD = 0;
			}
		}
		CommonData.setIndex(indexAD);
		Intent intent = new Intent(VideoPlayer.this, AdActivity.class);
		startActivity(intent);
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		int indexAD = CommonData.getIndex();
		int maxSize = CommonData.getMaxIndex();
		// Same advance as onCompletion, except that at the last item with isPalyMode false the
		// index is stored unchanged and AdActivity still opens.
		if ((maxSize - 1) > indexAD) {
			indexAD++;
		} else if (CommonData.isPalyMode()) {
			indexAD = 0;
		}
		CommonData.setIndex(indexAD);
		Intent intent = new Intent(VideoPlayer.this, AdActivity.class);
		startActivity(intent);
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
		setResult(RESULT_OK);
		finish();
		// Returning true marks the error as handled, so MediaPlayer does not also fire
		// onCompletion.
		return true;
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode) {
            case KeyEvent.KEYCODE_BACK: //返回
            	// Resetting to 0 makes the next rotation start from the first item.
            	CommonData.setIndex(0);
                Intent intent = new Intent();               
                intent.setClass(this, MainActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
