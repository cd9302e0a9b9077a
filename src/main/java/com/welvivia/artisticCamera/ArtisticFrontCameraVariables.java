/*
 * Holds the front camera's flash mode and exposure in plain fields. Flash mode starts as null and
 * exposure as 0 until they are set.
 */
package com.welvivia.artisticCamera;

public class ArtisticFrontCameraVariables implements ArtisticCameraVariables{
	String CurrentFlashMode = null; 
	int CurrentExposure = 0;
	
	public String getCurrentFlashMode(){
		return CurrentFlashMode;
	}
	public void setCurrentFlashMode(String currentFlashMode){
		CurrentFlashMode=currentFlashMode;
	}
	public int getCurrentExposure(){
		return CurrentExposure;
	}
	public void setCurrentExposure(int currentExposure){
		CurrentExposure=currentExposure;
	}
}
