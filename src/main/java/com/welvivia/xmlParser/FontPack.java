/*
 * Holds the settings of one font pack, read from XML by the Simple XML framework. These are the
 * folder, icon and font file paths, a sort order, an id, country and language tag strings, and a
 * credits text. Each element is optional, so missing strings come back null and a missing
 * sort_order comes back 0.
 */
package com.welvivia.xmlParser;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class FontPack {
	@Element(required = false)
	private String folder_address;

	@Element(required = false)
	private String icon_path;

	@Element(required = false)
	private String font_path;

	/**
	 * This is a primitive, so it can never be null, and an absent element reads the same as an
	 * explicit 0.
	 */
	@Element(required = false)
	private int sort_order;

	@Element(required = false)
	private String pack_id;

	@Element(required = false)
	private String country_tags;
	@Element(required = false)
	private String language_tags;

	@Element(required = false)
	private String credits;

	/**
	 * Empty constructor the deserializer uses to create the instance before it fills the fields.
	 */
	public FontPack() {
	}

	/**
	 * Sets every field except folder_address, which must come through setFolder_address or from
	 * deserialization.
	 */
	public FontPack(String icon_path, String font_path, int sort_order, String pack_id, String country_tags,
			String language_tags, String credits) {
		super();
		this.icon_path = icon_path;
		this.font_path = font_path;
		this.sort_order = sort_order;
		this.pack_id = pack_id;
		this.country_tags = country_tags;
		this.language_tags = language_tags;
		this.credits = credits;
	}

	public String getIcon_path() {
		return icon_path;
	}

	public void setIcon_path(String icon_path) {
		this.icon_path = icon_path;
	}

	public String getPack_id() {
		return pack_id;
	}

	public void setPack_id(String pack_id) {
		this.pack_id = pack_id;
	}

	public int getSort_order() {
		return sort_order;
	}

	public void setSort_order(int sort_order) {
		this.sort_order = sort_order;
	}

	public String getFont_path() {
		return font_path;
	}

	public void setFont_path(String font_path) {
		this.font_path = font_path;
	}

	public String getCountry_tags() {
		return country_tags;
	}

	public void setCountry_tags(String country_tags) {
		this.country_tags = country_tags;
	}

	public String getLanguage_tags() {
		return language_tags;
	}

	public void setLanguage_tags(String language_tags) {
		this.language_tags = language_tags;
	}

	public String getCredits() {
		return credits;
	}

	public void setCredits(String credits) {
		this.credits = credits;
	}

	public String getFolder_address() {
		return folder_address;
	}

	public void setFolder_address(String folder_address) {
		this.folder_address = folder_address;
	}

}
