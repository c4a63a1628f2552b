/*
 * Checks how WxTokenDb stores one WeChat token row and judges its deadlines. The first test saves
 * tokens through saveWxToken. The second writes rows straight through KJDB with refresh deadlines
 * a set number of days away, then reads the answers of checkRtokenValid and loadRToken.
 */
package com.midano.ueklb.localdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.midano.ueklb.entity.wxentity.WxOauthToken;
import com.midano.ueklb.until.TimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.KJDB;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WxTokenDbTest {
	private final WxTokenDb db = new WxTokenDb(RuntimeEnvironment.getApplication());

	private WxOauthToken token(String at, int expiresIn) {
		WxOauthToken t = new WxOauthToken();
		t.setAccess_token(at);
		t.setRefresh_token("R" + at);
		t.setOpenid("O" + at);
		t.setExpires_in(expiresIn);
		return t;
	}

	/** A row as an earlier save left it, with the refresh deadline days from today. */
	private void storeRefreshDeadline(int days) {
		// Empties the WxToken table first, so the row written here is the only one WxTokenDb can
		// read.
		KJDB kjdb = KJDB.create(RuntimeEnvironment.getApplication());
		kjdb.deleteByWhere(WxToken.class, null);
		WxToken row = new WxToken();
		row.setRtoken("RT");
		row.setRvtime(TimeUtil.addCalenderDay(days));
		kjdb.save(row);
	}

	@Test
	public void saveReplacesTheRowAndTokenLapsesAtItsDeadline() {
		db.saveWxToken(token("AT", 7200));
		assertEquals("AT", db.loadToken());
		assertEquals("RAT", db.loadRToken());
		assertEquals("OAT", db.loadOpenid());
		assertTrue(db.checkRtokenValid());

		// With expires_in 0 the access token has lapsed at once and reads as null, while the
		// refresh token saved with it is still returned.
		db.saveWxToken(token("AT2", 0));
		assertNull(db.loadToken());
		assertEquals("RAT2", db.loadRToken());
	}

	@Test
	public void refreshDeadlineRules() {
		// With no row, the refresh token is neither valid nor loaded.
		assertFalse(db.checkRtokenValid());
		assertNull(db.loadRToken());

		storeRefreshDeadline(3);
		assertTrue(db.checkRtokenValid());
		// A deadline 3 days away counts as valid and 2 days does not, yet loadRToken still returns
		// it. At 0 days it returns null.
		storeRefreshDeadline(2);
		assertFalse(db.checkRtokenValid());
		assertEquals("RT", db.loadRToken());
		storeRefreshDeadline(0);
		assertNull(db.loadRToken());
	}
}
