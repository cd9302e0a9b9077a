/*
 * Holds a mirror filter's int mirrorType and float amount. The field defaults of 1 and 0.5f are
 * always replaced, because the only constructor assigns both; it also sets the inherited counts to
 * 4 and 2.
 */
package com.welvivia.filters.representation;

public class FilterRepresentationMirror extends FilterRepresentation {
    private int mirrorType = 1;
    private float amount = 0.5f;

    public FilterRepresentationMirror(String name, int mirrorType, float amount) {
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
