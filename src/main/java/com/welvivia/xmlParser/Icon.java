/*
 * Pairs an icon name with an address as two optional XML child elements, carries no @Root, and is
 * nested inside DynamicPack and OnClick, alone or in lists.
 */
package com.welvivia.xmlParser;

import org.simpleframework.xml.Element;

public class Icon {
	@Element(required = false)
	private String icon_name;
	@Element(required = false)
	private String icon_address;

	public Icon() {

	}

	public Icon(String icon_name, String icon_address) {
		super();
		this.icon_name = icon_name;
		this.icon_address = icon_address;
	}

	public String getIcon_name() {
		return icon_name;
	}

	public void setIcon_name(String icon_name) {
		this.icon_name = icon_name;
	}

	public String getIcon_address() {
		return icon_address;
	}

	public void setIcon_address(String icon_address) {
		this.icon_address = icon_address;
	}

}
