/*
 * Produces a grunge art effect: a grayscale copy of the input becomes a sketch mask, which
 * ImageFilterBasicArtistic blends with a paper texture and a recolored grunge texture, both loaded
 * from file paths held by the representation. applyFilter takes a Bitmap and returns a new RGBA
 * bitmap, save takes a BGR Mat and returns a BGR Mat, and applyFilterLive processes YUV camera
 * frames. The constructor or init must run before applyFilter or save, and initLive before
 * applyFilterLive, since they load the textures. Live mode keeps its Mats and bitmaps across
 * frames until releaseLive frees them.
 */
package com.welvivia.filters.artistic;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.ImageFilterImpl;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.FilterRepresentationGrunge;
import com.welvivia.utils.FilterUtils;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.highgui.Highgui;
import org.opencv.imgproc.Imgproc;

public class ImageFilterGrunge extends ImageFilterImpl
{
	/**
	 * Source of every tuning value and texture path; setParams reads it again on each apply call.
	 */
	FilterRepresentationGrunge filter;
	
	/**
	 * Paper texture, already resized to the output size; it is reused by every call until release
	 * or releaseLive.
	 */
	Mat paper = null;
	Bitmap grunge = null;
	Mat Gray = null;
	/**
	 * Canvas over the live grunge bitmap, created on the first live frame; applyFilter and save
	 * use their own local canvas, which shadows this field.
	 */
	Canvas c = null;
	Mat grunge_mat = null;
	Mat grunge_mat_result = null;
	Mat Sketch = null;
	Scalar scalar = null;
	Bitmap bitmap = null;
	Bitmap grunge_orig = null;
	
	/**
	 * Copies of the representation's values, refreshed by setParams at the start of each apply
	 * call.
	 */
	int mAlpha, mT_final, mThickness, mHue, mQuality;
	float mSat;
	
	int mGaussianR, mThreshold;
	float mSigma;
	/**
	 * Last hue and saturation used in live mode; the large start values make the first frame
	 * recolor unless the settings happen to equal them.
	 */
	float prev_mHue = 15122, prev_msat = 12245;;
	ImageFilterBasicArtistic basic; 
	
	Paint localPaint; 
	ColorMatrix localColorMatrix;
	
	Context context;
	private int mWidth;
	private int mHeight;
	
	public ImageFilterGrunge()
	{
//		empty constructor
	}
	
	/**
	 * Does the same setup as init, with the paper loaded as BGR at width by height.
	 */
	public ImageFilterGrunge(int width, int height, FilterRepresentationGrunge filter, Context context)
	{
		basic = new ImageFilterBasicArtistic();
		mWidth = width;
		mHeight = height;
		this.filter = filter;
		
		localPaint = new Paint();
 		localPaint.setAntiAlias(true);
 		localPaint.setFilterBitmap(true);
 		localColorMatrix = new ColorMatrix();
		
		//Initialize paper texture
		paper = new Mat();
		Mat paper_temp = Highgui.imread(this.filter.getPaper(), Highgui.CV_LOAD_IMAGE_COLOR);
		Imgproc.resize(paper_temp, paper, new Size(mWidth,mHeight));
	}
	
	
	@Override
	public boolean init(int width, int height, FilterRepresentation filter,
			Context context) 
	{
		basic = new ImageFilterBasicArtistic();
		mWidth = width;
		mHeight = height;
		this.filter = (FilterRepresentationGrunge) filter;
		
		localPaint = new Paint();
 		localPaint.setAntiAlias(true);
 		localPaint.setFilterBitmap(true);
 		localColorMatrix = new ColorMatrix();
		
		//Initialize paper texture
		paper = new Mat();
		// The texture is read as three-channel BGR, which is the channel order basic.grunge
		// receives together with the BGR grunge Mat.
		Mat paper_temp = Highgui.imread(this.filter.getPaper(), Highgui.CV_LOAD_IMAGE_COLOR);
		Imgproc.resize(paper_temp, paper, new Size(mWidth,mHeight));
		return true;
	}
	
