/*
 * Leaf node of the region tree, holding a district id and its name.
 */
package com.midano.ueklb.entity.data;

import com.midano.ueklb.entity.MEntity;

/**
 * 由XmlParserHandler从assets/province_data.xml解析
 */
public class District extends MEntity{
	private String did;
	private String name;

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
