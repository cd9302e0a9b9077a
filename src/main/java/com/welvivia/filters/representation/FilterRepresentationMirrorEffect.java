/*
 * Holds an int mirrorType and a float amount for a mirror effect, each with a getter and setter.
 * The single constructor overwrites the field defaults of 1 and 0.5f and sets the inherited counts
 * to 4 and 2.
 */
package com.welvivia.filters.representation;

public class FilterRepresentationMirrorEffect extends FilterRepresentation {
    private int mirrorType = 1;
    private float amount = 0.5f;

    public FilterRepresentationMirrorEffect(String name, int mirrorType, float amount) {
        super(name);
        this.mirrorType = mirrorType;
        this.amount = amount;
        requiredBitmapsApply = 4;
        requiredBitmapsSave = 2;
    }

	public int getMirrorType() {
		return mirrorType;
	}

	public void setMirrorType(int mirrorType) {
		this.mirrorType = mirrorType;
	}

	public float getAmount() {
		return amount;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}
}
