package com.welvivia.filters.representation;

import android.graphics.PorterDuff;
import android.graphics.Shader;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings for the color curves filter: like the charcoal settings, plus saturation and hue
 * seekbars and six pencil images.
 */
public class FilterRepresentationColorCurves extends FilterRepresentation {

    private SeekBarRepresentation theshold,levelAdjust,thickness,brightness,alpha,saturation,hue;

    private String pencil1, pencil2, pencil3, pencil4, pencil5, pencil6, paper;

    private int quality;

    private int gaussianR;

    private float sigma;

    private PorterDuff.Mode paperMode, colorMode,shaderMode;

    private int color;

    private Shader shader;

    private int effectOrder;
    
    /**
     * The threshold parameter is stored in the field spelled theshold.
     */
    public FilterRepresentationColorCurves(String name,
        SeekBarRepresentation threshold, SeekBarRepresentation levelAdjust,
        SeekBarRepresentation thickness, SeekBarRepresentation brightness,
        SeekBarRepresentation alpha, SeekBarRepresentation saturation,
        SeekBarRepresentation hue, String pencil1, String pencil2, String pencil3,
        String pencil4, String pencil5, String pencil6, String paper,
        int quality, int gaussianR, float sigma, PorterDuff.Mode paperMode,
        PorterDuff.Mode colorMode, PorterDuff.Mode shaderMode, int color, Shader shader,
        int effectOrder)
    {
        super(name);
        
        this.theshold = threshold;
        this.levelAdjust = levelAdjust;
        this.thickness = thickness;
        this.brightness = brightness;
        this.alpha = alpha;
        this.saturation = saturation;
        this.hue = hue;
        this.pencil1 = pencil1;
        this.pencil2 = pencil2;
        this.pencil3 = pencil3;
        this.pencil4 = pencil4;
        this.pencil5 = pencil5;
        this.pencil6 = pencil6;
        this.paper = paper;
        this.quality = quality;
        this.gaussianR = gaussianR;
        this.sigma = sigma;
        this.paperMode = paperMode;
        this.colorMode = colorMode;
        this.shaderMode = shaderMode;
        this.color = color;
        this.shader = shader;
        this.effectOrder = effectOrder;

        // Four bitmaps are needed for apply and save without paper.
        requiredBitmapsApply = 4;
        requiredBitmapsSave = 4;

        // Paper adds one bitmap to apply (4 to 5); save stays at 4.
        if(paper != null) {
            requiredBitmapsApply = 5;
            requiredBitmapsSave = 4;
        }
    }

    /**
     * The order of this list decides which seekbar a UI position maps to; it starts with alpha,
     * not the constructor order. Any null seekbar is added as a null entry.
     */
    @Override
    public List<SeekBarRepresentation> getSeekbarRepList()
    {
        List<SeekBarRepresentation> seekbarList = new ArrayList<SeekBarRepresentation>();
        seekbarList.add(alpha);
        seekbarList.add(theshold);
        seekbarList.add(thickness);
        seekbarList.add(brightness);
        seekbarList.add(levelAdjust);
        seekbarList.add(saturation);
        seekbarList.add(hue);
        return seekbarList;
    }
    
    /**
     * @return the hue
     */
    public SeekBarRepresentation getHue()
    {
        return hue;
    }

    /**
     * @param hue the hue to set
     */
    public void setHue(SeekBarRepresentation hue)
    {
        this.hue = hue;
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
     * @return the shaderMode
     */
    public PorterDuff.Mode getShaderMode()
    {
        return shaderMode;
    }


    /**
     * @param shaderMode the shaderMode to set
     */
    public void setShaderMode(PorterDuff.Mode shaderMode)
    {
        this.shaderMode = shaderMode;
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
     * @return the pencil5
     */
    public String getPencil5()
    {
        return pencil5;
    }



    /**
     * @param pencil5 the pencil5 to set
     */
    public void setPencil5(String pencil5)
    {
        this.pencil5 = pencil5;
    }



    /**
     * @return the pencil6
     */
    public String getPencil6()
    {
        return pencil6;
    }



    /**
     * @param pencil6 the pencil6 to set
     */
    public void setPencil6(String pencil6)
    {
        this.pencil6 = pencil6;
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

    /**
     * @return the saturation
     */
    public SeekBarRepresentation getSaturation()
    {
        return saturation;
    }

    /**
     * @param saturation the saturation to set
     */
    public void setSaturation(SeekBarRepresentation saturation)
    {
        this.saturation = saturation;
    }



    

}
