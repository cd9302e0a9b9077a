/*
 * Holds the settings shared by the filter representations: a name, a seekbar count, optional input
 * and output file paths, type flags, the numbers of bitmaps needed to apply and to save, and an
 * optional original Mat. Subclasses add their own parameters and set the bitmap counts in their
 * constructors.
 */
package com.welvivia.filters.representation;

import java.util.List;

import org.opencv.core.Mat;

public class  FilterRepresentation {
    private static final String LOGTAG = "FilterRep";
    public boolean inputIsMat;
    public boolean outputIsMat;
    public boolean fillOriginal;
    
    /**
     * Stay 0 unless a subclass constructor sets them.
     */
    public int requiredBitmapsApply;
    public int requiredBitmapsSave;
    /**
     * Null means the image comes from the caller; a path makes filters such as
     * ImageFilterVividLight read from this file instead.
     */
    private String inputImage = null;
    private String outputImage = null;
    public String inputType;

    private int mNumSeekbars;
    private String mName;
    private Mat originalMat;

    public FilterRepresentation(String name)
    {
        setmName(name);
    }
    
    /**
     * The base returns null rather than an empty list, so callers must check before iterating.
     */
    public List<SeekBarRepresentation> getSeekbarRepList()
    {
        return null;
    }
    
    public String getmName() {
        return mName;
    }


    public void setmName(String mName) {
        this.mName = mName;
    }


    public int getmNumSeekbars() {
        return mNumSeekbars;
    }


    public void setmNumSeekbars(int mNumSeekbars) {
        this.mNumSeekbars = mNumSeekbars;
    }

    public String getInputImage() {
        return inputImage;
    }

    public void setInputImage(String inputImage) {
        this.inputImage = inputImage;
    }

    public String getOutputImage() {
        return outputImage;
    }

    public void setOutputImage(String outputImage) {
        this.outputImage = outputImage;
    }

    public String getInputType() {
        return inputType;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }

    public Mat getOriginalMat() {
        return originalMat;
    }

    public void setOriginalMat(Mat originalMat) {
        this.originalMat = originalMat;
    }
    
    /**
     * Frees the Mat's native memory and drops the reference, so a second call does nothing.
     */
    public void releaseOriginalMat()
    {
        if(originalMat != null)
        {
            originalMat.release();
            originalMat = null;
        }
    }
}
