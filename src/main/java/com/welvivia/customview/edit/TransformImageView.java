/*
 * Lets the user rotate by quarter turns, flip, and straighten by up to 30 degrees either way, then
 * writes the result to the cached preview and full-size images. One Matrix collects every step:
 * setModeButton appends rotations and flips, and Execute swaps the straighten angle at the front.
 * Each change redraws mBitmapCopy from the untouched mBitmap through the whole matrix. SetBitmap
 * only stores the bitmap; init makes the first copy and places it, so it must run before Execute,
 * setModeButton or Apply. Apply reuses the same matrix on the full-size image so both outputs
 * match.
 */
package com.welvivia.customview.edit;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welvivia.constants.StaticVariables;
import com.welvivia.exceptions.HDException;
import com.welvivia.utils.BitmapUtils;

import java.io.File;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.highgui.Highgui;
import org.opencv.imgproc.Imgproc;

public class TransformImageView extends CustomViewEdit {

	private Bitmap mBitmap;
	private Bitmap mBitmapCopy;
	private final String MODE_ROTATELEFT   = "RotateLeft";
	private final String MODE_ROTATERIGHT  = "RotateRight";
	private final String MODE_FLIPX        = "FlipVertical"; 
	private final String MODE_FLIPY        = "FlipHorizontal"; 
	/**
	 * Holds the accumulated transform from mBitmap to the shown copy. straighten holds the slider
	 * angle, in degrees, that is currently built into it.
	 */
	Matrix matrix = new Matrix();
	float straighten = 0;
	
	

	public TransformImageView(Context context) {
		super(context);

	}

	@Override
	public void Revert() {

		// init ignores its argument and only rebuilds the copy from mBitmap. The matrix and angle
		// are then reset so the next change starts from the plain image.
		init(null);

		matrix.reset();
		straighten = 0;

	}

	@Override
	public boolean release() {
		super.release();
		if (mBitmap != null) {
			mBitmap.recycle();
			mBitmap = null;
		}

		if (mBitmapCopy != null) {
			mBitmapCopy.recycle();
			mBitmapCopy = null;
		}

		// Once the matrix is nulled, Revert, Execute and setModeButton can no longer be called.
		matrix = null;

		return true;
	}

	@Override
	public void SetBitmap(Bitmap bitmap) {
		// Only stores the image; nothing is shown until init.
		mBitmap = bitmap;
	}

