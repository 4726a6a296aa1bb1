package com.region.xml.model;

// SHELL: finished by its area's issue.
public class Province {
	public String getName() {
		return null;
	}

	public java.util.List getCityList() {
		return null;
	}
}
