/*
 * Broadcast receiver that registers the app with the WeChat SDK whenever a broadcast arrives. It
 * also implements the SDK event handler, whose request and response callbacks show short toasts
 * for the message and auth types and ignore all others.
 */
package com.midano.uek;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.kymjs.kjframe.ui.ViewInject;

/**
 * 微信分享登录的EventReceiver
 */
public class WxEventReceiver extends BroadcastReceiver implements IWXAPIEventHandler {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Each broadcast creates a new API instance with a null app id, and the id is supplied
        // through registerApp instead.
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp("YOUR_WX_APP_ID");
    }


    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq req) {
        switch (req.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                ViewInject.toast("get message from wx, processed here");
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                ViewInject.toast("show message from wx, processed here");
                break;
            default:
                break;
        }

    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.getType()) {
            // Only SENDAUTH responses are handled; every other response type falls through without
            // action.
            case ConstantsAPI.COMMAND_SENDAUTH:
                ViewInject.toast("get auth resp, processed here");
                break;
            default:
                break;
        }
    }
}
