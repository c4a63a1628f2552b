/*
 * Holds app-wide login state. At startup it restores the saved user from preferences. When the
 * stored token check fails and a refresh token exists, it requests a new token and saves it on
 * success. isLogin reads the restored user.
 */
package com.midano.ueklb.base;

import android.app.Application;

import com.midano.ueklb.bserv.UekWxService;
import com.midano.ueklb.entity.BEntity;
import com.midano.ueklb.entity.data.UserInfo;
import com.midano.ueklb.entity.wxentity.WxOauthToken;
import com.midano.ueklb.localdb.WxTokenDb;
import com.midano.ueklb.task.UekCallBack;
import com.midano.ueklb.until.DeviceUuidFactory;
import com.midano.ueklb.until.JsonUtils;
import com.midano.ueklb.until.SharePManager;

public class BaseApplication extends Application{
	public UserInfo uinfo;
	@Override
	public void onCreate() {
		super.onCreate();
		// 获取此设备的唯一标识码
		new DeviceUuidFactory(this);
		
		// With no saved entry, uinfo stays null, so isLogin reports false.
		String lginmsg = new SharePManager(BaseApplication.this).getString("LOGINMESG");
		if(lginmsg!=null){
			uinfo = JsonUtils.fromJson(lginmsg, UserInfo.class);
		}
		
		
		final WxTokenDb wxTokenDb = new WxTokenDb(this);
		if(!wxTokenDb.checkRtokenValid()){
			String rtoken = wxTokenDb.loadRToken();
			if(rtoken != null){
				String url = "https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=YOUR_WX_APP_ID&grant_type=refresh_token&refresh_token=REFRESH_TOKEN"
						.replace("REFRESH_TOKEN", rtoken);
				new UekWxService(new UekCallBack() {

					@Override
					public void onUekResult(BEntity bEntity) {
						// Only result code "1" saves the new token; any other result leaves the
						// stored one as it was.
						if("1".equals(bEntity.getrCode())){
							//刷新token成功后
							WxOauthToken wxToken = (WxOauthToken) bEntity.getSimp();
							wxTokenDb.saveWxToken(wxToken);
						}
					}
				}).runWxTokenService(url);
			}
		}
	}
	
	/**
	 * 判断是否已登录
	 * @return 
	 */
	public boolean isLogin(){
		// A user counts as logged in only when uinfo and a non-empty uid are both present.
		if( uinfo==null || uinfo.getUid()==null|| "".equals(uinfo.getUid()) ){
			return false;
		}else{
			return true;
		}
	}
	
}
