/*
 * Builds a "Clahe" filter representation from tile size, clip limit and itr, all kept as strings,
 * plus a channel count, and passes true as the last constructor argument. It uses the same blank
 * filter, ImageFilterClahe, as ClaheScriptObject, and differs from it only in the extra channels
 * argument and that true flag.
 */
package com.welvivia.middlelayer.script.edit;

import android.content.Context;

import com.welvivia.filters.ImageFilter;
import com.welvivia.filters.edit.ImageFilterClahe;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.edit.FilterRepresentationClahe;
import com.welvivia.middlelayer.script.Script;
import com.welvivia.middlelayer.script.ScriptObject;

public class ClaheLiveScriptObject extends ScriptObject implements Script {

    private String tileSize;

    private String clipLimit;

    private String itr;

    /**
     * Package-private with no accessor; it stays 0 unless code in this package assigns it, and
     * that value goes straight to the representation.
     */
    int channels;

    public String getTileSize() {
        return tileSize;
    }

    public void setTileSize(String tileSize) {
        this.tileSize = tileSize;
    }

    public String getClipLimit() {
        return clipLimit;
    }

    public void setClipLimit(String clipLimit) {
        this.clipLimit = clipLimit;
    }

    public String getItr() {
        return itr;
    }

    public void setItr(String itr) {
        this.itr = itr;
    }

    @Override
    public FilterRepresentation getFilterRepresentation(Context context, int imageWidth, int imageHeight) {

        FilterRepresentationClahe filterRep = new FilterRepresentationClahe("Clahe", tileSize, clipLimit, itr, channels, true);

        super.setcommonParams(filterRep, context);

        return filterRep;
    }

    @Override
    public ImageFilter getImageFilterBlankObject() {

        return new ImageFilterClahe();
    }

}
