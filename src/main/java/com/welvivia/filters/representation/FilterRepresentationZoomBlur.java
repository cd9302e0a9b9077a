/*
 * Holds the settings for a zoom blur: a centre point cX and cY, amount and thresholdRadius seek
 * bars, int direction and divisions, and a double maxAllowedLength. Each can be read and replaced
 * through a getter and setter, with no checks.
 */
package com.welvivia.filters.representation;

public class FilterRepresentationZoomBlur extends FilterRepresentation {

    private SeekBarRepresentation amount;
    private SeekBarRepresentation thresholdRadius;
    private int direction;
    private int divisions; 
    private float cX;
    private float cY;
    
    private double maxAllowedLength;

    /**
     * The parameter order (cX, cY, divisions, direction, then the seek bars) differs from
     * FilterRepresentationRadialBlur, where the seek bars come before direction and divisions, so
     * the two int arguments are easy to swap. The inherited counts are not assigned and keep their
     * values from super(name).
     */
    public FilterRepresentationZoomBlur(String name,float cX,float cY,int divisions,int direction,SeekBarRepresentation amount,SeekBarRepresentation thresholdRadius,double maxAllowedLength) {
        super(name);
        setAmount(amount);
        setThresholdRadius(thresholdRadius);
        setcX(cX);
        setcY(cY);
        this.direction = direction;
        this.divisions = divisions;
        this.maxAllowedLength = maxAllowedLength;
    }

	public SeekBarRepresentation getAmount() {
		return amount;
	}

	public void setAmount(SeekBarRepresentation amount) {
		this.amount = amount;
	}

	public SeekBarRepresentation getThresholdRadius() {
		return thresholdRadius;
	}

	public void setThresholdRadius(SeekBarRepresentation thresholdRadius) {
		this.thresholdRadius = thresholdRadius;
	}

	public float getcX() {
		return cX;
	}

	public void setcX(float cX) {
		this.cX = cX;
	}

	public float getcY() {
		return cY;
	}

	public void setcY(float cY) {
		this.cY = cY;
	}

	public int getDivisions() {
		return divisions;
	}

	public void setDivisions(int divisions) {
		this.divisions = divisions;
	}
	
	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public double getMaxAllowedLength() {
		return maxAllowedLength;
	}

	public void setMaxAllowedLength(double maxAllowedLength) {
		this.maxAllowedLength = maxAllowedLength;
	}
}
