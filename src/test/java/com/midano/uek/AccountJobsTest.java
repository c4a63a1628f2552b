/*
 * End-to-end tests of the account screens under Robolectric. Each test starts from
 * StubServer.fresh() and drives activities through the JobSteps helpers (open, click, toast,
 * started, until and the like). It then checks the screen, the stub's stored user, the app's uinfo
 * and SharePManager. Asynchronous work is awaited by polling Check objects with until or the await
 * helpers. MediaStand answers media-store calls for the avatar test, while png and the QR drawing
 * write real image files for the camera, gallery and scanner paths.
 */
package com.midano.uek;

import static com.midano.uek.JobSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.midano.stub.UekServer;
import com.midano.uek.fragm.MeSelfFragment;
import com.midano.uek.uiay.LoginActivity;
import com.midano.uek.uiay.MainActivity;
import com.midano.uek.uiay.ScanCodeActivity;
import com.midano.uek.uiay.SimpleFragmActivity;
import com.midano.uek.wxapi.WXEntryActivity;
import com.midano.ueklb.dialog.BaseDialog;
import com.midano.ueklb.until.ImagePs;
import com.midano.ueklb.until.SharePManager;
import com.midano.ueklb.until.UekLog;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Jobs J03, J25-J32 and J46: version check, login, the 我 page, scanning, the WeChat callbacks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class AccountJobsTest {

	@Before
	public void standIn() {
		StubServer.fresh();
	}

	private View meView;

	/**
	 * Logs in, opens the page for key 100, and keeps its MeSelfFragment view in meView for later
	 * clicks; returns the hosting activity.
	 */
	private SimpleFragmActivity me() {
		login();
		SimpleFragmActivity a = fragm(key(100));
		meView = view(a, MeSelfFragment.class);
		return a;
	}

	@Test
	public void j25LoginWithAccount() {
		LoginActivity a = open(LoginActivity.class, null);
		View v = a.getWindow().getDecorView();
		EditText name = (EditText) v.findViewById(R.id.medt_name);
		EditText pwd = (EditText) v.findViewById(R.id.medt_pwd);
		// no account ships with the app: the screen starts empty
		assertEquals("", name.getText().toString() + pwd.getText());
		// With both fields empty, the account check comes before the password check.
		click(v, R.id.btn_login);
		assertEquals("账号不能为空", toast());
		name.setText("13000000000");
		pwd.setText("");
		click(v, R.id.btn_login);
		assertEquals("密码不能为空", toast());
		pwd.setText("654321");
		click(v, R.id.btn_login);
		// A wrong password toasts the server's error and leaves the screen open.
		awaitToast("登陆失败：用户名或密码错误");
		assertFalse(a.isFinishing());
		pwd.setText("YOUR_PASSWORD");
		click(v, R.id.btn_login);
		awaitFinish(a);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("小明", app().uinfo.getName());
		// The session token comes from the stub's stored user, and the saved login JSON carries
		// the user id.
		assertEquals(store().user("10001").get("token"), app().uinfo.getToken());
		assertTrue(new SharePManager(a).getString("LOGINMESG").contains("\"userId\":\"10001\""));
	}

	@Test
	public void j26LoginWithWeChat() {
		LoginActivity a = open(LoginActivity.class, null);
		click(a.getWindow().getDecorView(), R.id.img_wx);
		// WXEntryActivity, opened with the Intent the click started, finishes at once, and the
		// login screen then finishes too.
		WXEntryActivity wx = open(WXEntryActivity.class, started(WXEntryActivity.class));
		assertTrue(wx.isFinishing());
		awaitFinish(a);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("10001", app().uinfo.getUid());
		assertEquals("oWx10001", app().uinfo.getOpenid());
		assertEquals(store().user("10001").get("token"), app().uinfo.getToken());
		// the second time the stored WeChat token serves, WeChat is not asked again
		app().uinfo = null;
		LoginActivity b = open(LoginActivity.class, null);
		click(b.getWindow().getDecorView(), R.id.img_wx);
		awaitFinish(b);
		assertNull(started(null));
		assertEquals("小明", app().uinfo.getName());
	}

	@Test
	public void j27OtherLoginButtons() {
		LoginActivity a = open(LoginActivity.class, null);
		View v = a.getWindow().getDecorView();
		// Each of these buttons only shows a toast; the activity stays open.
		click(v, R.id.img_qq);
		assertEquals("QQ登录", toast());
		click(v, R.id.img_wb);
		assertEquals("新浪微博登录", toast());
		click(v, R.id.tv_forgetpwd);
		assertEquals("忘记密码", toast());
		assertFalse(a.isFinishing());
	}

	/** The device's media store as the camera Intent meets it: a scanned file is named by its file Uri. */
	public static class MediaStand extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		/**
		 * Answers any call with a bundle whose EXTRA_STREAM is the file Uri of the path passed as
		 * arg.
		 */
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		/**
		 * Queries and writes are not served: they return null or zero.
		 */
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			return null;
		}

		public String getType(Uri u) {
			return null;
		}

		public Uri insert(Uri u, ContentValues v) {
			return null;
		}

		public int delete(Uri u, String s, String[] a) {
			return 0;
		}

		public int update(Uri u, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	@Test
	public void j28ChangeAvatarByCameraAndGallery() throws Exception {
		// Registered under MediaStore's authority so that the app's media-store calls reach
		// MediaStand.
		Robolectric.setupContentProvider(MediaStand.class, MediaStore.AUTHORITY);
		SimpleFragmActivity a = me();
		String before = (String) store().user("10001").get("headImg");
		click(meView, R.id.rlyt1);
		PopupWindow pop = popup();
		assertTrue(pop.isShowing());
		click(pop.getContentView(), R.id.btn_photograph);
		Intent camera = started(null);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Writes a 300x200 PNG where the camera Intent asked for its output, then hands the camera
		// result back to the activity.
		png(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 300, 200);
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		until(headChanged(before));
		String first = (String) store().user("10001").get("headImg");

		click(meView, R.id.rlyt1);
		click(popup().getContentView(), R.id.btn_selectphoto);
		Intent gallery = started(null);
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		File picked = new File(UekLog.ROOTPATH, "picked.png");
		png(picked, 120, 160);
		// The gallery result carries the picked file's Uri as its data.
		shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		until(headChanged(first));
		// The new avatar must also exist as a non-empty file in the stub's store.
		assertTrue(store().file("/BgnBackService/res" + store().user("10001").get("headImg")).length > 0);
	}

	/** The rule J28's photos rest on: a square photo's crop is a live picture, not the recycled scaled one. */
	@Test
	public void squarePhotoCropStaysUsable() {
		assertFalse(ImagePs.centerSquareScaleBitmap(Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888), 96).isRecycled());
	}

	private static Check headChanged(final String before) {
		return new Check() {
			public boolean done() {
				// Done once the stub's head image differs from before and the app's uinfo points
				// at a local file under IMGPATH.
				return !before.equals(store().user("10001").get("headImg")) && app().uinfo.getHimg().startsWith(UekLog.IMGPATH);
			}
		};
	}

	private static void png(File f, int w, int h) throws Exception {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++) {
				// Two colours split at the vertical midline, so the picture is not one flat
				// colour.
				img.setRGB(x, y, x < w / 2 ? 0x3366CC : 0xFFCC00);
			}
		}
		ImageIO.write(img, "png", f);
	}

	@Test
	public void j29ChangeNickname() {
		me();
		assertEquals("小明", text(meView, R.id.tv2));
		click(meView, R.id.rlyt2);
		BaseDialog d = dialog();
		// Confirming with the edit field still empty is refused with a toast.
		click(d.getWindow().getDecorView(), R.id.dialog_btn2);
		assertEquals("输入的昵称为空", toast());
		click(meView, R.id.rlyt2);
		d = dialog();
		((EditText) d.findViewById(R.id.dialog_edit)).setText("大明");
		click(d.getWindow().getDecorView(), R.id.dialog_btn2);
		// The new nickname must reach the page, the stub's user and the app's uinfo.
		awaitText(meView, R.id.tv2, "大明");
		assertEquals("大明", store().user("10001").get("nickName"));
		assertEquals("大明", app().uinfo.getName());
	}

	@Test
	public void j30ProfileAndClearCache() throws Exception {
		File cached = new File(UekLog.IMGPATH, "cached.png");
		FileOutputStream out = new FileOutputStream(cached);
		// Writes 2048 zero bytes under IMGPATH, so the cache size on the page is above 0.00KB.
		out.write(new byte[2048]);
		out.close();
		SimpleFragmActivity a = me();
		assertEquals("会员ID：13000000000", text(meView, R.id.tv3));
		assertEquals("当前版本 1.0", text(meView, R.id.tv4));
		assertTrue(text(meView, R.id.tv5).endsWith("KB"));
		assertNotEquals("0.00KB", text(meView, R.id.tv5));
		// Clearing the cache empties the size, deletes the file, sets isFirst to false and
		// finishes the activity.
		click(meView, R.id.rlyt3);
		assertEquals("", text(meView, R.id.tv5));
		assertFalse(cached.exists());
		assertFalse((Boolean) new SharePManager(a).getParam("isFirst", true));
		assertTrue(a.isFinishing());
	}

	@Test
	public void j31LogOut() {
		SimpleFragmActivity a = me();
		click(meView, R.id.btn_loginout);
		// Logging out removes the saved login JSON and starts LoginActivity.
		assertNull(new SharePManager(a).getString("LOGINMESG"));
		assertFalse(app().isLogin());
		started(LoginActivity.class);
		assertTrue(a.isFinishing());
	}

	@Test
	public void j32ScanQrCode() throws Exception {
		String code = "http://shop.example/app/upage/prdt.html?pid=101";
		BitMatrix m = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 200, 200);
		// The 200x200 code sits in the middle of a 640x940 white image: (640-200)/2 = 220 and
		// (940-200)/2 = 370 give its top-left corner.
		BufferedImage img = new BufferedImage(640, 940, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 640; x++) {
			for (int y = 0; y < 940; y++) {
				boolean dark = x >= 220 && x < 420 && y >= 370 && y < 570 && m.get(x - 220, y - 370);
				img.setRGB(x, y, dark ? 0 : 0xFFFFFF);
			}
		}
		File f = File.createTempFile("qrcode", ".png");
		ImageIO.write(img, "png", f);
		// Set only for this test and cleared in finally, so no later test sees it.
		System.setProperty("uek.camera", f.getPath());
		try {
			me();
			click(meView, R.id.tv7);
			ScanCodeActivity scan = open(ScanCodeActivity.class, started(ScanCodeActivity.class));
			SurfaceView surface = (SurfaceView) scan.findViewById(R.id.surfview);
			// Calls surfaceCreated on every registered callback to start the scan.
			for (SurfaceHolder.Callback cb : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
				cb.surfaceCreated(surface.getHolder());
			}
			awaitFinish(scan);
			assertEquals(code, toast());
			assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
			// The decoded text comes back both as a toast and as the result extra.
			assertEquals(code, shadowOf(scan).getResultIntent().getStringExtra("result"));
		} finally {
			System.clearProperty("uek.camera");
		}
	}

	/** The BaseDialog showing, once the app shows one. */
	private static BaseDialog awaitDialog() {
		until(new Check() {
			public boolean done() {
				return dialog() != null;
			}
		});
		return dialog();
	}

	@Test
	public void j03VersionCheckAndApkUpdate() throws Exception {
		store().version("version", "1.1");
		// the version file and the APK come over https: cleartext http goes unanswered
		UekServer.answer(false);
		MainActivity main = main();
		// An optional update offers a dialog that the user can cancel.
		assertTrue(shadowOf(awaitDialog()).isCancelable());
		confirm("修复若干问题，优化购物体验");
		final Intent[] install = new Intent[1];
		// Polls for the installer Intent and keeps it in a one-slot array, because the anonymous
		// Check can only assign to an element of a final array.
		until(new Check() {
			public boolean done() {
				install[0] = started(null);
				return install[0] != null;
			}
		});
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		ZipFile apk = new ZipFile(install[0].getData().getPath());
		// The downloaded archive holds version.txt reading 1.1, the version the stub announced.
		assertTrue(new String(apk.getInputStream(apk.getEntry("version.txt")).readAllBytes(), "UTF-8").equals("1.1"));
		apk.close();
		assertTrue(main.isFinishing());
		// Restores plain answers for the rest of the test.
		UekServer.answer(true);

		// a forced update cannot be put off
		store().version("obliged", "2");
		main();
		assertFalse(shadowOf(awaitDialog()).isCancelable());
		// A forced update also hides the second dialog button.
		assertEquals(View.GONE, dialog().findViewById(R.id.dialog_btn2).getVisibility());

		// the 我 page's check on an up-to-date app
		store().reset();
		// Dismisses the forced-update dialog still on screen before the check on the 我 page.
		dialog().dismiss();
		me();
		click(meView, R.id.tv6);
		awaitToast("您已经是最新版，无需更新！");
		// An up-to-date check shows only the toast, with no dialog.
		assertNull(dialog());
	}

	@Test
	public void j46WeChatCallbacksAndReceiver() {
		IWXAPI api = WXAPIFactory.createWXAPI(app(), "YOUR_WX_APP_ID");
		// A share request's callback toasts success and a pay request's callback toasts cancel,
		// each through WXEntryActivity finishing at once.
		api.sendReq(new SendMessageToWX.Req());
		assertTrue(open(WXEntryActivity.class, started(WXEntryActivity.class)).isFinishing());
		assertEquals("微信分享成功", toast());
		api.sendReq(new PayReq());
		assertTrue(open(WXEntryActivity.class, started(WXEntryActivity.class)).isFinishing());
		assertEquals("支付取消", toast());
		Intent register = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
		// the manifest's receiver registers the app with WeChat when its refresh broadcast arrives
		assertEquals(1, app().getPackageManager().queryBroadcastReceivers(register, 0).size());
		app().sendBroadcast(register);
		// Idling delivers the broadcast to that receiver.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
