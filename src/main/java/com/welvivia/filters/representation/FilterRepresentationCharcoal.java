package com.welvivia.filters.representation;

import android.graphics.PorterDuff;
import android.graphics.Shader;

/**
 * Settings for the charcoal filter: seekbars, up to four pencil images, an optional paper image
 * and the blend modes used when combining them.
 */
public class FilterRepresentationCharcoal extends FilterRepresentation {

    /**
     * The field is spelled theshold, and its getter and setter use the same spelling.
     */
    private SeekBarRepresentation theshold,levelAdjust,thickness,brightness,alpha;
    
    private String pencil1,pencil2,pencil3,pencil4,paper;
    
    private int quality;
    
    private int gaussianR;
    
    private float sigma;

    private PorterDuff.Mode paperMode, colorMode,shaderMode;

    private int color;

    private Shader shader;

    private int effectOrder;
    
    /**
     * Parameter order matters: the five seekbars come first, then the four pencil paths and the
     * paper path, then the numeric settings, blend modes, color, shader and effect order.
     */
    public FilterRepresentationCharcoal(String name,SeekBarRepresentation theshold,SeekBarRepresentation levelAdjust,SeekBarRepresentation thickness,SeekBarRepresentation brightness,SeekBarRepresentation alpha,
        String pencil1,String pencil2, String pencil3,String pencil4,String paper,int quality, int gaussianR, float sigma,PorterDuff.Mode paperMode,PorterDuff.Mode colorMode,PorterDuff.Mode shaderMode,int color,Shader shader,int effectOrder) {
        super(name);
        
        this.theshold = theshold;
        this.levelAdjust = levelAdjust;
        this.thickness = thickness;
        this.brightness = brightness;
        this.alpha = alpha;
        this.pencil1 = pencil1;
        this.pencil2 = pencil2;
        this.pencil3 = pencil3;
        this.pencil4 = pencil4;
        this.paper = paper;
        this.quality = quality;
        this.gaussianR = gaussianR;
        this.sigma = sigma;
        this.paperMode = paperMode;
        this.colorMode = colorMode;
        this.color = color;
        this.shader = shader;
        this.effectOrder = effectOrder;
        this.shaderMode = shaderMode;

        // The charcoal filter needs 4 bitmaps to apply and 2 to save.
        requiredBitmapsApply = 4;
        requiredBitmapsSave = 2;

        // The paper branch sets the same counts as above, so a null paper does not change how many
        // bitmaps are needed.
        if(paper != null) {
            requiredBitmapsApply = 4;
            requiredBitmapsSave = 2;
        }
    }


    public PorterDuff.Mode getShaderMode() {
        return shaderMode;
    }


    public void setShaderMode(PorterDuff.Mode shaderMode) {
        this.shaderMode = shaderMode;
    }

    /**
     * @return the shader
     */
    public Shader getShader()
    {
        return shader;
    }


    /**
     * @param shader the shader to set
     */
    public void setShader(Shader shader)
    {
        this.shader = shader;
    }


    /**
     * @return the effectOrder
     */
    public int getEffectOrder()
    {
        return effectOrder;
    }


    /**
     * @param effectOrder the effectOrder to set
     */
    public void setEffectOrder(int effectOrder)
    {
        this.effectOrder = effectOrder;
    }


    /**
     * @return the color
     */
    public int getColor()
    {
        return color;
    }


    /**
     * @param color the color to set
     */
    public void setColor(int color)
    {
        this.color = color;
    }


    /**
     * @return the paper
     */
    public String getPaper()
    {
        return paper;
    }


    /**
     * @param paper the paper to set
     */
    public void setPaper(String paper)
    {
        this.paper = paper;
    }


    /**
     * @return the paperMode
     */
    public PorterDuff.Mode getPaperMode()
    {
        return paperMode;
    }


    /**
     * @param paperMode the paperMode to set
     */
    public void setPaperMode(PorterDuff.Mode paperMode)
    {
        this.paperMode = paperMode;
    }


    /**
     * @return the colorMode
     */
    public PorterDuff.Mode getColorMode()
    {
        return colorMode;
    }


    /**
     * @param colorMode the colorMode to set
     */
    public void setColorMode(PorterDuff.Mode colorMode)
    {
        this.colorMode = colorMode;
    }

    /**
     * @return the theshold
     */
    public SeekBarRepresentation getTheshold()
    {
        return theshold;
    }



    /**
     * @param theshold the theshold to set
     */
    public void setTheshold(SeekBarRepresentation theshold)
    {
        this.theshold = theshold;
    }



    /**
     * @return the levelAdjust
     */
    public SeekBarRepresentation getLevelAdjust()
    {
        return levelAdjust;
    }



    /**
     * @param levelAdjust the levelAdjust to set
     */
    public void setLevelAdjust(SeekBarRepresentation levelAdjust)
    {
        this.levelAdjust = levelAdjust;
    }



    /**
     * @return the thickness
     */
    public SeekBarRepresentation getThickness()
    {
        return thickness;
    }



    /**
     * @param thickness the thickness to set
     */
    public void setThickness(SeekBarRepresentation thickness)
    {
        this.thickness = thickness;
    }



    /**
     * @return the brightness
     */
    public SeekBarRepresentation getBrightness()
    {
        return brightness;
    }



    /**
     * @param brightness the brightness to set
     */
    public void setBrightness(SeekBarRepresentation brightness)
    {
        this.brightness = brightness;
    }



    /**
     * @return the alpha
     */
    public SeekBarRepresentation getAlpha()
    {
        return alpha;
    }



    /**
     * @param alpha the alpha to set
     */
    public void setAlpha(SeekBarRepresentation alpha)
    {
        this.alpha = alpha;
    }



    /**
     * @return the pencil1
     */
    public String getPencil1()
    {
        return pencil1;
    }



    /**
     * @param pencil1 the pencil1 to set
     */
    public void setPencil1(String pencil1)
    {
        this.pencil1 = pencil1;
    }



    /**
     * @return the pencil2
     */
    public String getPencil2()
    {
        return pencil2;
    }



    /**
     * @param pencil2 the pencil2 to set
     */
    public void setPencil2(String pencil2)
    {
        this.pencil2 = pencil2;
    }



    /**
     * @return the pencil3
     */
    public String getPencil3()
    {
        return pencil3;
    }



    /**
     * @param pencil3 the pencil3 to set
     */
    public void setPencil3(String pencil3)
    {
        this.pencil3 = pencil3;
    }



    /**
     * @return the pencil4
     */
    public String getPencil4()
    {
        return pencil4;
    }



    /**
     * @param pencil4 the pencil4 to set
     */
    public void setPencil4(String pencil4)
    {
        this.pencil4 = pencil4;
    }



    /**
     * @return the quality
     */
    public int getQuality()
    {
        return quality;
    }



    /**
     * @param quality the quality to set
     */
    public void setQuality(int quality)
    {
        this.quality = quality;
    }



    /**
     * @return the gaussianR
     */
    public int getGaussianR()
    {
        return gaussianR;
    }



    /**
     * @param gaussianR the gaussianR to set
     */
    public void setGaussianR(int gaussianR)
    {
        this.gaussianR = gaussianR;
    }



    /**
     * @return the sigma
     */
    public float getSigma()
    {
        return sigma;
    }



    /**
     * @param sigma the sigma to set
     */
    public void setSigma(float sigma)
    {
        this.sigma = sigma;
    }
    
    

}
