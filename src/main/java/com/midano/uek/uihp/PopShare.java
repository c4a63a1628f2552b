/*
 * Shows a full-screen share popup for one product with six targets: two WeChat targets, Sina
 * Weibo, Tencent Weibo, SMS and QQ. The constructor builds a SharePlatform from the product and
 * fills in the title, message, link, image URL and launcher icon. A tap on a target calls the
 * matching SharePlatform method, or for SMS starts an SMS intent, and then dismisses the popup.
 * The hosting activity must pass QQ results on through freedQQShare.
 */
package com.midano.uek.uihp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.midano.uek.R;
import com.midano.ueklb.base.BaseApplication;
import com.midano.ueklb.entity.data.PrdtInfo;

public class PopShare extends PopupWindow {

    private View mView;
    private Activity mContext;
    /**
     * Product whose name, id, type and first image feed the share content.
     */
    private PrdtInfo mProd;
    /**
     * Created in initData. The click handler and freedQQShare both use it, so initData must run
     * first.
     */
    private SharePlatform platform;

    public PopShare(Activity context, PrdtInfo mProd, String imgurl) {
        super(context);
        this.mContext = context;
        this.mProd = mProd;

        mView = LayoutInflater.from(context).inflate(R.layout.pop_third_share, null);
        setContentView(mView);

        //设置弹窗的宽度、高度信息
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        int color = Color.parseColor("#AA666666");
        ColorDrawable dw = new ColorDrawable(color);
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.popwin_anim_style);

        initData(imgurl);
    }

    private void initData(String urlStr) {
        mView.setOnClickListener(viewOnClick);
        // This findViewById is the private helper below, which searches the popup's content view,
        // not the activity.
        findViewById(R.id.tv_invite_webcat).setOnClickListener(viewOnClick);
        findViewById(R.id.tv_invite_sinawb).setOnClickListener(viewOnClick);
        findViewById(R.id.tv_invite_tencentwb).setOnClickListener(viewOnClick);
        findViewById(R.id.tv_invite_sms).setOnClickListener(viewOnClick);
        findViewById(R.id.tv_invite_qq).setOnClickListener(viewOnClick);
        findViewById(R.id.tv_invite_webcatf).setOnClickListener(viewOnClick);

        platform = new SharePlatform(mContext);
        platform.setShareTitle(mProd.getGname());
        platform.setShareMsg("这件东东超赞！现在买，很划算！特意推荐给你的哦！");
        try {
            // The link combines the product id, the product type and the current user's uid as
            // invite code. Any exception, such as missing user info, is printed and leaves the
            // link unset at this point.
            platform.setShareUrl(
                    "http://shop.example/app/upage/prdt/prdtdetail.html?proId="
                            + mProd.getGid() + "&proType=" + mProd.getPtype()
                            + "&invitcode=" + ((BaseApplication) mContext.getApplication()).uinfo.getUid());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The image URL is the given prefix followed by the product's first image path. An
            // empty or missing image list throws, which is caught so the popup still builds.
            platform.setShareImgUrl(urlStr
                    + mProd.getPlist().get(0).getIurl());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The attached bitmap is always the launcher icon, whatever the product image.
        platform.setShareImg(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher));
    }

    private View.OnClickListener viewOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.tv_invite_webcat: //微信好友
                    // The argument picks the WeChat target: 0 for friends here, 1 for moments
                    // below.
                    platform.initWxShare(0);
                    break;
                case R.id.tv_invite_sinawb: //新浪微博
                    platform.initWeiBo();
                    break;
                case R.id.tv_invite_tencentwb: //腾讯微博
                    platform.initTencentWB();
                    break;
                case R.id.tv_invite_sms: //短信

                    Uri smsToUri = Uri.parse("smsto:");
                    Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                    // The SMS body is fixed text and does not include the product link.
                    sendIntent.putExtra("sms_body", "ShopApp分享" +"\n" +"将ShopApp分享给更多的人" + "\n" +"https://www.baidu.com/");
                    mContext.startActivity(sendIntent);

                    break;
                case R.id.tv_invite_qq:     //QQ好友
                    platform.initTencent();
                    break;
                case R.id.tv_invite_webcatf:    //微信朋友圈
                    platform.initWxShare(1);
                    break;
            }
            // Runs after every tap, including taps on the backdrop, which match no case.
            dismiss();
        }
    };

    public void showViewBottom(View parent) {
        try {
            // The link is rebuilt on each show so it carries the uid held at that moment, for
            // example after the user logs in following construction.
            platform.setShareUrl(
                    "http://shop.example/app/upage/prdt/prdtdetail.html?proId="
                            + mProd.getGid() + "&proType=" + mProd.getPtype()
                            + "&invitcode=" + ((BaseApplication) mContext.getApplication()).uinfo.getUid());
        } catch (Exception e) {
            e.printStackTrace();
        }

        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private View findViewById(int viewId) {
        return mView.findViewById(viewId);
    }

    /**
     * 将QQ分享的回调结果转交给 Tencent 处理
     */
    public void freedQQShare(int requestCode, int resultCode, Intent data){
        // Results are forwarded only when SharePlatform holds a Tencent instance. Otherwise they
        // are ignored.
        if (platform.getmTencent() != null) {
            platform.getmTencent().onActivityResult(requestCode, resultCode, data);
        }
    }
}
