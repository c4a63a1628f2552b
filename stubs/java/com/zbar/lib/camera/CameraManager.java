package com.zbar.lib.camera;

import android.content.Context;
import android.graphics.Point;
import android.view.SurfaceHolder;

import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Stand-in for the scanner's camera. The camera is a device of the host: its preview frame is the
 * image file that the system property uek.camera names, read when the driver opens, the picture
 * as seen with the phone held upright; with no property set the camera opens and sends no frames.
 * Nothing is drawn on the preview surface and there is no torch.
 */
public class CameraManager {

	private static CameraManager cameraManager;

	private LuminanceSource frame;

	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager();
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	public synchronized void openDriver(SurfaceHolder holder) throws IOException {
		String path = System.getProperty("uek.camera");
		if (path == null) {
			return;
		}
		BufferedImage image = ImageIO.read(new File(path));
		if (image == null) {
			throw new IOException("not an image: " + path);
		}
		int width = image.getWidth();
		int height = image.getHeight();
		frame = new RGBLuminanceSource(width, height, image.getRGB(0, 0, width, height, null, 0, width));
	}

	public synchronized void closeDriver() {
		frame = null;
	}

	/** The preview size as a camera gives it, turned on its side (x is the frame's height). */
	public synchronized Point getCameraResolution() {
		return frame == null ? new Point(1280, 720) : new Point(frame.getHeight(), frame.getWidth());
	}

	/** The current preview frame, or null when the camera sends none. */
	public synchronized LuminanceSource requestPreviewFrame() {
		return frame;
	}

	public void openLight() {
	}

	public void offLight() {
	}
}
