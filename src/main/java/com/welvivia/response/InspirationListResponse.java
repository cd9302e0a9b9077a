/*
 * Serializable wrapper for a list of InspirationObjectDetail entries. Unlike the other response
 * wrappers shown, it does not extend BaseResponse.
 */
package com.welvivia.response;

import java.io.Serializable;
import java.util.List;

public class InspirationListResponse implements Serializable{
	private static final long serialVersionUID = 7853553756253882199L;
	private List<InspirationObjectDetail> inspirationObjectList;

    public List<InspirationObjectDetail> getInspirationObjectList() {
        return inspirationObjectList;
    }

    public void setInspirationObjectList(List<InspirationObjectDetail> inspirationObjectList) {
        this.inspirationObjectList = inspirationObjectList;
    }
}
