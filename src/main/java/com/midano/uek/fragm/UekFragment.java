/*
 * Drives the user-centre screen. onChange switches between the logged-in panel lyt1 and the
 * logged-out panel lyt2, showing the avatar, name and three fan counts. It runs from initData and
 * again after a login returns. widgetClick opens two web pages without login; every other
 * registered view first requires login and otherwise starts LoginActivity with request code 100. A
 * RESULT_OK for that request re-runs onChange. Fan counts are fetched through UserService only
 * when the shown name differs from the stored one.
 */
package com.midano.uek.fragm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.midano.uek.R;
import com.midano.uek.uiay.LoginActivity;
import com.midano.uek.uiay.SimpleFragmActivity;
import com.midano.ueklb.base.BaseFragment;
import com.midano.ueklb.bserv.UserService;
import com.midano.ueklb.entity.BEntity;
import com.midano.ueklb.entity.resp.UserUekInfo;
import com.midano.ueklb.task.UekCallBack;
import com.midano.ueklb.until.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class UekFragment extends BaseFragment {

    public static UekFragment newInstance() {
        return new UekFragment();
    }

    @BindView(id = R.id.lyt1)
    private View lyt1;
    @BindView(id = R.id.lyt2)
    private View lyt2;

    @BindView(id = R.id.imgv_head)
    private ImageView imgv_head;
    @BindView(id = R.id.tv_nick_name)
    private TextView tv_nick_name;
    @BindView(id = R.id.tv3)
    private TextView tv3;
    @BindView(id = R.id.tv4)
    private TextView tv4;
    @BindView(id = R.id.tv5)
    private TextView tv5;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_uek, container, false);
    }

    @Override
    protected void initData() {
        super.initData();
        onChange();
    }

    @Override
    protected void initWidget(View parentView) {
        // Each id registered here is handled in widgetClick; one added here without a case there
        // does nothing once logged in.
        setClickListenerById(R.id.tv_paccount);
        setClickListenerById(R.id.btn_tologin);
        setClickListenerById(R.id.tv_toregister);
        setClickListenerById(R.id.tv1);
        setClickListenerById(R.id.tv2);
        setClickListenerById(R.id.rlyt3);
        setClickListenerById(R.id.rlyt4);
        setClickListenerById(R.id.rlyt5);
        setClickListenerById(R.id.rlyt6);
        setClickListenerById(R.id.tv6);
    }

    @Override
    public void onChange() {
        super.onChange();
        if (mApplication.isLogin()) {
            lyt1.setVisibility(View.VISIBLE);
            lyt2.setVisibility(View.GONE);
            // The avatar is reloaded on every onChange, unlike the counts below.
            ImageLoader.display(imgv_head,mApplication.uinfo.getHimg(),165,165);
            // fan counts are only reloaded when the displayed user changes
            if (!tv_nick_name.getText().toString().equals(mApplication.uinfo.getName())) {
                // The name is set before the request, so a second onChange while the request is
                // pending does not send another one; logging out clears it, so the next login
                // always reloads.
                tv_nick_name.setText(mApplication.uinfo.getName());
                Map<String, String> paramet = new HashMap<>();
                paramet.put("userId", mApplication.uinfo.getUid());
                paramet.put("userName", mApplication.uinfo.getUname());
                UserService bservice = new UserService(new UekCallBack() {
                    @Override
                    public void onUekResult(BEntity bean) {
                        // On failure the counts keep their previous text and no message is shown.
                        if ("1".equals(bean.getrCode())) {
                            UserUekInfo userInfo = (UserUekInfo) bean.getSimp();
                            tv3.setText(userInfo.getOlfcount());
                            tv4.setText(userInfo.getTflcount());
                            tv5.setText(userInfo.getTrlfcount());
                        }
                    }
                });
                bservice.loadUserUekInfo(paramet);
            }
        } else {
            lyt1.setVisibility(View.GONE);
            lyt2.setVisibility(View.VISIBLE);
            // Logged out: the name and counts are cleared and the default head image is shown.
            tv_nick_name.setText("");
            tv3.setText("");
            tv4.setText("");
            tv5.setText("");
            imgv_head.setImageResource(R.mipmap.woman);
        }
    }

    @Override
    protected void widgetClick(View v) {
        // One Bundle serves all branches; each case fills only the keys its target needs.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            // This case and rlyt6 are handled before the login check, so they work while logged
            // out.
            case R.id.tv6:
                bundle.putInt("FgmConstKey", 105);
                bundle.putString("webviewtitle", "示例商城");
                bundle.putString("webviewurl", "http://mp.weixin.qq.com/s?__biz=MzI0NTAyMTE3MQ==&mid=501128902&idx=1&sn=24d4084896c9f81bb15fa769dc8e5861&scene=18#wechat_redirect");
                showActivity(SimpleFragmActivity.class, bundle);
                break;
            case R.id.rlyt6:
                bundle.putInt("FgmConstKey", 105);
                bundle.putString("webviewtitle", "联系客服");
                bundle.putString("webviewurl", "http://shop.example/app/upage/about/kefu.html");
                showActivity(SimpleFragmActivity.class, bundle);
                break;
            default:
            // Every other id needs a login; request code 100 is what onActivityResult matches to
            // refresh the screen.
            if (!mApplication.isLogin()) {
                showActivityResult(LoginActivity.class, 100);
                break;
            }
            switch (v.getId()) {
                case R.id.tv_paccount://个人设置
                    bundle.putInt("FgmConstKey", 100);
                    showActivity(SimpleFragmActivity.class, bundle);
                    break;
                case R.id.tv1:
                    bundle.putInt("FgmConstKey", 107);
                    showActivity(SimpleFragmActivity.class, bundle);
                    break;
                case R.id.tv2://推荐二维码
                    // The openid and uid replace the OPENID and UID placeholders in the URL, so
                    // without an openid a hint toast is shown instead.
                    if (mApplication.uinfo.getOpenid() != null) {
                        bundle.putInt("FgmConstKey", 105);
                        bundle.putString("webviewtitle", "推荐二维码");
                        bundle.putString("webviewurl", "http://shop.example/app/upage/muser/mybarcode.html?upid=OPENID&uid=UID".replace("OPENID", mApplication.uinfo.getOpenid()).replace("UID", mApplication.uinfo.getUid()));
                        showActivity(SimpleFragmActivity.class, bundle);
                    } else {
                        ViewInject.toast("微信搜索“示例商城”关注公众号获取自己独一无二的二维码！");
                    }
                    break;
                case R.id.rlyt3://一级粉丝
                    bundle.putInt("FgmConstKey", 106);
                    // The three fan rows share key 106 and differ only in uekRefereeLevelType 1, 2
                    // or 3.
                    bundle.putInt("uekRefereeLevelType", 1);
                    showActivity(SimpleFragmActivity.class, bundle);
                    break;
                case R.id.rlyt4://二级粉丝
                    bundle.putInt("FgmConstKey", 106);
                    bundle.putInt("uekRefereeLevelType", 2);
                    showActivity(SimpleFragmActivity.class, bundle);
                    break;
                case R.id.rlyt5://三级粉丝
                    bundle.putInt("FgmConstKey", 106);
                    bundle.putInt("uekRefereeLevelType", 3);
                    showActivity(SimpleFragmActivity.class, bundle);
                    break;
            }
            // Ends the outer default case after the inner switch; ids not listed inside do
            // nothing.
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result refreshes; a cancelled login leaves the screen as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    onChange();
                    break;
            }
        }
    }
}
