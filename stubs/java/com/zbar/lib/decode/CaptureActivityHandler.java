package com.zbar.lib.decode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.HybridBinarizer;
import com.zbar.lib.camera.CameraManager;
import com.zbar.lib.until.CameraP;

/**
 * Stand-in for the scanner's decode handler. It starts the preview at once: a decode thread takes
 * the camera's preview frames, decodes the scan box with ZXing (in place of ZBar's decoder), tries
 * the next frame while none holds a code, and hands the text of the first code found to the
 * callback on the main thread.
 */
public class CaptureActivityHandler extends Handler {

	private static final int DECODE_SUCCEEDED = 1;
	private static final long FRAME_INTERVAL_MS = 100L;

	private final CodeBackDecode codeBack;
	private final Thread decodeThread;
	private volatile boolean running = true;

	public CaptureActivityHandler(final CameraP crop, CodeBackDecode codeBack) {
		super(Looper.getMainLooper());
		this.codeBack = codeBack;
		decodeThread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (running) {
					String text = decode(CameraManager.get().requestPreviewFrame(), crop);
					if (text != null) {
						obtainMessage(DECODE_SUCCEEDED, text).sendToTarget();
						return;
					}
					try {
						Thread.sleep(FRAME_INTERVAL_MS);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		});
		decodeThread.start();
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == DECODE_SUCCEEDED) {
			codeBack.mesgDecode((String) message.obj);
		}
	}

	public void quitSynchronously() {
		running = false;
		decodeThread.interrupt();
		try {
			decodeThread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		removeMessages(DECODE_SUCCEEDED);
	}

	private static String decode(LuminanceSource frame, CameraP crop) {
		if (frame == null) {
			return null;
		}
		// the scan box, kept inside the frame
		int left = Math.max(0, crop.getX());
		int top = Math.max(0, crop.getY());
		int right = Math.min(frame.getWidth(), crop.getX() + crop.getCropWidth());
		int bottom = Math.min(frame.getHeight(), crop.getY() + crop.getCropHeight());
		if (right <= left || bottom <= top) {
			return null;
		}
		LuminanceSource box = frame.crop(left, top, right - left, bottom - top);
		try {
			return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(box))).getText();
		} catch (NotFoundException e) {
			return null;
		}
	}

	public interface CodeBackDecode {
		void mesgDecode(String codeMsg);
	}
}
