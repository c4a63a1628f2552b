/*
 * Top node of the region tree, holding a province id, its name and its cities.
 */
package com.midano.ueklb.entity.data;

import com.midano.ueklb.entity.MEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 由XmlParserHandler从assets/province_data.xml解析
 */
public class Province extends MEntity{
	private String pid;
	private String name;
	/**
	 * Created empty with no setter; cities are added to the returned list.
	 */
	private List<City> clist = new ArrayList<City>();

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<City> getClist() {
		return clist;
	}
}
