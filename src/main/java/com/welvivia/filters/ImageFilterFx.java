/*
 * Runs an ordered chain of sub-filters described by one FilterRepresentationFx. It builds one
 * ImageFilter per contained representation, chosen by type, and pairs each filter with its
 * representation by list index. applyFilter and save set up, run and release each sub-filter in
 * turn, passing the image along, while the live path needs initLive first and then feeds each
 * result into the next sub-filter. Representations flagged fillOriginal get a copy of the image as
 * it was before the chain ran. The filter list and the representation list are shared state and
 * must keep the same length and order.
 */
package com.welvivia.filters;

import android.content.Context;
import android.graphics.Bitmap;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.artistic.ImageFilterColorCurves;
import com.welvivia.filters.artistic.ImageFilterColorSketch;
import com.welvivia.filters.artistic.ImageFilterCurves;
import com.welvivia.filters.artistic.ImageFilterDodge;
import com.welvivia.filters.artistic.ImageFilterGhissai;
import com.welvivia.filters.artistic.ImageFilterGrunge;
import com.welvivia.filters.artistic.ImageFilterMirror;
import com.welvivia.filters.artistic.ImageFilterSketch;
import com.welvivia.filters.artistic.ImageFilterSlapdash;
import com.welvivia.filters.edit.ImageFilterAWB;
import com.welvivia.filters.edit.ImageFilterBin;
import com.welvivia.filters.edit.ImageFilterBlurTypes;
import com.welvivia.filters.edit.ImageFilterChannelMixer;
import com.welvivia.filters.edit.ImageFilterClahe;
import com.welvivia.filters.edit.ImageFilterColorOverlay;
import com.welvivia.filters.edit.ImageFilterCombineLayers;
import com.welvivia.filters.edit.ImageFilterExposure;
import com.welvivia.filters.edit.ImageFilterGaussianBlur;
import com.welvivia.filters.edit.ImageFilterGlow;
import com.welvivia.filters.edit.ImageFilterGray;
import com.welvivia.filters.edit.ImageFilterHighPass;
import com.welvivia.filters.edit.ImageFilterHueSaturation;
import com.welvivia.filters.edit.ImageFilterLut;
import com.welvivia.filters.edit.ImageFilterMagicWrapper;
import com.welvivia.filters.edit.ImageFilterMap;
import com.welvivia.filters.edit.ImageFilterMedianBlur;
import com.welvivia.filters.edit.ImageFilterPercentageLevelAdjust;
import com.welvivia.filters.edit.ImageFilterSharpness;
import com.welvivia.filters.edit.ImageFilterTempreature;
import com.welvivia.filters.edit.ImageFilterVibrance;
import com.welvivia.filters.edit.channelblend.ImageFilterChannelBlend;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.FilterRepresentationBlurTypes;
import com.welvivia.filters.representation.FilterRepresentationColorCurves;
import com.welvivia.filters.representation.FilterRepresentationColorSketch;
import com.welvivia.filters.representation.FilterRepresentationCurves;
import com.welvivia.filters.representation.FilterRepresentationDodge;
import com.welvivia.filters.representation.FilterRepresentationFx;
import com.welvivia.filters.representation.FilterRepresentationGhissaiMask;
import com.welvivia.filters.representation.FilterRepresentationGlow;
import com.welvivia.filters.representation.FilterRepresentationGrunge;
import com.welvivia.filters.representation.FilterRepresentationMirror;
import com.welvivia.filters.representation.FilterRepresentationSketch;
import com.welvivia.filters.representation.FilterRepresentationSlapdash;
import com.welvivia.filters.representation.FilterRepresentationVignette;
import com.welvivia.filters.representation.edit.FilterRepresentationAWB;
import com.welvivia.filters.representation.edit.FilterRepresentationBin;
import com.welvivia.filters.representation.edit.FilterRepresentationChannelBlend;
import com.welvivia.filters.representation.edit.FilterRepresentationChannelMixer;
import com.welvivia.filters.representation.edit.FilterRepresentationClahe;
import com.welvivia.filters.representation.edit.FilterRepresentationColorOverlay;
import com.welvivia.filters.representation.edit.FilterRepresentationCombineLayers;
import com.welvivia.filters.representation.edit.FilterRepresentationExposure;
import com.welvivia.filters.representation.edit.FilterRepresentationGaussianBlur;
import com.welvivia.filters.representation.edit.FilterRepresentationGray;
import com.welvivia.filters.representation.edit.FilterRepresentationHighPass;
import com.welvivia.filters.representation.edit.FilterRepresentationHueSaturation;
import com.welvivia.filters.representation.edit.FilterRepresentationLut;
import com.welvivia.filters.representation.edit.FilterRepresentationMagicWrapper;
import com.welvivia.filters.representation.edit.FilterRepresentationMap;
import com.welvivia.filters.representation.edit.FilterRepresentationMedianBlur;
import com.welvivia.filters.representation.edit.FilterRepresentationPercentageLevelAdjust;
import com.welvivia.filters.representation.edit.FilterRepresentationSharpness;
import com.welvivia.filters.representation.edit.FilterRepresentationTempreature;
import com.welvivia.filters.representation.edit.FilterRepresentationVibrance;

