/*
 * Stores one slider's settings as optional XML child elements read by the Simple XML framework: a
 * name, a default value, and large and small icon strings. OnClick holds lists of these.
 */
package com.welvivia.xmlParser;

import org.simpleframework.xml.Element;

public class Seekbar {
	@Element(required = false)
	private String seekbar_name;
	/**
	 * Reads as 0 when the element is missing, and no range is enforced here.
	 */
	@Element(required = false)
	private int default_value;
	@Element(required = false)
	private String seekbar_largeicon;
	@Element(required = false)
	private String seekbar_smallicon;

	public Seekbar() {

	}

	/**
	 * The small icon comes before the large icon in the parameter list, the reverse of the field
	 * order, so check argument order when calling.
	 */
	public Seekbar(String seekbar_name, int default_value, String seekbar_smallicon, String seekbar_largeicon) {
		super();
		this.seekbar_name = seekbar_name;
		this.default_value = default_value;
		this.seekbar_largeicon = seekbar_largeicon;
		this.seekbar_smallicon = seekbar_smallicon;
	}

	public String getSeekbar_smallicon() {
		return seekbar_smallicon;
	}

	public void setSeekbar_smallicon(String seekbar_smallicon) {
		this.seekbar_smallicon = seekbar_smallicon;
	}

	public String getSeekbar_largeicon() {
		return seekbar_largeicon;
	}

	public void setSeekbar_largeicon(String seekbar_largeicon) {
		this.seekbar_largeicon = seekbar_largeicon;
	}

	public String getSeekbar_name() {
		return seekbar_name;
	}

	public void setSeekbar_name(String seekbar_name) {
		this.seekbar_name = seekbar_name;
	}

	public int getDefault_value() {
		return default_value;
	}

	public void setDefault_value(int default_value) {
		this.default_value = default_value;
	}

}
