/*
 * Holds a province's name and its city list, which RegionXmlHandler fills during parsing through
 * the returned live list.
 */
package com.region.xml.model;

import java.util.ArrayList;
import java.util.List;

public class Province {
	private String name;
	private List cityList = new ArrayList();

	public Province(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List getCityList() {
		return cityList;
	}
}
