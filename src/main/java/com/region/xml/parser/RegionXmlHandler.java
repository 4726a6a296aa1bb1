package com.region.xml.parser;

import org.xml.sax.helpers.DefaultHandler;

// SHELL: finished by its area's issue.
public class RegionXmlHandler extends DefaultHandler {
	public java.util.List getProvinceList() {
		return null;
	}
}
