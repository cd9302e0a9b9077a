package com.welvivia.artisticCamera;

/**
 * Per-camera store of flash mode and exposure, so front and back cameras keep separate settings.
 */
public interface ArtisticCameraVariables {
/*getCurrentFlashMode 
and setCurrentFlashMode 
are the get and set  
functions for the current flash mode.
getCurrentExposure and setCurrentExposure
do the same for the current exposure.
*/
	public String getCurrentFlashMode();
	public void setCurrentFlashMode(String currentFlashMode);
	public int getCurrentExposure();
	public void setCurrentExposure(int currentExposure);
}
