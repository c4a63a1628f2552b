/*
 * Personal center screen whose onChange switches between a logged-in panel lyt1 and a logged-out
 * panel lyt2, filling in or clearing the head image, nick name and two counters. onChange runs
 * from initData and again when the login screen returns with request code 100. User counts are
 * fetched from the server only when the shown nick name differs from the stored one. Order-count
 * badges are created lazily and cached in each tab view's tag, so later updates and the logout
 * path reuse the same BadgeView. Any click handled by widgetClick while logged out opens the login
 * screen instead of its own action.
 */
package com.midano.uek.fragm;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.midano.uek.R;
import com.midano.uek.uiay.LoginActivity;
import com.midano.uek.uiay.OrderListActivity;
import com.midano.uek.uiay.SimpleFragmActivity;
import com.midano.ueklb.base.BaseFragment;
import com.midano.ueklb.bserv.UserService;
import com.midano.ueklb.entity.BEntity;
import com.midano.ueklb.entity.resp.UserIndexResp;
import com.midano.ueklb.task.UekCallBack;
import com.midano.ueklb.until.ImageLoader;
import com.midano.ueklb.weiget.BadgeView;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class PCenterFragment extends BaseFragment {

	@BindView(id = R.id.imgv_head)
	private ImageView imgv_head;
	@BindView(id = R.id.tv_nick_name)
	private TextView tv_nick_name;
	@BindView(id = R.id.tv5)
	private TextView tv5;
	@BindView(id = R.id.tv6)
	private TextView tv6;

	/**
	 * The two panels are bound without click handling, while tv1 to tv4 are bound with click =
	 * true so their taps reach widgetClick.
	 */
	@BindView(id = R.id.lyt1, click = false)
	private View lyt1;
	@BindView(id = R.id.lyt2, click = false)
	private View lyt2;

	@BindView(id = R.id.tv1, click = true)
	private View tv1;
	@BindView(id = R.id.tv2, click = true)
	private View tv2;
	@BindView(id = R.id.tv3, click = true)
	private View tv3;
	@BindView(id = R.id.tv4, click = true)
	private View tv4;

	public static PCenterFragment newInstance() {
		return new PCenterFragment();
	}

	@Override
	protected View inflaterView(LayoutInflater infater, ViewGroup viewGroup,
			Bundle bundle) {
		return infater
				.inflate(R.layout.fragment_pcenter, viewGroup, false);
	}

	@Override
	protected void initData() {
		super.initData();
		onChange();
	}

	@Override
	protected void initWidget(View parentView) {
		// Registers these ids so their taps arrive in widgetClick.
		setClickListenerById(R.id.tv_paccount);
		setClickListenerById(R.id.btn_tologin);
		setClickListenerById(R.id.tv_toregister);
		setClickListenerById(R.id.rlyt1);
		setClickListenerById(R.id.rlyt2);
		setClickListenerById(R.id.rlyt3);
		setClickListenerById(R.id.rlyt4);
		setClickListenerById(R.id.rlyt5);
	}

	@Override
	public void onChange() {
		super.onChange();
		if (mApplication.isLogin()) {
			lyt1.setVisibility(View.VISIBLE);
			lyt2.setVisibility(View.GONE);
			ImageLoader.display(imgv_head, mApplication.uinfo.getHimg(),
					165, 165);
			// The name text acts as a marker for the loaded account: logout clears it to "", so
			// the next login with a non-empty name reloads counts, while repeated onChange calls
			// for the same account skip the request.
			if (!tv_nick_name.getText().toString()
					.equals(mApplication.uinfo.getName())) {
				tv_nick_name.setText(mApplication.uinfo.getName());
				// 账户更换时，重新加载数据
				Map<String, String> map = new HashMap<String, String>();
				map.put("userId", mApplication.uinfo.getUid());
				map.put("userName", mApplication.uinfo.getUname());
				new UserService(new UekCallBack() {
							@Override
							public void onUekResult(BEntity bEntity) {
								if ("1".equals(bEntity.getrCode())) {
									UserIndexResp uRep = (UserIndexResp) bEntity
											.getSimp();
									tv5.setText(uRep.getTnum());
									tv6.setText(uRep.getCnum());
									// The first argument sets the badge's horizontal position: tv1
									// gets index 4 and the largest margin, tv4 gets index 1 and
									// the smallest.
									initOrderNumsShow(4, uRep.getDknum(), tv1);
									initOrderNumsShow(3, uRep.getDhnum(), tv2);
									initOrderNumsShow(2, uRep.getDsnum(), tv3);
									initOrderNumsShow(1, uRep.getDjum(), tv4);
								}
							}
						}).loadUserIndexInfo(map);
			}
		} else {
			lyt1.setVisibility(View.GONE);
			lyt2.setVisibility(View.VISIBLE);
			tv_nick_name.setText("");
			tv5.setText("");
			tv6.setText("");
			// Badges are only hidden and stay in the tags, so the next login shows them again
			// through initOrderNumsShow.
			if (tv1.getTag() instanceof BadgeView) {
				BadgeView bgV = (BadgeView) tv1.getTag();
				bgV.hide();
			}
			if (tv2.getTag() instanceof BadgeView) {
				BadgeView bgV = (BadgeView) tv2.getTag();
				bgV.hide();
			}
			if (tv3.getTag() instanceof BadgeView) {
				BadgeView bgV = (BadgeView) tv3.getTag();
				bgV.hide();
			}
			if (tv4.getTag() instanceof BadgeView) {
				BadgeView bgV = (BadgeView) tv4.getTag();
				bgV.hide();
			}
			// The default head image replaces the user's picture while logged out.
			imgv_head.setImageResource(R.mipmap.woman);
		}
	}

	@Override
	protected void widgetClick(View v) {
		// Request code 100 makes onActivityResult call onChange after a successful login.
		if (!mApplication.isLogin()) {
			showActivityResult(LoginActivity.class, 100);
		} else {
			Bundle extras = null;
			switch (v.getId()) {
			case R.id.tv_paccount:
				extras = new Bundle();
				extras.putInt("FgmConstKey", 100);
				showActivity(SimpleFragmActivity.class, extras);
				break;
			case R.id.btn_tologin:
				ViewInject.toast("跳转登录");
				break;
			case R.id.tv_toregister:
				ViewInject.toast("跳转注册");
				break;
			case R.id.rlyt1:
				extras = new Bundle();
				extras.putInt("FgmConstKey", 200);
				showActivity(OrderListActivity.class, extras);
				break;
			case R.id.rlyt2:
				extras = new Bundle();
				extras.putInt("FgmConstKey", 115);
				showActivity(SimpleFragmActivity.class, extras);
				break;
			case R.id.rlyt3:
				extras = new Bundle();
				extras.putInt("FgmConstKey", 102);
				showActivity(SimpleFragmActivity.class, extras);
				break;
			case R.id.rlyt4:
				extras = new Bundle();
				extras.putInt("FgmConstKey", 103);
				showActivity(SimpleFragmActivity.class, extras);
				break;
			case R.id.rlyt5:
				extras = new Bundle();
				extras.putInt("FgmConstKey", 105);
				extras.putString("webviewtitle", "联系客服");
				extras.putString("webviewurl", "http://service.example/site/upage/about/kefu.html");
				showActivity(SimpleFragmActivity.class, extras);
				break;
			case R.id.tv1:
				extras = new Bundle();
				extras.putInt("FgmConstKey", 201);
				showActivity(OrderListActivity.class, extras);
				break;
			case R.id.tv2:
				extras = new Bundle();
				extras.putInt("FgmConstKey", 202);
				showActivity(OrderListActivity.class, extras);
				break;
			case R.id.tv3:
				extras = new Bundle();
				extras.putInt("FgmConstKey", 203);
				showActivity(OrderListActivity.class, extras);
				break;
			case R.id.tv4:
				extras = new Bundle();
				extras.putInt("FgmConstKey", 204);
				showActivity(OrderListActivity.class, extras);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * A null, empty or "0" count changes nothing, so a badge shown earlier keeps its old text and
	 * stays visible.
	 */
	private synchronized void initOrderNumsShow(int index, String nums, View view) {
		if (nums != null && !"".equals(nums) && !"0".equals(nums)) {
			BadgeView bgView = null;
			if (view.getTag() != null && (view.getTag() instanceof BadgeView)) {
				bgView = (BadgeView) view.getTag();
			} else {
				// The badge is attached to the tab's parent view, and its left margin is computed
				// once, when it is created.
				bgView = new BadgeView(aty, (View) (view.getParent()));
				bgView.setClickable(false);
				int w = getResources().getDrawable(R.mipmap.order_nopay)
						.getIntrinsicWidth();
				// Integer arithmetic; with a screen width of 1080 and a drawable width of 60,
				// index 4 gives 1080 − 135 + 30 − 75 = 900 and index 1 gives 270 − 135 + 30 − 75 =
				// 90.
				int m = mScreenWidth * index / 4 - mScreenWidth / 4 / 2
						+ w / 2 - 75;
				bgView.setBadgeMargin(m);
				bgView.setTextSize(8);
				bgView.setBadgePosition(BadgeView.POSITION_TOP_LEFT_MARGIN);
				view.setTag(bgView);
			}
			bgView.setText(nums);
			bgView.show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the login request (100) refreshes the screen; other codes
		// and cancelled results are ignored.
		if (resultCode == aty.RESULT_OK) {
			switch (requestCode) {
			case 100:
				onChange();
				break;
			default:
				break;
			}
		}
	}

}
