/*
 * Overlays a result bitmap on a LowerImageViewWorkspace and lets the user erase parts of it with
 * brush strokes, pan, pinch-zoom, undo, reset, and finally merge the result into the cached input
 * images. initialize loads the cached input into the lower view and builds the matrix m, which
 * both views draw with, so panning or zooming here moves both. setBitmap must run before drawing:
 * it keeps a pristine copy and a white mask, and every stroke stamps a brush with DST_OUT into
 * both the result and the mask. undo and refresh rebuild from the copy, while apply writes the
 * merged low-resolution image, then reapplies the mask to the HD result and merges that into the
 * HD input.
 */
package com.welvivia.finalworkspace;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Debug;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welvivia.constants.ExceptionCodes;
import com.welvivia.constants.StaticVariables;
import com.welvivia.exceptions.HDException;

import java.io.File;
import java.text.DecimalFormat;
import java.util.LinkedList;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.highgui.Highgui;
import org.opencv.imgproc.Imgproc;

public class ResultImageView extends ImageView{

    public Bitmap bitmap = null;
    /**
     * Last touch point relative to the image offset x_, y_; set to a far-off sentinel when the
     * finger lifts.
     */
    int x = -1000,y=-1000;
    /**
     * Same size as the result bitmap and created white and opaque; brush stamps cut transparency
     * into it, and apply multiplies it onto the HD result.
     */
    Bitmap mask = null;
    /**
     * Opacity in 0..255; setOpacity turns it into the view alpha, and apply uses it as the paint
     * alpha when merging.
     */
    public int alpha = 255;
    String LOGHEAP = "logheap"; 
    /**
     * localCanvas draws into mask and canvas2 draws into bitmap; each is rebuilt whenever its
     * bitmap is replaced.
     */
    Canvas localCanvas = null;
    Canvas canvas2 = null;
    int radius = 50;
    int alphaGradient = 255;
    int hardness = 50;
    /**
     * Index of the last BrushPath in pathList, or -1 when there is none; the loops here run from 0
     * to pathCount inclusive.
     */
    int pathCount = -1;
    PathMeasure pm;
    /**
     * Length of the current stroke already stamped, so each run of callInvalidate stamps only the
     * newly added tail.
     */
    float currentPathMeasure = 0;
    /**
     * Together with positions, this describes a gradient from opaque to transparent white;
     * setHardness moves its middle stops.
     */
    int[] radial_color = {Color.argb(255, 255, 255, 255), Color.argb(190, 255, 255, 255),
						Color.argb(127, 255, 255, 255),Color.argb(0, 255, 255, 255)};
	float[] positions = {0,0.5f,0.75f,1};
	int width,height;
	LowerImageViewWorkspace lower = null;
	public int x_ = 0,y_ = 0;
	double TOP_MARGIN = 0.119;
	double BOTTOM_MARGIN = 0.1;
	Matrix invert;
	Bitmap copy = null;
	float arr[] = new float[2];
	Handler callInvalidateHandler = new Handler();
	/**
	 * Runs on the main thread after each new line segment and stamps the stroke's brush every
	 * tolerance units along the path. For example, with length 20, tolerance 3 and a start of 0,
	 * it stamps at 0, 3, …, 18, and the next run starts from 20.
	 */
	Runnable callInvalidate = new Runnable() {
		@Override
		public void run() {
			if(bitmap!=null && pathList!=null && !pathList.get(pathCount).getPath().isEmpty())
			{
				pm = new PathMeasure(pathList.get(pathCount).getPath(), false);
				float length = pm.getLength();
				Matrix matrix = new Matrix();
				int tolerance = pathList.get(pathCount).getTolerance();
				boolean temp = false;
				// The inverse is only valid when m is invertible, and temp gates every stamp
				// below.
				if(m!=null && invert!=null)
				temp = m.invert(invert);

				if(currentPathMeasure <= length && length>0)
				{
					float i;
					for(i=currentPathMeasure;i<=length;i+=tolerance)
					{
								pm.getPosTan(i,arr,null);
								pathList.get(pathCount).lastDrawnLength  = i;

								if(temp && bitmap!=null && mask!=null && paint!=null)
								{
									// The screen point is mapped back through the inverse view
									// matrix, then shifted by the image offset divided by the
									// current zoom scale, and the brush is centred on it by
									// subtracting half its size.
									invert.mapPoints(arr);
									float pt_x = arr[0] + x_/scale;
									float pt_y = arr[1] + y_/scale;  
									matrix.reset();
									matrix.postTranslate(pt_x -pathList.get(pathCount).getSize()/2, pt_y -pathList.get(pathCount).getSize()/2);
									canvas2.drawBitmap(pathList.get(pathCount).getBrush(), matrix, paint);
									// The same stamp goes into the mask so that apply can repeat
									// the erase on the HD result.
									localCanvas.drawBitmap(pathList.get(pathCount).getBrush(), matrix, paint);
								}
					}
					postInvalidate();
				}
				// This is set even when nothing was stamped, so later runs never restamp length
				// already covered.
				currentPathMeasure = length;
			}
		}
	};
	/**
	 * Handed to lower.mat by initialize and reload, so the lower view follows every pan and zoom
	 * applied here.
	 */
	Matrix m = null;
	float scale = 1;
	int transX = 0;
	int transY = 0;
	int prevX = 0, prevY = 0;
	/**
	 * Minimum finger movement in pixels, on either axis, before a drawing move adds a point; it is
	 * also the stamp spacing given to new strokes.
	 */
	int Tolerence = 3;
	/**
	 * When true, one finger pans and a pinch zooms; when false, one finger draws erasing strokes
	 * and two fingers pan and zoom.
	 */
	public boolean zoom = true;
	boolean pointerDown = false;
	int deltaX = 0, deltaY = 0;
	/**
	 * True only while a single finger draws; a draw-mode down sets it, and a second finger or a
	 * release clears it.
	 */
	public boolean onlyOneFinger = false;
	
