/*
 * Holds a float slider setting: a name, a minimum and maximum, a current value, and a separate
 * default that reset() copies back into the value. Callers can write the value in three ways:
 * setValue clamps it into the range, setDirectValue stores it as is, and setValueFromSeekBar maps
 * a 0–100 position onto the range.
 */
package com.welvivia.filters.representation;

public class SeekBarFloatRepresentation{
    private float mMinimum;
    private float mMaximum;
    /**
     * Neither constructor sets this, so it stays 0 until setDefaultValue is called, and reset()
     * before that sets the value to 0.
     */
    private float mDefaultValue;
    private float mValue;

    private String mName;

    private static final String LOGTAG = "SeekBarFloatRep";


    /**
     * Arguments come in the order minimum, value, maximum, and the value is stored without
     * clamping.
     */
    public SeekBarFloatRepresentation(String name, float minimum, float value, float maximum) {
        mName = name;
        mMinimum = minimum;
        mMaximum = maximum;
        mValue = value;
    }

    public SeekBarFloatRepresentation() {
    }

    @Override
    public String toString() {
        return mName + " : " + mMinimum + " < " + mValue + " < " + mMaximum;
    }

    public void reset() {
        mValue = mDefaultValue;
    }

    public float getMinimum() {
        return mMinimum;
    }

    public void setMinimum(float min) {
        mMinimum = min;
    }

    public float getValue() {
        return mValue;
    }

    public void setValue(float val) {
        mValue = val;
        // The minimum is checked before the maximum, so when the minimum exceeds the maximum the
        // maximum wins: min 10, max 5, val 7 gives 5.
        if(mValue < mMinimum)
            mValue = mMinimum;
        if(mValue> mMaximum)
            mValue = mMaximum;
    }

    public void setDirectValue(float val) {
        mValue = val;
    }

    // Maps a seek bar position (0-100) linearly onto [mMinimum, mMaximum]
    public void setValueFromSeekBar(float val) {
        // Example: min -1, max 1, position 50 gives -1 + 2*50/100 = 0. Positions outside 0–100 are
        // not clamped, so min 0, max 10, position 150 gives 15.
        mValue =  mMinimum + ((mMaximum - mMinimum)*val/100);
    }

    public float getMaximum() {
        return mMaximum;
    }

    public void setMaximum(float max) {
        mMaximum = max;
    }

    public void setDefaultValue(float value) {
        mDefaultValue = value;
    }


    public float getDefaultValue() {
        return mDefaultValue;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }
}
