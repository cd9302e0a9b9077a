/*
 * Holds the settings for a linear blur: amount and angle seek bars, an int divisions count and a
 * double maxAllowedLength, each with a getter and setter. Both constructors set the inherited
 * counts to 3 for apply and 2 for save.
 */
package com.welvivia.filters.representation;

public class FilterRepresentationLinearBlur extends FilterRepresentation {
    private SeekBarRepresentation amount;
    private SeekBarRepresentation angle;
    private int divisions; 

    private double maxAllowedLength;

    public FilterRepresentationLinearBlur(String name,SeekBarRepresentation amount,SeekBarRepresentation angle,int divisions,double maxAllowedLength) {
        super(name);

        // The setters only assign, so going through them has the same effect as assigning the
        // fields directly.
        this.setAmount(amount);
        this.setAngle(angle);
        
        this.divisions = divisions;
        this.maxAllowedLength = maxAllowedLength;

        requiredBitmapsApply = 3;
        requiredBitmapsSave = 2;
    }

    /**
     * Leaves amount and angle null and divisions and maxAllowedLength at zero until their setters
     * are called.
     */
    public FilterRepresentationLinearBlur(String name) {
        super(name);
        requiredBitmapsApply = 3;
        requiredBitmapsSave = 2;
    }

	public SeekBarRepresentation getAmount() {
		return amount;
	}

	public void setAmount(SeekBarRepresentation amount) {
		this.amount = amount;
	}

	public SeekBarRepresentation getAngle() {
		return angle;
	}

	public void setAngle(SeekBarRepresentation angle) {
		this.angle = angle;
	}

	public int getDivisions() {
		return divisions;
	}

	public void setDivisions(int divisions) {
		this.divisions = divisions;
	}

	public double getMaxAllowedLength() {
		return maxAllowedLength;
	}

	public void setMaxAllowedLength(double maxAllowedLength) {
		this.maxAllowedLength = maxAllowedLength;
	}
}
