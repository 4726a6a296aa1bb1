/*
 * Holds a city's name and its district list, which RegionXmlHandler fills during parsing through
 * the returned live list.
 */
package com.region.xml.model;

import java.util.ArrayList;
import java.util.List;

public class City {
	private String name;
	private List districtList = new ArrayList();

	public City(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List getDistrictList() {
		return districtList;
	}
}
