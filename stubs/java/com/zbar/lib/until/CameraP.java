package com.zbar.lib.until;

/**
 * Stand-in for the scanner's crop parameters: the scan box in pixels of the upright preview
 * frame.
 */
public class CameraP {
	private int x;
	private int y;
	private int cropWidth;
	private int cropHeight;
	private boolean needCapture;

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getCropWidth() {
		return cropWidth;
	}

	public void setCropWidth(int cropWidth) {
		this.cropWidth = cropWidth;
	}

	public int getCropHeight() {
		return cropHeight;
	}

	public void setCropHeight(int cropHeight) {
		this.cropHeight = cropHeight;
	}

	public void setNeedCapture(boolean needCapture) {
		this.needCapture = needCapture;
	}
}
