/*
 * Lets the user place, drag, scale, rotate, tint and fade sticker bitmaps over a background image
 * held by a paired StickerLowerImageView, then burns them into image files. initialize loads the
 * cached input.png into that lower view and sets up the view matrix m, which the lower view
 * shares, so pans and pinches move the stickers and the background together. Touches are mapped
 * through the inverse of m into image coordinates, where sticker positions and hit regions live.
 * stickerList is kept sorted by order, so the selected sticker (flag_isAlive) is last and drawn on
 * top. A handle bitmap at one corner of the selected sticker drives resizing and rotation, and
 * apply() redraws all stickers onto a reduced image and a high-resolution image before writing
 * both to the cache directory.
 */
package com.welvivia.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welvivia.constants.ExceptionCodes;
import com.welvivia.constants.StaticVariables;
import com.welvivia.exceptions.HDException;
import com.welvivia.finalworkspace.ColorPickerDialog;
import com.welvivia.utils.BitmapUtils;
import com.alririx.devv.emoji.camera.R;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.highgui.Highgui;
import org.opencv.imgproc.Imgproc;

/**
 * 
 * @UI	
 *	STICKER	REGION
 *	STICKER HUE ADJUST
 *	STICKER I/O					
 *
 */

public class StickerView extends ImageView implements ColorPickerDialog.OnColorSelectedListener {
	/**
	 * Background view; initialize sets its bitmap and points its mat at m.
	 */
	StickerLowerImageView lower;
	/**
	 * Sorted by each sticker's order, so list index is z-order and the last element is drawn
	 * topmost.
	 */
	LinkedList<Sticker> stickerList;
	/**
	 * prevX/prevY are the last touch in image coordinates; the _zoom pair is the last screen touch
	 * minus the x_/y_ offset.
	 */
	float prevX = 0, prevY = 0, prevX_zoom = 0, prevY_zoom = 0;
	/**
	 * Index of the selected sticker in stickerList, or -1 when nothing is selected.
	 */
	int flag_isAlive = -1;
	/**
	 * True while the current gesture started on the handle rather than on a sticker body.
	 */
	Boolean tundi_flag = false;
	Sticker tundi=null;
	Compare compare;
	/**
	 * Scratch matrix reused for every sticker drawn in onDraw and apply.
	 */
	Matrix matrix = null;
	/**
	 * True while a sticker is being dragged or resized; onDraw hides the handle until it clears.
	 */
	boolean onMove = false;
	/**
	 * Distances from the selected sticker's position to the previous and current touch, set by
	 * tundi_control.
	 */
	float prevR = 0, currentR = 0;
	Context mContext;
	public interface OnTouchDownListener {
	public	void onTouchDown(int alpha);
	}
	/**
	 * Host activity, told the selected sticker's alpha whenever the selection changes.
	 */
	OnTouchDownListener mCallback;
	
