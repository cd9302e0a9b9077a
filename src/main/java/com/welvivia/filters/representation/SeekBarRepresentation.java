/*
 * Integer counterpart of the float slider setting: it keeps a named min–max range, a current value
 * and a default that reset() restores. setValue clamps into the range, setDirectValue skips
 * clamping, and setValueFromSeekBar converts a 0–100 position through float arithmetic before
 * casting back to int.
 */
package com.welvivia.filters.representation;

public class SeekBarRepresentation{
    private int mMinimum;
    private int mMaximum;
    /**
     * This stays 0 until setDefaultValue runs, because neither constructor assigns it.
     */
    private int mDefaultValue;
    private int mValue;

    private String mName;

    private static final String LOGTAG = "SeekBarRep";


    /**
     * The value is stored as given, even if it lies outside the minimum and maximum.
     */
    public SeekBarRepresentation(String name, int minimum, int value, int maximum) {
        mName = name;
        mMinimum = minimum;
        mMaximum = maximum;
        mValue = value;
    }

    public SeekBarRepresentation() {
    }

    @Override
    public String toString() {
        return mName + " : " + mMinimum + " < " + mValue + " < " + mMaximum;
    }

    public void reset() {
        mValue = mDefaultValue;
    }

    public int getMinimum() {
        return mMinimum;
    }

    public void setMinimum(int min) {
        mMinimum = min;
    }

    public int getValue() {
        return mValue;
    }

    public void setValue(int val) {
        mValue = val;
        // When the minimum is above the maximum, the second check wins: min 10, max 5, val 7 ends
        // at 5.
        if(mValue < mMinimum)
            mValue = mMinimum;
        if(mValue> mMaximum)
            mValue = mMaximum;
    }

    public void setDirectValue(int val) {
        mValue = val;
    }

    // Maps a seek bar position (0-100) linearly onto [mMinimum, mMaximum]
    public void setValueFromSeekBar(int val) {
        // The cast truncates toward zero: min 0, max 255, position 33 gives 84.15 and stores 84,
        // while min -10, max 0, position 33 gives -6.7 and stores -6.
        mValue = (int) (mMinimum +  ((float)(mMaximum - mMinimum)*(float)val/100.0f));
    }

    public int getMaximum() {
        return mMaximum;
    }

    public void setMaximum(int max) {
        mMaximum = max;
    }

    public void setDefaultValue(int value) {
        mDefaultValue = value;
    }


    public int getDefaultValue() {
        return mDefaultValue;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }
}