	public void setParams()
	{
		//Gets parameters from filter and sets onto this local variables
		mThickness =filter.getThickness().getValue();
		mAlpha = filter.getAlpha().getValue();
		mT_final = filter.getT_final().getValue();
		// Saturation is mapped from the slider scale to a ColorMatrix factor; see
		// adjustSaturation.
		mSat = adjustSaturation(filter.getSat().getValue());
		mHue = filter.getHue().getValue();
		mThreshold = filter.getTheshold().getValue();
		mQuality=filter.getQuality();
		// Blur radius and sigma scale with the frame size, for example a 1600 by 800 frame gives a
		// radius of 30 and a sigma of 15.
		mGaussianR = (int) (mWidth*15.0/800) ;
	 	mSigma =(float)( mHeight*15.0/800);
	}
	
	@Override
	public Bitmap applyFilter(Bitmap image) throws HDException 
	{
		setParams();
		if(grunge!=null)
		{
			grunge.recycle();
			grunge = null;
		}
		
		if(Gray==null)
			Gray = new Mat();
		// The last argument unpremultiplies alpha so that colors are correct before the gray
		// conversion.
		Utils.bitmapToMat(image, Gray, true);
		// The caller's bitmap is recycled here and must not be used after this call.
		image.recycle();
		
		
		
		Imgproc.cvtColor(Gray, Gray, Imgproc.COLOR_RGBA2GRAY);
		
		
		//Start-Grunge
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inMutable = true;
 		// The texture is decoded mutable so that a Canvas can draw on it.
 		grunge = BitmapFactory.decodeFile(filter.getGrunge(),opts);
 		grunge =Bitmap.createScaledBitmap(grunge,mWidth, mHeight, true); 		
 		grunge.setHasAlpha(true);
 		
		Canvas c = new Canvas(grunge);
		
		localColorMatrix.reset();
 		localColorMatrix.setSaturation(mSat);
 		adjustHue(localColorMatrix, mHue);
 		localPaint.setColorFilter(new ColorMatrixColorFilter(localColorMatrix));
 		// Draws the texture onto itself through the saturation and hue filter, recoloring it in
 		// place.
 		c.drawBitmap(grunge, 0, 0, localPaint);
		
		Mat grunge_mat = new Mat();
		Utils.bitmapToMat(grunge, grunge_mat);
		grunge.recycle();
		grunge = null;
		Imgproc.cvtColor(grunge_mat, grunge_mat, Imgproc.COLOR_RGBA2BGR);
		//End-Grunge
		
		
		Scalar scalar = new Scalar(255);
		// Sketch starts all white at 255 in one 8-bit channel, sized rows by height and columns by
		// width.
		Mat Sketch = new Mat(mHeight,mWidth,CvType.CV_8UC1, scalar);
		// The sketch is built from Gray before Gray is passed to basic.grunge, so the order of
		// these two calls matters.
		basic.dodge(Gray, Sketch,0, mThickness,mGaussianR,(int)mSigma,247,mQuality);
		basic.grunge(paper,grunge_mat,  Sketch,Gray, mThreshold, mT_final, mAlpha);
		
		Sketch.release();
		Gray.release();
		// grunge_mat holds the blended result in BGR, so it is turned back into RGBA before it is
		// copied into the bitmap.
		Imgproc.cvtColor(grunge_mat, grunge_mat, Imgproc.COLOR_BGR2RGBA);
		Bitmap result_final = Bitmap.createBitmap(mWidth, mHeight,Bitmap.Config.ARGB_8888 );
		Utils.matToBitmap(grunge_mat, result_final);
		grunge_mat.release();
		
		return result_final;
	}
	
	
	@Override
	public Mat save(Mat image) 
	{
 		setParams();
		if(grunge!=null)
		{
			grunge.recycle();
			grunge = null;
		}

		if(Gray==null)
			Gray = new Mat();
		// The input is expected in BGR, and it is released right after conversion, so the caller
		// loses it.
		Imgproc.cvtColor(image, Gray, Imgproc.COLOR_BGR2GRAY);
		image.release();
		
		//Start-Grunge
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inMutable = true;
 		grunge = BitmapFactory.decodeFile(filter.getGrunge(),opts);
 		grunge =Bitmap.createScaledBitmap(grunge,mWidth, mHeight, true); 		
 		grunge.setHasAlpha(true);
 		
		Canvas c = new Canvas(grunge);
		
		localColorMatrix.reset();
 		localColorMatrix.setSaturation(mSat);
 		adjustHue(localColorMatrix, mHue);
 		localPaint.setColorFilter(new ColorMatrixColorFilter(localColorMatrix));
 		c.drawBitmap(grunge, 0, 0, localPaint);
		
		Mat grunge_mat = new Mat();
		Utils.bitmapToMat(grunge, grunge_mat);
		grunge.recycle();
		grunge = null;
		Imgproc.cvtColor(grunge_mat, grunge_mat, Imgproc.COLOR_RGBA2BGR);
		//End-Grunge

		Scalar scalar = new Scalar(255);
		Mat Sketch = new Mat(mHeight,mWidth,CvType.CV_8UC1, scalar);
		basic.dodge(Gray, Sketch,0, mThickness,mGaussianR,(int)mSigma,247,mQuality);
		basic.grunge(paper,grunge_mat,  Sketch,Gray, mThreshold, mT_final, mAlpha);
		
		Sketch.release();
		Gray.release();
		
		// Returns the BGR result; the caller owns it and must release it.
		return grunge_mat;
	}
	
