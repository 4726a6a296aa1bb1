package com.region.xml.parser;

import com.region.xml.model.City;
import com.region.xml.model.District;
import com.region.xml.model.Province;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads province_data.xml: province elements holding city elements holding district elements,
 * each with a "name" attribute (districts also a "code"), in document order.
 */
public class RegionXmlHandler extends DefaultHandler {
	private List provinceList = new ArrayList();
	private Province province;
	private City city;

	public java.util.List getProvinceList() {
		return provinceList;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		String name = attributes.getValue("name");
		if ("province".equals(qName)) {
			province = new Province(name);
			provinceList.add(province);
		} else if ("city".equals(qName)) {
			city = new City(name);
			province.getCityList().add(city);
		} else if ("district".equals(qName)) {
			city.getDistrictList().add(new District(name, attributes.getValue("code")));
		}
	}
}
