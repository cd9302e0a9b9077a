/*
 * Serializable response wrapping a list of DynamicOverlay entries. The plain accessors store and
 * return the list exactly as given.
 */
package com.welvivia.response;

import java.io.Serializable;
import java.util.List;

public class DynamicOverlayResponse extends BaseResponse implements Serializable {


    private static final long serialVersionUID = -3197194216691318595L;

    private List<DynamicOverlay> dynamicOverlayList;

    public List<DynamicOverlay> getDynamicOverlayList() {
        return dynamicOverlayList;
    }

    public void setDynamicOverlayList(List<DynamicOverlay> dynamicOverlayList) {
        this.dynamicOverlayList = dynamicOverlayList;
    }
}
