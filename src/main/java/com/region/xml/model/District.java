/*
 * An unchanging name and code pair for one district, built from a district element's two
 * attributes.
 */
package com.region.xml.model;

public class District {
	private String name;
	private String code;

	public District(String name, String code) {
		this.name = name;
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}
}
