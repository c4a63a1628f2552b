/*
 * Checks that BaseApplication.onCreate rebuilds the login from the JSON saved under LOGINMESG, and
 * that no saved entry or a blank uid leaves the app logged out.
 */
package com.midano.ueklb.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.midano.ueklb.entity.data.UserInfo;
import com.midano.ueklb.until.JsonUtils;
import com.midano.ueklb.until.SharePManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J02: a login saved by LoginActivity is restored at the next start. */
@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

	/**
	 * Saves a user only when uid is not null. It clears uinfo before onCreate, so the result can
	 * only come from preferences. A null uid reuses whatever an earlier call stored.
	 */
	private BaseApplication restart(String uid) {
		BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
		if (uid != null) {
			UserInfo u = new UserInfo();
			u.setUid(uid);
			u.setUname("13000000000");
			new SharePManager(app).putString("LOGINMESG", JsonUtils.toJson(u));
		}
		app.uinfo = null;
		app.onCreate();
		return app;
	}

	@Test
	public void savedLoginIsRestored() {
		BaseApplication app = restart("10001");
		assertTrue(app.isLogin());
		assertEquals("13000000000", app.uinfo.getUname());
	}

	@Test
	public void nothingSavedOrBlankUidIsLoggedOut() {
		assertFalse(restart(null).isLogin());
		assertFalse(restart("").isLogin());
	}
}
