/*
 * Holds a pack address and a list of strings to delete, and unlike its neighbors it has no Simple
 * XML annotations and no explicit constructor.
 */
package com.welvivia.xmlParser;

import java.util.List;

public class UnInstaller {
	private String pack_address;
	private List<String> delete_list;

	public String getPack_address() {
		return pack_address;
	}

	public void setPack_address(String pack_address) {
		this.pack_address = pack_address;
	}

	public List<String> getDelete_list() {
		return delete_list;
	}

	public void setDelete_list(List<String> delete_list) {
		this.delete_list = delete_list;
	}
}
