/*
 * Shows a camera preview for scanning a code and returns the decoded text to the caller under the
 * extra "result" with RESULT_OK. initData prepares CameraManager, the inactivity timer and the
 * looping scan-line animation. onResume opens the camera at once if the surface already exists, or
 * registers a callback that opens it when the surface is created; the shared hasSurface flag links
 * the two paths. initCamera maps the crop layout onto camera coordinates and builds a
 * CaptureActivityHandler whose decode callback ends in handleDecode. onPause stops the handler and
 * closes the driver, and the next onResume opens them again.
 */
package com.midano.uek.uiay;

import android.content.Intent;
import android.graphics.Point;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.midano.uek.R;
import com.midano.ueklb.base.BaseActivity;
import com.zbar.lib.camera.CameraManager;
import com.zbar.lib.camera.ShockVoice;
import com.zbar.lib.decode.CaptureActivityHandler;
import com.zbar.lib.decode.InactivityTimer;
import com.zbar.lib.until.CameraP;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class ScanCodeActivity extends BaseActivity {

	@BindView(id = R.id.rlyt_scan)
	private RelativeLayout mCropLayout = null;

	private CaptureActivityHandler handler;
	/**
	 * Set and cleared only by the surface callback, so onResume can tell whether it must wait for
	 * surfaceCreated before opening the camera.
	 */
	private boolean hasSurface;

	private ShockVoice sVoice;
	private InactivityTimer inactivityTimer;

	/**
	 * True means the next tap turns the light on; openOrcloselight flips it on every tap.
	 */
	private boolean ledFlag = true;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_scan_code);
	}

	@Override
	public void initData() {
		super.initData();
		CameraManager.init(getApplication());
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);

		ImageView mQrLineView = (ImageView) findViewById(R.id.imgv_line);
		// X stays fixed while Y moves from 0 to 0.9 of the parent's height, then reverses, every
		// 1500 ms with no end, so the line sweeps down and back over the scan area.
		TranslateAnimation mAnimation = new TranslateAnimation(
				TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE,
				0f, TranslateAnimation.RELATIVE_TO_PARENT, 0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.9f);
		mAnimation.setDuration(1500);
		mAnimation.setRepeatCount(Animation.INFINITE);
		mAnimation.setRepeatMode(Animation.REVERSE);
		mAnimation.setInterpolator(new LinearInterpolator());
		mQrLineView.setAnimation(mAnimation);

	}

	@Override
	public void initWidget() {
		super.initWidget();
		setClickListenerById(R.id.imgv_back);
		setClickListenerById(R.id.imgv_openled);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) this.findViewById(R.id.surfview);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// A surface that outlived the pause can be used at once; otherwise initCamera waits for
		// surfaceCreated.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			// Push-buffer type is the legacy surface type used for camera preview on older
			// platform versions.
			surfaceHolder.addCallback(callback);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		sVoice = new ShockVoice(this,R.raw.beep);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// The handler is stopped before the driver closes, so decoding ends before the camera is
		// released; nulling it lets initCamera build a new one on the next resume.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}

	private SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			hasSurface = false;
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// The guard keeps initCamera to one call for each surface lifetime.
			if (!hasSurface) {
				hasSurface = true;
				initCamera(holder);
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
								   int height) {

		}
	};

	private void initCamera(SurfaceHolder surfaceHolder) {
		CameraP cmerP = null;
		try {
			CameraManager.get().openDriver(surfaceHolder);
			Point point = CameraManager.get().getCameraResolution();
			// The camera resolution's x and y are swapped, so the preview is treated as turned a
			// quarter turn against the layout.
			int width = point.y;
			int height = point.x;

			// Each crop value is scaled from layout pixels to camera pixels, multiplying before
			// the integer division. With resolution 1920×1080 (width 1080), crop left 100 and
			// parent width 720: x = 100*1080/720 = 150.
			int x = mCropLayout.getLeft() * width / ((View) mCropLayout.getParent()).getWidth();
			int y = mCropLayout.getTop() * height / ((View) mCropLayout.getParent()).getHeight();

			int cropWidth = mCropLayout.getWidth() * width / ((View) mCropLayout.getParent()).getWidth();
			int cropHeight = mCropLayout.getHeight() * height / ((View) mCropLayout.getParent()).getHeight();

			cmerP = new CameraP();
			cmerP.setX(x);
			cmerP.setY(y);
			cmerP.setCropWidth(cropWidth);
			cmerP.setCropHeight(cropHeight);
			cmerP.setNeedCapture(true);

		} catch (Exception ioe) {
			return;
		}
		// A handler is only created while none exists.
		if (handler == null) {
			handler = new CaptureActivityHandler(cmerP,
					new CaptureActivityHandler.CodeBackDecode() {

						@Override
						public void mesgDecode(String codeMsg) {
							handleDecode(codeMsg);
						}
					});
		}
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
			case R.id.imgv_back:
				finish();
				break;
			case R.id.imgv_openled:
				openOrcloselight();
				break;
			default:
				break;
		}
	}

	private void openOrcloselight() {
		if (ledFlag) {
			ledFlag = false;
			CameraManager.get().openLight();
		} else {
			ledFlag = true;
			CameraManager.get().offLight();
		}

	}

	/**
	 * Resets the inactivity timer, beeps and vibrates, shows the text, then hands it back to the
	 * caller and closes the screen.
	 */
	private void handleDecode(String result) {
		inactivityTimer.onActivity();
		sVoice.playBeepSoundAndVibrate();
		ViewInject.toast(result);

		Intent intent = new Intent();
		intent.putExtra("result", result);
		this.setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		if (handler != null) {
			handler.removeCallbacks(null);
		}
		super.onDestroy();
	}
}
