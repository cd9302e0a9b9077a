/*
 * Models one pack entry read from XML by the Simple XML framework. It combines listing data
 * (place, item count, id, title, type, sort order) with display and loading data (icon names and
 * paths, an address, a script path, a folder address, a level, a background, a parent name and a
 * download URL). An optional nested onclick element is parsed into an OnClick, so a Pack is the
 * root of a small tree that can reach Seekbar and Icon objects. Every element is optional: missing
 * strings and the OnClick stay null, and missing ints stay 0.
 */
package com.welvivia.xmlParser;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class Pack {

	@Element(required = false)
	private String my_place;

	/**
	 * A plain stored number, not derived from or checked against any list here.
	 */
	@Element(required = false)
	private int num_items;

	@Element(required = false)
	private String pack_id;

	@Element(required = false)
	private String pack_title;

	@Element(required = false)
	private String pack_type;

	@Element(required = false)
	private int sort_order;

	@Element(required = false)
	private String icon_name;

	/**
	 * Kept beside icon_name as a separate value, and this class does not choose between the two.
	 */
	@Element(required = false)
	private String icon_name_default;

	@Element(required = false)
	private String my_address;

	@Element(required = false)
	private String icon_path;

	@Element(required = false)
	private String script_path;

	/**
	 * Parsed from a nested element named onclick. When that element is absent it stays null, so
	 * callers reading click settings must check it first.
	 */
	@Element(required = false)
	private OnClick onclick;

	@Element(required = false)
	private String folder_address;

	/**
	 * An int, so a missing level reads as 0 and cannot be told apart from an explicit 0.
	 */
	@Element(required = false)
	private int my_level;

	@Element(required = false)
	private String my_bg;

	@Element(required = false)
	private String parent_name;

	@Element(required = false)
	private String download_url;

	public Pack() {
	}

	/**
	 * Fills the display and loading fields only. my_place, num_items, pack_id, pack_title,
	 * pack_type and sort_order keep their defaults of null or 0 until set.
	 */
	public Pack(String icon_name, String icon_name_default, String my_address, String icon_path, String script_path,
			OnClick onclick, String folder_address, int my_level, String my_bg, String parent_name,
			String download_url) {
		super();
		this.icon_name = icon_name;
		this.icon_name_default = icon_name_default;
		this.my_address = my_address;
		this.icon_path = icon_path;
		this.script_path = script_path;
		this.onclick = onclick;
		this.folder_address = folder_address;
		this.my_level = my_level;
		this.my_bg = my_bg;
		this.parent_name = parent_name;
		this.download_url = download_url;

	}

	public String getFolder_address() {
		return folder_address;
	}

	public void setFolder_address(String folder_address) {
		this.folder_address = folder_address;
	}

	public String getIcon_name() {
		return icon_name;
	}

	public void setIcon_name(String icon_name) {
		this.icon_name = icon_name;
	}

	public String getIcon_name_default() {
		return icon_name_default;
	}

	public void setIcon_name_default(String icon_name_default) {
		this.icon_name_default = icon_name_default;
	}

	public String getMy_address() {
		return my_address;
	}

	public void setMy_address(String my_address) {
		this.my_address = my_address;
	}

	public String getIcon_path() {
		return icon_path;
	}

	public void setIcon_path(String icon_path) {
		this.icon_path = icon_path;
	}

	public String getScript_path() {
		return script_path;
	}

	public void setScript_path(String script_path) {
		this.script_path = script_path;
	}

	public OnClick getOnclick() {
		return onclick;
	}

	public void setOnclick(OnClick onclick) {
		this.onclick = onclick;
	}

	public String getMy_place() {
		return my_place;
	}

	public void setMy_place(String my_place) {
		this.my_place = my_place;
	}

	public int getMy_level() {
		return my_level;
	}

	public void setMy_level(int my_level) {
		this.my_level = my_level;
	}

	public String getPack_type() {
		return pack_type;
	}

	public void setPack_type(String pack_type) {
		this.pack_type = pack_type;
	}

	public String getPack_id() {
		return pack_id;
	}

	public void setPack_id(String pack_id) {
		this.pack_id = pack_id;
	}

	public String getPack_title() {
		return pack_title;
	}

	public void setPack_title(String pack_title) {
		this.pack_title = pack_title;
	}

	public int getNum_items() {
		return num_items;
	}

	public void setNum_items(int num_items) {
		this.num_items = num_items;
	}

	public int getSort_order() {
		return sort_order;
	}

	public void setSort_order(int sort_order) {
		this.sort_order = sort_order;
	}

	public String getMy_bg() {
		return my_bg;
	}

	public void setMy_bg(String my_bg) {
		this.my_bg = my_bg;
	}

	public String getParent_name() {
		return parent_name;
	}

	public void setParent_name(String parent_name) {
		this.parent_name = parent_name;
	}

	public String getDownload_url() {
		return download_url;
	}

	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}
}
