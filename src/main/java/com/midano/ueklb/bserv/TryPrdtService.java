/*
 * Loads the user's trial application list through the "myTryoutApplyList" service, using
 * runServicePost rather than the runServiceNoCashPost used by the cart calls. It reports the
 * result through uekCallBack as a BEntity.
 */
package com.midano.ueklb.bserv;

import com.midano.ueklb.UEKConstant;
import com.midano.ueklb.entity.BEntity;
import com.midano.ueklb.entity.resp.PrdtTryListRep;
import com.midano.ueklb.task.UekCallBack;
import com.midano.ueklb.until.JsonUtils;

import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.utils.KJLoger;

public class TryPrdtService extends BaseService{
	
	//我的试用列表
	private final static String TRYAPPLYLIST = "myTryoutApplyList";

	public TryPrdtService(UekCallBack uekCallBack) {
		super(uekCallBack);
	}
	
	/**
	 * On code "1" the list goes into rData and rurl into rRem. Any other code yields a fresh
	 * BEntity holding only the code and message. Transport failures arrive as code "-101".
	 */
	public void loadMyTryList(Map<String,String> params){
		mHelper.runServicePost(TRYAPPLYLIST, params, new HttpCallBack(){
			@Override
			public void onSuccess(String rJson) {
				super.onSuccess(rJson);
				KJLoger.debug("服务名："+TRYAPPLYLIST+"->结果:"+rJson);
				PrdtTryListRep bRes = JsonUtils.fromJson(rJson, PrdtTryListRep.class);
				BEntity bEntity = new BEntity(bRes.getrCode(),bRes.getrMsg());
				if("1".equals(bRes.getrCode())){
					bEntity.getrData().addAll(bRes.getList());
					bEntity.setrRem(bRes.getRurl());
					if(uekCallBack!=null)uekCallBack.onUekResult(bEntity);
				}else if(uekCallBack!=null){
					uekCallBack.onUekResult(
							new BEntity(bRes.getrCode(),bRes.getrMsg()));
				}
			}
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				KJLoger.debug("服务名："+TRYAPPLYLIST+"->失败:"+errorNo+"---"+strMsg);
				if(uekCallBack!=null)uekCallBack.onUekResult(
						new BEntity("-101",UEKConstant.ErrorMesg.getIntentEM(errorNo)));
			}
		});
	}
}