import java.util.ArrayList;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.highgui.Highgui;
import org.opencv.imgproc.Imgproc;

public class ImageFilterFx implements ImageFilter {

    private String mName = "Fx";
    private int width;
    private int height;

    private FilterRepresentationFx filterRep;
    /**
     * Built by initializeImageFilterList; entry i is set up with filterRep.getFilterReps().get(i)
     * in every loop below.
     */
    private List<ImageFilter> filters;
    private Context context;

    /**
     * Result of the last live run; releaseLive casts it to Bitmap and recycles it.
     */
    Object liveResultObject;

    public ImageFilterFx() {
    }

    /**
     * Builds the filter list at once but initializes none of the sub-filters; applyFilter and save
     * call init on each one per run.
     */
    public ImageFilterFx(int width, int height,
                         FilterRepresentationFx filterRep, Context context) {
        this.width = width;
        this.height = height;
        this.filterRep = filterRep;
        this.filters = initializeImageFilterList(filterRep.getFilterReps());
        this.context = context;
    }

    /**
     * One filter per representation, so the loops below can pair filter i with representation i.
     * The first matching branch wins, so the second Vibrance check is never reached.
     */
    private List<ImageFilter> initializeImageFilterList(
            List<FilterRepresentation> fReps) {
        // A representation of a type not listed below adds no entry, so every representation must
        // match one branch for filter i and representation i to line up. Each filter is created
        // with its no-arg constructor and gets its settings only through init or initLive.
        List<ImageFilter> filters = new ArrayList<ImageFilter>();
        for (int i = 0; i < fReps.size(); i++) {
            if (fReps.get(i) instanceof FilterRepresentationBin) {
                filters.add(new ImageFilterBin());
            } else if (fReps.get(i) instanceof FilterRepresentationHueSaturation) {
                filters.add(new ImageFilterHueSaturation());
            } else if (fReps.get(i) instanceof FilterRepresentationVibrance) {
                filters.add(new ImageFilterVibrance());
            } else if (fReps.get(i) instanceof FilterRepresentationCombineLayers) {
                filters.add(new ImageFilterCombineLayers());
            } else if (fReps.get(i) instanceof FilterRepresentationTempreature) {
                filters.add(new ImageFilterTempreature());
            } else if (fReps.get(i) instanceof FilterRepresentationAWB) {
                filters.add(new ImageFilterAWB());
            } else if (fReps.get(i) instanceof FilterRepresentationSharpness) {
                filters.add(new ImageFilterSharpness());
            } else if (fReps.get(i) instanceof FilterRepresentationExposure) {
                filters.add(new ImageFilterExposure());
            } else if (fReps.get(i) instanceof FilterRepresentationGaussianBlur) {
                filters.add(new ImageFilterGaussianBlur());
            } else if (fReps.get(i) instanceof FilterRepresentationChannelBlend) {
                filters.add(new ImageFilterChannelBlend());
            } else if (fReps.get(i) instanceof FilterRepresentationHighPass) {
                filters.add(new ImageFilterHighPass());
            } else if (fReps.get(i) instanceof FilterRepresentationMap) {
                filters.add(new ImageFilterMap());
            } else if (fReps.get(i) instanceof FilterRepresentationPercentageLevelAdjust) {
                filters.add(new ImageFilterPercentageLevelAdjust());
            } else if (fReps.get(i) instanceof FilterRepresentationColorOverlay) {
                filters.add(new ImageFilterColorOverlay());
            } else if (fReps.get(i) instanceof FilterRepresentationLut) {
                filters.add(new ImageFilterLut());
            } else if (fReps.get(i) instanceof FilterRepresentationVignette) {
                filters.add(new ImageFilterVignette());
            } else if (fReps.get(i) instanceof FilterRepresentationGray) {
                filters.add(new ImageFilterGray());
            } else if (fReps.get(i) instanceof FilterRepresentationMagicWrapper) {
                filters.add(new ImageFilterMagicWrapper());
            } else if (fReps.get(i) instanceof FilterRepresentationVibrance) {
                filters.add(new ImageFilterVibrance());
            } else if (fReps.get(i) instanceof FilterRepresentationMirror) {
                filters.add(new ImageFilterMirror());
            } else if (fReps.get(i) instanceof FilterRepresentationGlow) {
                filters.add(new ImageFilterGlow());
            } else if (fReps.get(i) instanceof FilterRepresentationGhissaiMask) {
                filters.add(new ImageFilterGhissai());
            } else if (fReps.get(i) instanceof FilterRepresentationSketch) {
                filters.add(new ImageFilterSketch());
            } else if (fReps.get(i) instanceof FilterRepresentationColorSketch) {
                filters.add(new ImageFilterColorSketch());
            } else if (fReps.get(i) instanceof FilterRepresentationSlapdash) {
                filters.add(new ImageFilterSlapdash());
            } else if (fReps.get(i) instanceof FilterRepresentationGrunge) {
                filters.add(new ImageFilterGrunge());
            } else if (fReps.get(i) instanceof FilterRepresentationDodge) {
                filters.add(new ImageFilterDodge());
            } else if (fReps.get(i) instanceof FilterRepresentationCurves) {
                filters.add(new ImageFilterCurves());
            } else if (fReps.get(i) instanceof FilterRepresentationColorCurves) {
                filters.add(new ImageFilterColorCurves());
            } else if (fReps.get(i) instanceof FilterRepresentationClahe) {
                filters.add(new ImageFilterClahe());
            } else if (fReps.get(i) instanceof FilterRepresentationBlurTypes) {
                filters.add(new ImageFilterBlurTypes());
            } else if (fReps.get(i) instanceof FilterRepresentationMedianBlur) {
                filters.add(new ImageFilterMedianBlur());
            } else if (fReps.get(i) instanceof FilterRepresentationChannelMixer) {
                filters.add(new ImageFilterChannelMixer());
            }
        }
        return filters;
    }

