/*
 * Checks the published app version and downloads and installs an update APK. loadSystemVersion
 * fetches an XML document by absolute URL with a GET and decodes it into a string map. It returns
 * that map in rRem with code "1", or returns code "-1" if the map is null or empty. dowloadApk
 * writes a file to a local path while driving the given ProgressDialog, then tries to install it
 * from the top activity and closes every activity on the stack.
 */
package com.midano.ueklb.bserv;

import android.app.ProgressDialog;

import com.midano.ueklb.UEKConstant;
import com.midano.ueklb.entity.BEntity;
import com.midano.ueklb.task.UekCallBack;
import com.midano.ueklb.wxhp.WxUntil;

import java.io.File;
import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.KJActivityStack;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.KJLoger;
import org.kymjs.kjframe.utils.SystemTool;

public class SystemService extends BaseService{
	private final static String VERSIONURL = "https://appvendor.example/app_download/android_version.xml";

	public SystemService(UekCallBack uekCallBack) {
		super(uekCallBack);
	}

	public void loadSystemVersion(){
		mHelper.runServiceNoCashGet(VERSIONURL, new HttpCallBack(){
			
			@Override
			public void onSuccess(String rJson) {
				super.onSuccess(rJson);
				
				KJLoger.debug("服务名链接："+VERSIONURL+"->结果:"+rJson);
				
				Map<String,String> map = WxUntil.decodeXml(rJson);
				
				// The entity starts as a success and is downgraded to "-1" below, so a non-empty
				// decoded map is the only sign the check worked.
				BEntity bEntity = new BEntity("1","SUCCESS");
				
				if(map!=null && !map.isEmpty()){
					bEntity.setrRem(map);
				}else{
					bEntity.setrCode("-1");
					bEntity.setrMsg("数据加载失败!");
				}
				
				uekCallBack.onUekResult(bEntity);
				
			}
			
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				KJLoger.debug("服务名："+VERSIONURL+"->失败:"+errorNo+"---"+strMsg);
				if(uekCallBack!=null)uekCallBack.onUekResult(
						new BEntity("-101",UEKConstant.ErrorMesg.getIntentEM(errorNo)));
			}
		});
	}
	
	/**
	 * fpath is both the download target and the file later handed to the installer. The dialog is
	 * dismissed here on both success and failure.
	 */
	public void dowloadApk(final String fpath,String netUrl,final ProgressDialog mProgress){
		mHelper.downloadFile(fpath,netUrl,new HttpCallBack(){
			@Override
			public void onSuccess(byte[] f) {
				super.onSuccess(f);
				KJLoger.debug("success");
				// The bar is set to full before dismissing, so it ends complete whatever the last
				// onLoading call reported.
				mProgress.setProgress(mProgress.getMax());
				mProgress.dismiss();
				try {
					// Installation is skipped when no activity is on the stack. Any exception from
					// installApk is caught and shown as a toast.
					if(KJActivityStack.create().topActivity()!=null)
						SystemTool.installApk(KJActivityStack.create().topActivity(), new File(fpath));
				} catch (Exception e) {
					e.printStackTrace();
					ViewInject.toast("APK安装失败");
				}
				// Runs after the install attempt whether or not it threw, finishing every activity
				// on the stack; the failure path below does the same.
				KJActivityStack.create().finishAllActivity();
			}
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				KJLoger.debug("onFailure");
				mProgress.dismiss();
				ViewInject.toast("APK文件加载失败："+strMsg);
				KJActivityStack.create().finishAllActivity();
			}
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
				// The long counts are cast to int for the dialog, and max is reset on each call so
				// the scale follows the latest reported total.
				mProgress.setMax((int)count);
				mProgress.setProgress((int)current);
				KJLoger.debug(count+"------"+current);
			}		
		});
	}
}
