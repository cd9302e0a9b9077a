/*
 * Builds a FilterRepresentationGrunge from script settings and supplies a blank ImageFilterGrunge.
 * getFilterRepresentation unwraps six seek bar settings and resolves the optional paper name and
 * the grunge texture name against the context's resource directory. It then passes them on with
 * the quality and blur values. No shaders or blend modes are involved here.
 */
package com.welvivia.middlelayer.script.artistic;

import android.content.Context;

import com.welvivia.filters.ImageFilter;
import com.welvivia.filters.artistic.ImageFilterGrunge;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.FilterRepresentationGrunge;
import com.welvivia.middlelayer.script.Script;
import com.welvivia.middlelayer.script.ScriptObject;
import com.welvivia.middlelayer.script.SeekBarObject;
import com.welvivia.utils.FileUtils;

public class GrungeScriptObject extends ScriptObject implements Script {
    /**
     * All six seek bars are dereferenced when the representation is built, so each must be set
     * beforehand or a NullPointerException follows.
     */
    private SeekBarObject threshold;
    private SeekBarObject sat;
    private SeekBarObject hue;
    private SeekBarObject t_final;
    private SeekBarObject alpha;
    private SeekBarObject thickness;
    /**
     * paper is optional, but grunge is always prefixed, so an unset grunge name becomes the
     * directory followed by the text null.
     */
    private String paper;
    private String grunge;
    private int quality;
    private int gaussianR;
    private float sigma;

    @Override
    public FilterRepresentation getFilterRepresentation(Context context, int width, int height) {
        // The directory is fetched once and reused for both file paths.
        String tempTestDir= FileUtils.GetResourceDir(context);
        // The local paper holds the full path while the field keeps the relative name, so repeated
        // calls do not stack prefixes.
        String paper=null;
        if(this.paper!=null)
            paper=tempTestDir+this.paper;
        // Argument order is threshold, sat, hue, thickness, t_final, alpha, which differs from the
        // field declaration order, so keep it in step with the constructor when changing
        // arguments.
        FilterRepresentationGrunge filterRep = new FilterRepresentationGrunge("Grunge",
                threshold.getSeekBarRepresentation(),sat.getSeekBarRepresentation(),
                hue.getSeekBarRepresentation(),thickness.getSeekBarRepresentation(),
                t_final.getSeekBarRepresentation(), alpha.getSeekBarRepresentation(),paper,tempTestDir+grunge,quality,gaussianR,sigma);



        super.setcommonParams(filterRep,context);

        return filterRep;
    }

    @Override
    public ImageFilter getImageFilterBlankObject() {
        return new ImageFilterGrunge();
    }

    public SeekBarObject getThreshold() {
        return threshold;
    }

    public void setThreshold(SeekBarObject threshold) {
        this.threshold = threshold;
    }

    public SeekBarObject getSat() {
        return sat;
    }

    public void setSat(SeekBarObject sat) {
        this.sat = sat;
    }

    public SeekBarObject getThickness() {
        return thickness;
    }

    public void setThickness(SeekBarObject thickness) {
        this.thickness = thickness;
    }

    public SeekBarObject getHue() {
        return hue;
    }

    public void setHue(SeekBarObject hue) {
        this.hue = hue;
    }

    public SeekBarObject getT_final() {
        return t_final;
    }

    public void setT_final(SeekBarObject t_final) {
        this.t_final = t_final;
    }

    public SeekBarObject getAlpha() {
        return alpha;
    }

    public void setAlpha(SeekBarObject alpha) {
        this.alpha = alpha;
    }

    public String getPaper() {
        return paper;
    }

    public void setPaper(String paper) {
        this.paper = paper;
    }

    public String getGrunge() {
        return grunge;
    }

    public void setGrunge(String grunge) {
        this.grunge = grunge;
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
}
