/*
 * Keeps a single WeChat OAuth token row in the KJDB database and reads it back with expiry checks.
 * saveWxToken deletes every WxToken row before saving, so each reader takes the first row of
 * findAll. Readers return null or false when no row exists or the deadline has passed; loadOpenid
 * checks no deadline.
 */
package com.midano.ueklb.localdb;

import android.content.Context;

import com.midano.ueklb.entity.wxentity.WxOauthToken;
import com.midano.ueklb.until.TimeUtil;

import java.util.Calendar;
import java.util.List;

public class WxTokenDb extends DbBase{

	public WxTokenDb(Context context) {
		super(context);
	}
	public void saveWxToken(WxOauthToken wxToken){
		db.deleteByWhere(WxToken.class, null);
		WxToken deo=new WxToken();
		deo.setToken(wxToken.getAccess_token());
		deo.setRtoken(wxToken.getRefresh_token());
		deo.setOpenid(wxToken.getOpenid());
		deo.setUnionid(wxToken.getUnionid());
		 // this is the deadline
		long vtime=TimeUtil.getCalendar().getTime().getTime()/1000+wxToken.getExpires_in();
		// The deadline is in epoch seconds: with an expires_in of 7200 it lies two hours after
		// now.
		deo.setVtime(vtime);
		// This is a yyyy-MM-dd date with no time part, so the refresh token is judged by calendar
		// day.
		deo.setRvtime(TimeUtil.addCalenderDay(29));
		db.save(deo);
	}
	
	public String loadToken(){
		String tk=null;
		List<WxToken> dlist=db.findAll(WxToken.class);
		if(dlist!=null&&dlist.size()>0){
			WxToken da=dlist.get(0);
			long ntime=TimeUtil.getCalendar().getTime().getTime()/1000;
			if(ntime<da.getVtime()) {
				tk=da.getToken(); 
			}
		}
		return tk;
	}
	
	public String loadRToken(){
		String tk=null;
		List<WxToken> dlist=db.findAll(WxToken.class);
		if(dlist!=null&&dlist.size()>0){
			WxToken da=dlist.get(0);
			String rvtime=da.getRvtime();
			Calendar rtime=TimeUtil.stringToCalendar(rvtime);
			if(rtime.after(TimeUtil.getCalendar())) {
				tk=da.getRtoken();
			}
		}
		
		
		return tk;
	}
	
	/**
	 * 
	 * @return if RToken is not null,and not died,true, else return false
	 */
	public boolean checkRtokenValid(){
		boolean rb=false;
		List<WxToken> dlist=db.findAll(WxToken.class);
		if(dlist!=null&&dlist.size()>0){
			WxToken da=dlist.get(0);
			// dayOfMinus with a null second argument gives whole days from today's midnight to the
			// refresh date; more than 2 means at least 3 days remain.
			if(da!=null&&TimeUtil.dayOfMinus(TimeUtil.stringToCalendar(da.getRvtime()).getTime(),null)>2) {
				//regard rtoken is valid
				rb=true;
			}
		}
		return rb;
	}
	public String loadOpenid(){
		String tk=null;
		List<WxToken> dlist=db.findAll(WxToken.class);
		if(dlist!=null&&dlist.size()>0){
			WxToken da=dlist.get(0);
			tk=da.getOpenid();
		}
		return tk;
	}
}
