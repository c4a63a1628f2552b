package com.zbar.lib.camera;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

/**
 * Stand-in for the scanner's beep and vibration after a decode: plays the raw sound through the
 * platform's MediaPlayer and vibrates through its Vibrator.
 */
public class ShockVoice {

	private static final long VIBRATE_DURATION = 200L;

	private final Context context;
	private final int rawSoundRes;

	public ShockVoice(Context context, int rawSoundRes) {
		this.context = context;
		this.rawSoundRes = rawSoundRes;
	}

	public void playBeepSoundAndVibrate() {
		MediaPlayer player = MediaPlayer.create(context, rawSoundRes);
		if (player != null) {
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			player.start();
		}
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(VIBRATE_DURATION);
	}
}