	private ScaleGestureDetector detector;
	float MIN_ZOOM = 0.5f,MAX_ZOOM = 5.0f;
	float scaleFactor = 1;
	
	LinkedList<BrushPath> pathList;

	Paint paint = null,paintMultiply = null;
	
	public ResultImageView(Context context) {
		super(context);
		// Without this, onDraw, which paints bitmap through m, would not be called for this view.
		setWillNotDraw(false);
		paint  = new Paint();
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setAntiAlias(true);
		paintMultiply = new Paint();
		// MULTIPLY multiplies both colour and alpha, so white opaque mask areas leave pixels
		// unchanged and transparent areas clear them.
		paintMultiply.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
		detector = new ScaleGestureDetector(getContext(),new ScaleListener());
		setBackgroundColor(0);
		
		pathList = new LinkedList<BrushPath>();
	}
	/**
	 * Decodes input.png from the cache directory into lower.bitmap, unscaled and mutable, and
	 * throws HDException with CACHE_FILE_NOT_FOUND if decoding fails.
	 */
	public void initialize(LowerImageViewWorkspace lower) throws HDException{

		this.lower = lower;
		if(m == null)
		{
			m = new Matrix();
			invert = new Matrix();
		}
		
		m.reset();
		BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inMutable   = true;
	    options.inScaled = false;
	    lower.bitmap = BitmapFactory.decodeFile(getContext().getCacheDir()+File.separator+"input"+".png", options);
	    if(lower.bitmap==null)
	    {
	    	HDException hde = new HDException();
			hde.setCode(ExceptionCodes.CACHE_FILE_NOT_FOUND);
			throw hde;
	    }
		
	    lower.bitmap.setHasAlpha(true);

		// Example: a 1080x1920 screen, ad height 100, scaleDownFactor 2 and a 1600x2000 bitmap
		// give wid 800 and ht 1000. Then reqHeight = 1920−108−128.52−100 → 1583, x_ = 140, and y_
		// = 291 + 128.52 → 419.
		int wid = (int)(lower.bitmap.getWidth()/StaticVariables.scaleDownFactor);
	    int ht = (int)(lower.bitmap.getHeight()/StaticVariables.scaleDownFactor);
	    int reqHeight = (int)((double)StaticVariables.screenHeight - (double)StaticVariables.screenWidth*BOTTOM_MARGIN - (double)StaticVariables.screenWidth*TOP_MARGIN
	    						- StaticVariables.adViewHeight); 
	    x_ = (StaticVariables.screenWidth - wid)/2;
	    y_ = (int)(((reqHeight-ht)/2)+((double)StaticVariables.screenWidth*TOP_MARGIN));
	    lower.mat = m;
	    
	    // The translation is applied before the scale, so it is scaled as well: with x_ 140 and
	    // factor 2, the bitmap origin lands at x 70.
	    m.postTranslate(x_, y_);
	    m.postScale((float)1/StaticVariables.scaleDownFactor , (float)1/StaticVariables.scaleDownFactor);
	    
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(StaticVariables.screenWidth, StaticVariables.screenHeight);
		
		
		lower.setLayoutParams(params);
		setLayoutParams(params);
		lower.invalidate();
	    
	}

