package com.region.xml.model;

// SHELL: finished by its area's issue.
public class District {
	public District(String name, String code) {
	}

	public String getName() {
		return null;
	}

	public String getCode() {
		return null;
	}
}
