/*
 * Draws one bitmap onto a TextureView from a background thread, using the same draw-flag loop as
 * the surface version but with no transform. The constructors do not start the thread, so resume
 * must be called before any frame can appear. When the texture is destroyed, release stops the
 * loop and drops the bitmap. The thread can then be restarted with resume.
 */
package com.welvivia.artisticCamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

public class ArtisticTexture extends TextureView implements Runnable,TextureView.SurfaceTextureListener{
	
	// used to make thread control 
		
		Thread ourThread=null;
	
	// used to make thread control 
		
		volatile boolean isRunning=false;
		
	// hold drawing changes of {Foreground, on user visible]
		
		Bitmap bitmap;
		
		
		// set to request a redraw on the drawing thread
		
		volatile boolean draw=false;		
		
		Context context;
		
		public ArtisticTexture(Context context)
		{
		
			super(context);
			this.context=context;
		
		}
		
		public ArtisticTexture(Context context,AttributeSet attrs)
		{
			
			super(context, attrs);
			this.context=context;
		
		}
			
		public ArtisticTexture(Context context,AttributeSet attrs,int defStyle)
		{
			
			super(context, attrs, defStyle);
			this.context=context;
		
		}
		@Override
		
		public void run() {
			
			while(isRunning)
			{
				if(draw)
				{
	     			draw=false;
					
				if(bitmap!=null)
				{	
					
					// draw only when the surface texture is available
					
					
					
					if(isAvailable()){
					
						Canvas canvas=lockCanvas(null);
						// The finally block posts the canvas even if drawing throws, so the
						// surface is never left locked.
						try{				
						
					
					
					    canvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
					    // Drawn unscaled at the origin, so a bitmap larger than the view is
					    // cropped at the right and bottom.
					    canvas.drawBitmap(bitmap, 0, 0, null);					
					 
						}
						finally
						{
						unlockCanvasAndPost(canvas);
						
						}
					    
					}
				
				      }
				
				}
								
				}
			
		}
		
	public void pause()
	{
		isRunning=false;
		try {
			ourThread.join();
		} catch (Exception e) {
			e.printStackTrace();
		}
		ourThread=null;
	}
	public void resume()
	{
		isRunning=true;
		ourThread=new Thread(this);
		ourThread.start();
	}	

	public void release()
	{
		if(ourThread!=null)
			pause();
		
		isRunning=false;
		bitmap=null;
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture arg0, int arg1,
			int arg2) {
		
		
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture arg0) {		
		
		release();	
		// Returning false tells TextureView not to release the SurfaceTexture itself.
		return false;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture arg0, int arg1,
			int arg2) {
		
		
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture arg0) {
		
		
	}

}