	Paint paintHSA= null;
	/**
	 * Set true by init; onDraw draws and onTouchEvent reacts only while it is true.
	 */
	boolean firstTime = false;
	/**
	 * m maps image coordinates to screen coordinates; invert is refilled from m on every touch to
	 * map back.
	 */
	Matrix m= null,invert=null;
	ScaleGestureDetector detector;
	/**
	 * Holds two points, (x0, y0, x1, y1): a sticker's top-left and bottom-right corners after
	 * mapping to the screen.
	 */
	float[] tundi_pts = new float[4];
	/**
	 * Screen offset at which initialize places the image.
	 */
	int x_ = 0, y_ = 0;
	/**
	 * Fractions of the screen width reserved above and below the image.
	 */
	double TOP_MARGIN = 0.119, BOTTOM_MARGIN = 0.1;
	public boolean zoom = false, pointerDown = false;
	/**
	 * Pan distance for the current touch event in screen pixels, zeroed at the start of every
	 * event.
	 */
	int deltaX = 0, deltaY = 0;
	/**
	 * Cumulative zoom, kept between MIN_ZOOM and MAX_ZOOM by ScaleListener.
	 */
	float scale = 1.f;
	float transX = 0, transY = 0;
	float MIN_ZOOM = 0.5f;
	float MAX_ZOOM = 5.0f;
	float scaleFactor = 1.f;
	/**
	 * Current touch in image coordinates.
	 */
	float x = 0, y = 0;
	float arr[] = new float[2];
	//****************************************************************
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Make sure that the hosting activity has implemented
	        // the callback interface
	        try {
	            // The host context must implement OnTouchDownListener; if not, attaching throws a
	            // ClassCastException naming the context, so the mismatch shows up at attach time
	            // rather than on the first touch.
	            mCallback = (OnTouchDownListener) mContext;
	        } catch (ClassCastException e) {
	            throw new ClassCastException(mContext.toString()
	                    + " must implement OnTouchDownListener");
	        }
	}
	
	public StickerView(Context context) {
		// Every constructor sets up fresh matrices and the pinch detector, starts with nothing
		// selected and ends in init.
		super(context);
		mContext = context;
		firstTime = false;
		flag_isAlive = -1;
		m=new Matrix(); invert = new Matrix();
		detector = new ScaleGestureDetector(this.getContext(),
				new ScaleListener());
		init();
	}
	//****************************************************************
	public StickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		firstTime = false;
		flag_isAlive = -1;
		m=new Matrix(); invert = new Matrix();
		detector = new ScaleGestureDetector(this.getContext(),
				new ScaleListener());
		init();
	}
	//****************************************************************
	public StickerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		firstTime = false;
		m=new Matrix(); invert = new Matrix();
		flag_isAlive = -1;
		detector = new ScaleGestureDetector(this.getContext(),
				new ScaleListener());
		init();
	}
	
	//****************************************************************
	public void init() {
		// Also called from onDraw's recovery path, so it must rebuild every per-session object;
		// the handle is created off-screen at (-1000, -1000) with order -10 and is placed only
		// once a sticker is selected.
		firstTime = true;
		compare = new Compare();
		matrix = new Matrix();
		stickerList = new LinkedList<Sticker>();
		// resize & rotate indicator
		tundi = new Sticker(getContext(), "arrow...png", -1000, -1000, -10);
		paintHSA = new Paint();
	}
	
	
	//****************************************************************
	public void addSticker(String address, int X, int Y) {	
		// The new sticker is positioned at half of the lower bitmap size divided by
		// scaleDownFactor; for example, a 1000-pixel-wide bitmap with factor 2 gives x = 250. This
		// is the same reduced frame initialize uses for wid/ht.
		if(address!=null) {
			// The current size becomes the new order, so the sticker is added topmost without
			// re-sorting.
			int order=stickerList.size();
			// Without a loaded background nothing is added, but the view still redraws.
			if(lower != null && lower.bitmap != null) {
				Sticker sticker = new Sticker(getContext(), address, (int) (lower.bitmap.getWidth()/StaticVariables.scaleDownFactor)/2, (int) (lower.bitmap.getHeight()/StaticVariables.scaleDownFactor)/2, order);
				// A sticker whose image could not be read is not added.
				if(sticker.getBitmap() != null)
					stickerList.add(sticker);
			}

			drawStickers();
		}

	}
	
	//****************************************************************
	public void drawStickers() {
		// Only schedules a redraw; the painting itself happens in onDraw.
		invalidate();
	}
	
	/**
	 * Re-links the shared matrix after the lower view refreshes; any exception here, such as a
	 * null lower view, is swallowed.
	 */
	public void resume(){
		this.invalidate();
		try{
			lower.refresh();
			lower.mat=m;
			}catch(Exception e){}			
	}
	//****************************************************************
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each sticker matrix is post-concatenated with m, so the sticker's own placement is
		// applied first and the view pan and zoom second.
		if (firstTime) {
			try {
				for (int i = 0; i < stickerList.size(); i++) 
				{												
					matrix.reset();
					matrix.set(stickerList.get(i).matrix);
					matrix.postConcat(m);
					
					
					// Draw Sticker as matrix transformations
					paintHSA.reset();
					paintHSA.setAntiAlias(true);
					paintHSA.setDither(true);
					paintHSA.setFilterBitmap(true);
					// A colour of 0 means untinted; otherwise LightingColorFilter multiplies each
					// RGB channel by the matching channel of the colour.
					if(stickerList.get(i).getColor()!=0)
						{
							LightingColorFilter filter = new LightingColorFilter(stickerList.get(i).getColor(), 0);
							paintHSA.setColorFilter(filter);
						}
					paintHSA.setAlpha(stickerList.get(i).getAlpha());
					
					canvas.drawBitmap(stickerList.get(i).getBitmap(),
							matrix, paintHSA);
				}
								
				// The handle is drawn only for a selected sticker that is not being dragged.
				if (flag_isAlive >= 0) {
					if (onMove == false) {
						
																
						//draw the resize & rotate indicator
						tundi_pts[0] = 0;
						tundi_pts[1] = 0;
						tundi_pts[2] = stickerList.get(flag_isAlive).getDefaultWidth();
						tundi_pts[3] = stickerList.get(flag_isAlive).getDefaultHeight();
						
						// The local corners (0,0) and (defaultWidth, defaultHeight) go through the
						// sticker matrix and then m, giving screen positions that follow the
						// sticker's rotation.
						matrix.reset();
						matrix.set(stickerList.get(flag_isAlive).matrix);																		
						matrix.mapPoints(tundi_pts);																		
						m.mapPoints(tundi_pts);
						
						// Picks the first usable corner for the handle: top-left if both
						// coordinates are positive, else top-right, else bottom-right if it is
						// left of the canvas edge, else bottom-left. For example, a top-left of
						// (-20, 50) puts the handle at (x1, 50). If no case matches, the previous
						// position is kept.
						if (tundi_pts[0] > 0 && tundi_pts[1] > 0) {
							tundi.setPosX(tundi_pts[0]);
							tundi.setPosY(tundi_pts[1]);
						}
						else if (tundi_pts[1] > 0 ) {
							tundi.setPosX(tundi_pts[2]);
							tundi.setPosY(tundi_pts[1]);
						} 
						else if (tundi_pts[2]< canvas.getWidth()){
							tundi.setPosX(tundi_pts[2]);
							tundi.setPosY(tundi_pts[3]);
						}
						else if(tundi_pts[3]< canvas.getHeight()){
							tundi.setPosX(tundi_pts[0]);
							tundi.setPosY(tundi_pts[3]);
						}

						// The handle bitmap is centred on its stored position.
						canvas.drawBitmap(tundi.getBitmap(),
								tundi.getPosX() - tundi.getCurrentWidth() / 2f,
								tundi.getPosY() - tundi.getCurrentHeight()
										/ 2f, null);
					}
				}
				else
				{
					// Parking the handle far off-screen keeps the ACTION_DOWN hit test from
					// matching it when nothing is selected.
					tundi.setPosX(-10000);
			        tundi.setPosY(-10000);
				}
				
			} catch (Exception u) {
				// On any drawing failure, every sticker and the handle are released and init
				// rebuilds empty state. m and invert are also replaced with identity matrices, so
				// all placed stickers and the current pan and zoom are lost.
				canvas.drawColor(Color.TRANSPARENT);
				// release stickers
				if (stickerList != null) {
					if (stickerList.size() > 0) {
						for (int i = 0; i < stickerList.size(); i++) {
							try{
							stickerList.get(i).release();}
							catch(Exception ll){}
						}
					}
					stickerList.clear();
				}
				stickerList = null;
				if(tundi!=null) tundi.release();
				tundi=null;
				//sticker variables
				paintHSA=null; matrix=null; compare=null;					
				init();
				m=null; invert=null; invert=new Matrix(); m=new Matrix();
				return;
			} 
						
		}
	}

	//******************************************************************************************
	public void  initialize(StickerLowerImageView lower) throws HDException{
		// Decodes cacheDir/input.png as a mutable bitmap without density scaling, and throws
		// HDException with CACHE_FILE_NOT_FOUND when decoding returns null.
		this.lower=lower;
		//get Lower  Image
		BitmapFactory.Options o= new BitmapFactory.Options();
		o.inMutable = true;
		o.inScaled = false;
		lower.bitmap = BitmapFactory.decodeFile(getContext().getCacheDir() + File.separator +"input.png",o);
		if(lower.bitmap==null){
			HDException e = new HDException();
			e.setCode(ExceptionCodes.CACHE_FILE_NOT_FOUND);
			throw e;
		}
		
		// resize the lower image
		lower.bitmap = Bitmap.createScaledBitmap(lower.bitmap, (int) (lower.bitmap.getWidth() / StaticVariables.scaleDownFactor),
				(int) (lower.bitmap.getHeight() / StaticVariables.scaleDownFactor), true);
		lower.bitmap.setHasAlpha(true);
		
		// set Sticker View Screen for Sticker View
		setWillNotDraw(false);
		// wid/ht divide the already reduced bitmap by scaleDownFactor again and centre it in the
		// space between the margins, less the ad height. Example: screen 1080×1920, no ad, wid
		// 800, ht 600 gives x_ = 140, reqHeight = 1683 and y_ = 541 + 128.52, truncated to 669.
		int wid = (int) (lower.bitmap.getWidth() / StaticVariables.scaleDownFactor);
		int ht = (int) (lower.bitmap.getHeight() / StaticVariables.scaleDownFactor);		
		int reqHeight = (int) (StaticVariables.screenHeight
				- StaticVariables.screenWidth * BOTTOM_MARGIN
				- StaticVariables.screenWidth * TOP_MARGIN -StaticVariables.adViewHeight);

		x_ = (StaticVariables.screenWidth - wid) / 2;
		y_ = (int) ((reqHeight - ht) / 2 + StaticVariables.screenWidth
				* TOP_MARGIN);
		// lower.mat refers to the same object as m, so this translation and every later pan or
		// pinch applied to m move the background too.
		m.reset();
		lower.mat=m;
		m.postTranslate(x_, y_);				
		//Surface Layout Parameters
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				StaticVariables.screenWidth, StaticVariables.screenHeight);								
		// Both views cover the whole screen, so their drawing coordinates are screen coordinates.
		lower.setLayoutParams(params);		
		setLayoutParams(params);	
		lower.invalidate();
		
	


	}
	//****************************************************************
	public void changeZoom() {
		// Entering zoom mode clears onMove, so the handle is visible again after leaving a drag.
		zoom = !zoom;
		if (zoom )
			onMove=false;
		
	}
	//****************************************************************
	@Override
	public boolean onTouchEvent(MotionEvent e) 
	{	try{
		if(firstTime==false) return true;		
		deltaX=0;deltaY=0;		
		arr[0]=e.getX(); arr[1]=e.getY();		
		// If m cannot be inverted, the event is consumed and nothing changes.
		boolean invertible=m.invert(invert);					
		if(invertible==false) return true;			
		// After mapping, x/y are in the same image space as sticker positions and regions.
		invert.mapPoints(arr);		
		x= arr[0] ; y = arr[1] ;		
		switch (e.getAction() & MotionEvent.ACTION_MASK) 
		{
			// ************ ACTION_DOWN ***************************
			case MotionEvent.ACTION_DOWN: {				
				if (zoom == false) {					
					onMove = false;					
					// The handle test uses raw screen coordinates because the handle position is
					// stored in screen space; the hit box is twice the handle size around its
					// centre.
					if (e.getX() < tundi.getPosX() + tundi.getCurrentWidth()
							&& e.getX() > tundi.getPosX()
									- tundi.getCurrentWidth()
							&& e.getY() < tundi.getPosY()
									+ tundi.getCurrentHeight()
							&& e.getY() > tundi.getPosY()
									- tundi.getCurrentHeight()) {
						//  TUNDI
						tundi_flag = true;
						// Starting on the handle keeps the current selection and only records the
						// anchor point.
						prevX = x;
						prevY = y;						
					} else {
						//  STICKER												
						flag_isAlive = -1;						
						tundi_flag = false;						
						// Searching from the end finds the topmost sticker under the finger.
						for(int j = stickerList.size() - 1; j >= 0; j--){
							if(stickerList.get(j).getRegion().contains((int)x,(int)y)){
								flag_isAlive = j;
								prevX = x;
								prevY = y;
								break;
							}
						}
						
						// Brings the hit sticker to the front: its order becomes size-1 and
						// everything above it shifts down one. Example: orders 0..3 and a tap on
						// index 1 give new orders 0,3,1,2, which sort to the old stickers 0,2,3,1,
						// so the selection ends at index 3.
						if(flag_isAlive!=-1){
							stickerList.get(flag_isAlive).setOrder(stickerList.size()-1);
							for (int i = flag_isAlive + 1; i < stickerList.size(); i++) {
								stickerList.get(i).setOrder(stickerList.get(i).getOrder()-1);
							}						
							Collections.sort(stickerList, compare);
							flag_isAlive=stickerList.size()-1;
							mCallback.onTouchDown(stickerList.get(flag_isAlive).getAlpha());
						}					
					}
					drawStickers();
					
				}
				
				else if (zoom) {					
					// A single-finger zoom gesture records its start, offset by x_/y_.
					if( pointerDown == false){						
						prevX_zoom=e.getX()-x_;
						prevY_zoom=e.getY()-y_;						
					}
				}
				break;
			}
		// ************ ACTION_UP ***************************
			
			case MotionEvent.ACTION_UP: {
				// Redraws only if a drag actually happened, so the hidden handle reappears.
				if (zoom == false) {
					boolean temp =onMove;
					onMove = false;
					if(temp)
						drawStickers();
				}
				// pointerDown is cleared only on the final up, so panning stays off until every
				// finger has lifted after a pinch.
				pointerDown = false;
				break;
			}
		// ************ ACTION_MOVE ***************************
			case MotionEvent.ACTION_MOVE: {
							
				if (zoom == false) {					
					// These float locals shadow the int fields and measure the drag in image
					// coordinates.
					float deltaX = x - prevX;
					float deltaY = y - prevY;					
					if (tundi_flag == false) { //  STICKER						
						if (flag_isAlive >= 0) {
							onMove = true;							
							stickerList.get(flag_isAlive).setPosX(stickerList.get(flag_isAlive).getPosX() + deltaX);
							stickerList.get(flag_isAlive).setPosY(stickerList.get(flag_isAlive).getPosY() + deltaY);								
							// The hit region must be recomputed after any move, or later taps test
							// the old area.
							stickerList.get(flag_isAlive).setRegion();
							
							drawStickers();
						}
					}	
					else { //TUNDI
						if (flag_isAlive >= 0) {
							onMove = true;
							// A drag that began on the handle resizes and rotates the selected
							// sticker instead of moving it.
							tundi_control();
						}
						drawStickers();
					}									
					// Updated on every move, so each step applies only its own increment.
					prevX = x;
					prevY = y;
				}
				
				
				if (zoom == true) {					
					if( pointerDown == false){						
					// Screen-pixel pan step, truncated to int; the x_/y_ offsets cancel out in the
					// difference.
					deltaX=(int) ((e.getX()-x_-prevX_zoom));
					deltaY=(int) (e.getY()-y_-prevY_zoom);
					transX+=deltaX;
					transY+=deltaY;
					drawStickers();
					prevX_zoom=e.getX()-x_;prevY_zoom=e.getY()-y_;
				}

				}								

				break;
			}		
			// ************ ACTION_POINTER_DOWN ***************************
			case MotionEvent.ACTION_POINTER_DOWN: {
				// A second finger turns off one-finger panning so that only the pinch drives m.
				pointerDown = true;
				break;
			}		
			
		}//END of Overall switch pointer DOWN
	
	//PINCH GESTURE RECOGNITION
		if (zoom) {
			// The pinch detector receives events only in zoom mode.
			if (detector != null)
				detector.onTouchEvent(e);					
			if ( zoom && pointerDown == false) {
				// The pan is applied to m after this event's coordinates were already mapped, so
				// it affects the next event; the lower view is redrawn because it shares m.
				if(m!=null)	
					m.postTranslate(deltaX,deltaY);
			}							
			scaleFactor=1;						
			invalidate();
			try{if (lower != null)
				lower.invalidate();
				}catch(Exception es){}

		}	
	
	
	}//END of TOUCH
	catch(Exception arp){}
		
		// Every event is reported as handled, including ones that threw inside the try.
		return true;
	}

	//****************************************************************
	private class ScaleListener extends
			ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {			
			if (detector != null)
				scaleFactor = detector.getScaleFactor();
			//zoom
			float temp=scale;
			scale *= scaleFactor;
			scale = Math.max(MIN_ZOOM, Math.min(scale, MAX_ZOOM));
			scaleFactor=scale/temp;
			if(m!=null)
			m.postScale(scaleFactor, scaleFactor,detector.getFocusX(),detector.getFocusY());				
			return true;
		}
	}
	
	//*********************************************************************
	class Compare implements Comparator<Sticker> {
		/**
		 * Orders stickers by ascending order, so the highest order sorts last and draws on top;
		 * equal orders compare as 1.
		 */
		@Override
		public int compare(Sticker s1, Sticker s2) {

			if (s1.getOrder() >= s2.getOrder())
				return 1;
			else 
				return -1;
		}
	}
	//************************************************************************
	public void tundi_control() 
	{
		// calculate theta through prev and current points
		float px = prevX - stickerList.get(flag_isAlive).getPosX();
		float py = prevY - stickerList.get(flag_isAlive).getPosY();
		float cx = x - stickerList.get(flag_isAlive).getPosX();
		float cy = y - stickerList.get(flag_isAlive).getPosY();		
		prevR = (float) Math.sqrt(px * px + py * py);
		currentR = (float) Math.sqrt(cx * cx + cy * cy);
		// Scale grows by the relative change in radius; for example, prevR 100 and currentR 110
		// add 0.1 to scaleX. ScaleY is copied from scaleX, so scaling stays uniform.
		float delta = currentR - prevR;
		float theta = 0;
		// Touches within 5 units of the position are ignored for rotation, and scaling needs prevR
		// above 5, because the ratios are unstable there. theta is the difference of the two
		// acos(x/r) values times 180, and its sign flips when py is not negative; the angle then
		// decreases by theta/2.
		if (currentR > 5 && prevR > 5) {
			if ((px > 0 && py < 0) || (px < 0 && py < 0))
				theta = (float) (Math.acos(cx / currentR) * (180)
						- Math.acos(px / prevR) * (180));
			else
				theta = -(float) (Math.acos(cx / currentR) * (180)
						- Math.acos(px / prevR) * (180));
		}
		//setScale
		if (prevR > 5)
			stickerList.get(flag_isAlive).setScaleX(
					stickerList.get(flag_isAlive).getScaleX() + delta / (prevR));
		stickerList.get(flag_isAlive).setScaleY(stickerList.get(flag_isAlive).getScaleX());
		//setAngle
		stickerList.get(flag_isAlive).setAngle(stickerList.get(flag_isAlive).getAngle() - theta / 2);
		stickerList.get(flag_isAlive).setRegion();

	}
	
	//*************************************************************************
	public void deleteSticker(){
		// With no selection this does nothing; otherwise the stickers above the deleted one shift
		// their order down so orders stay contiguous.
		if (flag_isAlive == -1) 
			return;
		for (int i = flag_isAlive + 1; i < stickerList.size(); i++) {
			stickerList.get(i).setOrder(stickerList.get(i).getOrder()-1);
		}
		stickerList.get(flag_isAlive).release();
		stickerList.remove(flag_isAlive);
		// The new topmost sticker becomes selected; with none left, the host is told 255, full
		// opacity.
		flag_isAlive=stickerList.size()-1;
		if(flag_isAlive>=0){
			Collections.sort(stickerList,compare);
			mCallback.onTouchDown(stickerList.get(flag_isAlive).getAlpha());
		}
		else {mCallback.onTouchDown(255);}
		drawStickers();
	
		
	}
	
	//*****************************************************************************
	public void deleteAll(){
		// release lower Image
		if(lower!=null)	lower.release();
		lower=null;

		

// release stickers
		int size=stickerList.size(); 
		Iterator iter = stickerList.iterator();		//iterator removes all stickers
		while(iter.hasNext()){
			Sticker temp= (Sticker) iter.next();
			temp.release();
			iter.remove();
		}

		size=stickerList.size();
		stickerList=null;

		if(tundi!=null) tundi.release();
		tundi=null;
		//sticker variables
		paintHSA=null; matrix=null; compare=null;
		//m, invert
		m= null; invert= null; detector=null;

		// Only a hint to the runtime to reclaim the released memory.
		System.gc();
	}
	
	public void adjustHue(ColorMatrix cm, float value) 
	{
		 // The value is treated as degrees, clamped to [-180, 180] and converted to radians; for
		 // example, 270 becomes 180, which is π. At 0 the matrix would be the identity, so cm is
		 // left unchanged.
		 float   	value_=cleanValue(value, 180) / 180.0f * (float)Math.PI;
		 if (value_ != 0)
		 {
		 float   	cosVal = (float)Math.cos(value_);
		 float   	sinVal = (float)Math.sin(value_);
		 // Hue rotation about the grey axis uses luminance weights 0.213, 0.715 and 0.072; at π
		 // the top-left entry is 2·0.213 − 1 = −0.574.
		 float   	lumR= 0.213f ;
		 float   	lumG= 0.715f ;
		 float   	lumB= 0.072f ;
		 float[] 	matrix=
		 { 
			lumR + (cosVal * (1 - lumR) + sinVal * (-lumR)), lumG + (cosVal * (-lumG) + sinVal * (-lumG)), lumB + (cosVal * (-lumB) + sinVal * (1 - lumB)), 0, 0, 
			lumR + (cosVal * (-lumR) + sinVal * (0.143f)), lumG + (cosVal * (1 - lumG) + sinVal * (0.140f)), lumB + (cosVal * (-lumB) + sinVal * (-0.283f)), 0, 0, 
			lumR + (cosVal * (-lumR) + sinVal * (-(1 - lumR))), lumG + (cosVal * (-lumG) + sinVal * lumG), lumB + (cosVal * (1 - lumB) + sinVal * lumB), 0, 0, 
			0, 0, 0, 1, 0, 
			0, 0, 0, 0, 1
		 };

		 // Post-concatenation applies the rotation after whatever cm already does.
		 cm.postConcat(new ColorMatrix(matrix));		
		 }
	}
	
	float cleanValue(float value, float limit) {
		// Clamps value into [-limit, limit].
		return Math.min(limit, Math.max(-limit, value));
	}

	
	public void changeAlpha(int val){
		// Alpha goes to the selected sticker, or to the topmost one when nothing is selected; with
		// an empty list nothing changes.
		if(flag_isAlive<stickerList.size() && flag_isAlive >=0)
			{stickerList.get(flag_isAlive).setAlpha(val);							
			drawStickers();
			}
		
		if(flag_isAlive==-1 && stickerList.size()>0)
		{stickerList.get(stickerList.size()-1).setAlpha(val);
		drawStickers();}
	}
	
	public void getAlphaAlive(){
		if(flag_isAlive>=0)
			stickerList.get(flag_isAlive).getAlpha();
	}
	
	
	String LOGHEAP="Sticker view";
	//***************************************************************************************
	public void apply() throws Exception
	{
		//draw lower image
		if(lower.bitmap==null) throw new Exception();
		// max_area tracks the largest current width×height among the stickers; it later sets how
		// many bitmaps are requested for the HD image.
		long max_area=0; long temppp;
		// draw all stickers onto lower Image
		Canvas temp= new Canvas(lower.bitmap);
		for (int i = 0; i < stickerList.size(); i++) 
		{												
				// Only the sticker matrix is used here, because this canvas draws straight into
				// the bitmap's image coordinates, not onto the screen.
				matrix.reset();
				matrix.set(stickerList.get(i).matrix);		
				// Draw Sticker as matrix transformations
		
		
				paintHSA.reset();
				paintHSA.setAntiAlias(true);
				paintHSA.setDither(true);
				paintHSA.setFilterBitmap(true);
				if(stickerList.get(i).getColor()!=0)
				{
					LightingColorFilter filter = new LightingColorFilter(stickerList.get(i).getColor(), 0);
					paintHSA.setColorFilter(filter);
				}
				paintHSA.setAlpha(stickerList.get(i).getAlpha());
				temp.drawBitmap(stickerList.get(i).getBitmap(),matrix, paintHSA);
		
				
		
				float h = stickerList.get(i).getCurrentHeight();					
				float w = stickerList.get(i).getCurrentWidth();
				if((temppp=(long) (h * w)) >max_area) { max_area=temppp;}
			}		
		
		//Write Lower Image to the destination		
		lower.bitmap=Bitmap.createScaledBitmap(lower.bitmap,(int)(lower.bitmap.getWidth()* StaticVariables.scaleDownFactor), (int)(lower.bitmap.getHeight()* StaticVariables.scaleDownFactor), true);
		// After scaling back up by scaleDownFactor, the composite is written over input.png; the
		// channel swap suits OpenCV's imwrite, which expects BGR order.
		Mat lower_temp= new Mat();
		Utils.bitmapToMat(lower.bitmap, lower_temp);
		Imgproc.cvtColor(lower_temp, lower_temp, Imgproc.COLOR_RGBA2BGRA);
		Highgui.imwrite(getContext().getCacheDir() + File.separator +"input.png", lower_temp);
		lower_temp.release();
		
		//write original image to destination 
		int lower_width=(int) (lower.bitmap.getWidth()/StaticVariables.scaleDownFactor);
		// lower_width/height are the upscaled size divided by scaleDownFactor, and serve as the
		// reference for mapping sticker sizes and positions onto the HD image.
		int lower_height=(int) (lower.bitmap.getHeight()/StaticVariables.scaleDownFactor);		
				
		
		
		Mat input = new Mat();
		// Long division truncates before ceil. Example: max_area 50000 against 400×300 = 120000
		// gives 0, so numBitmaps is 1; a zero width or height makes the division throw
		// ArithmeticException.
		int numBitmaps= (int) (Math.ceil((max_area/(lower_width* lower_height)))+1);
		Mat hd = BitmapUtils.getCalibratedHDMat(numBitmaps,getContext());
		int max = Math.max(hd.width(), hd.height());
				
		 // If the longer side exceeds MAX_STICKER_SAVE_SIZE, it is shrunk to that size keeping the
		 // aspect ratio. Example: 4000×3000 with a limit of 2048 becomes 2048×1536.
		 if(max>StaticVariables.MAX_STICKER_SAVE_SIZE)
		 {			 					
			float height,width; height=hd.height(); width=hd.width(); float ratio;
			if(max==width)
			{ratio=height/width; width=StaticVariables.MAX_STICKER_SAVE_SIZE; height=ratio*width; }			
			else 
			{ ratio=width/height; height=StaticVariables.MAX_STICKER_SAVE_SIZE; width=ratio*height;}				
			Imgproc.resize(hd, hd,new Size(width,height));						 
		 }				
		 // Gives the Mat four channels, swapping the first and third, to match the ARGB_8888
		 // bitmap it is copied into.
		 Imgproc.cvtColor(hd, hd, Imgproc.COLOR_RGB2BGRA);
		Bitmap input_hd=Bitmap.createBitmap(hd.width(),hd.height(), Bitmap.Config.ARGB_8888);
		Utils.matToBitmap(hd, input_hd);
		hd.release();
		
		
		//*************************************** draw all stickers onto bitmap hd************
		Canvas temp_hd= new Canvas(input_hd);
		for (int i = 0; i < stickerList.size(); i++) 
			{							
				paintHSA.reset();
				paintHSA.setAntiAlias(true);
				paintHSA.setDither(true);
				paintHSA.setFilterBitmap(true);
				if(stickerList.get(i).getColor()!=0)
					{
						LightingColorFilter filter = new LightingColorFilter(stickerList.get(i).getColor(), 0);
						paintHSA.setColorFilter(filter);
					}
				paintHSA.setAlpha(stickerList.get(i).getAlpha());
				
							
				// Sizes scale by the ratio of the HD size to the reference size; for example, a
				// width of 100 with HD width 2000 and lower_width 500 becomes 400.
				int imageWidth = (int)( stickerList.get(i).getCurrentWidth() * (input_hd.getWidth()*1.0 /(lower_width)));
				int imageHeight =(int) (stickerList.get(i).getCurrentHeight() * (input_hd.getHeight()*1.0/(lower_height)) );
			
				
				// Rotates about the bitmap centre, then translates so that centre lands on the
				// scaled sticker position.
				matrix.reset();				
				matrix.postRotate(stickerList.get(i).getAngle(),
						imageWidth / 2, imageHeight / 2);				
				matrix.postTranslate(stickerList.get(i).getPosX()*(input_hd.getWidth()*1.0f/lower_width) -imageWidth/ 2,
						stickerList.get(i).getPosY()*(input_hd.getHeight()*1.0f/lower_height) - imageHeight / 2);
							
				
				// Load HD resolution share
				BitmapFactory.Options opt = new BitmapFactory.Options();
				// A bounds-only decode reads the file's dimensions without allocating pixels, so
				// inSampleSize can be chosen before the real decode.
				opt.inJustDecodeBounds = true;
				//Load Bitmap  to process its parameters		
				BitmapFactory.decodeFile(stickerList.get(i).getAddress(),opt);
				// to avoid low mem problem
				opt.inSampleSize = calculateInSampleSize(opt, imageWidth,imageHeight);
				opt.inJustDecodeBounds = false;
				opt.inPreferQualityOverSpeed = true;
				opt.inDither = false;opt.inScaled = false; opt.inMutable=true;
				opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
				// Bitmap temp
				Bitmap t = BitmapFactory.decodeFile(stickerList.get(i).getAddress(), opt);				
				// The subsampled decode is at least the target size and is then scaled exactly; it
				// is recycled right after drawing to limit memory.
				t=Bitmap.createScaledBitmap(t, imageWidth,imageHeight, true);
				t.setHasAlpha(true);
				temp_hd.drawBitmap(t, matrix, paintHSA);				
				t.recycle();						
		}				
		
		
		
		// The HD composite is converted to BGRA for imwrite and saved as input_hd.png.
		Mat input_temp = new Mat();
		Utils.bitmapToMat(input_hd, input_temp);
		
		input_hd.recycle();input_hd=null;
		Imgproc.cvtColor(input_temp, input_temp, Imgproc.COLOR_RGBA2BGRA);
		Highgui.imwrite(getContext().getCacheDir()+ File.separator +"input_hd.png", input_temp);
		input_temp.release();
		
	}
	
	
		
	//***************************************************************
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		// Doubles the factor while both halved dimensions still exceed the request, so the decoded
		// image stays at least as large as requested. Example: 4000×3000 with a request of 500×400
		// tries 2, then 4; at 4 the test 1500/4 = 375 > 400 fails, so it returns 4 and decodes at
		// 1000×750.
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// Calculate the largest inSampleSize value that is a power of 2 and
			// keeps both
			// height and width larger than the requested height and width.
			while ((halfHeight / inSampleSize) > reqHeight
					&& (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}

		}

		return inSampleSize;
	}
	//**********************************************************
	public void openColorPicker(){
	    if(flag_isAlive>=0){
	    	// An untinted sticker starts the picker at opaque white, which leaves its colours
	    	// unchanged under the lighting filter.
	    	if(stickerList.get(flag_isAlive).getColor()==0)
	    		{stickerList.get(flag_isAlive).setColor(Color.argb(255, 255, 255, 255));}
	    	   	
	    // The chosen colour comes back through onColorSelected.
	    ColorPickerDialog p = new ColorPickerDialog(getContext(),
	        stickerList.get(flag_isAlive).getColor(), this, R.style.Theme_Custom_Dialog);
	    p.setCancelable(true);
	    p.setCanceledOnTouchOutside(true);
	    p.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    p.show();
	    }
	    else Toast.makeText(getContext()," Please Select A Sticker ", Toast.LENGTH_SHORT).show();
	  }
	
	@Override
	public void onColorSelected(int color) {
		// Tints the sticker that is selected when the colour arrives; with no selection the choice
		// is dropped.
		if(flag_isAlive>=0)
		{stickerList.get(flag_isAlive).setColor(color);
		invalidate();}
		
	}

}