    public Bitmap applyFilter(Bitmap bitmap)throws HDException {
        // The size is read once at loop start. Each sub-filter is set up, run and released in a
        // single pass, so no sub-filter stays initialized after applyFilter returns.
        for (int i = 0, size = filters.size(); i < size; i++) {
            ImageFilter imageFilter = filters.get(i);
            imageFilter.init(width, height, filterRep.getFilterReps().get(i), context);
            // The returned Bitmap is ignored, so only a sub-filter that changes the given bitmap
            // in place affects the result.
            imageFilter.applyFilter(bitmap);
            imageFilter.release();
        }
        if (filterRep.getOutputImage() != null) {
            Mat cache = new Mat();
            // With the last argument true, bitmapToMat gives a non-premultiplied RGBA Mat. It is
            // swapped to BGRA because Highgui.imwrite reads channels in BGR order; without the
            // swap, red and blue would be exchanged in the file.
            Utils.bitmapToMat(bitmap, cache, true);
            Imgproc.cvtColor(cache, cache, Imgproc.COLOR_RGBA2BGRA);
            Highgui.imwrite(filterRep.getOutputImage(), cache);
            cache.release();
        }
        // Returns the same Bitmap object that was passed in.
        return bitmap;
    }

    public Mat save(Mat saveMat)throws HDException {
        Mat originalImage = null;
        for (FilterRepresentation f : filterRep.getFilterReps()) {
            // The clone is taken before any filter runs, so flagged filters see the unfiltered
            // input. One clone is made per flagged representation, and only the last is kept. With
            // no flag set, originalImage stays null.
            if (f.fillOriginal)
                originalImage = saveMat.clone();
        }
        for (int i = 0; i < filters.size(); i++) {
            ImageFilter f = filters.get(i);
            if (filterRep.getFilterReps().get(i).fillOriginal)
                filterRep.getFilterReps().get(i)
                        .setOriginalMat(originalImage);
            f.init(width, height, filterRep.getFilterReps().get(i), context);
            // Each save result becomes the input to the next filter. For example, with [Gray,
            // ChannelBlend flagged fillOriginal], ChannelBlend receives Gray's output plus the
            // untouched original.
            saveMat = f.save(saveMat);
            f.release();
        }
        return saveMat;
    }

