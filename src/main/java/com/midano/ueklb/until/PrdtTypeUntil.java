/*
 * Builds a category tree from a flat list whose elements are all cast to PrdtCategory. getList
 * prefixes every element's curl with rurl and moves the entries matching level and type into rList
 * as roots. attachChildren then recursively gives each node the entries whose pid equals its cid.
 */
package com.midano.ueklb.until;

import com.midano.ueklb.entity.MEntity;
import com.midano.ueklb.entity.data.PrdtCategory;

import java.util.ArrayList;
import java.util.List;

public class PrdtTypeUntil {
	
	private List<MEntity> list=new ArrayList<MEntity>();
	private List<PrdtCategory> rList=new ArrayList<PrdtCategory>();
	
	public PrdtTypeUntil(List<MEntity> list) {
		this.list=list;
	}
	
	public List<PrdtCategory> getList(String level,String type,Object rurl) {
		
		for (int i = 0; i < list.size(); i++) {
			MEntity mtity=list.get(i);
			String url=((PrdtCategory)mtity).getCurl();
			if (url!=null) {
				((PrdtCategory)mtity).setCurl(rurl+url);
			}
			
			// level and type must not be null, since equals is called on them.
			if (level.equals(((PrdtCategory)mtity).getClevel())&&
					type.equals(((PrdtCategory)mtity).getCtype())) {
				rList.add(((PrdtCategory)mtity));
			} 
		}
		list.removeAll(rList);
		attachChildren(rList);
		 return rList;	
	}
	
	
	
	private void attachChildren(List<PrdtCategory> tlist) {
		for (int i = 0; i < tlist.size(); i++) {
			PrdtCategory pty=tlist.get(i);
			for (MEntity mtity : list) {
			    if (pty.getCid().equals(((PrdtCategory)mtity).getPid())) {
				     if (pty.getList()==null) {
					   pty.setList(new ArrayList<PrdtCategory>());
				    }
					pty.getList().add((PrdtCategory)mtity);	
			    }
			}
			if (pty.getList()!=null&&pty.getList().size()>0) {

				list.remove(pty.getList());
				// Recursion descends depth-first into each node's new child list.
				attachChildren(pty.getList());
			}
		} 
	}
	
}
