/*
 * Applies one of three native blurs, chosen by the representation's type string, to an RGB matrix,
 * and can blend an unblurred copy back in through a mask bitmap. applyFilterLive and save both
 * read the current parameters through setParams and run the chosen native routine. They then copy
 * the result into the cached Blur bitmap and, when a mask exists, multiply the unblurred copy by
 * it and draw that over Blur. initLive loads and orients the live mask once, whereas save decodes
 * its own mask and frees it, Original and Blur after each call.
 */
package com.welvivia.filters.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.ImageFilterImpl;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.FilterRepresentationBlurTypes;
import com.welvivia.utils.FilterUtils;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class ImageFilterBlurTypes extends ImageFilterImpl
{
	private String TAG = "ImageFilterBlurTypes";
	private Mat mInput = new Mat();
	Bitmap Original,Blur;
	private int mWidth, mHeight;
	float distance;
	int direction,repetitions;
	double angle;
	double maxAngle,minScale;
	Context context;
	String type;
	Paint paint;
	Bitmap mask = null;
	private FilterRepresentationBlurTypes filterRep;
	private String mName;
	
	public ImageFilterBlurTypes (){};
	
	public ImageFilterBlurTypes (int width, int height, FilterRepresentationBlurTypes filter,Context con)
	{
		filterRep = filter;
		mWidth = width;
		mHeight = height;
		context = con;
		paint = new Paint();
		PorterDuffXfermode porter = new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);
		paint.setXfermode(porter);
	}
	
	/**
	 * Must run before the type dispatch, because it refreshes type from the representation. Any
	 * type other than zoomBlur or radialBlur, compared case-insensitively, falls through to the
	 * linear-blur parameters, and fields for the branches not taken keep their previous values.
	 */
	void setParams(){
		type = filterRep.getType();
		repetitions = filterRep.getRepetitions().getValue();
		if(type.equalsIgnoreCase("zoomBlur")){
			minScale = filterRep.getMinScale().getValue();
			direction = filterRep.getDirection().getValue();
		}
		else if(type.equalsIgnoreCase("radialBlur")){
			direction = filterRep.getDirection().getValue();
			maxAngle = filterRep.getMaxAngle().getValue();
		}
		else{
			distance = filterRep.getDistance().getValue();
			angle = filterRep.getAngle().getValue();
		}
	}
	
	
	public Bitmap applyFilter(Bitmap bitmapIn) throws HDException 
	{
		return null;
	}

	@Override
	public Object applyFilterLive(Object mYuv) throws HDException 
	{
		
		Mat RGB = (Mat) FilterUtils.inputConversions(filterRep, mWidth, mHeight, inputConversionBitmap, inputConversionMat, mYuv);
		Mat original = null;
		// The clone is taken before blurring because the native call changes RGB in place. Only a
		// mask set by initLive triggers this copy.
		if(mask!=null){
			original = new Mat();
			original = RGB.clone();
		}
		
		setParams();

		if(type.equalsIgnoreCase("zoomBlur")){
			zoomBlurLive(RGB.getNativeObjAddr(),repetitions,minScale,direction);
		}
		else if(type.equalsIgnoreCase("radialBlur")){
			radialBlurLive(RGB.getNativeObjAddr(),repetitions,maxAngle,direction);
		}
		else{
			linearBlurLive(RGB.getNativeObjAddr(),repetitions,distance,angle);
		}

		// Blur and Original are created once at mWidth by mHeight and reused across frames, so
		// every frame must have those dimensions for matToBitmap.
		if(Blur == null){
			Blur = Bitmap.createBitmap(mWidth,mHeight,Bitmap.Config.ARGB_8888);
		}
		
		Utils.matToBitmap(RGB, Blur);
		
		if(mask != null){
			if(Original == null)
				Original =  Bitmap.createBitmap(mWidth,mHeight,Bitmap.Config.ARGB_8888);

			Utils.matToBitmap(original, Original);
			original.release();

			// Multiply the unblurred frame by the mask, then draw it over the blurred frame
			Canvas c = new Canvas(Original);
			Canvas c2 = new Canvas(Blur);
			c.drawBitmap(mask, 0, 0, paint);
			c2.drawBitmap(Original, 0, 0, null);
		}

		// The blended bitmap is turned back into a matrix and its alpha is dropped. Otherwise the
		// cached Blur bitmap itself is returned, and the next frame overwrites it.
		if(filterRep.outputIsMat) {		
			Utils.bitmapToMat(Blur, RGB);
			Imgproc.cvtColor(RGB, RGB, Imgproc.COLOR_RGBA2RGB);
			return RGB;
		} else {		
			RGB.release();
			return Blur;
		}
	}

	@Override
	public Mat save(Mat mInput) throws HDException {		
		Log.i("blur save","blur save");
		Mat RGB = new Mat();
		// Converts the BGR input to RGB so both paths feed the native blurs the same channel
		// order, then releases the caller's matrix, which is not used again.
		Imgproc.cvtColor(mInput, RGB, Imgproc.COLOR_BGR2RGB);
		mInput.release();
		
		Mat original = null;
		if(filterRep.getMask() != null){
			original = new Mat();
			original = RGB.clone();
		}
		
		setParams();

		if(type.equalsIgnoreCase("zoomBlur")){
			zoomBlurLive(RGB.getNativeObjAddr(),repetitions,minScale,direction);
		}
		else if(type.equalsIgnoreCase("radialBlur")){
			radialBlurLive(RGB.getNativeObjAddr(),repetitions,maxAngle,direction);
		}
		else{
			linearBlurLive(RGB.getNativeObjAddr(),repetitions,distance,angle);
		}

		if(Blur == null){
			Blur = Bitmap.createBitmap(mWidth,mHeight,Bitmap.Config.ARGB_8888);
		}
		
		Utils.matToBitmap(RGB, Blur);
		RGB.release();
		if(filterRep.getMask() != null){
			if(Original == null)
				Original =  Bitmap.createBitmap(mWidth,mHeight,Bitmap.Config.ARGB_8888);

			Utils.matToBitmap(original, Original);
			original.release();
			Canvas c = new Canvas(Original);
			Canvas c2 = new Canvas(Blur);
			if(mask == null){
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inMutable = true;
				options.inPreferredConfig = Bitmap.Config.ALPHA_8;
				mask = BitmapFactory.decodeFile(filterRep.getMask(),options);
				// The mask is decoded as ALPHA_8 and scaled straight to mWidth by mHeight with no
				// rotation, unlike the live mask. It is recycled after this call, so the next save
				// decodes it again.
				mask = Bitmap.createScaledBitmap(mask, mWidth, mHeight, true);
			}
			c.drawBitmap(mask, 0, 0, paint);
			c2.drawBitmap(Original, 0, 0, null);
			mask.recycle();
			mask = null;
			Original.recycle();
			Original = null;
		}

		Mat m = new Mat();
		
		Utils.bitmapToMat(Blur, m);
		Blur.recycle();
		Blur = null;
		// Returns a new BGR matrix built from the blended bitmap. Blur is recycled and nulled so
		// the next call recreates it.
		Imgproc.cvtColor(m, m, Imgproc.COLOR_RGBA2BGR);
		
		return m;
	}

	@Override
	public boolean init(int width, int height, FilterRepresentation filter,
			Context context) {
		filterRep = (FilterRepresentationBlurTypes)filter;
		mWidth = width;
		mHeight = height;
		this.context = context;
		paint = new Paint();
		PorterDuffXfermode porter = new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);
		paint.setXfermode(porter);		
		return true;
	}

	@Override
	public boolean initLive(int width, int height,
			FilterRepresentation filterRep, Context context) {
		this.filterRep = (FilterRepresentationBlurTypes)filterRep;
		mWidth = width;
		mHeight = height;
		this.context = context;
		paint = new Paint();
		PorterDuffXfermode porter = new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);
		paint.setXfermode(porter);	
		if(this.filterRep.getMask() != null){
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inMutable = true;
			options.inPreferredConfig = Bitmap.Config.ALPHA_8;
			mask = BitmapFactory.decodeFile(this.filterRep.getMask(),options);
			// The mask is scaled to swapped dimensions, height by width, because the quarter-turn
			// below swaps them back to mWidth by mHeight.
			mask = Bitmap.createScaledBitmap(mask, mHeight, mWidth, true);
			// Orient the mask to match the camera preview
			if(this.context.getSharedPreferences("ArtisticCameraPrefFile", 0).getString("Camera_Facing", "").equalsIgnoreCase("back")){
				Matrix matrix = new Matrix();
				matrix.postRotate(-90);
				mask = Bitmap.createBitmap(mask, 0, 0,
						mask.getWidth(), mask.getHeight(), matrix, true);
				mask.setHasAlpha(true);

			}
			else{
				Matrix matrix = new Matrix();
				matrix.postScale(-1, 1);
				matrix.postRotate(90);
				mask = Bitmap.createBitmap(mask, 0, 0,
						mask.getWidth(), mask.getHeight(), matrix, true);
				mask.setHasAlpha(true);
				
				
			}
		}
		return true;
	}
	
	public boolean release(){
		releaseLive();
		return true;
	}

	@Override
	public boolean releaseLive() {
		if(mask != null){
			mask.recycle();
			mask = null;
		}
		if(Original != null){
			Original.recycle();
			Original = null;
		}
		if(Blur != null){
			Blur.recycle();
			Blur = null;
		}
		// Because paint and context are nulled here, init or initLive must run again before
		// another masked frame or save.
		context = null;
		paint = null;
		
		return super.releaseLive();
	}

	
	protected native void linearBlurLive(long addr, int repetitions, float distance, double angle);
	protected native void radialBlurLive(long addr, int length, double maxAngle, int direction);
	protected native void zoomBlurLive(long addr, int length, double minScale, int direction);
}
