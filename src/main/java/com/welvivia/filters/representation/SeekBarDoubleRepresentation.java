/*
 * Keeps a named double with a minimum and maximum and offers three ways to set it. setValue clamps
 * it, setDirectValue stores it as given, and setValueFromSeekBar maps a 0 to 100 position onto the
 * range. reset restores a separately stored default.
 */
package com.welvivia.filters.representation;

/**
 * Basic representation of a double seekbar
 */
public class SeekBarDoubleRepresentation {
    private static final String LOGTAG = "SeekBarDoubleRep";
    private double mMinimum;
    private double mMaximum;
    private String mName;
    private double mValue;
    private double mDefaultValue;

    public SeekBarDoubleRepresentation(String name, double minimum, double value, double maximum) {
        mName = name;
        mMinimum = minimum;
        mMaximum = maximum;
        mValue = value;
    }

    public SeekBarDoubleRepresentation() {
    }

    @Override
    public String toString() {
        return mName + " : " + mMinimum + " < " + mValue + " < " + mMaximum;
    }

    /**
     * Neither constructor sets mDefaultValue, so reset gives 0.0 until setDefaultValue is called.
     */
    public void reset() {
        mValue = mDefaultValue;
    }

    public double getMinimum() {
        return mMinimum;
    }

    public void setMinimum(double min) {
        mMinimum = min;
    }

    public double getValue() {
        return mValue;
    }

    public void setValue(double value) {
        // Clamps in two steps: with range 0 to 10, 12 becomes 10 and -3 becomes 0. If the minimum
        // exceeds the maximum, the maximum check runs last and wins.
        mValue = value;
        if (mValue < mMinimum) {
            mValue = mMinimum;
        }
        if (mValue > mMaximum) {
            mValue = mMaximum;
        }
    }

    public void setDirectValue(double value) {
    	mValue = value;
    }
    
    /**
     * Linear map with no clamping: with range 10 to 30, 25 gives 10 + 20 * 25 / 100 = 15, but 150
     * gives 40.
     */
    public void setValueFromSeekBar(double seekBarVal) {
        mValue = (mMinimum + ((mMaximum - mMinimum) * seekBarVal) / 100); //100: seekbar max val
    }
    
    public double getMaximum() {
        return mMaximum;
    }

    public void setMaximum(double maximum) {
        mMaximum = maximum;
    }

    public void setDefaultValue(float defaultValue) {
        mDefaultValue = defaultValue;
    }

	public double getDefaultValue() {
		return mDefaultValue;
	}

	public String getmName() {
		return mName;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}
}
