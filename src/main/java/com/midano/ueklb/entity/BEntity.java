/*
 * Holds the result of one service call: a code, a message, a list of MEntity results and an
 * optional extra object.
 */
package com.midano.ueklb.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：服务调用结果，回调给UekCallBack.onUekResult
 */
public class BEntity {
	/**
	 * "1"为成功，"-101"为网络请求失败
	 */
	private String rCode;
	private String rMsg;
	/**
	 * 结果数据，构造时创建，不为null
	 */
	private List<MEntity> rData = new ArrayList<MEntity>();
	/**
	 * 附加信息：资源地址、订单号、购物车ID、文件路径或版本信息Map
	 */
	private Object rRem;

	public BEntity(String rCode, String rMsg) {
		this.rCode = rCode;
		this.rMsg = rMsg;
	}

	/**
	 * 取第一条数据，没有数据时返回null
	 */
	public MEntity getSimp() {
		// Callers expecting one record can use this instead of checking the list size.
		return rData.isEmpty() ? null : rData.get(0);
	}

	public String getrCode() {
		return rCode;
	}

	public void setrCode(String rCode) {
		this.rCode = rCode;
	}

	public String getrMsg() {
		return rMsg;
	}

	public void setrMsg(String rMsg) {
		this.rMsg = rMsg;
	}

	/**
	 * Returns the list itself and there is no setter, so results are added through this list.
	 */
	public List<MEntity> getrData() {
		return rData;
	}

	public Object getrRem() {
		return rRem;
	}

	public void setrRem(Object rRem) {
		this.rRem = rRem;
	}
}