    /**
     * Does nothing; sub-filters are already released after each step inside applyFilter and save.
     */
    public boolean release() {
        return false;
    }

    @Override
    public Object applyFilterLive(Object input) throws HDException {
        // Reset first so the first sub-filter always receives the raw input.
        liveResultObject = null;
        Mat originalImage = null;
        for (FilterRepresentation f : filterRep.getFilterReps()) {
            // The input must be a Mat whenever any representation is flagged fillOriginal, or this
            // cast throws.
            if (f.fillOriginal)
                originalImage = ((Mat) input).clone();
        }
        for (int i = 0; i < filters.size(); i++) {
            if (filterRep.getFilterReps().get(i).fillOriginal)
                filterRep.getFilterReps().get(i)
                        .setOriginalMat(originalImage);
            // Unlike applyFilter, no init runs here; it relies on initLive having been called. If
            // a sub-filter returns null, the next one starts again from the raw input, not from
            // null. For example, if the first of three returns null, the second gets input and the
            // third gets the second's result.
            if (liveResultObject == null)
                liveResultObject = filters.get(i).applyFilterLive(input);
            else
                liveResultObject = filters.get(i).applyFilterLive(liveResultObject);
        }
        // Null when the filter list is empty or every sub-filter returned null.
        return liveResultObject;
    }

    @Override
    public boolean releaseLive() {
        // Each sub-filter frees its own live resources first; the composite then recycles only the
        // final result.
        for (ImageFilter im : filters) {
            im.releaseLive();
        }
        if(liveResultObject != null){
            // The last sub-filter's live output must be a Bitmap, or this cast throws
            // ClassCastException.
            Bitmap temp = (Bitmap) liveResultObject;
            temp.recycle();
        }
        return true;
    }

    /**
     * Rebuilds the filter list from the new representation without initializing the sub-filters;
     * that happens per run in applyFilter and save.
     */
    @Override
    public boolean init(int width, int height,
                        FilterRepresentation filter, Context context) {
        this.width = width;
        this.height = height;
        filterRep = (FilterRepresentationFx) filter;
        filters = initializeImageFilterList(filterRep.getFilterReps());
        this.context = context;
        return true;
    }

    /**
     * Unlike init, each sub-filter is initialized here, because applyFilterLive never calls init
     * itself.
     */
    @Override
    public boolean initLive(int width, int height,
                            FilterRepresentation filter, Context context) {
        this.width = width;
        this.height = height;
        filterRep = (FilterRepresentationFx) filter;
        filters = initializeImageFilterList(filterRep.getFilterReps());
        for (int i = 0; i < filters.size(); i++) {
            ImageFilter imageFilter = filters.get(i);
            imageFilter.initLive(width, height, filterRep.getFilterReps().get(i), context);
        }
        this.context = context;
        return true;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public FilterRepresentationFx getFilterRep() {
        return filterRep;
    }

    /**
     * Does not rebuild filters, so the new representation's list must still match the current
     * filters by index.
     */
    public void setFilterRep(FilterRepresentationFx filterRep) {
        this.filterRep = filterRep;
    }

    public List<ImageFilter> getFilters() {
        return filters;
    }

    /**
     * The replacement list must match filterRep.getFilterReps() in length and order, since every
     * loop pairs them by index.
     */
    public void setFilters(List<ImageFilter> filters) {
        this.filters = filters;
    }

    /**
     * @return the width
     */
    public int getWidth() {
        return width;
    }

    /**
     * @param width
     *            the width to set
     */
    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * @return the height
     */
    public int getHeight() {
        return height;
    }

    /**
     * @param height
     *            the height to set
     */
    public void setHeight(int height) {
        this.height = height;
    }
}
