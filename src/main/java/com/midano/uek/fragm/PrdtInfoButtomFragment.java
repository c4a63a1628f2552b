/*
 * Bottom menu for a product page. It reads the product passed in its arguments, shows two count
 * badges, and switches the fmlt_content container of the hosting PrdtInfoActivity between three
 * child fragments as the radio buttons change. getShowFragm builds each child fragment on first
 * use and keeps it in map by class name, so switching back to a tab reuses the same instance. The
 * picture-detail fragment is shown first.
 */
package com.midano.uek.fragm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.midano.uek.R;
import com.midano.uek.uiay.PrdtInfoActivity;
import com.midano.ueklb.base.BaseFragment;
import com.midano.ueklb.entity.data.PrdtInfo;
import com.midano.ueklb.weiget.BadgeView;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 商品信息底部菜单
 */
public class PrdtInfoButtomFragment extends BaseFragment {

	/**
	 * Cache of child fragments keyed by class name; it is created in initData, which must run
	 * before getShowFragm.
	 */
	private Map<String, BaseFragment> map;
	private PrdtInfo pInfo;

	@BindView(id = R.id.rgrp_buttom_menu)
	private RadioGroup rgrp_menu;
	@BindView(id = R.id.badg2)
	private BadgeView badg2;
	@BindView(id = R.id.badg1)
	private BadgeView badg1;

	public static BaseFragment newInstance(PrdtInfo pInfo) {
		BaseFragment fg = new PrdtInfoButtomFragment();
		Bundle bd = new Bundle();
		bd.putSerializable("mentitySerializable", pInfo);
		fg.setArguments(bd);
		return fg;
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_prdt_info_bottom, container,
				false);
	}

	@Override
	protected void initData() {
		super.initData();
		map = new HashMap<String, BaseFragment>();
		pInfo = (PrdtInfo) getArguments().getSerializable("mentitySerializable");
		// Without a product there is no id for the child fragments, so the host is finished and no
		// menu listener is set.
		if (pInfo == null) {
			ViewInject.toast("获取商品详情失败,请稍后重试...");
			aty.finish();
		} else { // 加载徽标提示
			// Badges appear only for positive counts: Ccount feeds badg2 and Tcount feeds badg1,
			// so a count of 0 hides the badge and a count of 3 shows "3".
			if (pInfo.getCcount() > 0) {
				badg2.setText(pInfo.getCcount() + "");
				badg2.setVisibility(View.VISIBLE);
			} else {
				badg2.setVisibility(View.GONE);
			}
			if (pInfo.getTcount() > 0) {
				badg1.setText(pInfo.getTcount() + "");
				badg1.setVisibility(View.VISIBLE);
			} else {
				badg1.setVisibility(View.GONE);
			}
			rgrp_menu
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {
							// Each branch casts aty, so this fragment works only inside a
							// PrdtInfoActivity; any other host throws ClassCastException.
							switch (checkedId) {
							case R.id.rabt1:// 商品详情
								((PrdtInfoActivity) aty)
										.changeFragment(
												R.id.fmlt_content,
												getShowFragm(PrdtInfoPicDetailFragment.class));
								break;
							case R.id.rabt2:// 成交记录
								((PrdtInfoActivity) aty)
										.changeFragment(
												R.id.fmlt_content,
												getShowFragm(TransactionRecordFragment.class));
								break;
							case R.id.rabt3:// 累计评价
								((PrdtInfoActivity) aty)
										.changeFragment(
												R.id.fmlt_content,
												getShowFragm(PrdtInfoCommentListFragment.class));
								break;
							}
						}
					});
			((PrdtInfoActivity) aty).changeFragment(R.id.fmlt_content,
					getShowFragm(PrdtInfoPicDetailFragment.class));
		}
	}

	/**
	 * <p>
	 * 获取已经显示的fragment 实例，没有则创建并缓存
	 * </p>
	 */
	private BaseFragment getShowFragm(Class<? extends BaseFragment> clas) {
		BaseFragment fm;
		// A class other than the three handled below gets no entry, so the call returns null for
		// it.
		if (map.containsKey(clas.getName())) {
			fm = map.get(clas.getName());
		} else {
			if (PrdtInfoPicDetailFragment.class.getName().equals(clas.getName())) {
				// The detail fragment gets a bundled asset page plus the product's brief text; the
				// other two fragments get the product id.
				map.put(clas.getName(), PrdtInfoPicDetailFragment.newInstance(
						"file:///android_asset/pdetail/index.html",pInfo.getPbrief()));
			} else if (TransactionRecordFragment.class.getName().equals(
					clas.getName())) {
				map.put(clas.getName(),
						TransactionRecordFragment.newInstance(pInfo.getGid()));
			} else if (PrdtInfoCommentListFragment.class.getName().equals(
					clas.getName())) {
				map.put(clas.getName(),
						PrdtInfoCommentListFragment.newInstance(pInfo.getGid()));
			}
			fm = map.get(clas.getName());
		}
		return fm;
	}

}
