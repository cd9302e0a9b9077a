/*
 * Blends an image with a mask image in native code, weighted by the alpha seekbar value of a
 * channel-blend representation. The mask is read from disk on first use, scaled to the configured
 * width and height, reordered from BGRA to RGBA, and kept in the mask field across calls until
 * release or releaseMask. applyFilter works on an Android Bitmap and save works on an OpenCV Mat.
 * Each takes its pixels from its argument or from the representation's input path, and writes the
 * result to the representation's output path when one is set.
 */
package com.welvivia.filters.edit.channelblend;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.ImageFilter;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.edit.FilterRepresentationChannelBlend;
import com.welvivia.utils.FileUtils;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.highgui.Highgui;
import org.opencv.imgproc.Imgproc;

public class ImageFilterVividLight implements ImageFilter , ChannelBlend{
    
    static String TAG= "Image Filter VividLight";
    /**
     * Loaded once and reused by later calls; null means not yet loaded, failed to load, or
     * released.
     */
    Mat mask;
    /**
     * Working buffer, replaced on each call and released after the blend; save leaves it null,
     * which is why applyFilter checks for null before use.
     */
    Mat mInput = new Mat();
    String mName ;
    int mWidth ;
    int mHeight;
    private FilterRepresentationChannelBlend filterRep;
    
    Context context;
   
    /**
     * Leaves filterRep and context null, so init must run before applyFilter or save, since both
     * read filterRep.
     */
    public ImageFilterVividLight(){
    }
    
    public ImageFilterVividLight(int width, int height,FilterRepresentationChannelBlend rep, Context c)
    {
        mName = "VividLight";
        filterRep = rep;
        mWidth = width;
        mHeight = height;
        context = c;
    }
  
    @Override
    public Bitmap applyFilter(Bitmap bitmap) {
        if(mask == null)
        {
            mask = new Mat();
            // A path starting with a slash is used as an absolute path; any other path is appended
            // to FileUtils.GetResourceDir(context).
            if(filterRep.getMaskAddress().startsWith("/"))
            {
                mask = Highgui.imread(filterRep.getMaskAddress(), Highgui.CV_LOAD_IMAGE_UNCHANGED);
            }
            else {
                mask = Highgui.imread(FileUtils.GetResourceDir(context) + filterRep.getMaskAddress(), Highgui.CV_LOAD_IMAGE_UNCHANGED);
            }
            
            // An unreadable mask yields an empty Mat; resetting to null makes the next call try to
            // load it again.
            if(mask.empty()) { mask = null; return null; }
            // The mask is scaled to mWidth by mHeight, not to the size of the incoming image.
            Imgproc.resize(mask, mask, new Size(mWidth, mHeight));
            Imgproc.cvtColor(mask, mask, Imgproc.COLOR_BGRA2RGBA);
        }
        if(filterRep.getInputImage() == null)
        {
            if(mInput == null) mInput = new Mat();
            try
            {
                // Copies the Bitmap into an RGBA Mat; the true flag un-premultiplies alpha.
                Utils.bitmapToMat(bitmap, mInput, true);
            } catch (Exception e)
            {
                Log.e(TAG, "Unable to convert bitmap to Mat");
                return null;
            }
        }
        else
        {
            // A file is read as BGR, then reordered to RGBA to match the layout the Bitmap path
            // produces.
            mInput = Highgui.imread(filterRep.getInputImage(), Highgui.CV_LOAD_IMAGE_COLOR);
            Imgproc.cvtColor(mInput, mInput, Imgproc.COLOR_BGR2RGBA);
        }
        // The blend writes into mInput in place through native addresses.
        nativeApplyFilter(mInput.getNativeObjAddr(),mask.getNativeObjAddr(), filterRep.getAlpha().getValue());
        // With an output path, the result goes to disk in BGR order and the passed bitmap is
        // returned untouched; otherwise the pixels are copied back into it.
        if(filterRep.getOutputImage() != null)
        {
            Imgproc.cvtColor(mInput, mInput, Imgproc.COLOR_RGBA2BGR);
            Highgui.imwrite(filterRep.getOutputImage(), mInput);
            mInput.release();
        }
        else
        {
            Utils.matToBitmap(mInput, bitmap);
            mInput.release();
        }
        return bitmap;
    }

    /**
     * Mat version of applyFilter: the blend runs between a BGRA-to-RGBA and an RGBA-to-BGR
     * conversion, so the result has three channels in BGR order.
     */
    @Override
    public Mat save(Mat input) {
        if(mask == null)
        {
            mask = new Mat();
            if(filterRep.getMaskAddress().startsWith("/"))
            {
                mask = Highgui.imread(filterRep.getMaskAddress(), Highgui.CV_LOAD_IMAGE_UNCHANGED);
            }
            else
            {
                mask = Highgui.imread(FileUtils.GetResourceDir(context) + filterRep.getMaskAddress(), Highgui.CV_LOAD_IMAGE_UNCHANGED);
            }
            if(mask.empty()) {
                mask = null;
                return null;
            }
            Imgproc.resize(mask, mask, new Size(mWidth, mHeight));
            Imgproc.cvtColor(mask, mask, Imgproc.COLOR_BGRA2RGBA);
        }
        // Cloning keeps the caller's Mat unchanged by the in-place blend.
        if(filterRep.getInputImage() != null)
            mInput = Highgui.imread(filterRep.getInputImage(), Highgui.CV_LOAD_IMAGE_COLOR);
        else mInput = input.clone();
        if(mask.empty()) return null;
        
        Imgproc.cvtColor(mInput, mInput, Imgproc.COLOR_BGRA2RGBA);
        nativeApplyFilter(mInput.getNativeObjAddr(),mask.getNativeObjAddr(), filterRep.getAlpha().getValue());
        Imgproc.cvtColor(mInput, mInput, Imgproc.COLOR_RGBA2BGR);
        
        // With an output path the argument is returned as given; otherwise a clone is returned so
        // mInput can be released.
        if(filterRep.getOutputImage() != null)
        {
           Highgui.imwrite(filterRep.getOutputImage(), mInput);
           mInput.release();
           mInput = null;
           return input;
        }
        else
        {
            Mat out = mInput.clone();
            mInput.release();
            mInput = null;
            return out;
        }
    }
    @Override
    public boolean init(int width, int height, FilterRepresentation rep, Context c) {
        // Does not clear a loaded mask, so a new size only applies after release or releaseMask.
        filterRep = (FilterRepresentationChannelBlend)rep;
        mWidth = width;
        mHeight = height;
        context = c;
        return true;
    }

    @Override
    public boolean release() {
        if(mInput != null){
            mInput.release();
            mInput = null;
        }
        if(mask != null){
            mask.release();
            mask = null;
        }
        return true;
    }

    protected native void nativeApplyFilter(long nativePixels1,long nativePixels2, int alpha);

    @Override
    public boolean releaseLive() {
        return false;
    }

    public FilterRepresentationChannelBlend getFilterRep() {
        return filterRep;
    }

    public void setFilterRep(FilterRepresentationChannelBlend filterRep) {
        this.filterRep = filterRep;
    }
    
    @Override
    public Object applyFilterLive(Object input) throws HDException
    {
        return null;
    }

    @Override
    public boolean initLive(int width, int height, FilterRepresentation rep,
        Context c)
    {
        return false;
    }

    /**
     * Frees only the mask, so the next call reloads it at the current size and path.
     */
    @Override
    public void releaseMask() {
        if(mask != null){
            mask.release();
            mask = null;
        }
    }
}
