/*
 * Shows the prize balance passed in as the "prizeWithdrawal" argument and checks a withdrawal
 * amount typed by the user before opening a confirmation popup. newInstance stores the balance in
 * the fragment arguments, and initData shows it in tv1. initData also builds the popup with this
 * fragment as its click listener, so the popup's confirm button is handled in widgetClick
 * alongside tv2 and btn1.
 */
package com.midano.uek.fragm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midano.uek.R;
import com.midano.uek.uiay.SimpleFragmActivity;
import com.midano.uek.uihp.PopWithdrawalConfirm;
import com.midano.ueklb.base.BaseFragment;
import com.midano.ueklb.weiget.MEditText;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.SystemTool;

public class WithdrawalsFragment extends BaseFragment {

	@BindView(id = R.id.medt_prize)
	private MEditText editText;
	@BindView(id = R.id.tv1)
	private TextView tv1;
	private PopWithdrawalConfirm popConfirm;

	/**
	 * The balance string goes into the arguments rather than a field, so it is restored along with
	 * the fragment.
	 */
	public static BaseFragment newInstance(String prize) {
		WithdrawalsFragment fragment = new WithdrawalsFragment();
		Bundle bundle = new Bundle();
		bundle.putString("prizeWithdrawal", prize);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_withdrawals, container,
				false);
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		this.setClickListenerById(R.id.tv2);
		this.setClickListenerById(R.id.btn1);
	}

	@Override
	protected void initData() {
		super.initData();
		// Passing this as listener routes the popup's btn_comfirm click back into widgetClick
		// below.
		popConfirm = new PopWithdrawalConfirm(aty, mApplication)
				.setOnClickListener(this);
		tv1.setText(getArguments().getString("prizeWithdrawal"));
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.tv2:
			bundle.putInt("FgmConstKey", 112);
			this.showActivity(SimpleFragmActivity.class, bundle);
			break;

		case R.id.btn1:
			String strAmount = getArguments()
					.getString("prizeWithdrawal");
			if (strAmount == null) {
				ViewInject.toast("获取奖金失败,请稍后重试！");
				return;
			}

			float amount = Float.valueOf(strAmount);

			String prize = editText.getText().toString().trim();

			// A lone dot is rejected here because Float.valueOf cannot parse it; "0.5" passes this
			// check and is caught by the minimum below.
			if ("".equals(prize) || ".".equals(prize)) {
				ViewInject.toast("请输入需要提现的金额！");
				return;
			}

			float pize = Float.valueOf(prize);

			// The minimum is 1: input 0.5 is refused, input 1 goes on.
			if (pize < 1) {
				ViewInject.toast("您提现的金额小于提现的最小额度，请重新输入！");
				return;
			}

			// Only a strictly larger amount is refused; with balance "20" an input of 20 passes
			// and 25 does not.
			if (pize > amount) {
				ViewInject.toast("您提现的金额大于您持有的奖金金额，请重新输入！");
				return;
			}

			SystemTool.hideKeyBoard(aty);
			// The popup is anchored on the clicked button and receives both the requested amount
			// and the full balance.
			popConfirm.showPop(v, pize, amount);
			break;

		// The button lives in the popup; it only shows a toast and closes the popup.
		case R.id.btn_comfirm:
			ViewInject.toast("提现");
			popConfirm.dismiss();
			break;

		default:
			break;
		}
	}

}
