/*
 * Shows the camera preview on a SurfaceView. The constructor registers the view as its holder's
 * callback, so each surfaceChanged runs initPreview, startPreview and setCameraDisplayOrientation
 * in that order. initPreview attaches the surface and, the first time it succeeds, picks picture
 * and preview formats into the workspace object and applies them with the workspace's sizes.
 * startPreview starts frames flowing to the workspace only after that configuration. The
 * orientation step combines sensor orientation with display rotation and keeps the result in
 * Orient.
 */
package com.welvivia.artisticCamera;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import java.util.List;

public class ArtisticCameraPreview extends SurfaceView implements SurfaceHolder.Callback {
	public CameraWorkspace actvityObj;
    public SurfaceHolder mHolder;
    /**
     * Set once parameters are applied; it stops reconfiguration in initPreview and gates
     * startPreview.
     */
    boolean cameraConfigured=false;
    public Camera mCamera;
    public Context mContext ;
    boolean inPreview = false;
    String TAG= "CameraPreview";
    /**
     * Last display orientation in degrees given to the camera; stays 0 until an orientation is
     * set.
     */
    public int Orient = 0 ;
    
    public ArtisticCameraPreview(Context context,Camera camera , CameraWorkspace actvityObjParameter) {
        super(context); 
        mCamera = camera;
        mContext = context;
        
        // Install a SurfaceHolder.Callback so we get notified when the
        // underlying surface is created and destroyed.
        mHolder = getHolder();
        actvityObj=actvityObjParameter;
        mHolder.addCallback(this);
        
        
    }
    
    
    @Override  
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) { 
    	Log.i(TAG, "surfaceChanged called");
    	// startPreview does nothing until initPreview has set cameraConfigured, so this order is
    	// needed.
    	initPreview(width,height);
    	startPreview();
    	setCameraDisplayOrientation(actvityObj,actvityObj.camIdx, mCamera);
    }
    
    public void surfaceCreated(SurfaceHolder holder) {
    	Log.i(TAG, "surfaceCreated called");

    }

	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.i(TAG, "surfaceDestroyed called");
	}
	
    
    public void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        if(mCamera!=null)
        {
        	boolean follow=false;
        	// Reading and writing back the parameters acts as a probe: if either call throws,
        	// follow stays false and orientation is left unchanged.
        	try
        	{
	        	Camera.Parameters parameters3;
				parameters3 = camera.getParameters();
		        camera.setParameters(parameters3);
	        	follow=true;
        	}
        	catch(Exception e)
        	{
        		
        	}
        	if(follow==true)
        	{
	        	Camera.CameraInfo info = new Camera.CameraInfo();
		        Camera.getCameraInfo(cameraId, info);
		        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
		        
		        int degrees = 0;
		        switch (rotation) {
		            case Surface.ROTATION_0: degrees = 0; break;
		            case Surface.ROTATION_90: degrees = 90; break;
		            case Surface.ROTATION_180: degrees = 180; break;
		            case Surface.ROTATION_270: degrees = 270; break;
		        } 
		        int result;
		        if (info.facing == 1) {  // front
		        	
		            result = (info.orientation + degrees) % 360;
		            // The front image is mirrored, so the angle is reversed: sensor 270 with
		            // rotation 0 gives 270, then (360 - 270) % 360 = 90.
		            result = (360 - result) % 360;
		            Log.i("angle", "angle  result front  " +result);
		        } else {  //back
		            // Adding 360 keeps the value non-negative before the modulo: sensor 90 with
		            // rotation 270 gives (90 - 270 + 360) % 360 = 180.
		            result = (info.orientation - degrees + 360) % 360;
		            Log.i("angle", "angle  result back  " +result);
		        }
		        camera.setDisplayOrientation(result);
		        Orient = result;
        	}
        }
    }
    
    public void initPreview(int w, int h) {
		// Without both a camera and a surface nothing is done.
		if (mCamera != null && mHolder.getSurface() != null) {
			try {
				mCamera.setPreviewDisplay(mHolder);
				Log.i(TAG,"init preview mein aa gaya");
				if (!cameraConfigured) 
				{
	            	Camera.Parameters parameters =mCamera.getParameters();
	            	// These fill the workspace's pictureFormat and previewFormat fields read just
	            	// below; their return values are always 0.
	            	init_pictureFormat();
	            	init_previewFormat();
	            	parameters.setPictureFormat(actvityObj.pictureFormat);
	            	parameters.setPreviewFormat(actvityObj.previewFormat);
	            	parameters.setPreviewSize(actvityObj.previewWidth, actvityObj.previewHeight);
	                parameters.setPictureSize(actvityObj.pictureWidth, actvityObj.pictureHeight);
					mCamera.setParameters(parameters);
					cameraConfigured = true;
				}

			} catch (Throwable t) {
				Log.e(TAG, "Exception in setPreviewDisplay()", t);
				Toast t2 = Toast.makeText(mContext , "UNABLE TO START CAMERA PREVIEW", Toast.LENGTH_LONG);
				t2.show();
			}
		}
    }
    
    public void startPreview() {
        try {
            if (cameraConfigured && mCamera!=null) {
                mCamera.startPreview();
                // Every preview frame goes to the workspace from here on.
                mCamera.setPreviewCallback(actvityObj);
                inPreview = true;
            }
        } catch (Exception e) {
            // Failures are only logged; inPreview stays false.
            Log.e(TAG, "error starting preview");
        }
    }
    
    
	/**
	 * Stores the first supported picture format in the order JPEG, NV21, YUY2. Each later loop
	 * runs only if no earlier one matched, and -100 is stored when none match. Always returns 0.
	 */
	public int init_pictureFormat()
	{
		List<Integer>list =mCamera.getParameters().getSupportedPictureFormats();
        int milgaya=0;
        for(int i=0;i<list.size();i++)
        {
        		// The Integer from the list is unboxed, so this compares numbers, not references.
        		if(list.get(i)==ImageFormat.JPEG)
        		{
        			actvityObj.pictureFormat=ImageFormat.JPEG;
        			milgaya=1;
        			break;
        		}
        }
        if(milgaya==0)
        {
        	  for(int i=0;i<list.size();i++)
              {
              		if(list.get(i)==ImageFormat.NV21)
              		{
              			actvityObj.pictureFormat=ImageFormat.NV21;
              			milgaya=1;
              			break;
              		}
              }
        }
        if(milgaya==0)
        {
        	  for(int i=0;i<list.size();i++)
              {
              		if(list.get(i)==ImageFormat.YUY2)
              		{
              			actvityObj.pictureFormat=ImageFormat.YUY2;
              			milgaya=1;
              			break;
              		}
              }
        }
        if(milgaya==0)
        {
        	 actvityObj.pictureFormat =-100;
        }
		
        return 0;
	}
	/**
	 * Stores NV21 if supported, otherwise YV12, otherwise -1. Always returns 0.
	 */
	public int init_previewFormat()
	{
		List<Integer>list =mCamera.getParameters().getSupportedPreviewFormats();
        int milgaya=0;
        for(int i=0;i<list.size();i++)
        {
        		if(list.get(i)==ImageFormat.NV21)
        		{
        			actvityObj.previewFormat=ImageFormat.NV21;
        			milgaya=1;
        			break;
        		}
        }
        if(milgaya==0)
        {
        	  for(int i=0;i<list.size();i++)
              {
              		if(list.get(i)==ImageFormat.YV12)
              		{
              			actvityObj.previewFormat=ImageFormat.YV12;
              			milgaya=1;
              			break;
              		}
              }
        }
        if(milgaya==0)
        {
        	 actvityObj.previewFormat =-1;
        }

        return 0;
	}
}
