package com.welvivia.response;

import java.io.Serializable;

/**
 * One result image of a shop pack: its url and name.
 */
public class ShopResultDetail implements Serializable {

	/**
	 * With a fixed serial version, added or removed fields still read old entries; changing this
	 * value does not.
	 */
	private static final long serialVersionUID = 1L;
	private String resultUrl;
	private String resultName;

	public String getResultUrl() {
		return resultUrl;
	}

	public void setResultUrl(String resultUrl) {
		this.resultUrl = resultUrl;
	}

	public String getResultName() {
		return resultName;
	}

	public void setResultName(String resultName) {
		this.resultName = resultName;
	}
}
