package com.region.xml.model;

// SHELL: finished by its area's issue.
public class City {
	public String getName() {
		return null;
	}

	public java.util.List getDistrictList() {
		return null;
	}
}
