/*
 * Serializable response wrapping a list of DynamicPack entries. The plain accessors store and
 * return the list as given, with no copying.
 */
package com.welvivia.response;

import java.io.Serializable;
import java.util.List;

public class DynamicPackResponse extends BaseResponse implements Serializable {


    private static final long serialVersionUID = -3197194216691318595L;

    private List<DynamicPack> dynamicPackList;

    public List<DynamicPack> getDynamicPackList() {
        return dynamicPackList;
    }

    public void setDynamicPackList(List<DynamicPack> dynamicPackList) {
        this.dynamicPackList = dynamicPackList;
    }
}
