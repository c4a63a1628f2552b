/*
 * SAX handler that builds a province, city and district tree. startElement creates each node from
 * its id and name attributes, and a district is added to the current city at once. A city joins
 * its province, and a province joins the list, only at their end tags. It relies on districts
 * sitting inside cities and cities inside provinces, and it matches element names by qName.
 */
package com.midano.ueklb.xmluntil;

import com.midano.ueklb.entity.data.City;
import com.midano.ueklb.entity.data.District;
import com.midano.ueklb.entity.data.Province;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：解析assets/province_data.xml的省市区数据
 * （province、city、district节点，属性id为编码，name为名称）
 */
public class XmlParserHandler extends DefaultHandler {

	private List<Province> provinceList = new ArrayList<Province>();
	private Province province;
	private City city;

	/**
	 * Returns the live list, which is complete only after parsing ends.
	 */
	public List<Province> getDataList() {
		return provinceList;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if ("province".equals(qName)) {
			province = new Province();
			province.setPid(attributes.getValue("id"));
			province.setName(attributes.getValue("name"));
		} else if ("city".equals(qName)) {
			city = new City();
			city.setCid(attributes.getValue("id"));
			city.setName(attributes.getValue("name"));
		} else if ("district".equals(qName)) {
			District district = new District();
			district.setDid(attributes.getValue("id"));
			district.setName(attributes.getValue("name"));
			city.getDlist().add(district);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if ("city".equals(qName)) {
			province.getClist().add(city);
		} else if ("province".equals(qName)) {
			provinceList.add(province);
		}
	}
}
