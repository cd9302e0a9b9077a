/*
 * Blends a filtered frame with the unfiltered original through a mask image. The mask is drawn
 * with MULTIPLY into one image, and that image is then drawn over the other, so the mask decides
 * where each one shows; invert swaps which image is masked and which is returned. applyFilterLive
 * takes NV21 camera frames and reuses cached bitmaps, while save takes BGR Mats, decodes the mask
 * afresh and recycles everything before it returns. Both paths read the original frame from the
 * representation and release it there, so it must be supplied again before each call.
 */
package com.welvivia.filters.artistic;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.ImageFilterImpl;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.FilterRepresentationGhissaiMask;
import com.welvivia.utils.FilterUtils;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class ImageFilterGhissai extends ImageFilterImpl {
	
	private String TAG = "GhissaiMaskFilter";
		
	/**
	 * mask, original and effect are reused across live frames; releaseLive recycles them.
	 */
	int mWidth;
	int mHeight;
	String mName;
	/* Effect parameters */
	int alpha;
	String maskAdress;
	boolean invert;
	Bitmap mask, original, effect;
	Canvas canvas, c;
	Paint paint;
	private FilterRepresentationGhissaiMask filterRep;
	Context mContext;
	
	public ImageFilterGhissai() {
		mName = TAG;
	}
	
	public ImageFilterGhissai(int w, int h, FilterRepresentationGhissaiMask filter, Context context) {

		mWidth = w;
		mHeight = h;
		filterRep = filter;
		mContext = context;
		
		// A landscape mask is used only when width exceeds height, so a square frame gets the
		// portrait mask.
		if(mWidth > mHeight)
			maskAdress= filterRep.getMaskLandscape();
		else
			maskAdress= filterRep.getMaskPortrait();
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inMutable=true;
		// ALPHA_8 keeps one alpha byte per pixel from the mask file, and the mask is drawn from
		// that channel.
		options.inPreferredConfig=Bitmap.Config.ALPHA_8;

		mask = BitmapFactory.decodeFile(maskAdress,options);
		mask = Bitmap.createScaledBitmap(mask, mWidth, mHeight, true);
		paint = new Paint();
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
		
	}

	public void setParams() {
		// Read on every pass, so changes to invert take effect on the next frame.
		invert= filterRep.getInvert();
		alpha = filterRep.getAlpha().getValue();
	}
	
	@Override
	public Bitmap applyFilter(Bitmap bitmap) throws HDException {
		return null;
	}

	@Override
	public Object applyFilterLive(Object data) throws HDException {
		data = FilterUtils.inputConversions(filterRep, mWidth, mHeight, inputConversionBitmap, inputConversionMat, data);
		
		setParams();
		
		if(effect == null) 
			effect= Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
		
		// The filtered Mat is copied into effect and then released, so the caller's Mat is
		// consumed.
		Utils.matToBitmap((Mat)data, effect);
		((Mat)data).release();
		
		if(original == null)
			original= Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
		
		// In the live path the original arrives as NV21. It is converted in place to RGB and
		// released after the copy.
		Imgproc.cvtColor(filterRep.getOriginalMat(), filterRep.getOriginalMat(), Imgproc.COLOR_YUV2RGB_NV21);
		Utils.matToBitmap(filterRep.getOriginalMat(), original);
		filterRep.releaseOriginalMat();
		
		canvas= new Canvas(effect);
		c= new Canvas(original);
		
		// Not inverted: the original is masked and drawn over the filtered frame, and effect is
		// returned. Inverted: effect is masked and drawn over the original, and original is
		// returned.
		if(!invert) {
			c.drawBitmap(mask, 0, 0, paint);
			canvas.drawBitmap(original, 0, 0, null);
			
			canvas=null;
			c=null;
			return effect;
		}
		else {
			canvas.drawBitmap(mask, 0, 0,paint);
			c.drawBitmap(effect, 0, 0, null);
			
			canvas=null;
			c=null;
			return original;
		}
	}

	@Override
	public Mat save(Mat src) throws HDException{
		setParams();
		
		// save works on BGR Mats. The caller's Mat is converted in place and released once it is
		// copied.
		Imgproc.cvtColor(src, src, Imgproc.COLOR_BGR2RGB);
		
		if(effect == null) 
			effect= Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
		
		Utils.matToBitmap(src, effect);
		src.release();
		
		if(original == null)
			original= Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
		
		Imgproc.cvtColor(filterRep.getOriginalMat(), filterRep.getOriginalMat(), Imgproc.COLOR_BGR2RGB);
		Utils.matToBitmap(filterRep.getOriginalMat(), original);
		filterRep.releaseOriginalMat();
		
		canvas= new Canvas(effect);
		c= new Canvas(original);
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inMutable=true;
		options.inPreferredConfig=Bitmap.Config.ALPHA_8;
		// Decoded here on every save because the mask is recycled after use, and init does not
		// load it.
		mask = BitmapFactory.decodeFile(maskAdress,options);
		mask = Bitmap.createScaledBitmap(mask, mWidth, mHeight, true);
	
		if(!invert) {
			c.drawBitmap(mask, 0, 0, paint);
			mask.recycle();
			mask=null;
			
			canvas.drawBitmap(original, 0, 0, null);
			original.recycle();
			original=null;
			
			canvas=null;
			c=null;
			
			Mat temp = new Mat();
			
			Utils.bitmapToMat(effect, temp);
		
			effect.recycle();
			effect = null;
			
			// Converts the RGBA bitmap back to BGR to match the layout save received.
			Imgproc.cvtColor(temp, temp, Imgproc.COLOR_RGBA2BGR);
			return temp;
		}
		else {
			canvas.drawBitmap(mask, 0, 0,paint);
			mask.recycle();
			mask=null;
			
			c.drawBitmap(effect, 0, 0, null);
			effect.recycle();
			effect=null;
			
			canvas=null;
			c=null;
			
			Mat temp = new Mat();		
			
			Utils.bitmapToMat(original, temp);
		
			original.recycle();
			original = null;
			
			Imgproc.cvtColor(temp, temp, Imgproc.COLOR_RGBA2BGR);
			return temp;
		}
		
	}

	@Override
	public boolean init(int width, int height, FilterRepresentation filterReps, Context context) {
		
		mWidth = width;
		mHeight = height;
		filterRep = (FilterRepresentationGhissaiMask)filterReps;
		mContext = context;
		
		if(mWidth > mHeight)
			maskAdress= filterRep.getMaskLandscape();
		else
			maskAdress= filterRep.getMaskPortrait();

		paint = new Paint();
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
		
		return true;
	}

	@Override
	public boolean initLive(int width, int height, FilterRepresentation filterReps, Context context) {
		mWidth = width;
		mHeight = height;
		filterRep = (FilterRepresentationGhissaiMask)filterReps;
		mContext = context;
		
		// Live mode always uses the portrait mask. It is scaled to height by width and then
		// rotated to fit the preview, the same way as the Dodge paper.
		maskAdress= filterRep.getMaskPortrait();

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inMutable=true;
		options.inPreferredConfig=Bitmap.Config.ALPHA_8;
		mask = BitmapFactory.decodeFile(maskAdress,options);
		mask = Bitmap.createScaledBitmap(mask, mHeight, mWidth, true);
		
		// Orient the mask to match the camera preview
		SharedPreferences mPrefs = context.getSharedPreferences("ArtisticCameraPrefFile", 0);
		String temp = mPrefs.getString("Camera_Facing", "");
		
		if(temp.equalsIgnoreCase("back")) {
			Matrix matrix = new Matrix();
			matrix.postRotate(-90);
			
			mask = Bitmap.createBitmap(mask, 0, 0, mask.getWidth(), mask.getHeight(), matrix, true);
			// Marks the rotated copy as carrying alpha, since the multiply draw uses the mask's
			// alpha.
			mask.setHasAlpha(true);
		}
		else {
			Matrix matrix = new Matrix();
			matrix.postScale(-1, 1);
        	matrix.postRotate(90);
			
        	mask = Bitmap.createBitmap(mask, 0, 0, mask.getWidth(), mask.getHeight(), matrix, true);
        	mask.setHasAlpha(true);
		}
		
		paint = new Paint();
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));

		return true;
	}
	
	@Override
	public boolean release() {
		
		// Frees the same bitmaps as releaseLive.
		releaseLive();
		return true;
	}

	@Override
	public boolean releaseLive() {
		
		
		canvas= null;
		c= null;
		
		if(mask != null) {
			mask.recycle();
			mask=null;
		}
			
		if(original != null) {
			original.recycle();
			original= null;
		}
		
		if(effect != null) {
			effect.recycle();
			effect= null;
		}
		
		return super.releaseLive();
	}
	
}