	/**
	 * Takes ownership of bitmap and recycles the previous result and copy; null is ignored. An
	 * existing mask's erasures are multiplied into the new bitmap; otherwise a white mask of the
	 * same size is created.
	 */
	void setBitmap(Bitmap bitmap)
	{
		if(bitmap!=null)
		{
			canvas2 = null;
			if(this.bitmap!=null)
			{
				this.bitmap.recycle();
				this.bitmap = null;
			}
			if(copy!=null)
			{
				copy.recycle();
				copy = null;
			}
			
			this.bitmap = bitmap;
			this.bitmap.setHasAlpha(true);
			
			if(pathList==null)
				pathList = new LinkedList<BrushPath>();
			// The copy is taken before the mask is multiplied in, so undo and refresh restore the
			// unmasked result.
			copy = this.bitmap.copy(this.bitmap.getConfig(),true);
			copy.setHasAlpha(true);
			
		canvas2 = new Canvas(bitmap);
		try
		{
		if(mask!=null)
		{
			canvas2.drawBitmap(mask, 0, 0,paintMultiply);
			Runnable r = new Runnable() {
				
				@Override
				public void run() {
					postInvalidate();				
				}
			};
			r.run();
		}
		else
		{
			localCanvas = null;
			
			mask = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),Bitmap.Config.ARGB_8888);
			mask.setHasAlpha(true);
			localCanvas = null;
			localCanvas = new Canvas(mask);
			localCanvas.drawColor(Color.WHITE);
			Runnable r = new Runnable() {
				
				@Override
				public void run() {
					postInvalidate();				
				}
			};
			r.run();
		}}
		catch (Exception e)
		{
		}
	}
	}
	
	
	
	/**
	 * Recycles all three bitmaps and every recorded stroke, then nulls pathList; touch-down starts
	 * no strokes until setBitmap creates a new list.
	 */
	public void release()
	{
		canvas2 = null;
		localCanvas = null;
		lower = null;
		if(bitmap!=null)
		{
			bitmap.recycle();
			bitmap = null;
		}
		if(mask!=null)
		{
			mask.recycle();
			mask = null;
		}
		if(copy!=null)
		{
			copy.recycle();
			copy = null;
		}
		if(pathCount>=0 && pathList!=null)
		{
			for(int i=0;i<=pathCount;i++)
			{
				pathList.get(i).release();
			}	
			pathList.clear();
			pathCount = -1;
		}
		pathList = null;
	}
	
	
	/**
	 * Restores bitmap from copy and clears the mask to white. It then drops the last stroke and
	 * any trailing strokes that are empty or have zero length, and replays the remaining strokes.
	 */
	public void undo()
	{
		if(pathCount>=0 && bitmap!=null && pathList!=null)
		{
			canvas2 = null;
			if(bitmap!=null)
			{
				bitmap.recycle();
				bitmap = null;
			}
			bitmap = copy.copy(copy.getConfig(),true);
			bitmap.setHasAlpha(true);
			canvas2 = new Canvas(bitmap);
			if(mask!=null)
			{
				localCanvas.drawColor(Color.WHITE);
			}
			else
			{
				mask = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),Bitmap.Config.ARGB_8888);
				mask.setHasAlpha(true);
				localCanvas = null;
				localCanvas = new Canvas(mask);
				localCanvas.drawColor(Color.WHITE);
			}
			pathList.get(pathCount).release();
			pathList.remove(pathCount);
			pathCount--;
			while(pathCount>=0)
			{
				if(pathList.get(pathCount).getPath().isEmpty())
				{
					pathList.get(pathCount).release();
					pathList.remove(pathCount);
					pathCount--;
				}
				else
				{
					// A path holding only a moveTo is not empty but measures 0, so it is dropped
					// too.
					PathMeasure m = new PathMeasure(pathList.get(pathCount).getPath(),false);
					if(m.getLength()>0)
						break;
					else
					{
						pathList.get(pathCount).release();
						pathList.remove(pathCount);
						pathCount--;
					}
				}
			}
			if(pathCount>=0)
			{
				// Each stroke is replayed with the matrix and scale stored when it began, not the
				// current ones, and only up to lastDrawnLength, the length stamped live.
				for(int pc =0;pc<=pathCount;pc++)
				{
					if(!pathList.get(pc).getPath().isEmpty())
					{
						pm = new PathMeasure(pathList.get(pc).getPath(), false);
						float length = pm.getLength();
						Matrix matrix = new Matrix();
						int tolerance = pathList.get(pc).getTolerance();
						currentPathMeasure  = 0;
						float scale = pathList.get(pc).getScale();
						Matrix m = pathList.get(pc).getMatrix();
						Matrix invert = new Matrix();
						boolean temp = false;
						if(m!=null && invert!=null)
							temp = m.invert(invert);
						if(currentPathMeasure <= length)
						{
							float lastDrawnLength = 0;
							float i;
							for(i=currentPathMeasure;i<=length;i+=tolerance)
							{
								if(i<=pathList.get(pc).lastDrawnLength)
								{
										pm.getPosTan(i,arr,null);
										lastDrawnLength  = i;
										if(temp && bitmap!=null && mask!=null && paint!=null)
										{
											invert.mapPoints(arr);	
											
											float pt_x = arr[0] + x_/scale;
											float pt_y = arr[1] + y_/scale;  	
											matrix.reset();
											matrix.postTranslate(pt_x -pathList.get(pc).getSize()/2, pt_y -pathList.get(pc).getSize()/2);	
											canvas2.drawBitmap(pathList.get(pc).getBrush(), matrix, paint);
											localCanvas.drawBitmap(pathList.get(pc).getBrush(), matrix, paint);
										}
									
								}
							}
							// The replay grid starts at 0, while live stamping restarts at each
							// earlier length, so they can differ. For example, with stamps at 0, 3
							// and 6 against a lastDrawnLength of 7, one more stamp at exactly 7
							// completes the stroke.
							if(lastDrawnLength < pathList.get(pc).lastDrawnLength)
							{
								pm.getPosTan(pathList.get(pc).lastDrawnLength,arr,null);
								if(temp && bitmap!=null && mask!=null && paint!=null)
								{
									invert.mapPoints(arr);	
									float pt_x = arr[0] + x_/scale;
									float pt_y = arr[1] + y_/scale;  										
									matrix.reset();
									matrix.postTranslate(pt_x -pathList.get(pc).getSize()/2, pt_y -pathList.get(pc).getSize()/2);	
									canvas2.drawBitmap(pathList.get(pc).getBrush(), matrix, paint);
									localCanvas.drawBitmap(pathList.get(pc).getBrush(), matrix, paint);
								}
							}
						}
						currentPathMeasure = length;
					}
				}
			}
			postInvalidate();
		}
	}
	
	/**
	 * Rebuilds m and invert as new objects, resets zoom and pan state, and assigns the new m to
	 * lower.mat, so lower must not be null. When lower has no bitmap, the previous x_ and y_ are
	 * kept.
	 */
	public void reload(LowerImageViewWorkspace lower)
	{
		m = new Matrix();
		invert = new Matrix();
		m.reset();
		invert.reset();
		if(lower!=null && lower.bitmap != null)
		{
			int wid = (int)(lower.bitmap.getWidth()/StaticVariables.scaleDownFactor);
		    int ht = (int)(lower.bitmap.getHeight()/StaticVariables.scaleDownFactor);
		    int reqHeight = (int)((double)StaticVariables.screenHeight - (double)StaticVariables.screenWidth*BOTTOM_MARGIN
		    		- (double)StaticVariables.screenWidth*TOP_MARGIN - StaticVariables.adViewHeight); 
		    x_ = (StaticVariables.screenWidth - wid)/2;
		    y_ = (int)(((reqHeight-ht)/2)+((double)StaticVariables.screenWidth*TOP_MARGIN));
		 
		}
		m.postTranslate(x_, y_);
		m.postScale((float)1/StaticVariables.scaleDownFactor , (float)1/StaticVariables.scaleDownFactor);
		scale = 1;
		transX = 0;
		transY = 0;
		zoom = true;
		pointerDown = false;
		this.lower = lower;
		lower.mat = this.m;
		setWillNotDraw(false);
		onlyOneFinger = false;
	 }


	@Override
	protected void onDraw(Canvas canvas)
	{
	    if (bitmap!=null)
	    {
	    	// Pan and zoom change only m, never the bitmap pixels.
	    	canvas.drawBitmap(bitmap, m,null);
	    }
	}
	

	public void changeZoom()
	{
		zoom = !zoom;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		deltaX = deltaY = 0;
		// Touch coordinates are made relative to the image offset before any use.
		x = (int) event.getX();
		y = (int) event.getY();
		
		x -= x_;
		y -= y_;
		
		switch(event.getAction() & MotionEvent.ACTION_MASK){
		case MotionEvent.ACTION_DOWN:
			if(!zoom)
			{
				prevX = x; prevY = y;

				if(pathList!=null)
				{
					// The stroke records hardness, brush opacity, size (twice the radius),
					// tolerance, matrix and zoom scale so that undo can replay it.
					BrushPath p = new BrushPath();
					Path path = new Path();
					p.setHardness(hardness);
					p.setOpacity(alphaGradient);
					
					         paint.setAlpha(alphaGradient); 
					p.setPath(path);
					p.setPorterDuffMode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
					// DST_OUT removes destination alpha wherever the brush is opaque, so each
					// stamp erases.
					paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
					
					p.setSize(radius*2);
					p.setTolerance(Tolerence);
					p.createGhissaiBrush();
					p.setMatrix(m);
					p.setScale(scale);	//scaling factor held along with brush
					pathCount++;
					currentPathMeasure = 0;	
					pathList.add(p);
					onlyOneFinger = true;
				}
			}
			else	//zoom
			{
				if(!pointerDown)	//only one finger touched
				{
					prevX = x; prevY = y;
				}
			}
			break;
			
		// A second finger ends drawing for the rest of the gesture, because onlyOneFinger stays
		// false until the next down.
		case MotionEvent.ACTION_POINTER_DOWN:
			pointerDown = true;
			onlyOneFinger = false;
			break;
		
		case MotionEvent.ACTION_POINTER_UP:
			if(!zoom)
			{
				pointerDown=false;
			}
			break;
		
		case MotionEvent.ACTION_UP:
			pointerDown = false;
			onlyOneFinger = false;
			x = -10000;
			y= -10000;
			prevX = x; prevY = y; 
			break;

		case MotionEvent.ACTION_MOVE:
			// A move counts only beyond Tolerence pixels on either axis; with Tolerence 3, a
			// 4-pixel horizontal shift qualifies.
			if(onlyOneFinger && !zoom &&(Math.abs(x-prevX) > Tolerence
					|| Math.abs(y-prevY) > Tolerence))
			{
				//set prevX and prevY to x and y
				prevX = x; prevY = y;
				if(pathList!=null)
				{
					// The first accepted point only starts the path; stamping begins once a line
					// segment exists.
					if(pathList.get(pathCount).getPath().isEmpty())
					{
						pathList.get(pathCount).getPath().moveTo(x, y);
					}
					else
					{
						pathList.get(pathCount).getPath().lineTo(x, y);
						callInvalidateHandler.post(callInvalidate);
					}
				}
			}
			else if(zoom && !pointerDown)
			{
				// These deltas are applied to m after the switch.
				deltaX = x - prevX;
				deltaY = y -prevY;	
				transX += deltaX;
				transY += deltaY;
				prevX = x; prevY = y;
			}
			else if(!onlyOneFinger && pointerDown && !zoom)
			{
				deltaX = x - prevX;
				deltaY = y -prevY;	
				transX += deltaX;
				transY += deltaY;
				prevX = x; prevY = y;
			}
			break;
		}
		
		// Panning runs in zoom mode, or during a two-finger draw-mode gesture. Both views redraw
		// because lower draws with the same matrix.
		if(zoom || (!onlyOneFinger && pointerDown))
		{
			if(detector!=null)
			detector.onTouchEvent(event);
			if(zoom && !pointerDown && m!=null || (!onlyOneFinger && pointerDown && !zoom && m!=null))
			{
				m.postTranslate(deltaX, deltaY);
			}
			// scaleFactor is reset so each pinch step is computed afresh by ScaleListener.
			scaleFactor = 1;
			invalidate();
			if(lower!=null)
			lower.invalidate();
		}
		
		   	
	    return true;
	 }
	 
	 
	 private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
	    {
	    	@Override
	    	public boolean onScale(ScaleGestureDetector detector) {
	    		if(detector!=null)
	    		scaleFactor = detector.getScaleFactor();
	    		float temp = scale;
	    		scale*=scaleFactor;
	    		scale = Math.max(MIN_ZOOM, Math.min(scale, MAX_ZOOM));
	    		scaleFactor = scale/temp;
	    		if(m!=null)
				m.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
	    		return true;
	    	}
	    }

	 /**
	  * For example, 128 becomes a view alpha of about 0.5.
	  */
	 public void setOpacity(int alpha)
	 {
		 this.alpha = alpha;
		 setAlpha((float)alpha/255);

	 }
	
	 /**
	  * Hardness is a percentage: 50 gives stops 0.5 and 0.75 and a second-colour alpha of 190, the
	  * initial values. 80 gives 0.8, 1.0 (capped) and alpha 228.
	  */
	 public void setHardness(int hardness)
	 {
		this.hardness = hardness;
		positions[1] = ((float)hardness)/100;
		positions[2] = Math.min(1.0f, hardness*1.5f/100);
		radial_color[1] = Color.argb((int)(127+(hardness*127/100.0f)), 255, 255, 255);
	 }
	 public void setBrushOpacity(int alphaGradient)
	 {
		this.alphaGradient = alphaGradient;
	 }
	 public void setBrushSize(int radius)
	 {
		 this.radius = radius;
	 }
 
	 
	 /**
	  * Restores from copy and clears the mask like undo, but discards every stroke without
	  * replaying, so undo has nothing left to remove.
	  */
	 public void refresh()
	 {
		 if(bitmap!=null)
			{
				canvas2 = null;
				if(bitmap!=null)
				{
					bitmap.recycle();
					bitmap = null;
				}
				bitmap = copy.copy(copy.getConfig(),true);
				bitmap.setHasAlpha(true);
				canvas2 = new Canvas(bitmap);
				if(mask!=null)
				{
					localCanvas.drawColor(Color.WHITE);
					invalidate();
				}
				else
				{
					mask = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),Bitmap.Config.ARGB_8888);
					mask.setHasAlpha(true);
					localCanvas = null;
					localCanvas = new Canvas(mask);
					localCanvas.drawColor(Color.WHITE);
					
					invalidate();
				}
				if(pathCount>=0 && pathList!=null)
				{
					for(int i=0;i<=pathCount;i++)
					{
						pathList.get(i).release();
					}	
					pathList.clear();
					pathCount = -1;
				}
			}
			
			 
	 }
	 
	 
	  /**
	   * Composites bitmap onto lower.bitmap at alpha and saves it as input.png, so lower must be
	   * set. The result, copy and strokes are then released.
	   */
	  public void apply() throws HDException
	  {
		  if(bitmap!=null)
		  {
			Canvas temp = new Canvas(lower.bitmap);
			Paint p = new Paint();
			p.setAlpha(alpha);
			temp.drawBitmap(bitmap, 0, 0, p);
			
			Mat lowerr_mat = new Mat();
			Utils.bitmapToMat(lower.bitmap,lowerr_mat); 
			//RGBA to BGRA channel order for imwrite
			Imgproc.cvtColor(lowerr_mat, lowerr_mat, Imgproc.COLOR_RGBA2BGRA);
			Highgui.imwrite(getContext().getCacheDir()+File.separator+"input"+".png", lowerr_mat);
			lowerr_mat.release();
			
			canvas2 = null;
			localCanvas = null;
			if(bitmap!=null)
			{
				bitmap.recycle();
				bitmap = null;
			}
			if(copy!=null)
			{
				copy.recycle();
				copy = null;
			}
			if(pathCount>=0 && pathList!=null)
			{
				for(int i=0;i<=pathCount;i++)
				{
					pathList.get(i).release();
				}	
				pathList.clear();
				pathCount = -1;
			}
			
			//for HD image:
			/*
			 * Logic: Apply mask on result_hd.png, then apply this image on top of input_hd.png
			 * 		  Then delete result_hd.png and save the combined image as input_hd.png
			 */
			BitmapFactory.Options options = new BitmapFactory.Options();
		    options.inMutable   = true;
		    options.inScaled = false;
		    
			// The HD result is decoded with the same unscaled, mutable options; a failed decode
			// throws CACHE_FILE_NOT_FOUND.
			Bitmap result_hd = BitmapFactory.decodeFile(getContext().getCacheDir()+File.separator+"result_hd"+".png", options);
			if(result_hd==null)
			{
				HDException hde = new HDException();
				hde.setCode(ExceptionCodes.CACHE_FILE_NOT_FOUND);
				throw hde;
			}
			result_hd.setHasAlpha(true);			
			Canvas c = new Canvas(result_hd);
			if(mask!=null)
			{
	
				// The mask is scaled to HD size so that erasures line up, then recycled, so the
				// next setBitmap creates a fresh white mask.
				mask = Bitmap.createScaledBitmap(mask, result_hd.getWidth(), result_hd.getHeight(), true);
				c.drawBitmap(mask, 0,0,paintMultiply);
				mask.recycle();
				mask = null;
			}
			Bitmap input_hd = BitmapFactory.decodeFile(getContext().getCacheDir()+File.separator+"input_hd"+".png", options);
			if(input_hd==null)
			{
				HDException hde = new HDException();
				hde.setCode(ExceptionCodes.CACHE_FILE_NOT_FOUND);
				throw hde;
			}
			input_hd.setHasAlpha(true);
			Canvas canv = new Canvas(input_hd);
			// p still carries alpha, so the HD merge uses the same opacity as the low-resolution
			// one.
			canv.drawBitmap(result_hd, 0, 0, p);
			result_hd.recycle();
			File res_hd = new File(getContext().getCacheDir()+File.separator+"result_hd"+".png"); 
			res_hd.delete();
			
			Mat hd_mat = new Mat();
			Utils.bitmapToMat(input_hd,hd_mat); 
			input_hd.recycle();
			//RGBA to BGRA channel order for imwrite
			Imgproc.cvtColor(hd_mat, hd_mat, Imgproc.COLOR_RGBA2BGRA);
			Highgui.imwrite(getContext().getCacheDir()+File.separator+"input_hd"+".png", hd_mat);
			hd_mat.release();
			
		}
	}
		/**
		 * Native heap sizes are divided by 1048576 into MB with two decimals. Runtime figures are
		 * divided as longs first, so 15.7 MB shows as 15.00.
		 */
		public void logHeap(String tag)
		  {
			Double allocated = new Double(Debug.getNativeHeapAllocatedSize())/new Double((1048576));
			Double available = new Double(Debug.getNativeHeapSize()) / 1048576.0;
			Double free = new Double(Debug.getNativeHeapFreeSize()) / 1048576.0;
			DecimalFormat df = new DecimalFormat();
			df.setMaximumFractionDigits(2);
			df.setMinimumFractionDigits(2);

			Log.d(LOGHEAP, tag + "   debug. =================================");
			Log.d(LOGHEAP, tag + "   debug.heap native: allocated " + df.format(allocated) + "MB of " + df.format(available) + "MB (" + df.format(free) + "MB free)");
			Log.d(LOGHEAP, tag + "   debug.memory: allocated: " + df.format(new Double(Runtime.getRuntime().totalMemory()/1048576)) + "MB of " + df.format(new Double(Runtime.getRuntime().maxMemory()/1048576))+"MB (" + df.format(new Double(Runtime.getRuntime().freeMemory()/1048576)) +"MB free)");
		}
}