	@Override
	public boolean Apply() throws HDException {
			
			try{ 
				Mat lower_mat = new Mat();
				// mBitmapCopy already carries the matrix, so the preview output needs no further
				// transform. It must be non-null here, which init provides.
				Utils.bitmapToMat(mBitmapCopy, lower_mat);
	
				localBitmap = null;
				
				mBitmapCopy.recycle();
				mBitmapCopy = null;
				
				
				int reqWidth = StaticVariables.screenWidth;
	    		// Works out the room left for the image: the full screen width, and the screen
	    		// height minus the bars. With screenWidth 1080, 244.08 + 90 + 38 (integer
	    		// division) gives 372.08. With screenHeight 1920 and adViewHeight 100, reqHeight
	    		// is then 1920 - 372 - 100 = 1448.
	    		double iconHeight = (StaticVariables.screenWidth * 0.226 + StaticVariables.screenWidth / 12 + StaticVariables.screenWidth / 28);
	    		int reqHeight = StaticVariables.screenHeight - (int)iconHeight - StaticVariables.adViewHeight;
	    		
	    		double ratio = (double) lower_mat.height() / (double) lower_mat.width();
	    		
	    		Size s = new Size();
	    		s.width = reqWidth;
	    		// The image is fitted to the width first and to the height only if it is too tall.
	    		// In the same example, a Mat 600 wide and 1200 high has ratio 2, so full width
	    		// would need 2160 rows. That exceeds 1448, so the size becomes 724 by 1448.
	    		s.height = (int)(reqWidth * ratio);
	    		
	    		if(s.height>reqHeight){
	    			s.height = reqHeight;
	    			s.width  = (int) (reqHeight/ratio);
	    		}
				Imgproc.resize(lower_mat, lower_mat, s);
	
				// bitmapToMat gives RGBA order while imwrite expects BGR order, so the channels
				// are swapped before writing.
				Imgproc.cvtColor(lower_mat, lower_mat,Imgproc.COLOR_RGBA2BGRA);
				Highgui.imwrite(
						getContext().getCacheDir() + File.separator + "input.png", lower_mat);
				
	            SharedPreferences kohliSharedPref = getContext().getSharedPreferences("kohliSharedPref",0); 
	       	    SharedPreferences.Editor editt = kohliSharedPref.edit();      
	       	    // Stores the on-screen size of the new preview, divided by the same factor the
	       	    // layout uses.
	       	    editt.putInt("workspaceImageViewWidth", (int)(lower_mat.width() / StaticVariables.scaleDownFactor)); 
	       	    editt.putInt("workspaceImageViewHeight",(int)(lower_mat.height() / StaticVariables.scaleDownFactor));
	       	    editt.apply();
	       	    
				lower_mat.release();
				
				
				Mat input_hd = new Mat();
				input_hd = BitmapUtils.getCalibratedHDMat(2, getContext());
				// The reverse swap, since the bitmap built next needs RGBA.
				Imgproc.cvtColor(input_hd,input_hd, Imgproc.COLOR_BGR2RGBA);
				

				Bitmap input = Bitmap.createBitmap(input_hd.width(), input_hd.height(), Bitmap.Config.ARGB_8888);

				Utils.matToBitmap(input_hd, input);
				input_hd.release();
				
				// The same matrix, straighten included, is applied to the full-size image with
				// bitmap filtering on, so the HD file matches the preview.
				input = Bitmap.createBitmap(input, 0, 0, input.getWidth(), input.getHeight(), matrix, true);
		
				Mat hd = new Mat();
				Utils.bitmapToMat(input, hd);
				
				input.recycle();
	        	Imgproc.cvtColor(hd, hd, Imgproc.COLOR_RGBA2BGRA);
				Highgui.imwrite(getContext().getCacheDir() + File.separator
						+ "input_hd.png", hd);
	
				hd.release();
				// The source is recycled, so after Apply the view needs a new SetBitmap before
				// init.
				if (mBitmap != null) {
					mBitmap.recycle();
					mBitmap = null;
				}
			}catch(IllegalArgumentException e){
				// The rethrown exception does not carry the original message.
				throw new IllegalArgumentException();
			}
	    	return true;
	}

	@Override
	public boolean init(String scriptAddress) {

		// A mutable ARGB_8888 copy is shown in place of mBitmap, and mBitmap stays as the
		// unchanged source for every redraw.
		mBitmapCopy = mBitmap.copy(Bitmap.Config.ARGB_8888, true);

		RelativeLayout.LayoutParams mainImageParams = new RelativeLayout.LayoutParams(
				(int) (((float) mBitmapCopy.getWidth()) / StaticVariables.scaleDownFactor),
				(int) (((float) mBitmapCopy.getHeight()) / StaticVariables.scaleDownFactor));

		
		int wid = (int) (((float) mBitmapCopy.getWidth()) / StaticVariables.scaleDownFactor);
		int ht = (int) (((float) mBitmapCopy.getHeight()) / StaticVariables.scaleDownFactor);
		
		float density = getResources().getDisplayMetrics().density;

		// Height left between the top and bottom bars, with the text and ad heights scaled by
		// screen density.
		int reqHeight = (int)
						(StaticVariables.screenHeight 
						-(BOTTOM_MARGIN * StaticVariables.screenWidth)
						-(density*TEXT_SIZE_EDIT)
						-(TOP_MARGIN * StaticVariables.screenWidth)
						-(StaticVariables.adViewHeight * density));
		
		// Centres the scaled image. For screenWidth 1080 and a view 900 wide, X_ is 90. Y_ centres
		// it in reqHeight and then shifts it down past the top margin.
		int X_ = (StaticVariables.screenWidth - wid) / 2;
		int Y_ = (int) (((reqHeight   - ht) / 2) + (TOP_MARGIN * StaticVariables.screenWidth));
		
		mainImageParams.setMargins(X_, Y_, 0, 0);
		setImageBitmap(mBitmapCopy);
		setLayoutParams(mainImageParams);
		invalidate();
		return true;
	}

	
	
