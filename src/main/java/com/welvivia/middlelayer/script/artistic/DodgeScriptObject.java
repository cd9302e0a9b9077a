/*
 * Builds a FilterRepresentationDodge from script settings and supplies a blank ImageFilterDodge.
 * getFilterRepresentation resolves the optional paper, color and shader blend modes and prefixes
 * the optional paper name with the context's resource directory. It unwraps the three seek bars
 * and asks getShader for a shader sized to the given width and height. getShader draws on linear,
 * radial and sweep sources in that order and can blend the first two.
 */
package com.welvivia.middlelayer.script.artistic;

import android.content.Context;
import android.graphics.ComposeShader;
import android.graphics.PorterDuff;
import android.graphics.Shader;

import com.welvivia.filters.ImageFilter;
import com.welvivia.filters.artistic.ImageFilterDodge;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.FilterRepresentationDodge;
import com.welvivia.middlelayer.script.Script;
import com.welvivia.middlelayer.script.ScriptObject;
import com.welvivia.middlelayer.script.SeekBarObject;
import com.welvivia.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class DodgeScriptObject extends ScriptObject implements Script {
    /**
     * thickness, brightness and noise are dereferenced unconditionally when the representation is
     * built, so all three must be set first.
     */
    private SeekBarObject thickness;
    private SeekBarObject brightness;
    private SeekBarObject noise;
    private int gaussianR;
    private float sigma;
    private int color;
    private PorterDuffModeScriptObject colorMode;
    /**
     * Paper name relative to the resource directory; when it is null, no paper path is passed on.
     */
    private String paper;
    private PorterDuffModeScriptObject paperMode;

    private LinearShaderObject linearShader;
    private RadialShaderObject radialShader;
    private SweepShaderObject sweepShader;
    /**
     * Handed to the representation unchanged as its final argument.
     */
    private int effectOrder;

    private boolean composeShader;
    private PorterDuffModeScriptObject composeShaderMode;
    private PorterDuffModeScriptObject shaderMode;




    @Override
    public ImageFilter getImageFilterBlankObject() {
        return new ImageFilterDodge();
    }

    @Override
    public FilterRepresentation getFilterRepresentation(Context context, int width, int height) {
        // An unset mode object leaves its mode null, and that null is passed on as is.
        PorterDuff.Mode pm=null;
        PorterDuff.Mode cm=null;
        PorterDuff.Mode sm=null;

        if(paperMode!=null)
            pm=paperMode.getPorterDuffMode();
        if(colorMode!=null)
            cm=colorMode.getPorterDuffMode();
        if(shaderMode!=null)
            sm=shaderMode.getPorterDuffMode();

        String tempTestDir= FileUtils.GetResourceDir(context);
        // The local paper holds the full path while the field keeps the relative name, so calling
        // this again does not stack prefixes.
        String paper=null;
        if(this.paper!=null)
            paper=tempTestDir+this.paper;
        // Here the paper path directly follows the name. gaussianR and sigma are raw values rather
        // than seek bars.
        FilterRepresentationDodge filterRep = new FilterRepresentationDodge("Dodge",paper,
                thickness.getSeekBarRepresentation(),  brightness.getSeekBarRepresentation(),
                noise.getSeekBarRepresentation(), gaussianR, sigma,pm,cm,sm,color
                ,getShader(width,height),effectOrder);



        // Common parameters are set on the finished representation before it is returned.
        super.setcommonParams(filterRep,context);

        return filterRep;



    }



    /**
     * Only non-null shaders enter the list, so indices 0 and 1 are the first two sources that
     * actually produced one. For example, if linear returns null and radial and sweep succeed,
     * index 0 is radial and index 1 is sweep.
     */
    public Shader getShader(int width, int height)
    {
        List<Shader> shader= new ArrayList<Shader>();
        Shader myshader;
        if(linearShader!=null) {
            myshader = linearShader.getShaderObject(width, height);
            if (myshader != null)
                shader.add(myshader);
        }

        if(radialShader!=null) {
            myshader = radialShader.getShaderObject(width,height);
            if(myshader!=null)
                shader.add(myshader);
        }

        if(sweepShader!=null) {
            myshader = sweepShader.getShaderObject(width, height);
            if(myshader!=null)
                shader.add(myshader);
        }

        // Compose mode requires a composeShaderMode, or this throws; with fewer than two produced
        // shaders the single one (or null) is used instead. Any third shader is not used.
        if(isComposeShader() && shader.size() >= 2)
        {
            return new ComposeShader(shader.get(0),shader.get(1),composeShaderMode.getPorterDuffMode());
        }
        else
        {
            // An empty list means no shader, and the representation receives null.
            if(shader.size()==0)
                return null;
            else
                return shader.get(0);
        }

    }

    public boolean isComposeShader() {
        return composeShader;
    }

    public void setComposeShader(boolean composeShader) {
        this.composeShader = composeShader;
    }




    public SeekBarObject getThickness() {
        return thickness;
    }

    public void setThickness(SeekBarObject thickness) {
        this.thickness = thickness;
    }

    public SeekBarObject getBrightness() {
        return brightness;
    }

    public void setBrightness(SeekBarObject brightness) {
        this.brightness = brightness;
    }

    public int getGaussianR() {
        return gaussianR;
    }

    public void setGaussianR(int gaussianR) {
        this.gaussianR = gaussianR;
    }

    public float getSigma() {
        return sigma;
    }

    public void setSigma(float sigma) {
        this.sigma = sigma;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }


    public PorterDuffModeScriptObject getColorMode() {
        return colorMode;
    }

    public void setColorMode(PorterDuffModeScriptObject colorMode) {
        this.colorMode = colorMode;
    }

    public String getPaper() {
        return paper;
    }

    public void setPaper(String paper) {
        this.paper = paper;
    }

    public PorterDuffModeScriptObject getPaperMode() {
        return paperMode;
    }

    public void setPaperMode(PorterDuffModeScriptObject paperMode) {
        this.paperMode = paperMode;
    }

    public LinearShaderObject getLinearShader() {
        return linearShader;
    }

    public void setLinearShader(LinearShaderObject linearShader) {
        this.linearShader = linearShader;
    }

    public RadialShaderObject getRadialShader() {
        return radialShader;
    }

    public void setRadialShader(RadialShaderObject radialShader) {
        this.radialShader = radialShader;
    }

    public SweepShaderObject getSweepShader() {
        return sweepShader;
    }

    public void setSweepShader(SweepShaderObject sweepShader) {
        this.sweepShader = sweepShader;
    }



    public PorterDuffModeScriptObject getComposeShaderMode() {
        return composeShaderMode;
    }

    public void setComposeShaderMode(PorterDuffModeScriptObject composeShaderMode) {
        this.composeShaderMode = composeShaderMode;
    }

    public PorterDuffModeScriptObject getShaderMode() {
        return shaderMode;
    }

    public void setShaderMode(PorterDuffModeScriptObject shaderMode) {
        this.shaderMode = shaderMode;
    }

    public int getEffectOrder() {
        return effectOrder;
    }

    public void setEffectOrder(int effectOrder) {
        this.effectOrder = effectOrder;
    }

    public SeekBarObject getNoise() {
        return noise;
    }

    public void setNoise(SeekBarObject noise) {
        this.noise = noise;
    }
}
