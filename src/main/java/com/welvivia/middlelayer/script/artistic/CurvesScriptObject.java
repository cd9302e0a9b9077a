/*
 * Turns a scripted description of the curves effect into a FilterRepresentationCurves and supplies
 * an empty ImageFilterCurves for it. Script values arrive through the setters, and
 * getFilterRepresentation reads them all in one pass. It unwraps the seek bars into
 * representations, resolves the three blend-mode objects to PorterDuff modes and prefixes file
 * names with the context's resource directory. It also asks getShader for one shader sized to the
 * given width and height. Nothing is cached, so each call rebuilds the representation and the
 * shader from the current field values.
 */
package com.welvivia.middlelayer.script.artistic;

import android.content.Context;
import android.graphics.ComposeShader;
import android.graphics.PorterDuff;
import android.graphics.Shader;

import com.welvivia.filters.ImageFilter;
import com.welvivia.filters.artistic.ImageFilterCurves;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.FilterRepresentationCurves;
import com.welvivia.middlelayer.script.Script;
import com.welvivia.middlelayer.script.ScriptObject;
import com.welvivia.middlelayer.script.SeekBarObject;
import com.welvivia.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class CurvesScriptObject extends ScriptObject implements Script {
    /**
     * getFilterRepresentation dereferences all five seek bars without checks, so each must be set
     * before it runs or it throws NullPointerException.
     */
    private SeekBarObject threshold;
    private SeekBarObject levelAdjust;
    private SeekBarObject thickness;
    private SeekBarObject brightness;
    private SeekBarObject alpha;
    /**
     * Pencil names are stored relative to the resource directory; the directory is prepended only
     * when the representation is built.
     */
    private String pencil1;
    private String pencil2;
    private String pencil3;
    private String pencil4;
    private String pencil5;
    private String pencil6;
    /**
     * Optional paper file name; when it is null the representation gets a null paper path instead
     * of a bare directory.
     */
    private String paper;
    /**
     * Shader sources tried by getShader in the order linear, radial, sweep; any of them may be
     * null and is then skipped.
     */
    private LinearShaderObject linearShader;
    private RadialShaderObject radialShader;
    private SweepShaderObject sweepShader;
    /**
     * Blend modes for color, paper and shader; an unset one reaches the representation as a null
     * mode.
     */
    private PorterDuffModeScriptObject colorMode;
    private PorterDuffModeScriptObject paperMode;
    private PorterDuffModeScriptObject shaderMode;

    private int quality;
    private int gaussianR;
    private float sigma;


    private int color;

    /**
     * Only takes effect in getShader when at least two shaders were produced; the first two are
     * then blended with composeShaderMode.
     */
    private boolean composeShader;
    /**
     * Passed unchanged to the representation as its last constructor argument.
     */
    private int effectOrder;

    private PorterDuffModeScriptObject composeShaderMode;

    @Override
    public FilterRepresentation getFilterRepresentation(Context context, int width, int height) {
        // Each mode stays null unless its script object is set, so optional modes cause no
        // dereference here.
        PorterDuff.Mode pm=null;
        PorterDuff.Mode cm=null;
        PorterDuff.Mode sm=null;

        if(paperMode!=null)
            pm=paperMode.getPorterDuffMode();
        if(colorMode!=null)
            cm=colorMode.getPorterDuffMode();
        if(shaderMode!=null)
            sm=shaderMode.getPorterDuffMode();

        // Looked up once for the paper path; the pencil paths below call GetResourceDir again for
        // each file.
        String tempTestDir= FileUtils.GetResourceDir(context);
        // The local paper shadows the field: it holds the full path, while this.paper keeps the
        // relative name so repeated calls do not prefix it twice.
        String paper=null;
        if(this.paper!=null)
            paper=tempTestDir+this.paper;
        // Pencil names are not null-checked, and Java string concatenation turns an unset one into
        // the directory followed by the text null. The shader is built fresh for this width and
        // height on every call.
        FilterRepresentationCurves filterRep = new FilterRepresentationCurves("Curves",
                threshold.getSeekBarRepresentation(),levelAdjust.getSeekBarRepresentation(),
                thickness.getSeekBarRepresentation(), brightness.getSeekBarRepresentation(),
                alpha.getSeekBarRepresentation(), FileUtils.GetResourceDir(context)+pencil1,
                FileUtils.GetResourceDir(context)+pencil2, FileUtils.GetResourceDir(context)+pencil3,
                FileUtils.GetResourceDir(context)+pencil4, FileUtils.GetResourceDir(context)+pencil5,
                FileUtils.GetResourceDir(context)+pencil6,paper ,quality,gaussianR,sigma,pm,cm,sm,color,getShader(width,height),effectOrder);



        // Common parameters are applied to the finished representation just before it is returned.
        super.setcommonParams(filterRep,context);

        return filterRep;
    }

    @Override
    public ImageFilter getImageFilterBlankObject() {
        // Returns a new, unconfigured filter on every call.
        return new ImageFilterCurves();
    }

    /**
     * Collects only non-null shaders, so list index 0 is the first source that actually produced
     * one, in linear, radial, sweep order. For example, if linear is unset, radial and sweep both
     * produce shaders and composeShader is true, the result is ComposeShader(radial, sweep, mode).
     * With composeShader false, only radial is returned.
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

        // Compose mode needs at least two shaders, else the single one (or null) is used, and a
        // composeShaderMode, else the mode lookup throws NullPointerException. With all three
        // present, the sweep shader is ignored.
        if(isComposeShader() && shader.size() >= 2)
        {
            return new ComposeShader(shader.get(0),shader.get(1),composeShaderMode.getPorterDuffMode());
        }
        else
        {
            // When no source produced a shader, null is returned and becomes the representation's
            // shader.
            if(shader.size()==0)
                return null;
            else
                return shader.get(0);
        }

    }

    public SeekBarObject getThreshold() {
        return threshold;
    }

    public void setThreshold(SeekBarObject theshold) {
        this.threshold = theshold;
    }

    public SeekBarObject getLevelAdjust() {
        return levelAdjust;
    }

    public void setLevelAdjust(SeekBarObject levelAdjust) {
        this.levelAdjust = levelAdjust;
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

    public SeekBarObject getAlpha() {
        return alpha;
    }

    public void setAlpha(SeekBarObject alpha) {
        this.alpha = alpha;
    }

    public String getPencil1() {
        return pencil1;
    }

    public void setPencil1(String pencil1) {
        this.pencil1 = pencil1;
    }

    public String getPencil2() {
        return pencil2;
    }

    public void setPencil2(String pencil2) {
        this.pencil2 = pencil2;
    }

    public String getPencil3() {
        return pencil3;
    }

    public void setPencil3(String pencil3) {
        this.pencil3 = pencil3;
    }

    public String getPencil4() {
        return pencil4;
    }

    public void setPencil4(String pencil4) {
        this.pencil4 = pencil4;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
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

    public String getPaper() {
        return paper;
    }

    public void setPaper(String paper) {
        this.paper = paper;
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

    public boolean isComposeShader() {
        return composeShader;
    }

    public void setComposeShader(boolean composeShader) {
        this.composeShader = composeShader;
    }

    public int getEffectOrder() {
        return effectOrder;
    }

    public void setEffectOrder(int effectOrder) {
        this.effectOrder = effectOrder;
    }

    public PorterDuffModeScriptObject getComposeShaderMode() {
        return composeShaderMode;
    }

    public void setComposeShaderMode(PorterDuffModeScriptObject composeShaderMode) {
        this.composeShaderMode = composeShaderMode;
    }

    public PorterDuffModeScriptObject getColorMode() {
        return colorMode;
    }

    public void setColorMode(PorterDuffModeScriptObject colorMode) {
        this.colorMode = colorMode;
    }

    public PorterDuffModeScriptObject getPaperMode() {
        return paperMode;
    }

    public void setPaperMode(PorterDuffModeScriptObject paperMode) {
        this.paperMode = paperMode;
    }

    public PorterDuffModeScriptObject getShaderMode() {
        return shaderMode;
    }

    public void setShaderMode(PorterDuffModeScriptObject shaderMode) {
        this.shaderMode = shaderMode;
    }

    public String getPencil5() {
        return pencil5;
    }

    public void setPencil5(String pencil5) {
        this.pencil5 = pencil5;
    }

    public String getPencil6() {
        return pencil6;
    }

    public void setPencil6(String pencil6) {
        this.pencil6 = pencil6;
    }
}
