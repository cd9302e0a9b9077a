/*
 * Describes what a click triggers, read from an optional onclick element by the Simple XML
 * framework. It holds an integer action code, a child place, a seekbar count and type, a lock
 * flag, an activity name, and three wrapped lists of Seekbar, Icon and String entries. The class
 * only stores these values and does not interpret the codes.
 */
package com.welvivia.xmlParser;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class OnClick {
	/**
	 * A missing element reads as 0, the same as an explicit 0, because the field is a primitive
	 * int.
	 */
	@Element(required = false)
	private int what_to_do;
	@Element(required = false)
	private String my_child_place;
	/**
	 * Stored separately from list_of_seekbars, and nothing here keeps this count equal to that
	 * list's size.
	 */
	@Element(required = false)
	private int number_of_seekbars;
	/**
	 * Defaults to false when the element is missing.
	 */
	@Element(required = false)
	private boolean is_locked;
	@Element(required = false)
	private String activity_name;
	@ElementList(required = false)
	private List<Seekbar> list_of_seekbars;
	@ElementList(required = false)
	private List<Icon> list_of_icons;
	@ElementList(required = false)
	private List<String> list_of_dropdowns;
	@Element(required = false)
	private int seekbar_type;

	public OnClick() {

	}

	/**
	 * Leaves list_of_icons and list_of_dropdowns null, so set them through their setters when
	 * building an instance in code.
	 */
	public OnClick(int what_to_do, String my_child_place, int number_of_seekbars, boolean is_locked, String activity_name,
			List<Seekbar> list_of_seekbars, int seekbar_type) {
		super();
		this.what_to_do = what_to_do;
		this.my_child_place = my_child_place;
		this.number_of_seekbars = number_of_seekbars;
		this.is_locked = is_locked;
		this.activity_name = activity_name;
		this.list_of_seekbars = list_of_seekbars;
		this.seekbar_type = seekbar_type;
	}

	public int getWhat_to_do() {
		return what_to_do;
	}

	public void setWhat_to_do(int what_to_do) {
		this.what_to_do = what_to_do;
	}

	public String getMy_child_place() {
		return my_child_place;
	}

	public void setMy_child_place(String my_child_place) {
		this.my_child_place = my_child_place;
	}

	public int getNumber_of_seekbars() {
		return number_of_seekbars;
	}

	public void setNumber_of_seekbars(int number_of_seekbars) {
		this.number_of_seekbars = number_of_seekbars;
	}

	public boolean isIs_locked() {
		return is_locked;
	}

	public void setIs_locked(boolean is_locked) {
		this.is_locked = is_locked;
	}

	public String getActivity_name() {
		return activity_name;
	}

	public void setActivity_name(String activity_name) {
		this.activity_name = activity_name;
	}

	public List<Seekbar> getList_of_seekbars() {
		return list_of_seekbars;
	}

	public void setList_of_seekbars(List<Seekbar> list_of_seekbars) {
		this.list_of_seekbars = list_of_seekbars;
	}

	public List<Icon> getList_of_icons() {
		return list_of_icons;
	}

	public void setList_of_icons(List<Icon> list_of_icons) {
		this.list_of_icons = list_of_icons;
	}

	public List<String> getList_of_dropdowns() {
		return list_of_dropdowns;
	}

	public void setList_of_dropdowns(List<String> list_of_dropdowns) {
		this.list_of_dropdowns = list_of_dropdowns;
	}

	public int getSeekbar_type() {
		return seekbar_type;
	}

	public void setSeekbar_type(int seekbar_type) {
		this.seekbar_type = seekbar_type;
	}

}
