/*
 * Response carrying a list of result entries, each a URL paired with a name, plus a type string;
 * setResults builds that list from two parallel lists, while setResultDetails stores a ready-made
 * one.
 */
package com.welvivia.shop.response;

import com.welvivia.response.BaseResponse;
import com.welvivia.response.ShopResultDetail;

import java.util.ArrayList;
import java.util.List;

public class MoreResultsResponse extends BaseResponse
{
	private List<ShopResultDetail> resultDetails;
	private String type;
	
	/**
	 * Pairs the lists by index, so resultNames must hold at least as many entries as resultUrls or
	 * get throws IndexOutOfBoundsException; extra names are ignored, and two URLs with two names
	 * give two details in the same order.
	 */
	public void setResults(List<String> resultUrls, List<String> resultNames)
	{
		List<ShopResultDetail> resultList = new ArrayList<ShopResultDetail>();
		ShopResultDetail res;
		for(int i=0;i<resultUrls.size();i++){
			res = new ShopResultDetail();
			res.setResultUrl(resultUrls.get(i));
			res.setResultName(resultNames.get(i));
			resultList.add(res);
			}
		// Replaces any earlier list rather than appending to it.
		resultDetails = resultList;
	}

	public List<ShopResultDetail> getResultDetails() {
		return resultDetails;
	}

	public void setResultDetails(List<ShopResultDetail> resultDetails) {
		this.resultDetails = resultDetails;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	
}
