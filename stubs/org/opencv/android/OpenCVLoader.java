package org.opencv.android;

import org.opencv.core.Core;

/**
 * Stand-in for OpenCV's Android loader: loads the OpenCV Java library that the machine has.
 */
public class OpenCVLoader {

	public static boolean initDebug() {
		try {
			System.loadLibrary(Core.NATIVE_LIBRARY_NAME);
			return true;
		} catch (UnsatisfiedLinkError e) {
			return false;
		}
	}
}
