/*
 * Keeps one device UUID in a static field, loaded once per process from SharedPreferences or
 * created and saved on first run.
 */
package com.midano.ueklb.until;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

/**
 * 类描述：设备唯一标识，保存在SharedPreferences中，首次由ANDROID_ID生成（取不到时随机生成）
 */
public class DeviceUuidFactory {
	private static final String PREFS_FILE = "device_id";
	private static final String PREFS_DEVICE_ID = "device_id";

	public static UUID uuid;

	public DeviceUuidFactory(Context context) {
		if (uuid == null) {
			// Checks again inside the lock so two threads building at once do not both create and
			// save an id.
			synchronized (DeviceUuidFactory.class) {
				if (uuid == null) {
					SharePManager spm = new SharePManager(context, PREFS_FILE);
					String id = spm.getString(PREFS_DEVICE_ID);
					if (id != null) {
						uuid = UUID.fromString(id);
					} else {
						String androidId = Settings.Secure.getString(
								context.getContentResolver(), Settings.Secure.ANDROID_ID);
						// nameUUIDFromBytes is deterministic, so the same ANDROID_ID gives the
						// same UUID after data is cleared; only a missing ANDROID_ID gives a
						// random one.
						uuid = androidId != null ? UUID.nameUUIDFromBytes(androidId.getBytes())
								: UUID.randomUUID();
						spm.putString(PREFS_DEVICE_ID, uuid.toString());
					}
				}
			}
		}
	}
}