	@Override
	public boolean release()
	{
		if(paper!=null)
		{
			paper.release();
			paper = null;
		}
		// paper is set to null, so init must run again before the next applyFilter or save call.
		basic = null;
		localPaint = null;
		localColorMatrix = null;
		return true;
	}
	@Override
	public boolean releaseLive()
	{
		localPaint = null;
 		localColorMatrix = null;
 		c = null;
 		// Restoring the start values makes the first frame after a new initLive recolor the
 		// texture.
 		prev_mHue = 15122;
 		prev_msat = 12245;
 		if(grunge_orig!=null)
 		{
 			grunge_orig.recycle();
 			grunge_orig = null;
 		}

 		if(paper!=null)
 		{
 			paper.release();
 			paper = null;
 		}
 		if(grunge!=null)
 		{
 			grunge.recycle();
 			grunge = null;
 		}
 		scalar = null;
 		if(bitmap!=null)
 		{
 			bitmap.recycle();
 			bitmap = null;
 		}
 		
 		if(Gray!=null)
 		{
 			Gray.release();
 			Gray = null;
 		}
 		
 		if(grunge_mat!=null)
 		{
 			grunge_mat.release();
 			grunge_mat = null;
 		}
 		if(Sketch!=null)
 		{
 			Sketch.release();
 			Sketch = null;
 		}
 		
 		if(grunge_mat_result!=null)
 		{
 			grunge_mat_result.release();
 			grunge_mat_result = null;
 		}
 		
		return super.releaseLive();
	}
	
	
	/**
	 * Adjust the Hue of the image
	 * @param value : Add degrees to default hue
	 */
	void adjustHue(ColorMatrix cm, float value)
	{
		// The hue is clamped to plus or minus 180 degrees and turned into radians; 90 becomes
		// about 1.571, and 0 skips the matrix entirely.
		value = cleanValue(value, 180f) / 180f * (float) Math.PI;
		if (value != 0)
		{
			float cosVal = (float) Math.cos(value);
			float sinVal = (float) Math.sin(value);
			float lumR = 0.213f;
	        float lumG = 0.715f;
	        float lumB = 0.072f;
	        // 5 by 4 hue rotation matrix built from the luminance weights; it leaves the alpha row
	        // unchanged.
	        float[] mat = new float[]
	                      {
	                        lumR + cosVal * (1 - lumR) + sinVal * (-lumR), lumG + cosVal
	                                * (-lumG) + sinVal * (-lumG), lumB + cosVal * (-lumB)
	                                + sinVal * (1 - lumB), 0, 0, lumR + cosVal * (-lumR) + sinVal
	                                * (0.143f), lumG + cosVal * (1 - lumG) + sinVal * (0.14f), lumB
	                                + cosVal * (-lumB) + sinVal * (-0.283f), 0, 0, lumR + cosVal
	                                * (-lumR) + sinVal * (-(1 - lumR)), lumG + cosVal * (-lumG)
	                                + sinVal * (lumG), lumB + cosVal * (1 - lumB) + sinVal
	                                * (lumB), 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1
	                      };
				// postConcat applies the rotation after the saturation set before it.
				cm.postConcat(new ColorMatrix(mat));
		}
	}
	
