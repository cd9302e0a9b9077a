/*
 * Maps one XML pack element onto a bean through the Simple XML framework. The bean holds a single
 * icon, a cover address, a sort order, an id, country and language tag strings, and two wrapped
 * lists of icons and item addresses. Every element is optional, so a document missing any of them
 * still reads. Absent text and list fields stay null, and an absent sort_order stays 0.
 */
package com.welvivia.xmlParser;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class DynamicPack {
	@Element(required = false)
	private Icon icon;

	@Element(required = false)
	private String cover_address;

	@Element(required = false)
	private int sort_order;

	@Element(required = false)
	private String pack_id;

	@Element(required = false)
	private String country_tags;
	@Element(required = false)
	private String language_tags;

	/**
	 * Read from a wrapping element named after the field, which holds Icon entries. When that
	 * wrapper is absent the list stays null rather than empty, so callers must check for null
	 * before iterating.
	 */
	@ElementList(required = false)
	private List<Icon> list_of_icons;
	@ElementList(required = false)
	private List<String> list_of_item_address;

	public DynamicPack() {

	}

	/**
	 * Fills every field except cover_address, which stays null until setCover_address is called or
	 * the XML supplies it.
	 */
	public DynamicPack(Icon icon, String font_path, int sort_order, String pack_id, String country_tags,
			String language_tags, String credits, List<String> list_of_item_address, List<Icon> list_of_icons) {
		super();
		this.icon = icon;

		this.sort_order = sort_order;

		this.pack_id = pack_id;

		this.country_tags = country_tags;

		this.language_tags = language_tags;

		this.list_of_icons = list_of_icons;

		this.list_of_item_address = list_of_item_address;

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

	public List<String> getList_of_item_address() {
		return list_of_item_address;
	}

	public void setList_of_item_address(List<String> list_of_item_address) {
		this.list_of_item_address = list_of_item_address;
	}

	public Icon getIcon() {
		return icon;
	}

	public void setIcon(Icon icon) {
		this.icon = icon;
	}

	public List<Icon> getList_of_icons() {
		return list_of_icons;
	}

	public void setList_of_icons(List<Icon> list_of_icons) {
		this.list_of_icons = list_of_icons;
	}

	public String getCover_address() {
		return cover_address;
	}

	public void setCover_address(String cover_address) {
		this.cover_address = cover_address;
	}

}
