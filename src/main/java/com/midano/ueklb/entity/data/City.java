/*
 * One city node of the region tree, with its id, its name and its districts.
 */
package com.midano.ueklb.entity.data;

import com.midano.ueklb.entity.MEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 由XmlParserHandler从assets/province_data.xml解析
 */
public class City extends MEntity{
	private String cid;
	private String name;
	/**
	 * Created empty with the object and has no setter; districts are added to the returned list.
	 */
	private List<District> dlist = new ArrayList<District>();

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<District> getDlist() {
		return dlist;
	}
}
