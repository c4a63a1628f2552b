/*
 * Extends KJFrame's HttpCallBack with one more abstract hook, onUekResult, which receives a
 * BEntity.
 */
package com.midano.ueklb.task;

import com.midano.ueklb.entity.BEntity;

import org.kymjs.kjframe.http.HttpCallBack;

/*Callback只需要继承这个即可*/
public abstract class UekCallBack extends HttpCallBack {
	public abstract void onUekResult(BEntity ent);
	
}