	float cleanValue(float p_val, float p_limit)
	{
		// Clamps into the range from minus p_limit to p_limit, for example 200 with limit 180
		// gives 180.
		return Math.min(p_limit, Math.max(-p_limit, p_val));
	}
	
	/**
	 * Adjust the saturation of the image
	 * @param p_value : negative values reduce, positive values increase saturation
	 */
	public float adjustSaturation(int p_value)
	{
		// 0 maps to 1, which means no change; -50 gives 0.5 and -100 gives 0 (gray); 40 gives 1.6.
		float value = 1;
		if (p_value < 0){
			value = (p_value + 100f) / 100f;
		}
		if (p_value > 0){
			value = (1 + ((1.5f * p_value) / 100f));
		}
		return value;
	}

	@Override
	public Object applyFilterLive(Object image) throws HDException
	{
		// Turns the incoming frame into a Mat sized for this filter, which the YUV 4:2:0
		// conversion below expects.
		image = FilterUtils.inputConversions(filter, mWidth, mHeight,inputConversionBitmap, inputConversionMat, image);
		setParams();
		
		if(Gray==null)
			Gray = new Mat();
		Imgproc.cvtColor((Mat) image, Gray, Imgproc.COLOR_YUV2GRAY_420);
		
		// c and grunge_orig are created once from the grunge bitmap that initLive prepared;
		// grunge_orig keeps the colors before any recoloring.
		if(c==null)
			c = new Canvas(grunge);
		if(grunge_orig==null)
			grunge_orig = grunge.copy(Bitmap.Config.ARGB_8888, false);
		
		if(grunge_mat==null)
			grunge_mat = new Mat();
		
		// Recoloring and the bitmap-to-Mat copy are skipped on frames where neither value has
		// changed; grunge_mat keeps the last recolored texture.
		if(mHue!=prev_mHue || mSat!=prev_msat)//Changed only when hue or saturation changes
		{
		//Start-Grunge
		localColorMatrix.reset();
	 		localColorMatrix.setSaturation(mSat);
	 		adjustHue(localColorMatrix, mHue);
	 		localPaint.setColorFilter(new ColorMatrixColorFilter(localColorMatrix));
	 		// This draws the unrecolored copy through the color filter, so each change starts
	 		// from the original texture.
	 		grunge.eraseColor(0);
	 		c.drawBitmap(grunge_orig, 0, 0, localPaint);
			Utils.bitmapToMat(grunge, grunge_mat);
		//End-Grunge
			prev_mHue = mHue;
			prev_msat = mSat;
		}
		
		if(Sketch==null)
			Sketch = new Mat(mHeight,mWidth,CvType.CV_8UC1);
		// Each frame resets the reused Sketch to white, using the 255 scalar from initLive.
		Sketch.setTo(scalar);
		
		basic.dodge(Gray,Sketch,0, mThickness,mGaussianR,(int)mSigma,247,mQuality);
		
		if(grunge_mat_result==null)
			grunge_mat_result = new Mat(mHeight,mWidth,CvType.CV_8UC4);
		
		basic.grungeLive(paper, grunge_mat, grunge_mat_result, Sketch, Gray, mThreshold, mT_final, mAlpha);
		
		if(filter.outputIsMat)
		{
			// The three-channel conversion is done in place on the shared buffer, and the same Mat
			// object is returned on each frame.
			Imgproc.cvtColor(grunge_mat_result, grunge_mat_result, Imgproc.COLOR_BGRA2BGR);
			return grunge_mat_result;
		}
		else
		{
			// Writes into the bitmap from initLive, so every frame returns that same bitmap
			// object.
			Utils.matToBitmap(grunge_mat_result, bitmap);
			
			return bitmap;
			
		}
	}
	
