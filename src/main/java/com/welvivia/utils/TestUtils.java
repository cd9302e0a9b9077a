/*
 * Crops every image in a folder to the box around its non-transparent pixels, widened by a padding
 * and clamped to the image edges, and writes each result under the same name into another folder.
 * Android decodes each image to find the box; OpenCV then reloads it unchanged and writes out the
 * region.
 */
package com.welvivia.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.highgui.Highgui;

public class TestUtils {
	public static boolean CropToContent(int padding, String inputFile, String outputFile){
		int top, bottom, left, right;
		int width,height;
		
		Bitmap input;

		File newFile = new File(inputFile);
		// inputFile must name a directory; only its direct files are processed, and subdirectories
		// are skipped.
		File[] files = newFile.listFiles();
		
		for(File f : files) {
			if(!f.isDirectory()) {
				input = BitmapFactory.decodeFile(f.getAbsolutePath());
				// Files that BitmapFactory cannot decode are skipped and are not written to the
				// output.
				if(input == null){
					continue;
				}
				width = input.getWidth();
				height = input.getHeight();

				// Out-of-range starting values, so the first opaque pixel found replaces each of
				// them.
				top = height;
				bottom = -1;
				left = width;
				right = -1;

				for(int x= 0; x<width; x++){
					for(int y=0; y < height; y++){
						// getPixel returns ARGB, so shifting right by 24 leaves the alpha byte:
						// 0x80FFFFFF gives nonzero and counts, while 0x00FFFFFF gives 0 and does
						// not.
						if(input.getPixel(x, y)>>24 != 0){
							if(y < top){
								top = y;
							}
						}
					}
				}

				for(int x= 0; x<width; x++){
					for(int y=height-1; y >=0; y--){
						if(input.getPixel(x, y)>>24 != 0){
							if(y > bottom){
								bottom = y;
							}
						}
					}
				}

				for(int y= 0; y<height; y++){
					for(int x=0; x < width; x++){
						if(input.getPixel(x, y)>>24 != 0){
							if(x < left){
								left = x;
							}
						}
					}
				}

				for(int y= 0; y<height; y++){
					for(int x=width-1; x >= 0; x--){

						if(input.getPixel(x, y)>>24 != 0){
							if(x > right){
								right = x;
							}
						}
					}
				}

				// No opaque pixel was found, so the whole image is kept.
				if(bottom < 0){
					top = 0;
					bottom = height-1;
					left = 0;
					right = width-1;
				}

				// Each edge moves out by padding but stays inside the image: with width 100 and
				// padding 5, left 3 becomes 0 and right 95 becomes 99.
				if(left-padding < 0){
					left = 0;
				}
				else{
					left = left - padding;
				}
				if(right+padding > width-1){
					right = width-1;
				}
				else{
					right = right +padding;
				}
				if(top-padding <0){
					top=0;
				}
				else{
					top = top - padding;
				}
				if(bottom+padding > height-1){
					bottom = height-1;
				}
				else{
					bottom = bottom +padding;
				}
				input.recycle();
				Mat img = new Mat();
				// Reloaded with CV_LOAD_IMAGE_UNCHANGED so any alpha channel is kept in the
				// cropped output.
				img = Highgui.imread(f.getAbsolutePath(), Highgui.CV_LOAD_IMAGE_UNCHANGED);
				Rect roi = new Rect(left, top, right-left, bottom-top); //top left width height
				Mat image_roi = new Mat(img,roi);
				String name = f.getName();
				Highgui.imwrite(outputFile + "/" + name, image_roi);
				
				image_roi.release();
			}
		}
		// Returns true whatever happened to the individual files.
		return true;
	}
}
