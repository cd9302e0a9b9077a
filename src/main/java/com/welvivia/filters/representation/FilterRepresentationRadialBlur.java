/*
 * Holds the settings for a radial blur: a centre point given as floats cX and cY, amount and
 * thresholdRadius seek bars, and int direction and divisions values. Each has a getter and setter,
 * and none is checked or clamped.
 */
package com.welvivia.filters.representation;

public class FilterRepresentationRadialBlur extends FilterRepresentation {

    private SeekBarRepresentation amount;
    private SeekBarRepresentation thresholdRadius;
    private int direction;
    private int divisions; 
    private float cX;
    private float cY;

    public FilterRepresentationRadialBlur(String name,float cX,float cY,SeekBarRepresentation amount,SeekBarRepresentation thresholdRadius,int direction,int divisions) {
        // All six values go through their setters, which only assign. requiredBitmapsApply and
        // requiredBitmapsSave are not assigned here, so they keep the values they have after
        // super(name).
        super(name);
        setAmount(amount);
        setThresholdRadius(thresholdRadius);
        setcX(cX);
        setcY(cY);
        setDivisions(divisions);
        setDirection(direction);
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

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public int getDivisions() {
		return divisions;
	}

	public void setDivisions(int divisions) {
		this.divisions = divisions;
	}
}