	@Override
	public void setLowerView(ImageView v) {
		lower = (EditLowerImageView) v;
		// The lower view is kept invisible here, so only this view's transformed copy is seen.
		lower.setAlpha(0.0f);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes every touch without acting on it.
		return true;
	}

	/**
	 * Repeats init's layout for a new copy. This is needed because a quarter turn swaps width and
	 * height, and straightening enlarges the bounds.
	 */
	public void changeImage(){

		RelativeLayout.LayoutParams mainImageParams = new RelativeLayout.LayoutParams(
				(int) (((float) mBitmapCopy.getWidth()) / StaticVariables.scaleDownFactor),
				(int) (((float) mBitmapCopy.getHeight()) / StaticVariables.scaleDownFactor));


		int wid = (int) (((float) mBitmapCopy.getWidth()) / StaticVariables.scaleDownFactor);
		int ht = (int) (((float) mBitmapCopy.getHeight()) / StaticVariables.scaleDownFactor);

		float density = getResources().getDisplayMetrics().density;
		
		int reqHeight = (int)  
						(StaticVariables.screenHeight 
						   -(BOTTOM_MARGIN * StaticVariables.screenWidth)
						   - (density * TEXT_SIZE_EDIT)
						   - (TOP_MARGIN * StaticVariables.screenWidth)
						   - (StaticVariables.adViewHeight * density) );

		int X_ = (StaticVariables.screenWidth - wid) / 2;
		int Y_ = (int) (((reqHeight   - ht) / 2) + (TOP_MARGIN * StaticVariables.screenWidth));
		
		mainImageParams.setMargins(X_, Y_, 0, 0);
		setImageBitmap(mBitmapCopy);
		setLayoutParams(mainImageParams);
	}
	@Override
	public boolean Execute(String seekbarName, int seekbarValue,
			String seekbarActionType) throws HDException {
		
		// Maps slider 0 to 100 onto -30 to 30 degrees, with 50 as level: 75 gives 15 and 0 gives
		// -30.
		float f = ((seekbarValue-50.0f) * 30) / 50;
		// The turn goes before the rotations and flips, so a new slider value replaces the last one.
		matrix.preRotate(f - straighten);
		// Remembering the applied angle lets the next call rotate only by the difference. Moving
		// from 75 to 60 pre-rotates by 6 - 15 = -9, leaving a net 6 degrees.
		straighten = f;
		mBitmapCopy = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
		changeImage();
		return true;
	}
	@Override
	public int[] setModeButton(String modeName) {
		if (modeName.equalsIgnoreCase(MODE_ROTATELEFT)){
			// postRotate acts after all earlier steps, so quarter turns and flips stack in the
			// order pressed. Each press redraws from mBitmap through the whole matrix.
			matrix.postRotate(-90);
			mBitmapCopy = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
			changeImage();
		}
		else if (modeName.equalsIgnoreCase(MODE_ROTATERIGHT)) {
			matrix.postRotate(90);
			mBitmapCopy = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
			changeImage();
		}
		else if (modeName.equalsIgnoreCase(MODE_FLIPX)) {
			// Negating y mirrors the image top to bottom.
			matrix.postScale(1, -1);
			mBitmapCopy = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
			changeImage();
		}
		else if (modeName.equalsIgnoreCase(MODE_FLIPY)) {
			// Negating x mirrors the image left to right.
			matrix.postScale(-1, 1);
			mBitmapCopy = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
			changeImage();
		}

		// Unknown names change nothing, and every path returns null.
		return null;
	}

}