	@Override
	public boolean initLive(int width, int height, FilterRepresentation filter,
			Context context) 
	{
		basic = new ImageFilterBasicArtistic();
		mWidth = width;
		mHeight = height;
		this.filter = (FilterRepresentationGrunge) filter;
		this.context=context;
		
		localPaint = new Paint();
 		localPaint.setAntiAlias(true);
 		localPaint.setFilterBitmap(true);
 		localColorMatrix = new ColorMatrix();
		
		//Initialize paper texture
		paper = new Mat();
		Mat paper_temp = Highgui.imread(this.filter.getPaper(), Highgui.CV_LOAD_IMAGE_COLOR);
		// Size takes width first, so this gives a sideways texture, mWidth rows by mHeight
		// columns; the transpose below turns it to mHeight by mWidth.
		Imgproc.resize(paper_temp, paper, new Size(mHeight,mWidth));
		Imgproc.cvtColor(paper, paper, Imgproc.COLOR_BGR2RGBA);
		//Start-Grunge
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inMutable = true;
 		grunge = BitmapFactory.decodeFile(this.filter.getGrunge(),opts);
 		grunge =Bitmap.createScaledBitmap(grunge,mHeight, mWidth, true);
		//End-Grunge
 		scalar = new Scalar(255);
 		
 		// The stored camera facing decides how the textures are rotated to line up with the
 		// frames; any value other than back takes the front path.
 		SharedPreferences sharedPreferences=context.getSharedPreferences("ArtisticCameraPrefFile", Context.MODE_PRIVATE);
		String camera_facing=sharedPreferences.getString("Camera_Facing", "");
 		if(camera_facing.equalsIgnoreCase("back"))
 		{
			// Transpose followed by a flip about the x axis turns the paper a quarter turn
			// counterclockwise, matching the -90 degree bitmap rotation below.
			Core.flip(paper.t(), paper, 0);
			
			Matrix matrix = new Matrix();
			matrix.postRotate(-90);
			grunge = Bitmap.createBitmap(grunge, 0, 0, grunge.getWidth(), grunge.getHeight(),matrix, true);
			grunge.setHasAlpha(true);
 		}
 		else
		{
 			// For the front camera the paper is mirrored, then transposed and flipped, while the
 			// grunge bitmap gets a matching mirror and 90 degree turn.
 			Core.flip(paper, paper, 1);
			Core.flip(paper.t(), paper, 1);
			
			Matrix matrix = new Matrix();
			matrix.postScale(-1, 1);
			matrix.postRotate(90);
			grunge = Bitmap.createBitmap(grunge, 0, 0, grunge.getWidth(), grunge.getHeight(),matrix, true);
			grunge.setHasAlpha(true);
			
		}
		// Reusable output bitmap for frames returned as bitmaps.
		bitmap = Bitmap.createBitmap(mWidth, mHeight,Bitmap.Config.ARGB_8888 ); 		
		return true;
	}
	
}
