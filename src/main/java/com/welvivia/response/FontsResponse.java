/*
 * Serializable response holding a list of FontDetails entries. The getter and setter pass the list
 * through without copying or null checks.
 */
package com.welvivia.response;

import java.io.Serializable;
import java.util.List;

public class FontsResponse extends BaseResponse implements Serializable {
    private static final long serialVersionUID = -3197194216691318595L;
    private List<FontDetails> fontDetailList;

    public List<FontDetails> getFontDetailList() {
        return fontDetailList;
    }

    public void setFontDetailList(List<FontDetails> fontDetailList) {
        this.fontDetailList = fontDetailList;
    }
}
