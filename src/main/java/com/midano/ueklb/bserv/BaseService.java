/*
 * Base for service classes. runSimpleService posts parameters through the shared ServiceHelper and
 * reports the outcome to a callback as a BEntity carrying only a result code and message.
 */
package com.midano.ueklb.bserv;

import com.midano.ueklb.UEKConstant;
import com.midano.ueklb.entity.BEntity;
import com.midano.ueklb.entity.resp.BaseRep;
import com.midano.ueklb.task.UekCallBack;
import com.midano.ueklb.until.JsonUtils;

import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * 类描述：调用接口基础
 */
class BaseService {

	protected ServiceHelper mHelper = ServiceHelper.getInstance();

	protected UekCallBack uekCallBack;

	public BaseService(UekCallBack uekCallBack) {
		this.uekCallBack = uekCallBack;
	}

	/**
	 * The callback parameter, not the field set in the constructor, receives the result.
	 */
	protected void runSimpleService(final String method, Map paramsMap,
			final UekCallBack uekCallBack) {
		System.out.println(JsonUtils.toJson(paramsMap));
		mHelper.runServicePost(method, paramsMap, new HttpCallBack() {
			@Override
			public void onSuccess(String rJson) {
				super.onSuccess(rJson);
				KJLoger.debug("服务名：" + method + "->结果:" + rJson);
				BaseRep bRes = JsonUtils.fromJson(rJson, BaseRep.class);
				uekCallBack.onUekResult(new BEntity(bRes.getrCode(), bRes
						.getrMsg()));
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				KJLoger.debug("服务名：" + method + "->失败:" + errorNo + "---"
						+ strMsg);
				// Network failures are reported with code "-101" and a message looked up from
				// errorNo.
				uekCallBack.onUekResult(new BEntity("-101", UEKConstant.ErrorMesg
						.getIntentEM(errorNo)));
			}
		});
	}
}
