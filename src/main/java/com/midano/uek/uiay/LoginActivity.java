/*
 * Signs the user in either with name and password or through WeChat OAuth. Both paths end by
 * storing the returned UserInfo on the application and as JSON in shared preferences, then
 * finishing with RESULT_OK. For WeChat, a click first tries a stored access token, then a stored
 * refresh token, and only then sends a SendAuth request to the WeChat app. The authorization code
 * comes back as a broadcast caught by mReceiver. Each token path saves the new token in WxTokenDb,
 * fetches the WeChat profile in loadUserMsg and hands it to wxRegistLogin. The loading dialog
 * opens at the start of a chain and closes when it fails or at the final result.
 */
package com.midano.uek.uiay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.midano.uek.R;
import com.midano.ueklb.base.BaseActivity;
import com.midano.ueklb.bserv.UekWxService;
import com.midano.ueklb.bserv.UserService;
import com.midano.ueklb.entity.BEntity;
import com.midano.ueklb.entity.data.UserInfo;
import com.midano.ueklb.entity.wxentity.WxOauthToken;
import com.midano.ueklb.entity.wxentity.WxUsermsg;
import com.midano.ueklb.localdb.WxTokenDb;
import com.midano.ueklb.task.UekCallBack;
import com.midano.ueklb.until.JsonUtils;
import com.midano.ueklb.until.SharePManager;
import com.midano.ueklb.weiget.MEditText;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class LoginActivity extends BaseActivity {

	@BindView(id = R.id.medt_name)
	private MEditText medtName;
	@BindView(id = R.id.medt_pwd)
	private MEditText medtPwd;
	/**
	 * Holds the WeChat access token, refresh token and openid; created in initData.
	 */
	private WxTokenDb wxDb;

	@Override
	public void setRootView() {
		// 设置主界面
		setContentView(R.layout.activity_login);

	}

	@Override
	public void initData() {
		super.initData();

		wxDb = new WxTokenDb(this);
	}

	@Override
	public void registerBroadcast() {
		super.registerBroadcast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.midano.uek.receiver.actionwxloginsuccess");
		// Registration is paired with unregistration in unRegisterBroadcast.
		registerReceiver(mReceiver, filter);
	}

	@Override
	public void unRegisterBroadcast() {
		super.unRegisterBroadcast();
		unregisterReceiver(mReceiver);
	}

	/**
	 * Reacts only to the WeChat login-success action, whose wxAllowLoginCode extra is the OAuth
	 * authorization code.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.midano.uek.receiver.actionwxloginsuccess".equals(action)) {
				String wxAllowLoginCode = intent
						.getStringExtra("wxAllowLoginCode");
				// The code replaces the CODE placeholder of the token-exchange URL.
				final String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code=CODE&grant_type=authorization_code"
						.replace("CODE", wxAllowLoginCode);
				showLoadingDialog("微信登陆中...");
				new UekWxService(new UekCallBack() {
					@Override
					public void onUekResult(BEntity bEntity) {
						// The token is saved before the profile request so that later clicks can
						// reuse it; on failure the chain stops here and the dialog is closed.
						if ("1".equals(bEntity.getrCode())) {
							WxOauthToken wxToken = (WxOauthToken) bEntity
									.getSimp();
							wxDb.saveWxToken(wxToken);
							loadUserMsg(wxToken.getAccess_token(),
									wxToken.getOpenid());
						} else {
							ViewInject.longToast(bEntity.getrMsg());
							dismissLoadingDialog();
						}
					}
				}).runWxTokenService(url);
			}
		}
	};

	public void viewOnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			sysLogin();
			break;

		case R.id.img_wx:
			// First choice: a stored access token skips straight to the profile request.
			String wxToken = wxDb.loadToken();
			if (wxToken != null) {
				showLoadingDialog("微信登陆中...");
				loadUserMsg(wxToken, wxDb.loadOpenid());
				return;
			}

			// Second choice: a stored refresh token is exchanged for a new token, then handled
			// like a freshly granted one.
			String rfToken = wxDb.loadRToken();
			if (rfToken != null) {
				showLoadingDialog("微信登陆中...");
				String url = "https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=YOUR_WX_APP_ID&grant_type=refresh_token&refresh_token=REFRESH_TOKEN"
						.replace("REFRESH_TOKEN", rfToken);
				new UekWxService(new UekCallBack() {
					@Override
					public void onUekResult(BEntity bEntity) {
						if ("1".equals(bEntity.getrCode())) {
							WxOauthToken wxToken = (WxOauthToken) bEntity
									.getSimp();
							wxDb.saveWxToken(wxToken);
							loadUserMsg(wxToken.getAccess_token(),
									wxToken.getOpenid());
						} else {
							ViewInject.longToast(bEntity.getrMsg());
							dismissLoadingDialog();
						}
					}
				}).runWxTokenService(url);
				return;
			}

			// Last choice: with no stored token, WeChat must be installed and support the API
			// before an auth request is sent.
			IWXAPI msgApi = WXAPIFactory.createWXAPI(this,
					"YOUR_WX_APP_ID");
			if (!msgApi.isWXAppInstalled()) {
				ViewInject.toast("请先安装微信应用");
			} else {
				if (!msgApi.isWXAppSupportAPI()) {
					ViewInject.toast("请先更新微信应用");
				} else {
					msgApi.registerApp("YOUR_WX_APP_ID");
					SendAuth.Req req = new SendAuth.Req();
					req.scope = "snsapi_userinfo";
					req.state = "midano_android_test";
					// The current time in milliseconds gives each request its own transaction id.
					req.transaction = String
							.valueOf(System.currentTimeMillis());
					// A false result only means the request could not be sent; a granted login
					// arrives later through mReceiver.
					if (!msgApi.sendReq(req)) {
						ViewInject.toast("发送请求失败！");
					}
				}
			}

			break;

		// QQ, Weibo and forgotten-password clicks only show a toast.
		case R.id.img_qq:
			ViewInject.toast("QQ登录");
			break;

		case R.id.img_wb:
			ViewInject.toast("新浪微博登录");
			break;

		case R.id.tv_forgetpwd:
			ViewInject.toast("忘记密码");
			break;

		default:
			break;
		}
	}

	/**
	 * Fills the ACCESS_TOKEN and OPENID placeholders of the profile URL. On success it maps the
	 * profile into the register-login fields: reqFrom "2", the unionid as wxUuid, and wxOpenId and
	 * inviteCode sent empty.
	 */
	private void loadUserMsg(String wxToken, String wxOpenId) {
		String url = "https://api.weixin.qq.com/sns/userinfo?access_token=ACCESS_TOKEN&openid=OPENID"
				.replace("ACCESS_TOKEN", wxToken).replace("OPENID", wxOpenId);
		new UekWxService(new UekCallBack() {
			@Override
			public void onUekResult(BEntity bEntity) {
				if ("1".equals(bEntity.getrCode())) {
					WxUsermsg wxUser = (WxUsermsg) bEntity.getSimp();
					Map<String, String> map = new HashMap<String, String>();
					map.put("reqFrom", "2");
					map.put("wxOpenId", "");
					map.put("wxUuid", wxUser.getUnionid());
					map.put("wxNickName", wxUser.getNickname());
					// Sex comes back as a number and is sent as its decimal string.
					map.put("wxSex", String.valueOf(wxUser.getSex()));
					map.put("wxCountry", wxUser.getCountry());
					map.put("wxProvince", wxUser.getProvince());
					map.put("wxCity", wxUser.getCity());
					map.put("wxHeadImgUrl", wxUser.getHeadimgurl());
					map.put("inviteCode", "");
					wxRegistLogin(map);
				} else {
					// The chain ends here, so the dialog opened by the caller is closed.
					dismissLoadingDialog();
					ViewInject.longToast("微信授权失败:" + bEntity.getrMsg());
				}
			}
		}).runWxUserService(url);
	}

	private void sysLogin() {
		// Inputs are not trimmed, so only an exactly empty field is rejected; a single space
		// passes.
		String uname = medtName.getText().toString();
		String upwd = medtPwd.getText().toString();

		if ("".equals(uname)) {
			ViewInject.toast("账号不能为空");
			return;
		}

		if ("".equals(upwd)) {
			ViewInject.toast("密码不能为空");
			return;
		}

		Map<String, String> map = new HashMap<String, String>();
		map.put("userName", uname);
		map.put("passWord", upwd);
		showLoadingDialog("用户登陆中...");
		new UserService(new UekCallBack() {
			@Override
			public void onUekResult(BEntity bEntity) {
				// Closed before checking the code, so the dialog goes away on both success and
				// failure.
				dismissLoadingDialog();
				if ("1".equals(bEntity.getrCode())) {
					// The JSON saved under LOGINMESG mirrors the UserInfo just set on the
					// application; RESULT_OK tells the caller that the login succeeded.
					mApplication.uinfo = (UserInfo) bEntity.getSimp();
					new SharePManager(LoginActivity.this).putString(
							"LOGINMESG", JsonUtils.toJson(mApplication.uinfo));
					setResult(RESULT_OK);
					finish();
				} else {
					ViewInject.toast("登陆失败：" + bEntity.getrMsg());
				}
			}
		}).userLogin(map);
	}

	/**
	 * Last step of the WeChat chain; success and failure are handled the same way as in sysLogin.
	 */
	private void wxRegistLogin(Map<String, String> map) {
		new UserService(new UekCallBack() {
			@Override
			public void onUekResult(BEntity bEntity) {
				dismissLoadingDialog();
				if ("1".equals(bEntity.getrCode())) {
					mApplication.uinfo = (UserInfo) bEntity.getSimp();
					new SharePManager(LoginActivity.this).putString(
							"LOGINMESG", JsonUtils.toJson(mApplication.uinfo));
					setResult(RESULT_OK);
					finish();
				} else {
					ViewInject.toast("登陆失败：" + bEntity.getrMsg());
				}
			}
		}).wxAuthRegistLogin(map);
	}
}
