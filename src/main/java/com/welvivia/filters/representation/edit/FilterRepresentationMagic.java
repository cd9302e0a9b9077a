/*
 * Settings holder for the Magic filter: three integer sliders for saturation, clarity and
 * vibrance, a tile size, a clip limit and two temporary address strings. Both constructors request
 * three bitmaps on apply and two on save. Neither sets the tile size, clip limit or addresses, so
 * those stay 0 or null until their setters run.
 */
package com.welvivia.filters.representation.edit;

import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.SeekBarRepresentation;

public class FilterRepresentationMagic extends FilterRepresentation {
    private SeekBarRepresentation saturation;
    private SeekBarRepresentation clarity;
    private SeekBarRepresentation vibrance;
    /**
     * These have the same types as the Clahe description's tile size and clip limit, but they are
     * set only through setters and never parsed from strings.
     */
    private int tileSize;
    private float clipLimit;
    private String tempClahe1Address;
    private String tempClahe2Address;

    public FilterRepresentationMagic(String name) {
        super(name);
        requiredBitmapsApply=3;
        requiredBitmapsSave=2;
    }

    /**
     * Sliders are taken in saturation, clarity, vibrance order and stored as the same objects the
     * caller passed in.
     */
    public FilterRepresentationMagic(String name, SeekBarRepresentation sat, SeekBarRepresentation clr, SeekBarRepresentation vib) {
        super(name);
        setSaturation(sat);
        setClarity(clr);
        setVibrance(vib);
        requiredBitmapsApply=3;
        requiredBitmapsSave=2;
    }

    public SeekBarRepresentation getSaturation() {
        return saturation;
    }

    public void setSaturation(SeekBarRepresentation saturation) {
        this.saturation = saturation;
    }

    public SeekBarRepresentation getClarity() {
        return clarity;
    }

    public void setClarity(SeekBarRepresentation clarity) {
        this.clarity = clarity;
    }

    public SeekBarRepresentation getVibrance() {
        return vibrance;
    }

    public void setVibrance(SeekBarRepresentation vibrance) {
        this.vibrance = vibrance;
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

    public String getTempClahe1Address() {
        return tempClahe1Address;
    }

    public void setTempClahe1Address(String tempClahe1Address) {
        this.tempClahe1Address = tempClahe1Address;
    }

    public String getTempClahe2Address() {
        return tempClahe2Address;
    }

    public void setTempClahe2Address(String tempClahe2Address) {
        this.tempClahe2Address = tempClahe2Address;
    }
}
