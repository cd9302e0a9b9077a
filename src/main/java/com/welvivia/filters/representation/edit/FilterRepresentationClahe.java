/*
 * Holds the numeric settings for the Clahe filter: tile size, clip limit, an iteration count, a
 * channel count and a live flag. Two constructors parse the first three from strings. Every
 * constructor asks for three bitmaps on apply and two on save.
 */
package com.welvivia.filters.representation.edit;

import com.welvivia.filters.representation.FilterRepresentation;

public class FilterRepresentationClahe extends FilterRepresentation {
    private int tileSize;
    private float clipLimit;
    private int itr;
    /**
     * These two fields are package-private, unlike the others, so classes in this package can read
     * them without the getters.
     */
    int channels;
    boolean live;


    public FilterRepresentationClahe(String name,String sTileSize,String sCliplimit,String sItr,int channels,boolean live) {
        super(name);
        // Integer.parseInt and Float.parseFloat throw NumberFormatException on text that is not a
        // number, so one bad string aborts construction.
        tileSize = Integer.parseInt(sTileSize);
        clipLimit = Float.parseFloat(sCliplimit);
        itr = Integer.parseInt(sItr);
        this.channels = channels;
        this.live = live;
        requiredBitmapsApply=3;
        requiredBitmapsSave=2;
    }

    /**
     * This leaves channels at 0 and live at false, the Java defaults.
     */
    public FilterRepresentationClahe(String name, String sTileSize, String sCliplimit, String sItr) {
        super(name);
        tileSize = Integer.parseInt(sTileSize);
        clipLimit = Float.parseFloat(sCliplimit);
        itr = Integer.parseInt(sItr);
        requiredBitmapsApply=3;
        requiredBitmapsSave=2;
    }

    /**
     * Tile size, clip limit, iterations and channels all start at 0, and live starts false, until
     * their setters run.
     */
    public FilterRepresentationClahe(String name) {
        super(name);
        requiredBitmapsApply=3;
        requiredBitmapsSave=2;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public int getChannels() {
        return channels;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    public int getTileSize() {
        return tileSize;
    }

    public void setTileSize(int tileSize) {
        this.tileSize = tileSize;
    }

    public float getClipLimit() {
        return clipLimit;
    }

    public void setClipLimit(float clipLimit) {
        this.clipLimit = clipLimit;
    }

    public int getItr() {
        return itr;
    }

    public void setItr(int itr) {
        this.itr = itr;
    }




}
